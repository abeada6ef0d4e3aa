package net.zallevel.dangerzone.entity;

import java.util.Random;

import net.zallevel.dangerzone.world.World;

/**
 * A walking figure drawn with the biped model. It wanders: now and then it turns or stops, it
 * jumps when it walks into a wall, and it falls like a player in survival mode. Blerik,
 * BloodMonster and TheCreator are pawns with their own skins.
 */
public class Pawn extends LivingEntity {

	private Random random = new Random();
	private boolean walking;

	public Pawn(World world) {
		super(world);
		texture = "/skins/pawn.png";
		setSize(0.8f, 1.6f);
		setHealth(100);
		heightOffset = 1.62f;
	}

	public void tick() {
		super.tick();
		if (isDead()) {
			return;
		}

		if (random.nextInt(40) == 0) {
			yRot += (random.nextFloat() - 0.5f) * 180f;
		}
		if (random.nextInt(80) == 0) {
			walking = !walking;
		}
		if (onGround && (collidedX || collidedZ)) {
			this.yd = 0.5D;
		}

		// Forward is -z at yRot 0, as for the player's W key.
		moveRelative(0, walking ? -1 : 0, onGround ? 0.1d : 0.02d);
		this.yd -= 0.08d;
		move(xd, yd, zd);
		xd *= 0.91f;
		yd *= 0.98f;
		zd *= 0.91f;
		if (onGround) {
			xd *= 0.7f;
			zd *= 0.7f;
		}
	}

	public void render(float partialTicks) {
		renderBiped(partialTicks, 0);
	}
}
