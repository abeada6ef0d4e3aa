/*
 * Grass block with separate top, bottom and side textures chosen by face. It drops dirt instead of
 * itself. On `tick`, it turns into dirt whenever the cell above is unlit.
 */
package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

public class BlockGrass extends Block
{
	public String top;
	public String bottom;
	public String side;

	public BlockGrass(String n, String top, String bottom, String side)
	{
		super(n);
		// `texturePath` is set to the bottom texture, so break particles and the base getter show
		// dirt rather than grass.
		this.texturePath = bottom;
		this.top = top;
		this.bottom = bottom;
		this.side = side;
		this.breaksound = "DZ2:breakGround";
	}
	
	public BlockGrass(String n)
	{
		super(n);
		this.top = "/blocks/grass_top.png";
		this.bottom = "/blocks/dirt.png";
		this.side = "/blocks/grass_side.png";
		
		this.texturePath = bottom;
		this.breaksound = "DZ2:breakGround";
	}

	/**
	 * Returns dirt's ID, so breaking grass yields a dirt `BlockEntity` through `Block.destroy`.
	 */
	public int getBlockDrop(World w, int x, int y, int z)
	{
		return Blocks.dirt.blockID;
	}

	public String getTexturePath(int face)
	{
		if (face == TOP)
		{
			return this.top;
		}
		else if (face == BOTTOM)
		{
			return this.bottom;
		}
		else
		{
			return this.side;
		}
	}

	public void tick(World world, Dimension d, int x, int y, int z, Random random)
	{
		// Checks the cell at y + 1: a grass block at y = 10 with an unlit cell at y = 11 becomes
		// dirt on this tick.
		if (!world.isLit(d, x, y + 1, z))
		{
			world.setBlock(d, x, y, z, Blocks.dirt.blockID);
		}
	}
}
