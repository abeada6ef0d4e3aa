/*
 * Places a rare 12 by 12 floor of mixed stone and stone brick near a given position. The shared
 * Random seeded from the world seed chooses the position, and RNG decides whether to place it and
 * which block each tile gets.
 */
package net.zallevel.dangerzone.world.generate;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class Dungeons {
	public static Random rand;

	public Dungeons() {
		// rand is static, so each new Dungeons instance reseeds the sequence shared by all
		// instances.
		rand = new Random(Settings.world_seed);
	}



	public void generateBrushHogDungeon(World w, Dimension d, int cx, int cy, int cz) {
		// Returns before drawing from rand unless RNG.randomInt(0, 500) yields 1.
		if (RNG.randomInt(0, 500) != 1)
			return;
		int i = cx + 4;
		i += rand.nextInt(12);

		int j = cy;
		
		int k = cz + 4;
		k += rand.nextInt(12);
		
		int radius = 6;
		
		// x and z run from -6 to 5, giving 12 by 12 tiles at height cy around the point (i, k).
		for (int x = -radius; x < radius; x++) {
			for (int z = -radius; z < radius; z++) {
				if (RNG.randomInt(0, 1) == 0) {
					w.setBlock(d, i + x, j, k + z, Blocks.stone.blockID);
				} else {
					w.setBlock(d, i + x, j, k + z, Blocks.stoneBrick.blockID);
					
				}
			}
		}
	}

}
