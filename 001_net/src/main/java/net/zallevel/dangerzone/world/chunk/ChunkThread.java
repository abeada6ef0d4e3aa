/*
 * Drains a queue of chunks waiting for decoration. It decorates those in the player's current
 * dimension and drops the rest. It spins while the queue is empty and stops once started is
 * cleared.
 */
package net.zallevel.dangerzone.world.chunk;

import java.util.concurrent.CopyOnWriteArrayList;

import net.zallevel.dangerzone.client.DZ2;

public class ChunkThread extends Thread {
	public static volatile boolean started = true;

	public CopyOnWriteArrayList<Chunk> queuedchunkdecorations = new CopyOnWriteArrayList<Chunk>();

	public ChunkThread() {
		this.setName("ChunkThread!");
	}

	public void run() {
		while (started) {
			// Iteration runs over a snapshot, so removing chunk inside the loop doesn't throw.
			for (Chunk chunk : queuedchunkdecorations) {
				if (!started) {
					return;
				}
				if (chunk.dimension == DZ2.thePlayer.dimension) {
					chunk.decorate();
				}
				// Chunks from other dimensions are removed as well, so they are not decorated
				// later.
				queuedchunkdecorations.remove(chunk);
			}
		}
	}
}
