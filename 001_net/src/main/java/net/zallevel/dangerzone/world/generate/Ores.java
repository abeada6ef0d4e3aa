/*
 * Scatters ore veins through a chunk. A 3D Perlin noise field is sampled for every block and every
 * OreConfig. Where the noise passes the config's threshold and the block is stone, a random roll
 * against its probability starts a roughly spherical vein. Veins are clipped to the chunk and only
 * ever replace stone. Configs earlier in the list get first pick of the stone.
 */
package net.zallevel.dangerzone.world.generate;

import java.util.ArrayList;
import java.util.Arrays;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.generate.OreConfig;
import net.zallevel.dangerzone.world.generate.world.WorldGenerator;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

public class Ores extends WorldGenerator {
	
	private PerlinNoiseGenerator oreNoiseGenerator = null;
	
	/**
	 * Starts empty, so generateOres places nothing until configs are added.
	 */
	public static ArrayList<OreConfig> configs = new ArrayList<>(Arrays.asList(new OreConfig[0]));
	
	public Ores(long seed) {
		super(seed);
		oreNoiseGenerator = new PerlinNoiseGenerator(seed);
	}

	@Override
	public void populate(Chunk chunk, int x, int y, int z) {
		// Uses only the chunk and its dimension, and ignores the x, y and z arguments.
		generateOres(chunk, chunk.dimension);
	}
	
	public void generateOres(Chunk chunk, Dimension d) {
		for (int cx = 0; cx < Chunk.CHUNK_SIZE; cx++) {
			for (int cy = 0; cy < Chunk.CHUNK_SIZE; cy++) {
				for (int cz = 0; cz < Chunk.CHUNK_SIZE; cz++) {
					// Cost grows with the number of configs times the block count, since each
					// config takes one noise sample per block.
					for(int i = 0; i < configs.size(); ++i) {
						OreConfig ore = configs.get(i);
						// Offsetting each ore by i*1000 gives it its own noise field. World
						// coordinates are scaled by 0.08, about 12.5 blocks per noise unit.
						double noiseValue = oreNoiseGenerator.noise3D((chunk.chunkX * Chunk.CHUNK_SIZE + cx) * 0.08 + i * 1000,
								(chunk.chunkY * Chunk.CHUNK_SIZE + cy) * 0.08, (chunk.chunkZ * Chunk.CHUNK_SIZE + cz) * 0.08 + i * 1000);
						if (noiseValue > ore.noiseThreshold) {
		                    if (chunk.getBlock(cx, cy, cz) == Blocks.stone.blockID) {
		                        // Rolls once per block that passes the threshold and is stone, so
		                        // a large region above the threshold can start many overlapping
		                        // veins.
		                        if (rand.nextDouble() < ore.probability) {
		                            generateOreVein(chunk, d, cx, cy, cz, ore.blockID, ore.minVeinSize, ore.maxVeinSize);
		                        }
		                    }
		                }
		           
					}
				}
			}
		}


	}
	
	private void generateOreVein(Chunk chunk, Dimension d, int x, int y, int z, int blockID, int min, int max) {
	    // The size is picked from min to max inclusive, for example min 1 and max 3 gives 1, 2 or
	    // 3. If max is less than min, nextInt gets a non-positive bound and throws
	    // IllegalArgumentException.
	    int veinSize = rand.nextInt(max - min + 1) + min; // Randomly determine the vein size

	    for (int dx = -veinSize; dx <= veinSize; dx++) {
	        for (int dy = -veinSize; dy <= veinSize; dy++) {
	            for (int dz = -veinSize; dz <= veinSize; dz++) {
	                int nx = x + dx;
	                int ny = y + dy;
	                int nz = z + dz;

	                // Check bounds to ensure it doesn't place blocks outside of the chunk
	                if (nx >= 0 && nx < Chunk.CHUNK_SIZE && ny >= 0 && ny < Chunk.CHUNK_SIZE && nz >= 0 && nz < Chunk.CHUNK_SIZE) {
	                    if (chunk.getBlock(nx, ny, nz) == Blocks.stone.blockID) {
	                        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
	                        // Randomly place ore blocks based on distance to form a vein shape
	                        if (distance < veinSize && rand.nextDouble() > distance / veinSize) {
	                            chunk.setBlock(nx, ny, nz, blockID);
	                        }
	                    }
	                }
	            }
	        }
	    }
	}


}
