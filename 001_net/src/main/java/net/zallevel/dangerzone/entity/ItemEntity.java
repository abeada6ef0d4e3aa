/*
 * Models a dropped item or block stack as a short-lived entity. Each tick it falls and slows under
 * simple physics and counts toward its expiry. Once its pickup delay runs out, it checks whether
 * it overlaps DZ2.thePlayer, and it hands the stack to the player's inventory, removing itself
 * only if the inventory accepts it. Rendering draws the item as a camera-facing billboard that
 * bobs gently, interpolated between the previous and current tick positions.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;
import org.galdafen.dangerzonegame.dangerutils.DUEngine;

public class ItemEntity extends NodeEntity {

	private int pickupDelay;
	private float size;

	public int id;
	public int count;
	private boolean isBlock;

	public ItemEntity(World level, double x, double y, double z, Item item, int count) {
		this(level, x, y, z, item.itemID, count, false);
	}

	// BlockEntity drops a block through this one.
	protected ItemEntity(World level, double x, double y, double z, int id, int count, boolean isBlock) {
		super(level);
		setSize(0.5f, 0.5f);
		heightOffset = bbHeight / 2;
		// Adding half a block places a drop given block coordinates at that block's centre.
		setPos(x + 0.5, y + 0.5, z + 0.5);
		// A random horizontal push in [-0.1, 0.1) and a small upward pop scatter drops apart.
		this.xd = (float) (Math.random() * 0.2 - 0.1);
		this.yd = 0.2F;
		this.zd = (float) (Math.random() * 0.2 - 0.1);
		this.size = 2.5F;
		// Twenty ticks must pass before the stack can be collected.
		this.pickupDelay = 20;
		this.onGround = false;

		this.id = id;
		this.count = count;
		this.isBlock = isBlock;
	}
	
	@Override
	public void tick() {		
		// The previous position is saved before moving so render can interpolate it with
		// partialTicks.
		xo = x;
		yo = y;
		zo = z;
		
		lifetime++;
		// lifetime and deathtime come from NodeEntity, whose default deathtime of 6000 ticks sets
		// how long an uncollected drop lives.
		if (lifetime >= deathtime) {
			// Expiring is no pickup, so it goes without remove's pickup sound.
			removed = true;
			return;
		}
		
		// Gravity is 0.04 and drag is 0.98 per tick: yd starts at 0.2, becomes 0.16 for the move,
		// then 0.1568 after drag.
		yd -= 0.04f;
		move(xd, yd, zd);
		xd *= 0.98f;
		yd *= 0.98f;
		zd *= 0.98f;

		// On the ground, horizontal speed keeps 70% and vertical speed reverses at half strength,
		// which gives a small bounce.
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
				AABB itemBox = getBoundingBox();
				if (itemBox != null) {
					// Growing the box by 0.5 on every side triggers pickup slightly before the
					// boxes actually touch.
					itemBox = itemBox.expand(0.5, 0.5, 0.5);
					AABB playerBox = player.getBoundingBox();
					if (playerBox != null && itemBox.intersects(playerBox)) {
						onPlayerPickup(player);
					}
				}
			}
		}
	}

	public void onPlayerPickup(Player player) {
		// When addItem returns false the entity stays in place and tries again on later ticks.
		if (player.inventory.addItem(id, count, isBlock)) {
			if (ToyBox.DEBUG_PRINTS) {
				System.out.println("EntityItem picked up by player: ID=" + id + " Count=" + count);
			}
			remove(); 
		}
	}

	@Override
	public void render(float partialTicks) {
		
		// The sine of time at 0.1 radians per tick, scaled to ±0.1 and then halved, gives a bob of
		// ±0.05 blocks.
		float bob = (float) Math.sin((lifetime + partialTicks) * 0.1F) * 0.1F;
		float yOffset = bob * 0.5F;

		float x = (float) (xo + (this.x - xo) * partialTicks);
		float y = (float) (yo + (this.y - yo) * partialTicks + yOffset);
		float z = (float) (zo + (this.z - zo) * partialTicks);

		// Get the camera's rotation vectors
		float xa = -((float) Math.cos((DZ2.thePlayer.yRot) * Math.PI / 180));
		float za = -((float) Math.sin((DZ2.thePlayer.yRot) * Math.PI / 180));
		float xa2 = -za * ((float) Math.sin((DZ2.thePlayer.xRot) * Math.PI / 180));
		float za2 = xa * ((float) Math.sin((DZ2.thePlayer.xRot) * Math.PI / 180));
		float ya = (float) Math.cos((DZ2.thePlayer.xRot) * Math.PI / 180);
		
		
		Tesselator t = Tesselator.INSTANCE;
		
		// The lighting state is saved so the quad can be drawn unlit and the previous state
		// restored afterwards.
		boolean wasLightingEnabled = GL11.glGetBoolean(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);

		//Flip the texture while drawing the billboard
		DUEngine.flipTexture();

		t.begin(GL11.GL_QUADS);
		t.setColor(1.0F, 1.0F, 1.0F);
		Items.getItemByID(this.id).renderFaceBillboarded(t, x, y, z, xa, ya, za, xa2, za2, size);
		t.flush();

		DUEngine.flipTexture();

		if (wasLightingEnabled) {
			GL11.glEnable(GL11.GL_LIGHTING);
		}
	}
}
