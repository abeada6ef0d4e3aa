/*
 * Simulates a thrown explosive that falls under gravity and slows by per-tick drag. It detonates
 * on the first tick it touches ground or collides on any axis. Detonation plays a sound when sound
 * is enabled, runs a raycast explosion at the current position with the stored damage, and marks
 * the entity removed. Rendering draws one shared static model at the interpolated position, with a
 * bob and a heading taken from the horizontal velocity.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.entity.model.ModelDynamite;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.texture.Textures;
import net.zallevel.dangerzone.world.Explosion;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class EntityDynamite extends Entity {
    private float explosionDamage;
    private boolean hasExploded = false;
    private static ModelDynamite dynamiteModel = new ModelDynamite();
    private float dx, dy, dz;

    public EntityDynamite(World world) {
        super(world);
    }


    public EntityDynamite(World world, float x, float y, float z, float explosionDamage) {
        this(world, x, y, z, explosionDamage, 0, 0, 0);
    }

    /**
     * The velocity is kept in its own fields and applied by tick each step; the entity is placed
     * one unit below the given y.
     */
    public EntityDynamite(World world, float x, float y, float z, float explosionDamage,
                          float dx, float dy, float dz) {
        super(world);
        this.explosionDamage = explosionDamage;
        this.texture = "/entityDynamite.png";

        this.setSize(0.5F, 0.5F);
        this.setPos(x, y - 1.0f, z);

        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    @Override
    public void tick() {
        super.tick();
        // Gravity is added before the move, so the collision flags checked next come from this
        // tick's movement; drag is applied only on ticks without a collision.
        dy -= 0.04F;
        move(dx, dy, dz);
        if (!hasExploded && (onGround || collidedX || collidedZ || collidedY)) {
            explode();
        } else {

            dx *= 0.98F;
            dy *= 0.98F;
            dz *= 0.98F;
        }
    }

    private void explode() {
        // The guard stops a second call from exploding twice, independent of the check in tick.
        if (hasExploded) return;
        hasExploded = true;

        if (ToyBox.SOUND) Sound.playDZ2Sound("explosion");


        Explosion.raycastExplosion(world, explosionDamage, x, y, z);

        remove();
    }

    @Override
    public void remove() {
        removed = true;
    }

    @Override
    public void render(float a) {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bindNearest(texture);

        GL11.glPushMatrix();

        // Position at entity location
        GL11.glTranslatef(
                xo + (x - xo) * a,
                yo + (y - yo) * a,
                zo + (z - zo) * a
        );


        GL11.glScalef(1.0F,-1.0F,1.0F);
        // Scale down the model
        float size = 1f / 17.142857142857142857142857142857f;
        GL11.glScalef(size, size, size);


        // Add bobbing animation
        double time = System.nanoTime() / 1000000000.0 * 10.0;
        // Wall-clock time drives the bob rather than ticks; the absolute sine keeps the offset
        // between 0 and -2 model units.
        float yy = (float) (-Math.abs(Math.sin(time * 0.6662)) * 2);
        GL11.glTranslatef(0, yy, 0);

        // Rotate based on movement
        if (Math.abs(dx) > 0.01f || Math.abs(dz) > 0.01f) {
            // Heading is applied only while horizontal speed exceeds 0.01 on either axis; atan2
            // turns the velocity into degrees around Y, offset by 90.
            float rot = (float) Math.atan2(dz, dx) * 180f / (float) Math.PI - 90f;
            GL11.glRotatef(rot, 0f, 1f, 0f);
        }

        // Render the dynamite model
        dynamiteModel.render((float) time);

        GL11.glPopMatrix();

        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }
}
