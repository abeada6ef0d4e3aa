/*
 * A throwable item that, when thrown, adds a Dynamite entity to the world, carrying its explosion
 * damage, its throw velocity and its stored id.
 */
package net.zallevel.dangerzone.item;

import net.zallevel.dangerzone.entity.Dynamite;
import net.zallevel.dangerzone.world.World;

public class ItemDynamite extends ItemThrowable {

	private float explosionDamage;
	/**
	 * Handed unchanged to each Dynamite; it is kept apart from the registry's itemID.
	 */
	private int id;

	public ItemDynamite(String tag, String tex, float explosionDamage, int id) {
		super(tag, tex);
		this.explosionDamage = explosionDamage;
		this.id = id;
	}

	@Override
	public void entityToSpawn(World world,
			double x, double y, double z, float dx, float dy, float dz) {
		Dynamite dynamite = new Dynamite(
				world, x, y, z, explosionDamage, dx, dy, dz, id);
		world.addEntity(dynamite);
	}
}
