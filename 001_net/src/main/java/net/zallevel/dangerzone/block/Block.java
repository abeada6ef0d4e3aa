/*
 * Base block type that other blocks extend by overriding its flags, textures, boxes and hooks.
 * `render` asks `shouldRenderFace` about each of the six neighbouring cells. That check combines
 * `shouldCullFace`, the mode from `getCullingMode` and the lit state of the neighbour. `destroy`
 * sprays a cube of particles and then spawns drops using `getBlockDrop`, `getItemDrop` and
 * `getDropCount`. Rendering reads `DZ2.thePlayer.dimension`, so the player must exist before any
 * block is drawn.
 */
package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.BlockEntity;
import net.zallevel.dangerzone.entity.ItemEntity;
import net.zallevel.dangerzone.entity.Particle;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.item.NodeBase;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

public class Block extends NodeBase
{
	/**
	 * Face indices passed to `renderFace`, `getTexturePath` and `shouldCullFace`; subclasses
	 * compare against these values, so they must stay 0 to 5.
	 */
	public static final int BOTTOM = 0;
	public static final int TOP = 1;
	public static final int NORTH = 2;
	public static final int SOUTH = 3;
	public static final int WEST = 4;
	public static final int EAST = 5;

	public final String blockTag;
	public String texturePath;
	public String breaksound;
	public String placesound;

	/**
	 * Edge length of the collision boxes, 1.0 by default; `BlockPlant` shrinks it to 0.7.
	 */
	public float size;
	
	/**
	 * Not set by this class and so 0 until assigned elsewhere; `destroy` treats a block drop of 0
	 * as "no block drop".
	 */
	public int blockID;

	public Block(String tag)
	{
		this.blockTag = tag;
		this.breaksound = "DZ2:breakBlock";
		this.placesound = "DZ2:placeBlock";
		this.size = 1.0f;
	}

	public Block(String tag, String tex)
	{
		this(tag);
		this.texturePath = tex;
	}

	public void render(Tesselator tess, World world, int layer, int x, int y, int z)
	{
		// bottom face
		if(shouldRenderFace(world, x, y-1, z, layer, BOTTOM)) DZ2.worldRenderer.renderFace(tess, x, y, z, BOTTOM);
		// top face
		if(shouldRenderFace(world, x, y+1, z, layer, TOP)) DZ2.worldRenderer.renderFace(tess, x, y, z, TOP);
		// north, south, west and east faces
		if(shouldRenderFace(world, x, y, z-1, layer, NORTH)) DZ2.worldRenderer.renderFace(tess, x, y, z, NORTH);
		if(shouldRenderFace(world, x, y, z+1, layer, SOUTH)) DZ2.worldRenderer.renderFace(tess, x, y, z, SOUTH);
		if(shouldRenderFace(world, x-1, y, z, layer, WEST)) DZ2.worldRenderer.renderFace(tess, x, y, z, WEST);
		if(shouldRenderFace(world, x+1, y, z, layer, EAST)) DZ2.worldRenderer.renderFace(tess, x, y, z, EAST);
	}

	/**
	 * The x, y, z here are the neighbour cell, not this block. A face goes to layer 0 when that
	 * cell is lit and to layer 1 when it is not. For example, a lit neighbour with layer 1 gives
	 * true ^ true = false, so the face is skipped.
	 */
	protected boolean shouldRenderFace(World world, int x, int y, int z, int layer, int face)
	{
		if(!shouldCullFace(face))
		{
			// A face exempt from culling skips the neighbour lookup entirely and depends only on
			// the lit test.
			return world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer == 1);
		}

		int adjacentBlockId = world.getBlock(DZ2.thePlayer.dimension, x, y, z);
		Block adjacentBlock = Blocks.getBlockByID(adjacentBlockId);

		int cullingMode = getCullingMode();

