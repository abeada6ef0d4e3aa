/*
 * Runs AppletHost.main, finds its showing frame titled "DZ2Applet", and checks that the game's
 * Display gets the applet's first component, a canvas, as its parent. It then resizes the frame to
 * 800 by 600 and waits until DZ2.width and DZ2.height match the applet's new size.
 */
package org.galdafen.dangerzonegame.appletmod;

import static org.junit.Assert.assertNotNull;

import java.awt.Canvas;
import java.awt.Frame;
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
		AppletHost.main(new String[0]);
		JFrame host = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("DZ2Applet")) {
				host = (JFrame) f;
			}
		}
		assertNotNull("no frame holds the applet", host);
		JFrame frame = host;
		DZ2Applet applet = (DZ2Applet) frame.getContentPane().getComponent(0);
		Canvas canvas = (Canvas) applet.getComponent(0);
		try {
			Wait.until(() -> Display.isCreated() && Display.getParent() == canvas);
			// The resize runs on the event dispatch thread, and invokeAndWait returns only once it
			// is done.
			SwingUtilities.invokeAndWait(() -> frame.setSize(800, 600));
			// Polled, because DZ2's size settles some time after the resize; the applet must fit
			// within the 800-wide frame.
			Wait.until(() -> applet.getWidth() <= 800 && DZ2.width == applet.getWidth() && DZ2.height == applet.getHeight());
		} finally {
			// Stopped and hidden, not closed: closing the host's frame ends the JVM, and LWJGL may
			// not have flushed the destroy of its own window yet.
			applet.stop();
			frame.setVisible(false);
			// The Display is detached from the canvas, which is about to go unused.
			Display.setParent(null);
		}
	}
}
