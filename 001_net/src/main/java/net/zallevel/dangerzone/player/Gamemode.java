/*
 * Keeps one process-wide game mode in a static field and updates it from namespaced mode strings
 * given by callers.
 */
package net.zallevel.dangerzone.player;

public class Gamemode {
	public static int gamemode = 0;
	public static final int SURVIVAL = 0;
	public static final int CREATIVE = 1;
	public static final int GHOST = 2;
	
	public static void setGamemode(String gamemode) {
		// Calling equals on the constant tolerates null; a string matching none of the three ids
		// leaves the mode unchanged.
		if("dz2:survival_mode".equals(gamemode)) {
			Gamemode.gamemode = SURVIVAL;
			System.out.println("Survival mode enabled");
		} else if("dz2:creative_mode".equals(gamemode)) {
			Gamemode.gamemode = CREATIVE;
			System.out.println("Creative mode enabled");
		} else if("dz2:ghost_mode".equals(gamemode)) {
			Gamemode.gamemode = GHOST;
			System.out.println("Ghost mode enabled");
		}
	}
}
