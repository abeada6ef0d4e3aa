/*
 * Starts the game in developer-test mode on the test thread and checks the main menu: it opens
 * with no world, and a space press loads a world and switches to the in-game screen.
 */
package net.zallevel.dangerzone.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.zallevel.dangerzone.gui.GuiIngame;
import net.zallevel.dangerzone.gui.MainMenu;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/**
 * With DeveloperTest set the game opens the main menu, with no world, on the test thread as
 * GameWindowTest starts it.
 */
public class MainMenuTest {

	@Test
	public void spaceOnTheMainMenuLoadsTheWorld() throws Exception {
		Files.write(Paths.get("Settings.sand"), "RenderDistance=1\n".getBytes(StandardCharsets.UTF_8));
		// Both settings files go to the working directory before init reads them. DeveloperTest
		// makes init stop at the main menu.
		Files.write(Paths.get("ToyBox.sand"), "DeveloperTest=true\nLoadGame=false\nSaveGame=false\nMusic=false\n"
				.getBytes(StandardCharsets.UTF_8));
		DZ2 dz = new DZ2();
		try {
			dz.init();
			assertTrue(DZ2.theGui instanceof MainMenu);
			assertNull(DZ2.world);
			// The key is passed straight to the menu's handler rather than through a real key
			// press.
			DZ2.theGui.handleKeyboard(Keyboard.KEY_SPACE);
			assertNotNull(DZ2.world);
			assertTrue(DZ2.theGui instanceof GuiIngame);
		} finally {
			// destroy runs even when an assertion fails, so the display is released for the next
			// test class.
			dz.destroy();
		}
	}
}
