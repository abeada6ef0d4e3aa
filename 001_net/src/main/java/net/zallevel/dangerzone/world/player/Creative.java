/*
 * Gives creative mode a reach of 6.0, widening the base gamemode's default.
 */
package net.zallevel.dangerzone.world.player;

import net.zallevel.dangerzone.entity.Player;

public class Creative extends Gamemode {
	public Creative(Player owner) {
		super(owner);
		reach = 6.0f;
	}
}
