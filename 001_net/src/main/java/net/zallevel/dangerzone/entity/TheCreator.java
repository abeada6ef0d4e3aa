/*
 * A Pawn with its own skin texture and a starting health of 65535.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.world.World;

public class TheCreator extends Pawn {

	public TheCreator(World world) {
		super(world);
		texture = "/skins/thecreator.png";
		setHealth(65535);
	}
}
