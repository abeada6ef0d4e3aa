/*
 * Fills chunks with fixed flat layers by world height: bedrock at height 0, dirt from 1 to 4,
 * grass at 5, and block ID 0 below zero. Heights above 5 are not set. The seed is not read, so
 * every column matches.
 */
package superflat;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

public class SuperFlat extends ChunkGenerator {
	public SuperFlat(long worldSeed) {
		super(worldSeed);
	}
	public void generateChunk(World world, Chunk chunk, int cX, int cY, int cZ, long worldSeed, int baseHeight) {
		// Chunk row y maps to world height cY * CHUNK_SIZE + y. For example, if CHUNK_SIZE were
		// 16, cY = -1 would cover heights -16 to -1, all set to 0.
		int bY = cY * Chunk.CHUNK_SIZE;
		for (int x=0;x<Chunk.CHUNK_SIZE;x++)
			for (int z=0;z<Chunk.CHUNK_SIZE;z++) {
				for (int y=0;y<Chunk.CHUNK_SIZE;y++) {
					int wY = bY + y;
					// Air below zero, bedrock at 0, dirt up to 4, grass on top at 5
					if (wY <= -1)
						chunk.setBlock(x, y, z, 0);
					else if (wY == 0)
						chunk.setBlock(x, y, z, Blocks.getBlockID("DZ2:Bedrock"));
					else if (wY <= 4)
						chunk.setBlock(x, y, z, Blocks.getBlockID("DZ2:Dirt"));
					else if (wY == 5)
						chunk.setBlock(x, y, z, Blocks.getBlockID("DZ2:Grass"));
				}
				chunk.setLightDepth(x, z, 0);
			}
	}

	// Nothing is added on top of the flat layers.
	public void decorate(World world, Dimension dimension, int cX, int cY, int cZ) {}
}
