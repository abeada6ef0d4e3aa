/*
 * Ordinary textured block that reports itself resistant to explosions; its break sound matches the
 * base default.
 */
package net.zallevel.dangerzone.block;

public class BlockBedrock extends Block
{
	public BlockBedrock(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:breakBlock";
	}

	public boolean isExplosionResistant()
	{
		return true;
	}
}
