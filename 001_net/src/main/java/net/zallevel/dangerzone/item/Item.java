package net.zallevel.dangerzone.item;

import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

import org.galdafen.dangerzonegame.dangerutils.Textures;

/**
 * Base item type, the sibling of Block. Subclasses override isUseable and onUse. An item is drawn
 * as one flat textured quad: render for the hotbar and inventory slots, renderFaceBillboarded for
 * a dropped item facing the camera.
 */
public class Item extends NodeBase
{
	public final String itemTag;
	public String texturePath;

	/**
	 * Set by Items.registerItem, in the order items are registered.
	 */
	public int itemID;

	public Item(String tag, String texturePath)
	{
		this.itemTag = tag;
		this.texturePath = texturePath;
	}

	public boolean isUseable()
	{
		return false;
	}

	public void onUse(Player player)
	{
	}

	/**
	 * Binds the item's texture and adds one quad from (x, y) to (x+1, y+1) at depth z, between the
	 * caller's begin and flush. The slots scale it by -1 in x and y, so the image's top-left corner
	 * goes at (x+1, y+1), and the corners are wound so the quad faces the screen after that flip.
	 */
	public void render(Tesselator tess, World world, int layer, int x, int y, int z)
	{
		Textures.bindNearest(this.texturePath);
		tess.setColor(1.0F, 1.0F, 1.0F);
		tess.addVertexWithUV(x, y, z, 1.0F, 1.0F);
		tess.addVertexWithUV(x, y + 1, z, 1.0F, 0.0F);
		tess.addVertexWithUV(x + 1, y + 1, z, 0.0F, 0.0F);
		tess.addVertexWithUV(x + 1, y, z, 0.0F, 1.0F);
	}

	/**
	 * Binds the item's texture and adds one quad centred on (x, y, z) facing the camera. (xa, za)
	 * points to the camera's left and (xa2, ya, za2) up; the quad's half width is size / 10, so a
	 * size of 2.5 fills a dropped item's half-block box. The texture runs bottom to top here,
	 * because ItemEntity flips the texture around this call.
	 */
	public void renderFaceBillboarded(Tesselator tess, float x, float y, float z, float xa, float ya, float za, float xa2, float za2, float size)
	{
		float r = 0.1F * size;
		Textures.bindNearest(this.texturePath);
		tess.addVertexWithUV(x + xa * r - xa2 * r, y - ya * r, z + za * r - za2 * r, 0.0F, 0.0F);
		tess.addVertexWithUV(x - xa * r - xa2 * r, y - ya * r, z - za * r - za2 * r, 1.0F, 0.0F);
		tess.addVertexWithUV(x - xa * r + xa2 * r, y + ya * r, z - za * r + za2 * r, 1.0F, 1.0F);
		tess.addVertexWithUV(x + xa * r + xa2 * r, y + ya * r, z + za * r + za2 * r, 0.0F, 1.0F);
	}
}
