/*
 * Player for the local user, adding a field-of-view value that defaults to 70 and a PlayerUtils
 * helper built for the same world.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.player.PlayerUtils;

public class LocalPlayer extends Player {
	public PlayerUtils putils;
	public float fov = 70.0f;
	
	public LocalPlayer(World world, User user) {
		super(world, user);

		putils = new PlayerUtils(world);
	}

}
