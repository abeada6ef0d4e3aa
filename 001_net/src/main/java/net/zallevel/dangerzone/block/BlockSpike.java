/*
 * Pyramid-shaped spike: a square base plus four triangular sides meeting at a centred tip one
 * block high. Each triangle is sent as a quad by repeating its last vertex. It is non-solid,
 * passes light and reports a custom model.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class BlockSpike extends Block
{
	public BlockSpike(String n, String tex)
	{
		super(n, tex);
	}

	public BlockSpike(String n, Block b)
	{
		super(n, b.texturePath);
	}

	public void render(Tesselator tess, World world, int layer, int x, int y, int z)
	{
		// Same lit/layer rule as `Block`, applied to the spike's own cell; all faces draw together
		// or not at all.
		if (!(world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ layer == 1))
			return;

		float u0 = 0.0f;
		float u1 = 1.0f;
		float v0 = 0.0f;
		float v1 = 1.0f;

		// Half-width of the base, so the base spans x+0.125 to x+0.875 (12/16 wide) and is centred
		// in the cell.
		float baseSize = 6f / 16f;
		float height = 1.0f;

		float x0 = x + 0.5f - baseSize;
		float x1 = x + 0.5f + baseSize;
		float xCenter = x + 0.5f;

		float y0 = y;
		float y1 = y + height;

		float z0 = z + 0.5f - baseSize;
		float z1 = z + 0.5f + baseSize;
		float zCenter = z + 0.5f;

		// bottom
		tess.begin(GL11.GL_QUADS);
		tess.setColor(1f, 1f, 1f);
		tess.addVertexWithUV(x0, y0, z1, u0, v1);	// SW
		tess.addVertexWithUV(x0, y0, z0, u0, v0);	// NW
		tess.addVertexWithUV(x1, y0, z0, u1, v0);	// NE
		tess.addVertexWithUV(x1, y0, z1, u1, v1);	// SE
		
		// side 1: two base corners meeting at the tip, last vertex repeated to close the quad
		tess.setColor(0.8f, 0.8f, 0.8f);
		// North triangle from the z0 edge up to the tip; the apex samples the middle top of the
		// texture.
		tess.addVertexWithUV(x0, y0, z0, u0, v1);	// NW
		tess.addVertexWithUV(xCenter, y1, zCenter, (u0 + u1) / 2, v0);
		tess.addVertexWithUV(x1, y0, z0, u1, v1);	// NE
		tess.addVertexWithUV(x1, y0, z0, u1, v1);	// NE

		// side 2
		tess.setColor(0.8f, 0.8f, 0.8f);
		tess.addVertexWithUV(x1, y0, z1, u1, v1);	// SE
		tess.addVertexWithUV(xCenter, y1, zCenter, (u0 + u1) / 2, v0);
		tess.addVertexWithUV(x0, y0, z1, u0, v1);	// SW
		tess.addVertexWithUV(x0, y0, z1, u0, v1);	// SW

		// side 3
		tess.setColor(0.6f, 0.6f, 0.6f);
		// West triangle along x0, then the east triangle along x1.
		tess.addVertexWithUV(x0, y0, z1, u0, v1);	// SW
		tess.addVertexWithUV(xCenter, y1, zCenter, (u0 + u1) / 2, v0);
		tess.addVertexWithUV(x0, y0, z0, u1, v1);	// NW
		tess.addVertexWithUV(x0, y0, z0, u1, v1);	// NW

		// side 4
		tess.setColor(0.6f, 0.6f, 0.6f);
		tess.addVertexWithUV(x1, y0, z0, u0, v1);	// NE
		tess.addVertexWithUV(xCenter, y1, zCenter, (u0 + u1) / 2, v0);
		tess.addVertexWithUV(x1, y0, z1, u1, v1);	// SE
		tess.addVertexWithUV(x1, y0, z1, u1, v1);	// SE
		tess.flush();
	}

	/**
	 * True only for `BOTTOM`; for every other face `shouldRenderFace` skips the neighbour lookup
	 * and uses only the lit test.
	 */
	public boolean shouldCullFace(int face)
	{
		if(face == BOTTOM) return true;
		else return false;
	}

	public boolean isSolid()
	{
		return false;
	}

	
	public boolean blocksLight()
	{
		return false;
	}

	public boolean hasCustomModel()
	{
		return true;
	}
}
