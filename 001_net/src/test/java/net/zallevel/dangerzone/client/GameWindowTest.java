package net.zallevel.dangerzone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.gui.GuiIngame;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.utils.Screenshot;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.player.Gamemode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the game as Start does, but on the test thread: run() never returns while the game
 * runs, so its parts (init, render, tick) are called here. The GL context belongs to this thread,
 * so no test uses a timeout (JUnit would run it on another thread).
 */
public class GameWindowTest {
	private static DZ2 dz;

	@BeforeClass
	public static void startTheGame() throws Exception {
		Files.write(Paths.get("Settings.sand"), "RenderDistance=1\n".getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get("ToyBox.sand"), "LoadGame=false\nSaveGame=false\nMusic=false\nDebugPrints=false\n"
				.getBytes(StandardCharsets.UTF_8));
		ModLoader.initOverrideSystem();
		Thread.currentThread().setContextClassLoader(ModLoader.getOverrideClassLoader());
		dz = new DZ2();
		DZ2.randomTitleText();
		dz.init();
	}

	@AfterClass
	public static void stopTheGame() {
		if (dz != null) {
			dz.destroy();
		}
	}

	@Test
	public void theGameReachesGuiIngameAndDrawsTheBuiltChunksBelowThePlayer() throws Exception {
		assertTrue(DZ2.theGui instanceof GuiIngame);
		LocalPlayer p = DZ2.thePlayer;

		// Without the HUD (F1) the crosshair doesn't cover the centre. High above the terrain,
		// looking up, the frame shows only the sky.
		DZ2.showgui = false;
		putPlayer(-43.5, 250.5, -53.5, -90);
		dz.render(1);
		int sky = centrePixel();

		int x = -44, y = 127, z = -54;
		while (DZ2.world.getBlock(p.dimension, x, y, z) == 0) {
			y--;
		}
		putPlayer(x + 0.5, y + 3.5, z + 0.5, 90);
		int ground = sky;
		for (int i = 0; i < 40 && ground == sky; i++) {
			for (int f = 0; f < 21; f++) {
				dz.render(1);
			}
			ground = centrePixel();
		}
		DZ2.showgui = true;
		assertTrue(Chunk.updates > 0);
		assertNotEquals("the ground below is never drawn", sky, ground);
	}

	@Test
	public void aPickedBlockIsPlacedOnAndBrokenAgain() {
		LocalPlayer p = DZ2.thePlayer;
		int stone = Blocks.getBlock("DZ2:Stone").blockID;
		// High in the air, away from the columns at each chunk's corner, the eye is 2.5 above the
		// stone's top, within the survival reach of 3.
		Gamemode.setGamemode("DZ2:Survival Mode");
		putPlayer(8.5, 200.5, 8.5, 90);
		DZ2.world.setBlock(p.dimension, 8, 197, 8, stone);
		dz.render(1);
		assertNotNull(DZ2.hitResult);
		assertEquals(Arrays.asList(8, 197, 8, 1),
				Arrays.asList(DZ2.hitResult.x, DZ2.hitResult.y, DZ2.hitResult.z, DZ2.hitResult.f));

		dz.clickmouse(2);
		ItemStack held = p.inventory.container[p.inventory.selectedSlot];
		assertEquals(stone, held.id);
		dz.clickmouse(1);
		assertEquals(stone, DZ2.world.getBlock(p.dimension, 8, 198, 8));
		assertEquals(63, held.count);

		dz.render(1);
		assertEquals(198, DZ2.hitResult.y);
		dz.clickmouse(0);
		assertEquals(0, DZ2.world.getBlock(p.dimension, 8, 198, 8));

		// Looking up there is nothing within reach.
		putPlayer(8.5, 200.5, 8.5, -90);
		dz.render(1);
		assertNull(DZ2.hitResult);
	}

	@Test
	public void gCyclesSurvivalCreativeGhostAndBackToSurvival() throws Exception {
		Gamemode.setGamemode("DZ2:Survival Mode");
		Robot robot = new Robot();
		int[] modes = { Gamemode.CREATIVE, Gamemode.GHOST, Gamemode.SURVIVAL };
		String[] messages = { "Creative", "Ghost", "Survival" };
		for (int i = 0; i < modes.length; i++) {
			robot.keyPress(KeyEvent.VK_G);
			robot.keyRelease(KeyEvent.VK_G);
			// Display.update in render reads the key events, the next tick handles them.
			for (int f = 0; f < 200 && Gamemode.gamemode != modes[i]; f++) {
				dz.render(1);
				dz.tick();
			}
			assertEquals(modes[i], Gamemode.gamemode);
			assertEquals(messages[i], GuiIngame.currentMessage);
		}
	}

	private static void putPlayer(double x, double y, double z, float xRot) {
		LocalPlayer p = DZ2.thePlayer;
		p.setPos(x, y, z);
		p.xo = x;
		p.yo = y;
		p.zo = z;
		p.xRot = xRot;
		p.yRot = 0;
	}

	/**
	 * The colour at the centre of the frame last shown, read back through the F2 screenshot.
	 */
	private static int centrePixel() throws Exception {
		File dir = new File(".").getAbsoluteFile();
		Set<String> before = new HashSet<String>(Arrays.asList(dir.list()));
		Screenshot.screenshot();
		for (File file : dir.listFiles()) {
			if (!before.contains(file.getName()) && file.getName().startsWith("Screenshot-")) {
				BufferedImage image = ImageIO.read(file);
				file.delete();
				return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
			}
		}
		throw new AssertionError("no screenshot written");
	}
}
