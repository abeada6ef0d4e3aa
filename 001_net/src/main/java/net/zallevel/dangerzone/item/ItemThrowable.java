package net.zallevel.dangerzone.item;

import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.world.World;

public class ItemThrowable extends Item {

	public ItemThrowable(String tag, String texturePath) {
		super(tag, texturePath);
	}

	public boolean isUseable() {
		return true;
	}

	/**
	 * The velocity has length 2 along the look direction. Example: yaw 0 and pitch 0 give (0, 0,
	 * -2), and the spawn point is 3 units along -z.
	 */
	public void onUse(Player player) {
		// Calculate throw direction based on player's look direction
		float yaw = (float) Math.toRadians(player.yRot);
		float pitch = (float) Math.toRadians(player.xRot);
		float throwSpeed = 2.0F;

		float dx = (float) (Math.sin(yaw) * Math.cos(pitch)) * throwSpeed;
		// Positive pitch gives a negative dy.
		float dy = (float) (-Math.sin(pitch)) * throwSpeed;
		float dz = (float) (-Math.cos(yaw) * Math.cos(pitch)) * throwSpeed;

		// Spawn entity in front of player
		float spawnOffset = 1.5F;
		double spawnX = player.x + (dx * spawnOffset);
		// Height ignores pitch. The horizontal offset shrinks with cos(pitch), so looking straight
		// up spawns directly above.
		double spawnY = player.y + player.bbHeight;
		double spawnZ = player.z + (dz * spawnOffset);

		entityToSpawn(player.world, spawnX, spawnY, spawnZ, dx, dy, dz);
	}

	/**
	 * Does nothing here, so a plain ItemThrowable reports itself usable but spawns nothing.
	 */
	public void entityToSpawn(World world, double spawnX, double spawnY,
			double spawnZ, float dx, float dy, float dz) {
		// Override this in subclasses to spawn specific entities
		// Default implementation does nothing
	}
}
