/*
 * Foliage that passes light and is non-solid. `ToyBox.FAST_LEAVES` is read on every
 * `getCullingMode` call, so toggling it changes culling on the next render: same-tag culling (1)
 * when set, normal culling (0) otherwise.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.fun.ToyBox;

public class BlockLeaves extends Block
{
	public BlockLeaves(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:shatter";
	}

	public boolean blocksLight()
	{
		return false;
	}
	
	public int getCullingMode()
	{
		if(ToyBox.FAST_LEAVES)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	public boolean isSolid()
	{
		return false;
	}
}
