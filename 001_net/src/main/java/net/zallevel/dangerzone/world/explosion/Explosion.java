/*
 * Queues explosions as OngoingExplosion objects and carves them into the world a batch of rays at
 * a time. Each call to updateExplosions advances every queued explosion by up to 30 rays and drops
 * those that have cast all their rays. A ray marches outward from the centre, replacing
 * non-resistant blocks with a fill block id until its power runs out.
 */
package net.zallevel.dangerzone.world.explosion;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.world.World;

public class Explosion {
    /**
     * A copy-on-write list is used so that iteration works on a snapshot. Removing entries inside
     * updateExplosions, or adding them from another thread, cannot break the loop.
     */
    public static CopyOnWriteArrayList<OngoingExplosion> activeExplosions = new CopyOnWriteArrayList<>();

    /**
     * This overload fills with air, while the int overload takes the block id to fill with.
     */
    public static void raycastExplosion(World world, float explosionDamage, float x, float y, float z) {
        activeExplosions.add(new OngoingExplosion(world, explosionDamage, x, y, z, Blocks.air.blockID));
    }
    public static void raycastExplosion(World world, float explosionDamage, int x, int y, int z, int id) {
        activeExplosions.add(new OngoingExplosion(world, explosionDamage, x, y, z, id));
    }

    public static void updateExplosions() {
        Iterator<OngoingExplosion> iterator = activeExplosions.iterator();
        while (iterator.hasNext()) {
            OngoingExplosion explosion = iterator.next();
            if (explosion.update()) {
                activeExplosions.remove(explosion);
            }
        }
    }

    private static class OngoingExplosion {
        private World world;
        private float radius;
        private float step = 0.3f;
        private int totalRays;
        private int currentRay = 0;
        private int raysPerFrame = 30;
		private int id;
		private float x;
		private float y;
		private float z;

        /**
         * Damage sets both the ray count and the reach. For damage 4 that is 48*4 = 192 rays and a
         * radius of 4/0.5 = 8. The cast truncates, so damage below 1 gives 0 rays, and the
         * explosion finishes on its first update.
         */
        public OngoingExplosion(World world, float explosionDamage, float x, float y, float z, int id) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.totalRays = 48 * (int)explosionDamage;
            this.radius = explosionDamage / 0.5f;
            this.id = id;
        }

        public boolean update() {
            // With 192 rays, updates process 30 each: six updates reach 180, and the seventh does
            // the last 12 and returns true.
            int raysToProcess = Math.min(raysPerFrame, totalRays - currentRay);
            for (int i = 0; i < raysToProcess; i++) {
                processRay();
                currentRay++;
            }
            return currentRay >= totalRays;
        }

        private void processRay() {
            // Picks a random direction from an azimuth theta in [0, 2π) and a polar angle phi in
            // [0, π), converted to a unit vector.
            float theta = (float) (Math.random() * 2 * Math.PI);
            float phi = (float) (Math.random() * Math.PI);
            float dirX = (float) (Math.sin(phi) * Math.cos(theta));
            float dirY = (float) Math.cos(phi);
            float dirZ = (float) (Math.sin(phi) * Math.sin(theta));
            float power = radius;
            float px = x;
            float py = y;
            float pz = z;

            // Each 0.3 step costs 0.3 power. With radius 8 and nothing in the way, a ray travels
            // about 27 steps, roughly 8 blocks.
            while (power > 0) {
                px += dirX * step;
                py += dirY * step;
                pz += dirZ * step;
                int bx = (int) Math.floor(px);
                int by = (int) Math.floor(py);
                int bz = (int) Math.floor(pz);
                int blockId = world.getBlock(DZ2.thePlayer.dimension, bx, by, bz);
                Block block = Blocks.blocks[blockId];
                // A block id with no Block entry costs only the step. A resistant block stops the
                // ray without being replaced. Any other block is replaced and costs an extra 1.5
                // power.
                if (block != null) {
                    if (block.isExplosionResistant()) {
                        break;
                    } else {
                    	world.setBlock(DZ2.thePlayer.dimension, bx, by, bz, id);
                        power -= 1.5f;
                    }
                }
                power -= step;
            }
        }
    }
}
