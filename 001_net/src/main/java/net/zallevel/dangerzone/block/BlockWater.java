package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.phys.AABB;

/**
 * A liquid (water and lava): entities pass through it, light passes through it, the pick ray
 * goes through it, and faces between two cells of the same liquid are hidden.
 */
public class BlockWater extends Block
{
	public BlockWater(String tag, String texture)
	{
		super(tag, texture);
	}

	public AABB getAABB(int x, int y, int z)
	{
		return null;
	}

	public boolean isSolid()
	{
		return false;
	}

	public boolean blocksLight()
	{
		return false;
	}

	public int getCullingMode()
	{
		return 1;
	}

	public boolean noHit()
	{
		return true;
	}
}
