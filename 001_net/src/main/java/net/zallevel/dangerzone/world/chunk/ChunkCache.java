/*
 * Caches chunks from World.getChunk in a fixed array of 64 * 64 * 64 slots. A slot is reused when
 * its chunk matches the requested dimension and coordinates; otherwise getChunk fetches from the
 * world and overwrites the slot. exists checks only the cache and never loads.
 */
package net.zallevel.dangerzone.world.chunk;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

public class ChunkCache {
	public Chunk[] chunks;
	public static int size = 64;
	private static int mulsize = size * size * size;
	public static int cachemask = 63;
	/**
	 * Static, so every ChunkCache fetches from the world passed to the most recent constructor.
	 */
	private static World world;
	public ChunkCache(World w) {
		world = w;
		chunks = new Chunk[mulsize];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				for (int k = 0; k < size; k++) {
					chunks[i*j*k] = null;
				}
			}
		}
	}
	
	public Chunk getChunk(Dimension d, int x, int y, int z) {
		// Shifting by 4 and masking with 63 leaves 0, 16, 32 or 48 from each coordinate's two low
		// bits. Chunk x 1 and x 5 both give i = 16, so they share a slot and replace each other.
		int i = (x << 4) & cachemask;
		int j = (y << 4) & cachemask;
		int k = (z << 4) & cachemask;
		int index = ((j * size) + k) * size + i;
		if ((chunks[index] == null) || (chunks[index].dimension != d || chunks[index].chunkX != x || chunks[index].chunkY != y || chunks[index].chunkZ != z)) {
			Chunk c = world.getChunk(d, x,y,z);
			chunks[index] = c;
			return c;
		} else {
			return chunks[index];
		}
	}
	public boolean exists(Dimension d, int x, int y, int z) {
		int i = (x << 4) & cachemask;
		int j = (y << 4) & cachemask;
		int k = (z << 4) & cachemask;
		int index = ((j * size) + k) * size + i;
		if ((chunks[index] == null) || (chunks[index].dimension != d || chunks[index].chunkX != x || chunks[index].chunkY != y || chunks[index].chunkZ != z)) {
			return false;
		} else {
			return true;
		}
	}
}
