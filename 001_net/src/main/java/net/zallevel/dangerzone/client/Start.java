/*
 * Boots the program: prepares the mod override class loader and makes it the main thread's context
 * loader, points LWJGL at the bundled native folder when that folder exists, then builds a DZ2 and
 * runs it on a new thread named "DangerZone 2".
 */
package net.zallevel.dangerzone.client;

import java.io.File;

import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.utils.DZ2Crash;

/**
 * Really all Start does is setup a Thread and start DZ2.
 * 
 *
 */
public class Start
{	

	public static void main(String args[])
	{
		ModLoader.initOverrideSystem();
		Thread.currentThread().setContextClassLoader(ModLoader.getOverrideClassLoader());
		String curdir = System.getProperty("user.dir");
		File libfile = new File(curdir+"/DZ2_lib/native");
		if (libfile.exists())
		{
			System.setProperty("org.lwjgl.librarypath", curdir+"/DZ2_lib/native");
		}
		try
		{
			DZ2 ourDangerZone = new DZ2();
			// Both branches start the same thread; the client branch only calls randomTitleText
			// first.
			if(DZ2.startClient){
				DZ2.randomTitleText();
				Thread t = new Thread(ourDangerZone);
				t.setName("DangerZone 2");
				t.start();
			}else{
				Thread t = new Thread(ourDangerZone);
				t.setName("DangerZone 2");
				t.start();
			}
		}
		catch (Exception e)
		{
			DZ2Crash.crashReport(e);
			System.exit(1);
		}
	}
}
