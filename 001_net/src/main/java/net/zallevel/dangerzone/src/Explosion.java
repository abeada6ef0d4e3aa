/*
 * Clears blocks near a point by setting them to id 0, sparing explosion-resistant blocks.
 * circleExplosion empties a sphere; raycastExplosion fires random rays whose power drains per step
 * and per broken block.
 */
package net.zallevel.dangerzone.src;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.World;

public class Explosion {

	public static void circleExplosion(World world, float explosionDamage, int x, int y, int z) {
		// If the world refuses the centre block, nothing else is cleared.
		boolean set = world.setBlock(x, y, z, 0);
		if (set) {
			// Radius is half the damage, truncated: damage 5 gives radius 2.
			int rangeInt = (int)(explosionDamage / 2);

			for (int xo = -rangeInt; xo <= rangeInt; xo++) {
				for (int yo = -rangeInt; yo <= rangeInt; yo++) {
					for (int zo = -rangeInt; zo <= rangeInt; zo++) {
						float checkDistance = (float)Math.sqrt((xo * xo) + (yo * yo) + (zo * zo));

						// Keeps offsets inside the sphere, sparing the scanned cube's corners.
						if (checkDistance <= rangeInt) {
							Block appliedBlock = Blocks.blocks[world.getBlock(x + xo, y + yo, z + zo)];
							if (appliedBlock != null && !appliedBlock.isExplosionResistant()) {
								world.setBlock(x + xo, y + yo, z + zo, 0);
							}
						}
					}
				}
			}
		} else {
			return;
		}
	}

	public static void raycastExplosion(World world, float explosionDamage, float x, float y, float z) {
		// Damage 2 gives 64 rays, each starting with power 4.
		int rayCount = 32 * (int)explosionDamage;
		float explosionPower = explosionDamage / 0.5f;
		float raystep = 0.3f;

		for (int i = 0; i < rayCount; i++) {
			float theta = (float) (Math.random() * Math.PI * 2);
			float phi = (float) (Math.random() * Math.PI);

			float vx = (float) (Math.sin(phi) * Math.cos(theta));
			float vy = (float) (Math.cos(phi));
			float vz = (float) (Math.sin(phi) * Math.sin(theta));

			float px = x;
			float py = y;
			float pz = z;

			float power = explosionPower;

			while (power > 0) {
				px += vx * raystep;
				py += vy * raystep;
				pz += vz * raystep;

				int bx = (int)Math.floor(px);
				int by = (int)Math.floor(py);
				int bz = (int)Math.floor(pz);

				int blockID = world.getBlock(bx, by, bz);
				Block block = Blocks.blocks[blockID];

				// Each step costs 0.3 power and a broken block 1.5 more, so power 4 crosses 14
				// empty steps.
				power -= raystep;
				if (block != null) {
					if (block.isExplosionResistant()) {
						break;
					} else {
						world.setBlock(bx, by, bz, 0);
						power -= 1.5f;
					}
				}
			}
		}
	}
}
