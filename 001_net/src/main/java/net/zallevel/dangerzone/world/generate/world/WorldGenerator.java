/*
 * Base for chunk decorators: each subclass gets a seeded Random, implements populate, and can call
 * getLocalSurfaceY to find a column's top block.
 */
package net.zallevel.dangerzone.world.generate.world;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;

public abstract class WorldGenerator 
{
	public Random rand;
	
	public WorldGenerator(long seed) 
	{
		this.rand = new Random(seed);
	}
	
	public abstract void populate(Chunk chunk, int x, int y,int z);
	
	/**
	 * Scans down from worldHeight - 1 and returns the first height holding a block other than id 0
	 * or air, or -1 for an empty column.
	 */
	public int getLocalSurfaceY(Chunk chunk, int lx, int lz, int worldHeight) 
	{
        for (int y = worldHeight - 1; y >= 0; y--)
        {
            int id = chunk.getBlock(lx, y, lz);
            if (id != 0 && id != Blocks.air.blockID)
            {
                return y;
            }
        }
        return -1;
    }
}
