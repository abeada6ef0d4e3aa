/*
 * Runs the server loop on its own thread until started is cleared. It spins until doneloading is
 * set, then advances the server timer and ticks the server world as many times as the timer
 * reports. Once a second it prints the last batch's tick time and resets Chunk.updates.
 */
package net.zallevel.dangerzone.server;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.world.chunk.Chunk;

/** Just a simple timekeeper.
 * */
public class ServerThread extends Thread {
	
	public static volatile boolean started = true;

	public static volatile boolean doneloading = false;

	public ServerThread(){
		this.setName("ServerThread!!!");
	}

	@Override
	public void run() {
		System.out.printf("I'm here!\n");
		long lastTime = System.currentTimeMillis();
		while (started){
			if (!doneloading) {
				continue;
			}
				DZ2.server_timer.advanceTime();

				long tickStart = System.nanoTime();
				for (int i = 0; i < DZ2.server_timer.ticks; i++) {
					DZ2.server_world.tick();
				}
				long tickTime = System.nanoTime() - tickStart;

				// Catches up by whole seconds, so after a three-second stall the timing line
				// prints three times.
				while (System.currentTimeMillis() >= lastTime + 1000) {
					System.out.println("Server tick time " + (tickTime / 1.0E6) + " ms");
					Chunk.updates = 0;
					lastTime += 1000;
				}
		}
	}
}
