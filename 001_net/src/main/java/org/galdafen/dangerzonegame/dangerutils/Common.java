package org.galdafen.dangerzonegame.dangerutils;

public class Common {
	public static String DANGERUTILS_VERSION = "DangerUtils 0.3";
	public static String ICEBERGCRAFT_SKINS = "http://icebergcraft.com:6543/api/Minecraft/GetSkinByUsername/?username=";
	// The system property dz2.site points the game's site elsewhere (e.g. a stand-in on this machine).
	public static String DANGERZONEGAME = System.getProperty("dz2.site", "https://game-site.example");
	/**
	 * Built from DANGERZONEGAME at class load, so later changes to it don't update this.
	 */
	public static String HBWL_MINECRAFT_SKIN = DANGERZONEGAME+"/img/skin4.png";
	public static void advertising(){
		System.out.printf(String.format("%s\n", DANGERUTILS_VERSION));
		System.out.printf(String.format("Download DangerUtils at %s\n", DANGERZONEGAME.toUpperCase()));
	}
}
