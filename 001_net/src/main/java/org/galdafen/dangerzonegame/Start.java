/*
 * Launches the game: it installs the mod override class loader as the main thread's context
 * loader, points LWJGL at DZ2_lib/native when that folder exists under the working directory, and
 * builds the DZ2 instance. When DZ2.startClient is set, it wraps the canvas in a window with a
 * random title and the logo icon. In either case it then runs the DZ2 instance on a new thread.
 * Any exception during setup is printed and ends the process with status 1.
 */
package org.galdafen.dangerzonegame;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.JFrame;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.mods.ModLoader;

import org.galdafen.dangerzonegame.dangerutils.GeneralUtils;

public class Start {
	
	public static void main(String[] args) {
		ModLoader.initOverrideSystem();
		Thread.currentThread().setContextClassLoader(ModLoader.getOverrideClassLoader());
		String curdir = System.getProperty("user.dir");
		File libfile = new File(curdir + "/DZ2_lib/native");
		if (libfile.exists()) {
			// Point LWJGL at the bundled native libraries
			System.setProperty("org.lwjgl.librarypath", curdir + "/DZ2_lib/native");
		}

		try {
			DZ2 ourDangerZone = new DZ2();
			if (DZ2.startClient) {
				ourDangerZone.randomTitleText();
				ourDangerZone.frame = new JFrame(DZ2.titleName + " : " + ourDangerZone.titletext);
				ourDangerZone.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// The canvas gets the game's size, which pack() gives the frame; the display opens inside it.
				ourDangerZone.canvas.setPreferredSize(new Dimension(DZ2.width, DZ2.height));
				ourDangerZone.frame.add(ourDangerZone.canvas);
				ourDangerZone.frame.pack();
				ourDangerZone.frame.setLocationRelativeTo(null);
				ourDangerZone.frame.setVisible(true);
				Image icon = GeneralUtils.inputstreamtoimageicon(DZ2.rmff.readMyFuckingFile("/logo.png")).getImage();
				ourDangerZone.frame.setIconImage(icon);
			}

			new Thread(ourDangerZone).start();

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
