/*
 * Scatters tall and then short grass on grass surfaces, running the same column pass once for each
 * kind. Short grass goes only where the first pass left air. A column qualifies where normalized
 * noise exceeds 0.6 and a 30% roll succeeds. The block goes one above the topmost grass found
 * below ly, and only into air.
 */
package net.zallevel.dangerzone.world.generate.world;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

public class TallGrass extends WorldGenerator
{
	private PerlinNoiseGenerator tallGrassNoise = null;

	public TallGrass(long seed) {
		super(seed);
		this.tallGrassNoise = new PerlinNoiseGenerator(rand);
	}
	
	 public void populate(Chunk chunk, int x, int y,int z)
	 {
		 generateGrass(chunk,x,y,z,Blocks.tallGrass.blockID);
		 generateGrass(chunk,x,y,z,Blocks.shortGrass.blockID);
	 }
	 
	 private void generateGrass(Chunk chunk, int x, int y, int z, int id)
	 {
		for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++)
		{
			for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++)
			{
				for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++)
				{
					int wx = x + lx;
					int wz = z + lz;
						
					// Both passes read this noise at the same coordinates, so they share patches
					// and differ only in their random rolls.
					double noiseValue = tallGrassNoise.noise3D(wx * 0.2, wz * 0.2, 0);
						
					// Maps noise from [-1, 1] to [0, 1], so the 0.6 cutoff needs raw noise above
					// 0.2.
					double tallGrassProbability = (noiseValue + 1) / 2;
					
					if (tallGrassProbability > 0.6 && rand.nextDouble() < 0.3)
					{
						int surfaceY = getLocalSurfaceY(chunk, lx, lz, ly);
						if (surfaceY >= 0 && surfaceY < ly - 1) 
						{
							int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
							if (surfaceBlock == Blocks.grass.blockID)
							{
								int aboveBlock = chunk.getBlock(lx, surfaceY + 1, lz);
								if (aboveBlock == 0)
								{
									chunk.setBlock(lx, surfaceY + 1, lz, id);
								}
							}
						}
					}
				}
			}
		}
	 }

}
