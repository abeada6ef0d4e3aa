/*
 * Projectile that keeps its own velocity in dx, dy and dz. Each tick it applies gravity of 0.04
 * and moves. On its first ground contact or collision it plays an explosion sound, calls the onHit
 * hook and removes itself; otherwise drag of 0.98 is applied.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

/**
 * Base class for thrown projectile entities.
 */

public class Throwable extends Entity {
	public float dx;
	public float dy;
	public float dz;
	
	private boolean hasHit = false;

	public Throwable(World world, double x, double y, double z, float dx, float dy, float dz) {
		super(world);
		
		setSize(0.5f, 0.5f);
		setPos(x, y, z);
		
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	public void tick() {
		super.tick();

		dy -= 0.04f;

		move(dx, dy, dz);
		
		// hasHit together with the check inside hit means onHit runs at most once, and the early
		// return skips drag on the final tick.
		if (!hasHit && (onGround || collidedX || collidedZ || collidedY)) {
			hit();
			return;
		}

		dx *= 0.98f;
		dy *= 0.98f;
		dz *= 0.98f;
	}

	public boolean noCol() {
		return true;
	}

	private void hit() {
		if (hasHit) {
			return;
		}
		hasHit = true;
		Sound.playLocalSound("DZ2:explosion", x, y, z, 1.0F);
		onHit();
		remove();
	}
	
	public void onHit() {}
	
	public void remove() {
		removed = true;
	}
}
