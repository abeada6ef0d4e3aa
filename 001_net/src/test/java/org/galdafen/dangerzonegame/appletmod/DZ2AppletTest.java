package org.galdafen.dangerzonegame.appletmod;


import java.awt.Canvas;
import java.awt.Dimension;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.zallevel.dangerzone.Wait;
import net.zallevel.dangerzone.client.DZ2;

import org.junit.Test;
import org.lwjgl.opengl.Display;

public class DZ2AppletTest {

	@Test(timeout = 300000)
	public void theGameOpensInsideTheAppletsCanvasAndFollowsItsSize() throws Exception {
		Files.write(Paths.get("Settings.sand"), "RenderDistance=2\n".getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get("ToyBox.sand"), "LoadGame=false\nSaveGame=false\nMusic=false\n".getBytes(StandardCharsets.UTF_8));
		// The browser's part: a frame holds the applet, then init and start.
		DZ2Applet applet = new DZ2Applet();
		applet.setPreferredSize(new Dimension(640, 480));
		JFrame frame = new JFrame("DZ2Applet");
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.init();
		applet.start();
		Canvas canvas = (Canvas) applet.getComponent(0);
		try {
			Wait.until(() -> Display.isCreated() && Display.getParent() == canvas);
			SwingUtilities.invokeAndWait(() -> frame.setSize(frame.getWidth() + 160, frame.getHeight() + 120));
			Wait.until(() -> applet.getWidth() == 800 && DZ2.width == 800 && DZ2.height == 600);
		} finally {
			// Stopped and hidden, not destroyed: LWJGL may not have flushed the destroy of its own window
			// yet, and destroying the canvas under it spoils the next display made in this JVM.
			applet.stop();
			frame.setVisible(false);
			Display.setParent(null);
		}
	}
}
