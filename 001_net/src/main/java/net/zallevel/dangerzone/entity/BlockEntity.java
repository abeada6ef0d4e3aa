package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

/**
 * A dropped block: it falls, bounces, can be picked up by the player and expires like an
 * ItemEntity. RenderEntities draws it as a small spinning cube inside a batch it has bound the
 * block's texture for.
 */
public class BlockEntity extends NodeEntity {

	private int pickupDelay;
	private float size;

	public int id;
	public int count;

	public BlockEntity(World level, double x, double y, double z, Block block, int count) {
		super(level);
		setSize(0.25f, 0.25f);
		heightOffset = bbHeight / 2;
		setPos(x + 0.5, y + 0.5, z + 0.5);
		this.xd = (float) (Math.random() * 0.2 - 0.1);
		this.yd = 0.2F;
		this.zd = (float) (Math.random() * 0.2 - 0.1);
		this.size = 0.25F;
		this.pickupDelay = 20;
		this.onGround = false;

		id = block.blockID;
		this.count = count;
	}

	@Override
	public void tick() {
		xo = x;
		yo = y;
		zo = z;

		lifetime++;
		if (lifetime >= deathtime) {
			remove();
			return;
		}

		yd -= 0.04f;
		move(xd, yd, zd);
		xd *= 0.98f;
		yd *= 0.98f;
		zd *= 0.98f;

		if (onGround) {
			xd *= 0.7f;
			zd *= 0.7f;
			yd *= -0.5f;
		}

		if (pickupDelay > 0) {
			pickupDelay--;
		} else {

			//Check for nearby player
			Player player = DZ2.thePlayer;
			if (player != null && !player.removed && !this.removed) {
				AABB blockBox = getBoundingBox();
				if (blockBox != null) {
					blockBox = blockBox.expand(0.5, 0.5, 0.5);
					AABB playerBox = player.getBoundingBox();
					if (playerBox != null && blockBox.intersects(playerBox)) {
						onPlayerPickup(player);
					}
				}
			}
		}
	}

	public void onPlayerPickup(Player player) {
		if (player.inventory.addItem(id, count, true)) {
			if (ToyBox.DEBUG_PRINTS) {
				System.out.println("BlockEntity picked up by player: ID=" + id + " Count=" + count);
			}
			remove();
		}
	}

	/**
	 * Adds the six faces of a cube of edge size, bobbing and turning with its lifetime, each face
	 * showing the whole bound texture and shaded like a placed block's sides.
	 */
	public void renderBatched(Tesselator t, float partialTicks) {
		float bob = (float) Math.sin((lifetime + partialTicks) * 0.1F) * 0.1F;
		float angle = (lifetime + partialTicks) * 0.05F;

		float x = (float) (xo + (this.x - xo) * partialTicks);
		float y = (float) (yo + (this.y - yo) * partialTicks + bob * 0.5F);
		float z = (float) (zo + (this.z - zo) * partialTicks);

		float h = size / 2;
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
