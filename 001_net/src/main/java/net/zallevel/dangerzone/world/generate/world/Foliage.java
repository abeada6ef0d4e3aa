/*
 * Places flowers on grass using the shared static configs list, which starts empty. For each
 * column and height ly it finds the topmost non-air block below ly. If that block is grass, has
 * air above it and sits below y - 1, the configs are tried in list order, and the first that
 * passes its noise test and a 30% roll places its block on the grass.
 */
package net.zallevel.dangerzone.world.generate.world;

import java.util.ArrayList;
import java.util.Arrays;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.generate.FlowerConfig;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

public class Foliage extends WorldGenerator
{
	public static ArrayList<FlowerConfig> configs = 
	new ArrayList<FlowerConfig>(Arrays.asList());
	
	private PerlinNoiseGenerator flowerNoise = null;
	
	public Foliage(long seed)
	{
		super(seed);
		this.flowerNoise = new PerlinNoiseGenerator(rand);
	}
	
	@Override
	public void populate(Chunk chunk, int x, int y,int z)
	{
		for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++)
		{
			for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++)
			{
				for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++)
				{
					int surfaceY = getLocalSurfaceY(chunk, lx, lz, ly);
					if (surfaceY >= 0 && surfaceY < y - 1) 
					{
						int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
						if (surfaceBlock == Blocks.grass.blockID)
						{
							int aboveBlock = chunk.getBlock(lx, surfaceY + 1, lz);
							if (aboveBlock == 0)
							{
								for (int i = 0; i < configs.size(); i++) 
								{
									FlowerConfig flower = configs.get(i);
									int wx = x + lx;
									int wz = z + lz;
									
									// Offsetting both coordinates by i * 1000 gives each config
									// its own region of one noise field, so patches of different
									// flowers do not line up.
									double noiseValue = flowerNoise.noise3D(wx * 0.1 + (i * 1000), wz * 0.1 + (i * 1000), 0);
									
									// Noise 0.4 with noiseOffset 1.0 gives 0.7, which must exceed
									// probabilityThreshold.
									double flowerProbability = (noiseValue + flower.noiseOffset) / 2;
									
									if (flowerProbability > flower.probabilityThreshold && rand.nextDouble() < 0.3) 
									{
										chunk.setBlock(lx, surfaceY + 1,lz,flower.blockID);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
