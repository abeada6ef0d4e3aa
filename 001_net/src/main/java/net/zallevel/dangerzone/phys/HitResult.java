package net.zallevel.dangerzone.phys;

/**
 * The block cell a pick ray hit, and the face it entered by: 0 bottom, 1 top, 2 north (-z),
 * 3 south (+z), 4 west (-x), 5 east (+x), as in Block's face constants.
 */
public class HitResult
{
	public int x;
	public int y;
	public int z;
	public int face;

	public HitResult(int x, int y, int z, int face)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.face = face;
	}
}
