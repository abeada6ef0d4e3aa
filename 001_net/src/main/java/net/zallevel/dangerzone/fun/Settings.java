/*
 * Loads game settings from the properties file Settings.sand into public static fields and into
 * DZ2.currentTexturePack. Each value first gets a default, and PropUtil then reads each key with
 * that same default. A missing file therefore leaves all the defaults in place.
 */
package net.zallevel.dangerzone.fun;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.utils.DZ2Crash;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

public class Settings {

	private static Properties settings = new Properties();
	public static int render_distance;
	public static String player_name;
	public static String world_name;
	public static boolean dedicated_server;
	public static int biomeType;
	public static boolean debug_additions;
	public static long world_seed;
	public static boolean fancy_rendering;
	public static boolean fancy_tooltips;

	public static void readSettings() {
		InputStream input = null;
		player_name = "Player";
		render_distance = 16;
		world_name = "level";
		dedicated_server = false;
		biomeType = 0;
		debug_additions = true;
		world_seed = 1998;
		DZ2.currentTexturePack = "";
		// fancy_tooltips gets no default here, so after a failed read it keeps whatever it held
		// before, which is false on the first call.
		fancy_rendering = false;
		
		try {
			input = new FileInputStream("Settings.sand");
			settings.load(input);
			player_name = PropUtil.getPropertyString(settings, "PlayerName", "Player");
			render_distance = PropUtil.getPropertyInt(settings, "RenderDistance", 1, Integer.MAX_VALUE, 16);
			world_name = PropUtil.getPropertyString(settings, "WorldName", "level");
			dedicated_server = PropUtil.getPropertyBoolean(settings, "DedicatedServer", false);
			biomeType = PropUtil.getPropertyInt(settings, "WorldType", 0, Integer.MAX_VALUE, 0);
			debug_additions = PropUtil.getPropertyBoolean(settings, "DebugAdditions", true);
			// The seed goes through the int reader, so only values in int range can be read even
			// though world_seed is a long.
			world_seed = PropUtil.getPropertyInt(settings, "WorldSeed", Integer.MIN_VALUE, Integer.MAX_VALUE, 1998);
			DZ2.currentTexturePack = PropUtil.getPropertyString(settings, "TexturePack", "");
			fancy_rendering = PropUtil.getPropertyBoolean(settings, "FancyRendering", false);
			fancy_tooltips = PropUtil.getPropertyBoolean(settings, "FancyTooltips", false);
		} catch (IOException ex) {
			// A missing file raises FileNotFoundException, which is an IOException, and it is
			// reported here while the fields keep the defaults set above.
			DZ2Crash.crashReport(ex);
		}
		if (input != null) {
			try {
				input.close();
			} catch (IOException ex) {
				DZ2Crash.crashReport(ex);
			}
		}
	}
}
