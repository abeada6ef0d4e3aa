/*
 * Works through queued coordinates on its own thread. For each entry it recalculates light depths
 * at x, z, passing y as 0 and a 1 by 1 by 1 extent, then removes the entry. It spins while the
 * queue is empty.
 */
package net.zallevel.dangerzone.world.chunk;

import java.util.concurrent.CopyOnWriteArrayList;

import net.zallevel.dangerzone.world.Coords;
import net.zallevel.dangerzone.world.World;

public class LightingThread extends Thread {
	public static volatile boolean started = true;
	public CopyOnWriteArrayList<Coords> pendinglightingupdates;
	private World world;

	public LightingThread(World w) {
		this.world = w;
		this.pendinglightingupdates = new CopyOnWriteArrayList<>();
		this.setName("LightingThread!");
	}

	public void run() {
		while (started) {
			for (Coords c : pendinglightingupdates) {
				if (!started) {
					return;
				}
				world.calcLightDepths(c.d, c.x, 0, c.z, 1, 1, 1);
				pendinglightingupdates.remove(c);
			}
		}
	}
}
