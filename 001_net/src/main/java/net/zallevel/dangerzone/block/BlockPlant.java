/*
 * Plant block drawn as crossed vertical quads with no collision box. On `tick` it removes itself
 * (sets ID 0) if the cell above is unlit or the block below is neither dirt nor grass.
 */
package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

import org.lwjgl.opengl.GL11;

public class BlockPlant extends Block
{
	/**
	 * Number of crossed planes, spread evenly over 180 degrees starting at 45 degrees.
	 */
	private int rots = 2;

	public BlockPlant(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:shatter";
		this.size = 0.7f;
	}

	public void tick(World world, Dimension d, int x, int y, int z, Random random)
	{
		int below = world.getBlock(d, x, y-1, z);
		// Example: a plant on sand, or one under an unlit cell, is cleared on its next tick.
		if(!world.isLit(d, x, y + 1, z) || (below != Blocks.dirt.blockID && below != Blocks.grass.blockID))
		{
			world.setBlock(d, x, y, z, 0);
		}
	}
	
	public void render(Tesselator t, World level, int layer, int x, int y, int z)
	{
		// This matches the base rule, only negated: the plant draws in layer 0 when its own cell
		// is lit and in layer 1 when it is not.
		if (level.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer != 1))
			return;

		float u0 = 0.0f;
		float u1 = 1.0f;
		float v0 = 0.0f;
		float v1 = 1.0f;

		for (int r = 0; r < rots; ++r)
		{
			t.begin(GL11.GL_QUADS);
			t.setColor(1.0f, 1.0f, 1.0f);

			// The angle is π·r/rots + π/4. With rots = 2 that gives 45° and 135°. The half-extent
			// is 0.55·sin/cos ≈ 0.389, so the two planes run corner to corner from about x+0.111
			// to x+0.889.
			float xa = (float)(Math.sin((Math.PI*r) / rots + (Math.PI / 4.0f)) * 0.55);
			float za = (float)(Math.cos((Math.PI*r) / rots + (Math.PI / 4.0f)) * 0.55);

			float x0 = x + 0.5f - xa;
			float x1 = x + 0.5f + xa;
			float y0 = y + 0.0f;
			float y1 = y + 1.0f;
			float z0 = z + 0.5f - za;
			float z1 = z + 0.5f + za;

			// Each plane is emitted twice with reversed winding so it shows from both sides.
			t.addVertexWithUV(x0, y1, z0, u1, v0);
			t.addVertexWithUV(x1, y1, z1, u0, v0);
			t.addVertexWithUV(x1, y0, z1, u0, v1);
			t.addVertexWithUV(x0, y0, z0, u1, v1);

			t.addVertexWithUV(x1, y1, z1, u0, v0);
			t.addVertexWithUV(x0, y1, z0, u1, v0);
			t.addVertexWithUV(x0, y0, z0, u1, v1);
			t.addVertexWithUV(x1, y0, z1, u0, v1);
			t.flush();
		}
	}


	/**
	 * A null box lets entities pass through; the tile box still uses size 0.7.
	 */
	public AABB getAABB(int x, int y, int z)
	{
		return null;
	}

	public boolean isPlant()
	{
		return true;
	}

	public boolean hasCustomModel()
	{
		return true;
	}

	public boolean blocksLight()
	{
		return false;
	}

	public boolean isSolid()
	{
		return false;
	}
}
