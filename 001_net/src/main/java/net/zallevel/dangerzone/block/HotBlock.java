/*
 * Stone-derived block whose drop is the smelting stone item rather than cobblestone, with the
 * count drawn from RNG.randomInt(1, 3) each time it is asked.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.world.World;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class HotBlock extends BlockStone {

	public HotBlock(String tag, String tex) {
		super(tag, tex);
	}
	
	@Override
	public int getDropCount(World world, int x, int y, int z) {
		return RNG.randomInt(1, 3);
	}
	
	@Override
	public int getBlockDrop(World world, int x, int y, int z) {
		// Overrides the cobblestone block drop inherited from the stone block.
		return 0;
	}
	
	@Override
	public int getItemDrop(World world, int x, int y, int z) {
		return Items.smeltingStone.itemID;
	}

}
