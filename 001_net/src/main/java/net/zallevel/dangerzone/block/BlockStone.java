/*
 * Stone block that sets the block-breaking sound and drops cobblestone's ID instead of its own
 * when broken.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.world.World;

public class BlockStone extends Block {

	public BlockStone(String tag, String tex) {
		super(tag, tex);
		breaksound = "DZ2:breakBlock";
	}
	
	@Override
	public int getBlockDrop(World world, int x, int y, int z) {
		return Blocks.cobbleStone.blockID;
	}
}