		// normal culling
		if(cullingMode == 0)
		{
			// Mode 0 hides a face behind any neighbour the world reports as solid.
			if(!world.isSolidBlock(DZ2.thePlayer.dimension, x, y, z) && world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer == 1))
			{
				return true;
			}
			return false;
		}
		// cull only against blocks with the same tag
		else if(cullingMode == 1)
		{
			// Mode 1 hides a face only against a neighbour with an equal tag, so two glass blocks
			// hide their shared face but glass beside stone still draws it. The null check covers
			// IDs that `getBlockByID` cannot resolve.
			boolean shouldCull = adjacentBlock != null && adjacentBlock.blockTag.equals(this.blockTag);
			if(!shouldCull && world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer == 1))
			{
				return true;
			}
			return false;
		
		}
		// no culling
		else if(cullingMode == 2)
		{
			// Mode 2 never hides a face because of its neighbour.
			return world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer == 1);
		}
		// unknown mode: fall back to normal culling
		else
		{
			if(!world.isSolidBlock(DZ2.thePlayer.dimension, x, y, z) && world.isLit(DZ2.thePlayer.dimension, x, y, z) ^ (layer == 1))
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Both boxes are identical here. Subclasses split them: clouds and plants return null only
	 * from `getAABB`, while air nulls both.
	 */
	public AABB getTileAABB(int x, int y, int z)
	{
		return new AABB(x, y, z, x+size, y+size, z+size);
	}

	public AABB getAABB(int x, int y, int z)
	{
		return new AABB(x, y, z, x+size, y+size, z+size);
	}

	public boolean blocksLight()
	{
		return true;
	}

	public boolean isSolid()
	{
		return true;
	}

	public boolean isPlant()
	{
		return false;
	}

	public boolean isExplosionResistant()
	{
		return false;
	}

	public boolean isRightClickable()
	{
		return false;
	}

	public void onBlockPlaced(World w, int x, int y, int z)
	{
	}

	public int getBlockDrop(World w, int x, int y, int z)
	{
		return this.blockID;
	}

	public int getItemDrop(World w, int x, int y, int z)
	{
		return 0;
	}

	public int getDropCount(World w, int x, int y, int z)
	{
		return 1;
	}

	public String getBlockSounds(String blockTag)
	{
		return this.breaksound;
	}

	public void onRightClick(World world, int x, int y, int z)
	{
	}

	public void tick(World world, Dimension d, int x, int y, int z, Random random)
	{
	}

	public boolean hasCustomModel()
	{
		return false;
	}

	public String getTexturePath(int face)
	{
		return this.texturePath;
	}

	public boolean noHit()
	{
		return false;
	}

	public boolean shouldCullFace(int face)
	{
		return true;
	}

	public int getCullingMode()
	{
		return 0;
	}

	/**
	 * Spawns n³ particles, where n is the configured per-side count. Each starts at the centre of
	 * a sub-cell and flies away from the block centre. If n were 4, the offsets would be 0.125 to
	 * 0.875 and the velocities −0.375 to 0.375.
	 */
	public void destroy(World world, int x, int y, int z)
	{
		byte particlesPerSide = ToyBox.BLOCK_DROP_PARTICLES;
		for (int xx = 0; xx < particlesPerSide; xx++)
		{
			for (int yy = 0; yy < particlesPerSide; yy++)
			{
				for (int zz = 0; zz < particlesPerSide; zz++)
				{
					float xp = x + (xx + 0.5f) / particlesPerSide;
					float yp = y + (yy + 0.5f) / particlesPerSide;
					float zp = z + (zz + 0.5f) / particlesPerSide;
					DZ2.particleEngine.add(new Particle(world, xp, yp, zp, xp - x - 0.5f, yp - y - 0.5f, zp - z - 0.5f, this.texturePath));
				}
			}
		}

		int blockDrop = getBlockDrop(world, x, y, z);
		int itemDrop = getItemDrop(world, x, y, z);
		int dropCount = getDropCount(world, x, y, z);

		// A nonzero block drop wins and returns early, so the item drop is then ignored. A drop
		// count of zero or less spawns nothing.
		if (blockDrop != 0)
		{
			for (int n = 0; n < dropCount; ++n)
			{
				world.addEntity(new BlockEntity(world, x, y, z, Blocks.getBlockByID(blockDrop), 1));
			}
			return;
		}
		if (itemDrop != 0)
		{
			for (int n = 0; n < dropCount; ++n)
			{
				world.addEntity(new ItemEntity(world, x, y, z, Items.getItemByID(itemDrop), 1));
			}
		}
	}
}
