/*
 * Orders chunks for rebuilding: chunks inside the frustum come first, then the most recently
 * dirtied, then the nearest to the player.
 */
package net.zallevel.dangerzone.world.chunk;

import java.util.Comparator;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.world.Frustum;

public class DirtyChunkSorter implements Comparator<Chunk> {
	private Frustum frustum;
	private volatile long now;

	public DirtyChunkSorter(Frustum frustum) {
		this.frustum = frustum;
		now = System.currentTimeMillis();
	}

	public void update(Frustum frustum) {
		this.frustum = frustum;
		// Call this before each sort so all comparisons use the same frustum and the same instant.
		now = System.currentTimeMillis();
	}

	@Override
	public int compare(Chunk c0, Chunk c1) {
		Player p = DZ2.thePlayer;

		boolean visible0 = frustum.isVisible(c0.aabb);
		boolean visible1 = frustum.isVisible(c1.aabb);
		if (visible0 != visible1) {
			return visible0 ? -1 : 1;
		}

		// Example: with now at 2000, chunks dirtied at 1000 and 1500 have ages 1000 and 500, so c1
		// sorts first.
		long t0 = now - c0.dirtiedTime;
		long t1 = now - c1.dirtiedTime;
		if (t0 != t1) {
			return Long.compare(t0, t1);
		}

		double dist0 = c0.distanceToSqr(p);
		double dist1 = c1.distanceToSqr(p);
		return Double.compare(dist0, dist1);
	}
}
