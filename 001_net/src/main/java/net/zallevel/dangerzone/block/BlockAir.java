/*
 * Empty cell: it has no collision boxes, draws nothing, cannot be hit, passes light and is not
 * solid.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

public class BlockAir extends Block
{
	public BlockAir(String n)
	{
		super(n, "/blocks/air.png");
		// Null, so `getBlockSounds` returns null for air.
		this.breaksound = null;
	}

	public boolean blocksLight()
	{
		return false;
	}

	public int getCullingMode()
	{
		return 2;
	}

	public boolean isSolid()
	{
		return false;
	}

	public AABB getAABB(int x, int y, int z)
	{
		return null;
	}

	public AABB getTileAABB(int x, int y, int z)
	{
		return null;
	}

	public void render(Tesselator t, World level, int layer, int x, int y, int z)
	{
	}

	public boolean noHit()
	{
		return true;
	}
}
