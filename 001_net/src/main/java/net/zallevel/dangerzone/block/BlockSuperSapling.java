package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.world.World;

public class BlockSuperSapling extends BlockPlant
{
	protected BlockSuperSapling(String tag, String texture)
	{
		super(tag, texture);

		breaksound = "dz2:shatter";
	}

	@Override
	public void tick(World level, int x, int y, int z, Random random)
	{
		int blockBelow = level.getBlock(x, y - 1, z);

		// A sapling in darkness, or without dirt or grass beneath it, is set to block ID 0.
		if (!level.isLit(x, y, z) || (blockBelow != Blocks.getBlockID("dz2:dirt") && blockBelow != Blocks.getBlockID("dz2:grass")))
		{
			level.setBlock(x, y, z, 0);
		}
		
		if (level.isLit(x, y, z) || blockBelow == Blocks.getBlockID("dz2:dirt") && blockBelow == Blocks.getBlockID("dz2:grass")) 
		{
			level.setBlock(x, y - 1, z, Blocks.getBlockID("dz2:dirt"));
		}
	}
}
