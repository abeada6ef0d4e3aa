package net.zallevel.dangerzone.phys;

/**
 * Axis-aligned box from the lower corner (x0, y0, z0) to the upper corner (x1, y1, z1). Boxes that
 * only touch do not intersect and do not stop each other.
 */
public class AABB
{
	public double x0, y0, z0;
	public double x1, y1, z1;

	public AABB(double x0, double y0, double z0, double x1, double y1, double z1)
	{
		this.x0 = x0;
		this.y0 = y0;
		this.z0 = z0;
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
	}

	/**
	 * Returns a new box grown toward the sign of each value, so it covers the path of a move by
	 * (xa, ya, za).
	 */
	public AABB expand(double xa, double ya, double za)
	{
		double _x0 = this.x0, _y0 = this.y0, _z0 = this.z0;
		double _x1 = this.x1, _y1 = this.y1, _z1 = this.z1;
		if(xa < 0) _x0 += xa;
		if(xa > 0) _x1 += xa;
		if(ya < 0) _y0 += ya;
		if(ya > 0) _y1 += ya;
		if(za < 0) _z0 += za;
		if(za > 0) _z1 += za;
		return new AABB(_x0, _y0, _z0, _x1, _y1, _z1);
	}

	/**
	 * The moving box c may go at most xa along x before it meets this box. Boxes that don't
	 * overlap on y and z never stop it.
	 */
	public double clipXCollide(AABB c, double xa)
	{
		if(c.y1 <= this.y0 || c.y0 >= this.y1) return xa;
		if(c.z1 <= this.z0 || c.z0 >= this.z1) return xa;
		if(xa > 0 && c.x1 <= this.x0)
		{
			double max = this.x0 - c.x1;
			if(max < xa) xa = max;
		}
		if(xa < 0 && c.x0 >= this.x1)
		{
			double max = this.x1 - c.x0;
			if(max > xa) xa = max;
		}
		return xa;
	}

	public double clipYCollide(AABB c, double ya)
	{
		if(c.x1 <= this.x0 || c.x0 >= this.x1) return ya;
		if(c.z1 <= this.z0 || c.z0 >= this.z1) return ya;
		if(ya > 0 && c.y1 <= this.y0)
		{
			double max = this.y0 - c.y1;
			if(max < ya) ya = max;
		}
		if(ya < 0 && c.y0 >= this.y1)
		{
			double max = this.y1 - c.y0;
			if(max > ya) ya = max;
		}
		return ya;
	}

	public double clipZCollide(AABB c, double za)
	{
		if(c.x1 <= this.x0 || c.x0 >= this.x1) return za;
		if(c.y1 <= this.y0 || c.y0 >= this.y1) return za;
		if(za > 0 && c.z1 <= this.z0)
		{
			double max = this.z0 - c.z1;
			if(max < za) za = max;
		}
		if(za < 0 && c.z0 >= this.z1)
		{
			double max = this.z1 - c.z0;
			if(max > za) za = max;
		}
		return za;
	}

	public boolean intersects(AABB c)
	{
		if(c.x1 <= this.x0 || c.x0 >= this.x1) return false;
		if(c.y1 <= this.y0 || c.y0 >= this.y1) return false;
		if(c.z1 <= this.z0 || c.z0 >= this.z1) return false;
		return true;
	}

	/**
	 * Moves this box in place.
	 */
	public void move(double xa, double ya, double za)
	{
		this.x0 += xa;
		this.y0 += ya;
		this.z0 += za;
		this.x1 += xa;
		this.y1 += ya;
		this.z1 += za;
	}
}
