/*
 * Cake block whose top and side textures are built from a prefix, with a shared bottom texture.
 * Right-clicking heals the player by 25 and plays the eating sound; the block itself stays in
 * place.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

public class BlockBirthdayCake extends Block
{
	private String pstart;
	
	public String getTexturePath(int face)
	{
		if(face == TOP)
		{
			return "/blocks/" + pstart + "_top.png";
		}
		else if(face == BOTTOM)
		{
			return "/blocks/cake_bottom.png";
		}
		else
		{
			return "/blocks/" + pstart + "_side.png";
		}
	}
	
	public BlockBirthdayCake(String n, String pStart)
	{
		super(n);
		pstart = pStart;
		// Used by `destroy` as the particle texture, and by any caller of the base `texturePath`.
		this.texturePath = "/blocks/cake_bottom.png";
		this.breaksound = "DZ2:eatFood";
	}
	
	public void onRightClick(World w, int x, int y, int z)
	{
		// Always heals `DZ2.thePlayer`; the world and coordinates passed in are not used.
		DZ2.thePlayer.addHealth(25);
		Sound.playDZ2Sound("eatFood");
	}
	
	public boolean isRightClickable()
	{
		return true;
	}
}
