/*
 * String constants for fetching skins; the player skin path is built by appending to the game site
 * base.
 */
package org.galdafen.dangerzonegame.dangerutils;

public class Common {
	public static final String ICEBERGCRAFT_SKINS = "http://icebergcraft.com:6543/api/Minecraft/GetSkinByUsername/?username=";
	public static final String DANGERZONEGAME = "https://game-site.example";
	public static final String HBWL_MINECRAFT_SKIN = DANGERZONEGAME + "/img/player4.png";
}
