package net.zallevel.dangerzone.world.generate.world;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

/**
 * Places sparse flat cloud patches inside a 16x16x16 chunk, only at world heights from min to max
 * inclusive.
 */
public class Clouds extends WorldGenerator
{
	private PerlinNoiseGenerator cloudNoise = null;
	/**
	 * Static, so every Clouds instance shares one sequence, and building another Clouds reseeds it
	 * for all of them.
	 */
	private static Random random;
	
	public int min;
	public int max;
	
	public Clouds(int minHeight, int maxHeight, long seed)
	{
		super(seed);
		this.cloudNoise = new PerlinNoiseGenerator(rand);
		Clouds.random = new Random(seed);
		this.min = minHeight;
		this.max = maxHeight;
	}
	 public void populate(Chunk chunk, int chunkX, int chunkY, int chunkZ) 
	 {
	        for (int x = 0; x < Chunk.CHUNK_SIZE; x++) {
	            for (int y = 0; y < Chunk.CHUNK_SIZE; y++) {
	                for (int z = 0; z < Chunk.CHUNK_SIZE; z++) {
	                    // Calculate world coordinates
	                    int wx = x + chunkX;
	                    int wy = y + chunkY;
	                    int wz = z + chunkZ;

	                    // Generate cloud noise
	                    double noiseValue = cloudNoise.noise3D(wx * 0.05, wz * 0.05, 0);
	                    
	                    // Normalize the noise value to [0, 1]
	                    double cloudProbability = (noiseValue + 1) / 2;

	                    // Check if we should place a cloud based on the noise value
	                    if (wy >= min && wy <= max && random.nextDouble() < cloudProbability * 0.005) { // Adjust the multiplier for sparsity
	                        // Try to place a cloud a few blocks below the current position
	                        int cloudBaseY = y - random.nextInt(10) - 5; // 5 to 14 blocks below

	                        // Keep the cloud base within range below the current position
	                        if (cloudBaseY < y - 2 && cloudBaseY > y - 15) {
	                            generateCloud(chunk, x, cloudBaseY, z);
	                        }
	                    }
	                }
	            }
	        }
	    }
	 /**
	  * Fills only empty cells (id 0) and never spreads past the chunk edge, so clouds are clipped
	  * at chunk borders.
	  */
	 public void generateCloud(Chunk chunk, int x, int y, int z) {
	        int cloudSize = random.nextInt(3) + 3; // Cloud radius between 3 and 5 blocks

	        // Place cloud blocks in a flat square layer two blocks high
	        for (int dx = -cloudSize; dx <= cloudSize; dx++) {
	            for (int dz = -cloudSize; dz <= cloudSize; dz++) {
	                for (int dy = 0; dy <= 1; dy++) {
	                    int nx = x + dx;
	                    int ny = y + dy;
	                    int nz = z + dz;

	                    // Check bounds and if the position is air
	                    if (nx >= 0 && nx < Chunk.CHUNK_SIZE && ny >= 0 && ny < Chunk.CHUNK_SIZE && nz >= 0 && nz < Chunk.CHUNK_SIZE) {
	                        if (chunk.getBlock(nx, ny, nz) == 0) {
	                            // Randomly skip some cloud blocks to create a more sparse look
	                            if (random.nextDouble() > 0.2) {
	                                chunk.setBlock(nx, ny, nz, Blocks.cloud.blockID);
	                            }
	                        }
	                    }

	                }
	            }
	        }
	    }
}
