package net.zallevel.dangerzone.world.player;

import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.fun.ToyBox;

public class Gamemode {
	//instance for all gamemodes
	private static Player player;
	//some variables I will use when I need to get what gamemode we are in
	public static int gamemode=0;
	/**
	 * These values are what player.dat stores under the Gamemode key.
	 */
	public static final int SURVIVAL = 0;
	public static final int CREATIVE = 1;
	public static final int GHOST = 2;
	//player reach, default is 3
	public float reach;
	public Gamemode(Player owner){
		// Static, so setGamemode acts on the player from the most recently constructed Gamemode.
		Gamemode.player = owner;
		this.reach = 3.0f;
	}
	//Set the current gamemode
	public static void setGamemode(String gamemode){
		// Unrecognised names, including null, leave both the mode and the controller unchanged.
		if("DZ2:Survival Mode".equals(gamemode)){
			Gamemode.gamemode=SURVIVAL;
			player.controller=new Gamemode(player);
			if(ToyBox.DEBUG_PRINTS) System.out.println("Survival mode enabled");
		}else if("DZ2:Creative Mode".equals(gamemode)){
			player.controller=new Creative(player);
			Gamemode.gamemode=CREATIVE;
			if(ToyBox.DEBUG_PRINTS) System.out.println("Creative mode enabled");
		}else if("DZ2:Ghost Mode".equals(gamemode)){
			Gamemode.gamemode=GHOST;
			if(ToyBox.DEBUG_PRINTS) System.out.println("Ghost mode enabled");
		}
	}
}
