/*
 * Placing this block removes every water block in a six-block cube around the target position,
 * then sets the block itself there, in the current player's dimension.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.world.World;

public class BlockSponge extends BlockSand {

	public BlockSponge(String tag, String tex) {
		super(tag, tex);
	}
	
	@Override
	public void onBlockPlaced(World world, int x, int y, int z) {
		int size = 6;
		for (int i = x; i < x + size; i++) {
			for (int j = y; j < y + size; j++) {
				for (int k = z; k < z + size; k++) {
					// Coordinates are shifted by size / 2 = 3, so for x = 10 the scan covers 7
					// through 12: three blocks below the position but only two above.
					if (world.getBlock(DZ2.thePlayer.dimension, i - (size / 2), j - (size / 2), k - (size / 2)) == Blocks.water.blockID) {
						world.setBlock(DZ2.thePlayer.dimension, i - (size / 2), j - (size / 2), k - (size / 2), 0);
					}
				}
			}
		}
		world.setBlock(DZ2.thePlayer.dimension, x, y, z, blockID);
	}

}
