package org.galdafen.dangerzonegame.dangerutils;

import java.util.Properties;

/**
 * Typed reads from a Properties file. A missing key, a value that can't be read as the type, or a
 * number outside min..max (both inclusive) gives the default.
 */
public class PropUtil {
	public static String getPropertyString(Properties p, String key, String def){
		return p.getProperty(key, def);
	}

	/**
	 * Only "true" and "false" (any case) are read; anything else gives the default.
	 */
	public static boolean getPropertyBoolean(Properties p, String key, boolean def){
		String s = value(p, key);
		if(s == null) return def;
		if(s.equalsIgnoreCase("true")) return true;
		if(s.equalsIgnoreCase("false")) return false;
		return def;
	}

	public static int getPropertyInt(Properties p, String key, int min, int max, int def){
		try {
			int v = Integer.parseInt(value(p, key));
			return v >= min && v <= max ? v : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long getPropertyLong(Properties p, String key, long min, long max, long def){
		try {
			long v = Long.parseLong(value(p, key));
			return v >= min && v <= max ? v : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * NaN is never within range, so it gives the default too.
	 */
	public static float getPropertyFloat(Properties p, String key, float min, float max, float def){
		String s = value(p, key);
		if(s == null) return def;
		try {
			float v = Float.parseFloat(s);
			return v >= min && v <= max ? v : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static double getPropertyDouble(Properties p, String key, double min, double max, double def){
		String s = value(p, key);
		if(s == null) return def;
		try {
			double v = Double.parseDouble(s);
			return v >= min && v <= max ? v : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String value(Properties p, String key){
		String s = p.getProperty(key);
		return s == null ? null : s.trim();
	}
}
