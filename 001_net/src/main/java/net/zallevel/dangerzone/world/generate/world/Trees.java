/*
 * Grows trees on a chunk from two shared static config lists, both starting empty, and every
 * great-tree config runs before every regular one. Each pass tests every interior column with
 * noise and a random roll, finds the top block below the height limit passed as worldY, and builds
 * a tree one block above grass. Great trees cover their columns with logs and leaves, so later
 * passes see those as the top block and skip those columns. Every pass draws from the one
 * inherited Random, so the order of passes changes the result.
 */
package net.zallevel.dangerzone.world.generate.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

public class Trees extends WorldGenerator
{
	private PerlinNoiseGenerator treeNoise = null;
	public static  ArrayList<TreeConfig> configs = 
	new ArrayList<TreeConfig>(Arrays.asList());
	public static ArrayList<GreatTreeConfig> greatConfigs = 
	new ArrayList<GreatTreeConfig>(Arrays.asList());
	
	public Trees(long seed)
	{
		super(seed);
		this.treeNoise = new PerlinNoiseGenerator(rand);
	}
	
	@Override
	public void populate(Chunk chunk, int worldX, int worldY,int worldZ)
	{
		generateTrees(chunk, rand, worldX, worldZ, worldY);
	}
	
	private void generateTrees(Chunk chunk, Random rand, int worldX, int worldZ, int worldY) 
	{	
		for (GreatTreeConfig config : greatConfigs) 
		{
			generateGreatTreesInChunk(chunk, rand, worldX, worldZ, worldY, config);
		}
		
		for (TreeConfig config : configs) 
		{
			generateRegularTreesInChunk(chunk, rand, worldX, worldZ, worldY, config);
		}
	}
	
