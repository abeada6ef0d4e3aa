/*
 * A sapling plant block whose tick checks light and the block beneath, either clearing its own
 * cell or setting the ground under it to dirt.
 */
package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

public class BlockOakSapling extends BlockPlant
{
	protected BlockOakSapling(String tag, String texture)
	{
		super (tag, texture);
		
		breaksound = "DZ2:shatter";
	}

	@Override
	public void tick(World level, Dimension d, int x, int y, int z, Random random)
	{
		// Read once before any change, so both checks below test the original block under the
		// sapling.
		int blockBelow = level.getBlock(d, x, y - 1, z);

		if (!level.isLit(d, x, y, z) || (blockBelow != Blocks.getBlockID("DZ2:Dirt") && blockBelow != Blocks.getBlockID("DZ2:Grass")))
		{
			level.setBlock(d, x, y, z, 0);
		}
		
		// A lit sapling on dirt or grass turns the ground under it to dirt.
		if (level.isLit(d, x, y, z) && (blockBelow == Blocks.getBlockID("DZ2:Dirt") || blockBelow == Blocks.getBlockID("DZ2:Grass")))
		{
			level.setBlock(d, x, y - 1, z, Blocks.getBlockID("DZ2:Dirt"));
		}
	}
}
