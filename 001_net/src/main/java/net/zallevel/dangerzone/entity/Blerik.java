/*
 * A Pawn that only sets the blerik skin texture.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.world.World;

/**
 * Blerik class
 * 
 *
 */
public class Blerik extends Pawn
{

	public Blerik(World world)
	{
		super(world);
		this.texture  = "/skins/blerik.png";
	}

}
