/*
 * Half-height block drawn by its own renderer. It uses no neighbour culling and emits all six
 * faces whenever its own cell passes the lit/layer test. Its collision and tile boxes are half
 * height. It is non-solid and passes light.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class BlockSlab extends Block
{

	public BlockSlab(String n, String tex)
	{
		super(n, tex);
	}
	
	/**
	 * Takes the other block's `texturePath` once, at construction; later changes to that field are
	 * not followed.
	 */
	public BlockSlab(String n, Block b)
	{
		super(n, b.texturePath);
	}
	
	public void render(Tesselator tess, World world, int layer, int x, int y, int z)
	{
        // Lit test on the slab's own cell with the same layer rule as `Block`; no face is checked
        // against its neighbour.
        if (!(world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ layer == 1))
            return;

        // Fixed shading: top and bottom 1.0, the z-facing sides 0.8, the x-facing sides 0.6.
        float topBrightness = 1.0F;
        float sideBrightness1 = 0.8F;
        float sideBrightness2 = 0.6F;
        float u0 = 0.0F;
        float u1 = 1.0F;
        float v0 = 0.0F;
        float v1 = 1.0F;

        float x0 = x + 0.0F;
        float x1 = x + 1.0F;
        float y0 = y + 0.0F;
        // The top sits at y + 0.5; side faces still map the full 0 to 1 v range, so the texture is
        // squeezed vertically.
        float y1 = y + 0.5F;
        float z0 = z + 0.0F;
        float z1 = z + 1.0F;

        tess.begin(GL11.GL_QUADS);
        tess.setColor(topBrightness, topBrightness, topBrightness);
        // Bottom face at y0, then the top face at y1.
        tess.addVertexWithUV(x0, y0, z1, u0, v1);
        tess.addVertexWithUV(x0, y0, z0, u0, v0);
        tess.addVertexWithUV(x1, y0, z0, u1, v0);
        tess.addVertexWithUV(x1, y0, z1, u1, v1);

        tess.setColor(topBrightness, topBrightness, topBrightness);
        tess.addVertexWithUV(x1, y1, z1, u1, v1);
        tess.addVertexWithUV(x1, y1, z0, u1, v0);
        tess.addVertexWithUV(x0, y1, z0, u0, v0);
        tess.addVertexWithUV(x0, y1, z1, u0, v1);

        tess.setColor(sideBrightness1, sideBrightness1, sideBrightness1);
        // North face (z0), then south (z1), west (x0) and east (x1).
        tess.addVertexWithUV(x0, y1, z0, u1, v0);
        tess.addVertexWithUV(x1, y1, z0, u0, v0);
        tess.addVertexWithUV(x1, y0, z0, u0, v1);
        tess.addVertexWithUV(x0, y0, z0, u1, v1);

        tess.setColor(sideBrightness1, sideBrightness1, sideBrightness1);
        tess.addVertexWithUV(x0, y1, z1, u0, v0);
        tess.addVertexWithUV(x0, y0, z1, u0, v1);
        tess.addVertexWithUV(x1, y0, z1, u1, v1);
        tess.addVertexWithUV(x1, y1, z1, u1, v0);

        tess.setColor(sideBrightness2, sideBrightness2, sideBrightness2);
        tess.addVertexWithUV(x0, y1, z1, u1, v0);
        tess.addVertexWithUV(x0, y1, z0, u0, v0);
        tess.addVertexWithUV(x0, y0, z0, u0, v1);
        tess.addVertexWithUV(x0, y0, z1, u1, v1);

        tess.setColor(sideBrightness2, sideBrightness2, sideBrightness2);
        tess.addVertexWithUV(x1, y0, z1, u0, v1);
        tess.addVertexWithUV(x1, y0, z0, u1, v1);
        tess.addVertexWithUV(x1, y1, z0, u1, v0);
        tess.addVertexWithUV(x1, y1, z1, u0, v0);
        
        tess.flush();
	}

	public AABB getTileAABB(int x, int y, int z)
	{
		// Height is fixed at 0.5 regardless of `size`; width follows `size`, so with size 1.0 the
		// box spans y to y + 0.5.
		return new AABB(x, y, z, x + size, y + 0.5, z + size);
	}

	public AABB getAABB(int x, int y, int z)
	{
		return new AABB(x, y, z, x + size, y + 0.5, z + size);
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