	private void generateRegularTreesInChunk(Chunk chunk, Random rand, int worldX, int worldZ, int worldHeight, TreeConfig config) 
	{
		// Columns 2 to 13 keep the 3 by 3 leaf ring at x and z between 1 and 14, inside the chunk.
		for (int lx = 2; lx < 14; lx++) 
		{
			for (int lz = 2; lz < 14; lz++)
			{
				int wx = worldX + lx;
				int wz = worldZ + lz;
								
				double treeNoiseSample = treeNoise.noise3D(wx * 0.05 + config.noiseOffset, wz * 0.05 + config.noiseOffset, 0);
								
				double normalizedNoise = (treeNoiseSample + 1) / 2;
								
				// The roll is drawn on every column before the noise test, so the random sequence
				// advances the same way whatever the noise.
				if (rand.nextDouble() < config.probabilityThreshold && normalizedNoise > 0.4)
				{
					int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);
									
					// The surface must sit more than 10 blocks under the height limit and no
					// higher than 48. The grass under the trunk becomes dirt before the tree is
					// built.
					if (surfaceY > 0 && surfaceY < worldHeight - 10)
					{
						int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);					
						if (surfaceBlock == Blocks.grass.blockID && surfaceY <= 48)
						{
							chunk.setBlock(lx, surfaceY, lz, Blocks.dirt.blockID);
							generateRegularTree(chunk, rand, lx, surfaceY + 1, lz, worldHeight, config);
						}
					}
				}
			}
		}
	}
	
	private void generateRegularTree(Chunk chunk, Random rand, int lx, int y, int lz, int worldHeight, TreeConfig config)
	{
		// Example: min 4 and max 6 give nextInt(3), a height of 4 to 6. If max is below min,
		// nextInt throws.
		int trunkHeight = config.minTrunkHeight + rand.nextInt(config.maxTrunkHeight - config.minTrunkHeight + 1);
		// With y = 40 and a height of 5, logs fill 40 to 44 and leaves 44 to 46. The tree is built
		// only if worldHeight exceeds 47.
		if (y + trunkHeight + 2 >= worldHeight) return;
						
		for (int i = 0; i < trunkHeight; i++) 
		{
			int blockY = y + i;
			if (blockY >= worldHeight) break;
			chunk.setBlock(lx, blockY, lz, config.logBlockID);
		}
						
		// Leaves start level with the top log, and that cell keeps its log because leaves only go
		// into air.
		int leafStartY = y + trunkHeight - 1;
		for (int leafX = lx - 1; leafX <= lx + 1; leafX++)
		{
			for (int leafY = leafStartY; leafY <= leafStartY + 2; leafY++) 
			{
				for (int leafZ = lz - 1; leafZ <= lz + 1; leafZ++) 
				{
					// Simple tree shape with leaves around the top of the trunk
					if (Math.abs(leafX - lx) == 1 && Math.abs(leafZ - lz) == 1 && leafY == leafStartY + 2)
					{
						continue; // Skip corners to create a rough spherical/pyramidal shape
					}
										
					if (leafY >= 0 && leafY < worldHeight && leafX >= 0 && leafX < Chunk.CHUNK_SIZE && leafZ >= 0 && leafZ < Chunk.CHUNK_SIZE) {
						if (chunk.getBlock(leafX, leafY, leafZ) == 0)
						{
							chunk.setBlock(leafX, leafY, leafZ, config.leavesBlockID);
						}
					}												
				}
			}
		}
	}
	
	private void generateGreatTreesInChunk(Chunk chunk, Random rand, int worldX, int worldZ, int worldHeight, GreatTreeConfig config) 
	{
		for (int lx = 3; lx < 14; lx++) 
		{
			for (int lz = 3; lz < 14; lz++)
			{
				int wx = worldX + lx;
				int wz = worldZ + lz;
								
				double treeNoiseSample = treeNoise.noise3D(wx * 0.05 + config.noiseOffset, wz * 0.05 + config.noiseOffset, 0);	
				double normalizedNoise = (treeNoiseSample + 1) / 2;
				
				if (rand.nextDouble() < config.probabilityThreshold && normalizedNoise > 0.2)
				{
					int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);						
					if (surfaceY > 0 && surfaceY < worldHeight)
					{
						int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
						if (surfaceBlock == Blocks.grass.blockID)  
						{
							generateGreatTree(chunk, rand, lx, surfaceY + 1, lz, worldHeight, config);
						}
					}
				}
			}
		}
	}
	
	private void generateGreatTree(Chunk chunk, Random rand, int lx, int y, int lz, int worldHeight, GreatTreeConfig config) 
	{
		int trunkHeight = config.minTrunkHeight + rand.nextInt(config.maxTrunkHeight - config.minTrunkHeight + 1);
						
		// The top leaf layer is y + trunkHeight + 2, and this guard keeps it at least three blocks
		// under worldHeight.
		if (y + trunkHeight + 4 >= worldHeight) return;

		for (int i = 0; i < trunkHeight; i++) 
		{
			int blockY = y + i;
			if (blockY >= worldHeight) break;
			
			// The trunk square grows toward +x and +z from (lx, lz) and is clipped at the chunk
			// edge.
			for (int dx = 0; dx < config.trunkWidth; dx++)
			{
				for (int dz = 0; dz < config.trunkWidth; dz++)
				{
					int trunkX = lx + dx;
					int trunkZ = lz + dz;
					
					if (trunkX >= 0 && trunkX < Chunk.CHUNK_SIZE && trunkZ >= 0 && trunkZ < Chunk.CHUNK_SIZE) 
					{
						chunk.setBlock(trunkX, blockY, trunkZ, config.logBlockID);
					}
				}
			}
		}
						
		int leafStartY = y + trunkHeight - 2;
		for (int leafY = leafStartY; leafY <= leafStartY + 4; leafY++)
		{
			if (leafY >= 0 && leafY < worldHeight) 
			{
				// The two lowest of the five leaf layers use maxCanopyRadius, and the upper three
				// use minCanopyRadius.
				int radius = (leafY < (leafStartY + 2)) ? config.maxCanopyRadius : config.minCanopyRadius;
				
				// The range is widened by trunkWidth - 1 to centre the canopy on the trunk square.
				// For example, width 2, radius 3 and lx 5 span x from 2 to 9.
				for (int leafX = lx - radius; leafX <= lx + radius + config.trunkWidth - 1; leafX++)
				{
					for (int leafZ = lz - radius; leafZ <= lz + radius + config.trunkWidth - 1; leafZ++)
					{
						// Only the top layer drops cells that are more than one block from (lx,
						// lz) on both axes.
						if (leafY == (leafStartY + 4) && Math.abs(leafX - lx) > 1 && Math.abs(leafZ - lz) > 1)
						{
							continue; // Skip corners for a rounder canopy look
						}
										
						if (leafX >= 0 && leafX < Chunk.CHUNK_SIZE && leafZ >= 0 && leafZ < Chunk.CHUNK_SIZE) 
						{
							if (chunk.getBlock(leafX, leafY, leafZ) == 0)
							{
								chunk.setBlock(leafX, leafY, leafZ, config.leavesBlockID);
							}
						}
					}
				}
			}
		}
	}
}
