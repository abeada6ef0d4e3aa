/*
 * Cloud block the player can walk through: `getAABB` is null but the tile box is kept. It is
 * non-solid, passes light and hides faces only against blocks with the same tag.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.phys.AABB;

public class BlockCloud extends Block
{
	public BlockCloud(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:shatter";
	}

	public AABB getAABB(int x, int y, int z)
	{
		return null;
	}
	
	public int getCullingMode()
	{
		return 1;
	}

	public boolean isSolid()
	{
		return false;
	}

	public boolean blocksLight()
	{
		return false;
	}
}
