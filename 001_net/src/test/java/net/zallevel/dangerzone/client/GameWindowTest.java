package net.zallevel.dangerzone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.container.Inventory;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.BlockEntity;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.gui.GuiIngame;
import net.zallevel.dangerzone.gui.GuiInventory;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.utils.Screenshot;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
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
	public void theViewPicksTheBlockAimedAtAndMiddleClickHoldsAStackOfIt() {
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
				Arrays.asList(DZ2.hitResult.x, DZ2.hitResult.y, DZ2.hitResult.z, DZ2.hitResult.face));

		dz.clickmouse(2);
		ItemStack held = p.inventory.container[p.inventory.selectedSlot];
		assertEquals(stone, held.id);
		assertEquals(64, held.count);

		// Looking up there is nothing within reach.
		putPlayer(8.5, 200.5, 8.5, -90);
		dz.render(1);
		assertNull(DZ2.hitResult);
	}

	@Test
	public void gCyclesSurvivalCreativeGhostAndBackToSurvival() throws Exception {
		Gamemode.setGamemode("DZ2:Survival Mode");
		int[] modes = { Gamemode.CREATIVE, Gamemode.GHOST, Gamemode.SURVIVAL };
		String[] messages = { "Creative", "Ghost", "Survival" };
		for (int i = 0; i < modes.length; i++) {
			int mode = modes[i];
			press(KeyEvent.VK_G, () -> Gamemode.gamemode == mode);
			assertEquals(messages[i], GuiIngame.currentMessage);
		}
	}

	@Test
	public void yMovesToTheNextDimensionAndWrapsFromTheLastToTheFirst() throws Exception {
		LocalPlayer p = DZ2.thePlayer;
		Dimension start = p.dimension;
		p.setDimension(DZ2.world, Dimensions.getDimensionByID(Dimensions.dimensionLimit));
		try {
			press(KeyEvent.VK_Y, () -> Dimensions.getDimensionID(p.dimension.dimensionTag) == 0);
			press(KeyEvent.VK_Y, () -> Dimensions.getDimensionID(p.dimension.dimensionTag) == 1);
		} finally {
			p.setDimension(DZ2.world, start);
		}
	}

	@Test
	public void numberKeysAndTheWheelPickAHotbarSlotAndQDropsOneOfIt() throws Exception {
		Inventory inv = DZ2.thePlayer.inventory;
		press(KeyEvent.VK_3, () -> inv.selectedSlot == 2);
		// Down a notch moves one slot right.
		new Robot().mouseWheel(1);
		for (int f = 0; f < 200 && inv.selectedSlot != 3; f++) {
			dz.render(1);
		}
		assertEquals(3, inv.selectedSlot);

		ItemStack dirt = inv.container[3] = new ItemStack(Blocks.dirt.blockID, 5, true);
		press(KeyEvent.VK_Q, () -> dirt.count == 4);
		BlockEntity drop = (BlockEntity) DZ2.world.entities.get(DZ2.world.entities.size() - 1);
		assertEquals(Blocks.dirt.blockID, drop.id);
		DZ2.world.entities.clear();
	}

	@Test
	public void eOpensTheInventoryWhoseGridCraftsAndGoesBackOnClose() throws Exception {
		ItemStack[] slots = DZ2.thePlayer.inventory.container;
		Arrays.fill(slots, null);
		slots[9] = new ItemStack(Blocks.oakLog.blockID, 2, true);
		press(KeyEvent.VK_E, () -> DZ2.theGui instanceof GuiInventory);

		// Both logs into the 2x2 grid; the output takes 4 planks for one of them.
		clickSlot(9);
		clickGrid(0, 2);
		dz.render(1);
		click(OUTPUT_X, OUTPUT_Y);
		clickSlot(10);
		assertEquals(Blocks.oakPlanks.blockID + "/4", slots[10].id + "/" + slots[10].count);

		// Closing puts the log left in the grid back into the inventory.
		press(KeyEvent.VK_E, () -> DZ2.theGui instanceof GuiIngame);
		assertEquals(Blocks.oakLog.blockID + "/1", slots[0].id + "/" + slots[0].count);
	}

	@Test
	public void aWorkbenchOpensTheThreeByThreeGrid() {
		ItemStack[] slots = DZ2.thePlayer.inventory.container;
		Arrays.fill(slots, null);
		slots[9] = new ItemStack(Blocks.nuke.blockID, 1, true);
		putPlayer(8.5, 200.5, 8.5, 90);
		DZ2.world.setBlock(DZ2.thePlayer.dimension, 8, 197, 8, Blocks.workbench.blockID);
		dz.render(1);
		dz.clickmouse(1);
		try {
			assertTrue(DZ2.theGui instanceof GuiInventory);
			// The grid's last cell is only on the 3x3 grid.
			clickSlot(9);
			clickGrid(8, 3);
			dz.render(1);
			click(OUTPUT_X, OUTPUT_Y);
			clickSlot(10);
			assertEquals(Items.superDynamiteStick.itemID + "/9", slots[10].id + "/" + slots[10].count);
		} finally {
			dz.closeInventory();
		}
	}

	@Test
	public void aCreativeSlotGivesACopyOfItsStackAndTheButtonTurnsThePage() {
		ItemStack[] slots = DZ2.thePlayer.inventory.container;
		Arrays.fill(slots, null);
		slots[11] = new ItemStack(Blocks.dirt.blockID, 3, true);
		// In survival there is no creative page to take from.
		dz.openInventory();
		click(CRAFTING_X, 500);
		clickSlot(9);
		dz.closeInventory();
		assertNull(slots[9]);

		Gamemode.setGamemode("DZ2:Creative Mode");
		dz.openInventory();
		try {
			// The creative page's first cell, 16 on page 1, holds block 16, and each take is a copy.
			click(CRAFTING_X, 500);
			clickSlot(9);
			click(CRAFTING_X, 500);
			clickSlot(10);
			assertEquals(16, slots[9].id);
			assertEquals(16, slots[10].id);
			assertNotSame(slots[9], slots[10]);
			// A full hand keeps what it holds.
			clickSlot(11);
			click(CRAFTING_X, 500);
			clickSlot(12);
			assertEquals(Blocks.dirt.blockID, slots[12].id);

			// A click beside the page button leaves the page, one on it turns it, and page 2 goes
			// on from block 64.
			click(268, 440);
			assertEquals(1, GuiInventory.currentpage);
			click(CRAFTING_X + 32, 440);
			assertEquals(2, GuiInventory.currentpage);
			click(CRAFTING_X + 64, 500);
			clickSlot(13);
			assertEquals(65, slots[13].id);
		} finally {
			dz.closeInventory();
			Gamemode.setGamemode("DZ2:Survival Mode");
		}
	}

	/**
	 * Where GuiInventory lays out its slots, 64 pixels square, on its 1280x720 screen: the
	 * inventory's rows of 9 from (352, 200), and left of them the crafting grid and its output.
	 */
	private static final int CRAFTING_X = 60, OUTPUT_X = 272, OUTPUT_Y = 264;

	/** A left click in the middle of the slot whose top left corner is x, y. */
	private static void click(int x, int y) {
		DZ2.theGui.handleMouseClick(x + 32, y + 32, true);
	}

	/** Slots 9 to 35, the rows above the hotbar. */
	private static void clickSlot(int slot) {
		click(352 + slot % 9 * 64, 200 + (slot / 9 - 1) * 64);
	}

	private static void clickGrid(int cell, int side) {
		click(CRAFTING_X + cell % side * 64, 200 + cell / side * 64);
	}

	/**
	 * Presses the key on the game's display as a player would, and holds it while the game runs
	 * until it has done what the key asks for.
	 */
	private static void press(int key, BooleanSupplier done) throws Exception {
		Robot robot = new Robot();
		robot.keyPress(key);
		try {
			// Display.update in render reads the key events, the next tick handles them.
			for (int f = 0; f < 200 && !done.getAsBoolean(); f++) {
				dz.render(1);
				dz.tick();
			}
		} finally {
			robot.keyRelease(key);
			dz.render(1);
		}
		assertTrue("the game did not answer the key", done.getAsBoolean());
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
