/*
 * Ore block whose `getBlockDrop` override returns its own ID, the same result as the base class.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.world.World;

public class BlockOre extends Block
{
	public BlockOre(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:breakBlock";
	}

	public int getBlockDrop(World w, int x, int y, int z)
	{
		return this.blockID;
	}
}
