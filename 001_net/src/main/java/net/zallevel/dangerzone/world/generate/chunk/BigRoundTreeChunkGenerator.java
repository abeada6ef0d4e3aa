package net.zallevel.dangerzone.world.generate.chunk;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.chunk.Chunk;

/**
 * Rolling grassland from the parent's height formula with one big round tree in every chunk column:
 * a log trunk topped by a ball of leaves. The tree is worked out from the column alone (its own
 * Random seeded from the seed and the chunk's x and z), so chunks stacked in a column agree on it
 * and the ball continues across their borders.
 */
public class BigRoundTreeChunkGenerator extends DZ2ChunkGenerator {

	private final long seed;

	public BigRoundTreeChunkGenerator(long worldSeed) {
		super(worldSeed, BiomeType.DEFAULT);
		seed = worldSeed;
	}

	@Override
	public void generateChunk(World w, Chunk chunk, int chunkX, int chunkY, int chunkZ, long worldSeed, int chunkHeight) {
		final int minX = chunkX * Chunk.CHUNK_SIZE;
		final int minY = chunkY * Chunk.CHUNK_SIZE;
		final int minZ = chunkZ * Chunk.CHUNK_SIZE;

		// Radius 3 to 5, with the ball kept inside the chunk's 16x16 columns.
		Random treeRandom = new Random(seed + chunkX * 341873128712L + chunkZ * 132897987541L);
		int radius = 3 + treeRandom.nextInt(3);
		int trunkX = radius + treeRandom.nextInt(Chunk.CHUNK_SIZE - 2 * radius);
		int trunkZ = radius + treeRandom.nextInt(Chunk.CHUNK_SIZE - 2 * radius);
		int trunkHeight = 6 + treeRandom.nextInt(6);
		int groundY = height(minX + trunkX, minZ + trunkZ);
		// The ball's centre sits on top of the trunk.
		int centreY = groundY + trunkHeight;

		for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
			for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
				int terrainHeight = height(minX + lx, minZ + lz);
				for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
					final int wy = minY + ly;

					if (wy <= terrainHeight - 4) {
						chunk.setBlock(lx, ly, lz, Blocks.stone.blockID);
					} else if (wy < terrainHeight) {
						chunk.setBlock(lx, ly, lz, Blocks.dirt.blockID);
					} else if (wy == terrainHeight) {
						chunk.setBlock(lx, ly, lz, Blocks.grass.blockID);
					} else if (lx == trunkX && lz == trunkZ && wy <= centreY) {
						chunk.setBlock(lx, ly, lz, Blocks.oakLog.blockID);
					} else {
						int dx = lx - trunkX, dy = wy - centreY, dz = lz - trunkZ;
						if (dx * dx + dy * dy + dz * dz <= radius * radius) {
							chunk.setBlock(lx, ly, lz, Blocks.oakLeaves.blockID);
						}
					}
				}
			}
		}

		this.oreGen.populate(chunk, minX, minY, minZ);
	}

	/**
	 * The parent's surface height for one column.
	 */
	private int height(int wx, int wz) {
		double base = terrainNoise.noise3D(wx * 0.005, wz * 0.005, 0.0);
		double detail = detailNoise.noise3D(wx * 0.015, wz * 0.015, 0.0);
		double combined = (base + detail * 0.4) * 0.5 + 0.5;
		return (int) (SEA_LEVEL + (combined - 0.5) * 320.0);
	}
}
