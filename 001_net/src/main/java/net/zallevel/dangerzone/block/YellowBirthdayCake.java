/*
 * Cake block whose onRightClick override damages the current player by 25 and plays the eating
 * sound, whatever world position was clicked.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

public class YellowBirthdayCake extends BlockBirthdayCake {

	public YellowBirthdayCake(String tag, String pStart) {
		super(tag, pStart);
	}
	
	@Override
	public void onRightClick(World world, int x, int y, int z) {
		DZ2.thePlayer.damageEntity(25);
		Sound.playDZ2Sound("eatFood");
	}
}
