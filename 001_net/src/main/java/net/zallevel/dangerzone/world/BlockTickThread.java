/*
 * Runs random block ticks on its own thread. Each pass adds the block count of all loaded chunks
 * to a carried budget and turns it into ticks at one per blocktickrate blocks. It then ticks that
 * many randomly chosen blocks. The static started and paused flags control it from other threads,
 * and while paused the outer loop keeps spinning.
 */
package net.zallevel.dangerzone.world;

import java.util.ArrayList;
import java.util.Random;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.chunk.Chunk;

public class BlockTickThread extends Thread {
	public static int blocktickrate = 100;
	public static volatile boolean started = true;
	private World world;
	
	public int unprocessed = 0;
	
	public static volatile boolean paused = false;

	public BlockTickThread(World w) {
		world = w;
		this.setName("BlockTicker");
	}

	@Override
	public void run() {
		Random rand = new Random();
		while (started) {
			// Thread.interrupted clears the interrupt flag as it reads it.
			if (this.interrupted()) {
				return;
			}
			while (!paused && started) {
				int totalBlocks = world.getLoadedChunks().size() * Chunk.CHUNK_SIZE * Chunk.CHUNK_SIZE * Chunk.CHUNK_SIZE;
				
				unprocessed += totalBlocks;
				
				// Example: three loaded chunks give 3 * 4096 = 12288 blocks; at rate 100 that is
				// 122 ticks, and the remaining 88 carry over in unprocessed.
				int ticks = unprocessed / blocktickrate;
				
				unprocessed -= ticks * blocktickrate;
				
				// A copy, so changes to the world's loaded list during the loop don't affect the
				// random picks.
				ArrayList<Chunk> chunks = new ArrayList<>(world.getLoadedChunks());
				for (int i = 0; i < ticks; i++) {
					if (this.interrupted()) { return; }
					// Stopping on an empty list also keeps nextInt from being called with zero,
					// which would throw.
					if (paused || chunks.isEmpty()) { break; }
					Chunk c = chunks.get(rand.nextInt(chunks.size()));
					int lx = rand.nextInt(Chunk.CHUNK_SIZE),
						ly = rand.nextInt(Chunk.CHUNK_SIZE),
						lz = rand.nextInt(Chunk.CHUNK_SIZE);
					int wx = c.chunkX * Chunk.CHUNK_SIZE + lx,
						wy = c.chunkY * Chunk.CHUNK_SIZE + ly,
						wz = c.chunkZ * Chunk.CHUNK_SIZE + lz;
					Block b = Blocks.getBlockByID(c.getBlock(lx, ly, lz));				
					if (b != null) {
						b.tick(world, c.dimension, wx, wy, wz, rand);
					}
				}
			}
		}
	}
}
