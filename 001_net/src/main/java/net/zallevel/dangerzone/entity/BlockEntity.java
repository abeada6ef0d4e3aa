package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

/**
 * A dropped block: it falls, bounces, can be picked up by the player and expires as an
 * ItemEntity does. RenderEntities draws it as a small spinning cube inside a batch it has bound
 * the block's texture for.
 */
public class BlockEntity extends ItemEntity {

	public BlockEntity(World level, double x, double y, double z, Block block, int count) {
		super(level, x, y, z, block.blockID, count, true);
		setSize(0.25f, 0.25f);
		heightOffset = bbHeight / 2;
		setPos(x + 0.5, y + 0.5, z + 0.5);
	}

	/**
	 * Adds the six faces of a cube as wide as the entity, bobbing and turning with its lifetime,
	 * each face showing the whole bound texture and shaded like a placed block's sides.
	 */
	public void renderBatched(Tesselator t, float partialTicks) {
		float bob = (float) Math.sin((lifetime + partialTicks) * 0.1F) * 0.1F;
		float angle = (lifetime + partialTicks) * 0.05F;

		float x = (float) (xo + (this.x - xo) * partialTicks);
		float y = (float) (yo + (this.y - yo) * partialTicks + bob * 0.5F);
		float z = (float) (zo + (this.z - zo) * partialTicks);

		float h = (float) bbWidth / 2;
		// Corner offsets on x and z, turned about the vertical axis through the centre.
		float cos = (float) Math.cos(angle) * h;
		float sin = (float) Math.sin(angle) * h;
		float[] cx = { -cos + sin, cos + sin, cos - sin, -cos - sin };
		float[] cz = { -sin - cos, sin - cos, sin + cos, -sin + cos };
		float y0 = y - h;
		float y1 = y + h;

		// bottom and top
		t.setColor(1.0F, 1.0F, 1.0F);
		t.addVertexWithUV(x + cx[0], y0, z + cz[0], 0, 1);
		t.addVertexWithUV(x + cx[1], y0, z + cz[1], 1, 1);
		t.addVertexWithUV(x + cx[2], y0, z + cz[2], 1, 0);
		t.addVertexWithUV(x + cx[3], y0, z + cz[3], 0, 0);

		t.addVertexWithUV(x + cx[3], y1, z + cz[3], 0, 0);
		t.addVertexWithUV(x + cx[2], y1, z + cz[2], 1, 0);
		t.addVertexWithUV(x + cx[1], y1, z + cz[1], 1, 1);
		t.addVertexWithUV(x + cx[0], y1, z + cz[0], 0, 1);

		// the four sides, alternately shaded
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			float shade = (i % 2 == 0) ? 0.8F : 0.6F;
			t.setColor(shade, shade, shade);
			t.addVertexWithUV(x + cx[i], y1, z + cz[i], 0, 0);
			t.addVertexWithUV(x + cx[j], y1, z + cz[j], 1, 0);
			t.addVertexWithUV(x + cx[j], y0, z + cz[j], 1, 1);
			t.addVertexWithUV(x + cx[i], y0, z + cz[i], 0, 1);
		}
	}
}
