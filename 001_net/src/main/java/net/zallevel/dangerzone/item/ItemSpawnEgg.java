/*
 * A throwable item that adds a ThrownSpawnEgg to the world, carrying the entity class to create,
 * this item and a count.
 */
package net.zallevel.dangerzone.item;

import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.ThrownSpawnEgg;
import net.zallevel.dangerzone.world.World;

public class ItemSpawnEgg extends ItemThrowable {

	/**
	 * Passed on as a class object, so the egg entity decides how and when to create instances.
	 */
	private Class<? extends Entity> entityClass;
	private int amount;

	public ItemSpawnEgg(String tag, String tex, Class<? extends Entity> entityClass,
			int amount) {
		super(tag, tex);
		this.entityClass = entityClass;
		this.amount = amount;
	}

	@Override
	public void entityToSpawn(World world, double x, double y, double z,
			float dx, float dy, float dz) {

		// Passes this item in, so the thrown egg can refer back to the item that made it.
		ThrownSpawnEgg egg = new ThrownSpawnEgg(world, x, y, z, dx, dy, dz,
				entityClass, this, amount);
		world.addEntity(egg);
	}
}
