/*
 * Stores a new window title in DZ2 and applies it to the display at once, while setVersion only
 * stores DZ2.version.
 */
package net.zallevel.dangerzone.utils;

import net.zallevel.dangerzone.client.DZ2;

import org.lwjgl.opengl.Display;

public class ModdingUtils
{
	public static void setTitle(String title)
	{
		DZ2.titleName = title;
		Display.setTitle(DZ2.titleName);
	}
	
	public static void setVersion(String version)
	{
		DZ2.version = version;
	}
}
