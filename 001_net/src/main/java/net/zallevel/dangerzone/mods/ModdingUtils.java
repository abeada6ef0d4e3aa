/*
 * Stores a new title or version in DZ2's static fields; setTitle also updates the LWJGL window.
 */
package net.zallevel.dangerzone.mods;

import net.zallevel.dangerzone.client.DZ2;

import org.lwjgl.opengl.Display;

public class ModdingUtils {
	public static void setTitle(String stringIn) {
		DZ2.titleName = stringIn;
		Display.setTitle(DZ2.titleName);
	}
	public static void setVersion(String stringIn) {
		DZ2.version = stringIn;
	}
}
