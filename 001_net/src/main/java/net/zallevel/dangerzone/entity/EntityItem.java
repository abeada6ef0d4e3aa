/*
 * Represents a dropped item that pops up with a small random horizontal velocity, falls and
 * bounces, and despawns once its lifetime ends. After a short pickup delay it tests each tick
 * whether its box, grown by half a unit, overlaps the global player's box. If it does, it tries to
 * move its id and count into the client's inventory. Rendering draws a camera-facing billboard
 * from the player's view angles with a sine bob.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class EntityItem extends Entity {
    private float xd, yd, zd;
    private int age, lifetime, pickupDelay;
    private float size;
    private int id;

    public int count;

    public EntityItem(World world) {
        super(world);
    }

    /**
     * Spawns centred in the block at x, y, z, with a 6000-tick lifetime and a 20-tick pickup
     * delay; the item is kept as the numeric id looked up from its tag.
     */
    public EntityItem(World level, float x, float y, float z, Item item, int count) {
        super(level);
        this.setSize(0.5F, 0.5F);
        this.heightOffset = this.bbHeight / 2.0F;
        this.setPos(x + 0.5F, y + 0.5F, z + 0.5F);
        this.xd = (float) (Math.random() * 0.2 - 0.1);
        this.yd = 0.2F;
        this.zd = (float) (Math.random() * 0.2 - 0.1);
        this.size = 2.5F;
        this.lifetime = 6000;
        this.pickupDelay = 20;
        this.age = 0;
        this.onGround = false;
        this.id = Items.getItemID(item.itemTag);
        this.count = count;
    }



    @Override
    public void tick() {
        // The previous position is saved before moving so render can interpolate between the last
        // two ticks.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        age++;
        if (age >= lifetime) {
            remove();
            return;
        }

        yd -= 0.04F;
        move(xd, yd, zd);

        xd *= 0.98F;
        yd *= 0.98F;
        zd *= 0.98F;

        // On ground, horizontal speed is damped a second time and the remaining vertical speed is
        // reversed at half strength, which gives the bounce.
        if (onGround) {
            xd *= 0.7F;
            zd *= 0.7F;
            yd *= -0.5F;

        }

        if (pickupDelay > 0) {
            pickupDelay--;
        } else {

            EntityPlayer player = DZ2.theDangerZone.thePlayer;

            if (player != null && !player.removed && !removed) {
                AABB itemBox = getBoundingBox();
                if (itemBox != null) {
                    // Growing the box by 0.5 on each axis lets the player collect the item from
                    // slightly outside it.
                    itemBox = itemBox.expand(0.5F, 0.5F, 0.5F);
                    AABB playerBox = player.getBoundingBox();
                    if (playerBox != null && itemBox.intersects(playerBox)) {
                        onPlayerPickup(player);
                    }
                }
            }
        }
    }




    private void onPlayerPickup(EntityPlayer player) {
        if (ToyBox.DEBUG_PRINTS) System.out.println("EntityItem picked up by player: ID=" + id + " Count=" + count);
        // Items are always added as non-blocks, and the entity is removed only when addItem
        // reports that the whole count fit.
        if(DZ2.theDangerZone.ci.addItem(id, count, false)) {
        remove();
        }
    }

    /**
     * The box spans the full width on each horizontal side and half the height above and below,
     * centred on the current position.
     */
    @Override
    public void setEntityBB(float width, float height) {
        this.bbWidth = width;
        this.bbHeight = height;
        float w = width;
        float h = height / 2.0F;
        this.bb = new AABB(x - w, y - h, z - w, x + w, y + h, z + w);
    }

    @Override
    public AABB getBoundingBox() {
        return bb;
    }

    @Override
    public void render(float a) {
        Tesselator t = Tesselator.INSTANCE;
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        boolean wasLightingEnabled = GL11.glGetBoolean(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_LIGHTING);
        t.begin(GL11.GL_QUADS);
        t.setColor(1.0F, 1.0F, 1.0F);
        // The bob uses age plus the partial tick a so it moves smoothly between ticks; the
        // amplitude of 0.1 is halved to 0.05.
        float bob = (float) Math.sin((age + a) * 0.1F) * 0.1F;
        float yOffset = bob * 0.5F;

        float x = xo + (this.x - xo) * a;
        float y = yo + (this.y - yo) * a + yOffset;
        float z = zo + (this.z - zo) * a;

        // The billboard's side and up vectors are built from the player's yaw and pitch so the
        // quad faces the camera.
        float xa = -(float) Math.cos(DZ2.getInstance().thePlayer.yRot * Math.PI / 180.0D);
        float za = -(float) Math.sin(DZ2.getInstance().thePlayer.yRot * Math.PI / 180.0D);
        float xa2 = -za * (float) Math.sin(DZ2.getInstance().thePlayer.xRot * Math.PI / 180.0D);
        float za2 = xa * (float) Math.sin(DZ2.getInstance().thePlayer.xRot * Math.PI / 180.0D);
        float ya = (float) Math.cos(DZ2.getInstance().thePlayer.xRot * Math.PI / 180.0D);

        Items.getItemById(id).renderFaceBillboarded(t, x, y, z, xa, ya, za, xa2, za2, this.size);
        t.flush();
        if (wasLightingEnabled) {
            GL11.glEnable(GL11.GL_LIGHTING);
        }
    }

    /**
     * Every removal plays the pickup sound, including the despawn when the lifetime ends.
     */
    @Override
    public void remove() {
        removed = true;
        Sound.playDZ2Sound("pickup");
    }
}
