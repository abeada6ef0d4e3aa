/*
 * On every `tick` call, fires a raycast explosion at its own cell with the configured damage,
 * passing the air block ID to `Explosion`. This class reports itself resistant to explosions.
 */
package net.zallevel.dangerzone.block;

import java.util.Random;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.explosion.Explosion;

public class BlockDynamite extends Block
{
	/**
	 * Strength handed straight to `raycastExplosion`; set only by the constructor.
	 */
	private float explosionDamage = 0.0f;

	public BlockDynamite(String tag, String tex, float explosion)
	{
		super(tag, tex);
		this.explosionDamage = explosion;
		this.breaksound = "DZ2:shatter";
	}

	public float getExplosionDamage()
	{
		return explosionDamage;
	}

	public boolean isExplosionResistant()
	{
		return true;
	}

	@Override
	public void tick(World world, Dimension d, int x, int y, int z, Random random)
	{
		// Nothing in this method removes or changes the dynamite block itself.
		Explosion.raycastExplosion(world, explosionDamage, x, y, z, Blocks.air.blockID);
	}
}
