/*
 * Drives the local player each tick from keyboard input and, when settings enable it, game
 * controller input, then applies gravity, movement and drag, and draws a textured model. Outside
 * survival, jump and left shift set a fixed vertical speed for flying and gravity is skipped; in
 * survival, jumping needs ground contact. Crouching lowers the eye offset and halves the drag
 * multipliers. The base tick runs first, so health clamping and death removal happen before input,
 * and a dead player gets no movement.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.entity.model.ModelPlayerSelf;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.player.Gamemode;
import net.zallevel.dangerzone.texture.Textures;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.input.Controller;
import org.lwjgl.input.Controllers;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class EntityPlayer extends EntityLiving {

    public float timeOffs;
    public float speed;
    private static ModelPlayerSelf biped = new ModelPlayerSelf();

    public String playerName = "Player";
    public float fov = 70f;
    public float rot;
    /**
     * rotA is a random value between 0.01 and 0.02.
     */
    public float rotA = (float) (Math.random() + 1.0) * 0.01f;
    public boolean crouching;
    private float animtime;


    public EntityPlayer(World level) {
        super(level);
        texture = "/thecreator.png";

        setSize(.8f, 1.6f);

        setHealth(100);

        heightOffset = 1.62f;

        speed = 1f;
        timeOffs = (float) Math.random() * 1239813.0f;
    }

    @Override
    public void tick() {
        super.tick();
        // Model time advances by 2.5 times the x speed minus the z speed from the previous tick
        // and feeds biped.render, so the model animates only while moving.
        animtime += 2.5f * xd;
        animtime -= 2.5f * zd;

        float xa = 0;
        float ya = 0;

        if (!isDead()) {

            if (Settings.controller_support) {
                // Every connected controller adds to the same input totals, so sticks on two
                // controllers stack.
                for (int i = 0; i < Controllers.getControllerCount(); i++) {
                    Controller controller = Controllers.getController(i);

                    // Axis values return -1.0 to 1.0

                    float xAxis = controller.getAxisValue(1);
                    // Axes 1 and 2 are read as strafe and forward; past a 0.1 dead zone each adds
                    // a fixed 0.1 step, against 1.0 from a key.
                    float yAxis = controller.getAxisValue(2);

                    if (Math.abs(xAxis) > 0.1f) {
                        if (xAxis < 0) {
                            xa -= 0.1f;
                        } else {
                            xa += 0.1f;
                        }
                    }

                    if (Math.abs(yAxis) > 0.1f) {
                        if (yAxis < 0) {
                            ya -= 0.1f;
                        } else {
                            ya += 0.1f;
                        }
                    }

                    // Button values return true or false
                    if (Gamemode.gamemode != Gamemode.SURVIVAL) {
                        if (controller.isButtonPressed(0)) {
                            yd = 0.2f;
                        }
                        if (controller.isButtonPressed(1)) {
                            yd = -0.2f;
                        }
                    } else {
                        if (controller.isButtonPressed(0) && onGround) {
                            yd = 0.5f;
                        }
                    }

                    // Button 6 and the R key both call resetPos.
                    if (controller.isButtonPressed(6)) {
                        resetPos();
                    }
                }
            }

            if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
                resetPos();
            }
            if (Keyboard.isKeyDown(Keyboard.KEY_W)) {
                ya -= 1.0f;
            }
            if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
                ya += 1.0f;
            }
            if (Keyboard.isKeyDown(Keyboard.KEY_A)) {
                xa -= 1.0f;
            }
            if (Keyboard.isKeyDown(Keyboard.KEY_D)) {
                xa += 1.0f;
            }
            if (Gamemode.gamemode != Gamemode.SURVIVAL) {
                if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
                    yd = 0.2f;
                }
            } else {
                if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && onGround) {
                    yd = 0.5f;
                }
            }

            if (Gamemode.gamemode != Gamemode.SURVIVAL) {
                if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
                    yd = -0.2f;
                }
            }

            // Crouching lasts while left control is held and lowers the eye offset from 1.62 to
            // 1.50.
            if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) {
                crouching = true;
                heightOffset = 1.50f;
            } else {
                crouching = false;
                heightOffset = 1.62f;
            }
            // Acceleration along the facing is 0.1 on ground and 0.02 in the air, so control in
            // the air is five times weaker.
            moveRelative(xa, ya, onGround ? 0.1f : 0.02f);
            // Gravity of 0.08 per tick applies only in survival; other modes change vertical speed
            // only through drag.
            if (Gamemode.gamemode != Gamemode.SURVIVAL) {
                yd -= 0;
            } else {
                yd -= 0.08;
            }
            move(xd, yd, zd);
            // Drag after the move is 0.91 horizontally, halved to 0.455 when crouching, and 0.98
            // vertically in both cases.
            if (crouching) {
                xd *= 0.91f * 0.5f;
                yd *= 0.98f;
                zd *= 0.91f * 0.5f;
            } else {
                xd *= 0.91f;
                yd *= 0.98f;
                zd *= 0.91f;
            }
            // Ground friction multiplies again by 0.7, or 0.35 when crouching, so a crouching
            // player on ground keeps 0.455 × 0.35 ≈ 0.16 of horizontal speed per tick.
            if (onGround) {
                if (crouching) {
                    xd *= 0.7f * 0.5f;
                    zd *= 0.7f * 0.5f;
                } else {
                    xd *= 0.7f;
                    zd *= 0.7f;
                }
            }
        }
    }

    @Override
    public void render(float a) {

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bindNearest(texture);

        GL11.glPushMatrix();
        double time = animtime;
        // Scaling by 1/17.142857, about 0.0583, maps model units to world units; Y is negated
        // before this scale.
        float size = 1f / 17.142857142857142857142857142857f;
        float yy = 3;

        GL11.glTranslatef(xo + (x - xo) * a, yo + (y - yo) * a, zo + (z - zo) * a);

        GL11.glScalef(1.0f, -1.0f, 1.0f);

        GL11.glScalef(size, size, size);

        // Turns about negative Y by yaw, then offsets 3 model units on Y (about 0.175 world units
        // after the flip and scale) and 5 on Z before drawing.
        GL11.glRotatef(yRot, 0, -1, 0);
        GL11.glTranslatef(0.0f, yy, 5.0f);
        biped.render((float) time);
        GL11.glPopMatrix();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Returns a constant 1.62 even while crouching, unlike heightOffset, which tick lowers to
     * 1.50.
     */
    public float getEyeHeight() {
        return 1.62f;
    }

    }
