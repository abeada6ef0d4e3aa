package net.zallevel.dangerzone.world;

import net.zallevel.dangerzone.world.dimension.Dimension;

/**
 * A position in one dimension: chunk coordinates for World's chunk maps, block coordinates for the
 * lighting and render queues. Equal when the dimension and all three numbers match.
 */
public class Coords {
	public final Dimension d;
	public final int x, y, z;

	public Coords(Dimension d, int x, int y, int z) {
		this.d = d;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Coords)) return false;
		Coords c = (Coords) o;
		return d == c.d && x == c.x && y == c.y && z == c.z;
	}

	@Override
	public int hashCode() {
		int h = d == null ? 0 : d.hashCode();
		h = h * 31 + x;
		h = h * 31 + y;
		return h * 31 + z;
	}
}
