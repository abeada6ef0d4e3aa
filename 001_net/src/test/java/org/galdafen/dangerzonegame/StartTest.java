/*
 * Writes settings files that turn off loading, saving and music, then starts the game through
 * Start.main in this JVM. It finds the displayable frame titled with DZ2.titleName and
 * DZ2.titletext, and checks that it has an icon and that the LWJGL Display gets created with the
 * frame's canvas as its parent. Setting DZ2.running to false and then waiting for the Display and
 * the canvas to go away ends the game before the next test.
 */
package org.galdafen.dangerzonegame;

import static org.junit.Assert.assertNotNull;

import java.awt.Canvas;
import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

import net.zallevel.dangerzone.Wait;
import net.zallevel.dangerzone.client.DZ2;

import org.junit.Test;
import org.lwjgl.opengl.Display;

public class StartTest {

	/**
	 * 300000 ms caps the test, including the open-ended waits, at five minutes.
	 */
	@Test(timeout = 300000)
	public void theGameOpensInsideTheFramesCanvas() throws Exception {
		Files.write(Paths.get("Settings.sand"), "RenderDistance=2\n".getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get("ToyBox.sand"), "LoadGame=false\nSaveGame=false\nMusic=false\n".getBytes(StandardCharsets.UTF_8));
		// Kept so the finally can put back this thread's context class loader, whatever Start.main
		// leaves set.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			Start.main(new String[0]);
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
		JFrame frame = null;
		// If more than one frame matches, the last one found is used.
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && f.getTitle().equals(DZ2.titleName + " : " + DZ2.titletext)) {
				frame = (JFrame) f;
			}
		}
		assertNotNull("no frame titled with the title text", frame);
		// The canvas is taken to be the first component of the content pane.
		Canvas canvas = (Canvas) frame.getContentPane().getComponent(0);
		try {
			assertNotNull("no icon", frame.getIconImage());
			Wait.until(() -> Display.isCreated() && Display.getParent() == canvas);
		} finally {
			DZ2.running = false;
			// The game's end takes its window with it.
			Wait.until(() -> !Display.isCreated() && !canvas.isDisplayable());
		}
	}
}
