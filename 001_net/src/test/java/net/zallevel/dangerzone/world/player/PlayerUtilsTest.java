/*
 * Checks that a LocalPlayer's inventory survives a write to the world's player.dat and a read back
 * into a new player, and that reading with no such file leaves the inventory untouched. Before
 * each test the static flags World.decorationtest, LOAD_GAME and SAVE_GAME are saved and set.
 * After the test they are restored and DZ2.thePlayer is cleared, because other test classes share
 * these statics.
 */
package net.zallevel.dangerzone.world.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.world.World;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The inventory kept in the world's player.dat.
 */
public class PlayerUtilsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The static flags' values from before the test, put back in restore.
	 */
	private boolean decorationtest, load, save;
	private World world;
	private User user = new User("Tester", "");

	@BeforeClass
	public static void registerBaseContent()
	{
		EmptyWorld.register();
	}

	@Before
	public void newWorld()
	{
		decorationtest = World.decorationtest;
		load = ToyBox.LOAD_GAME;
		save = ToyBox.SAVE_GAME;
		World.decorationtest = false;
		ToyBox.LOAD_GAME = true;
		ToyBox.SAVE_GAME = true;
		File dir = new File(tmp.getRoot(), "world");
		world = new World(dir.getPath());
		// The folder is created only after the World exists, so writePlayer has somewhere to put
		// player.dat.
		dir.mkdirs();
	}

	@After
	public void restore()
	{
		World.decorationtest = decorationtest;
		ToyBox.LOAD_GAME = load;
		ToyBox.SAVE_GAME = save;
		DZ2.thePlayer = null;
	}

	@Test
	public void theInventoryIsWrittenToPlayerDatAndReadBack()
	{
		LocalPlayer saved = new LocalPlayer(world, user);
		// writePlayer takes the dimension from the game's player.
		DZ2.thePlayer = saved;
		// Worked case: 70 cobblestone splits into 64 in slot 0 and 6 in slot 1, and the donuts go
		// to slot 2; the flag tells blocks from items.
		saved.inventory.addItem(Blocks.cobbleStone.blockID, 70, true);
		saved.inventory.addItem(Items.donut.itemID, 3, false);
		saved.putils.writePlayer(saved);
		assertTrue(new File(world.worldName, "player.dat").isFile());

		LocalPlayer loaded = new LocalPlayer(world, user);
		loaded.putils.readPlayer(loaded);
		ItemStack[] slots = loaded.inventory.container;
		// Comparing "id/isBlock/count" as one string shows all three values when any of them
		// differs.
		assertEquals(Blocks.cobbleStone.blockID + "/true/64", slots[0].id + "/" + slots[0].isBlock + "/" + slots[0].count);
		assertEquals(Blocks.cobbleStone.blockID + "/true/6", slots[1].id + "/" + slots[1].isBlock + "/" + slots[1].count);
		assertEquals(Items.donut.itemID + "/false/3", slots[2].id + "/" + slots[2].isBlock + "/" + slots[2].count);
		// Slots 3 to 35 must read back empty, not as leftovers.
		for (int i = 3; i < 36; i++)
		{
			assertTrue("slot " + i, slots[i].isEmpty());
		}
		// Empty slots read back as empty stacks, which picking up fills like free slots.
		assertTrue(loaded.inventory.addItem(Items.oakStick.itemID, 1, false));
		assertEquals(Items.oakStick.itemID, slots[3].id);
	}

	@Test
	public void withoutPlayerDatThePlayerKeepsItsInventory()
	{
		LocalPlayer player = new LocalPlayer(world, user);
		player.inventory.addItem(Blocks.sand.blockID, 5, true);
		// No player.dat was written in this test, so the 5 sand in slot 0 must survive the read.
		player.putils.readPlayer(player);
		assertEquals(5, player.inventory.container[0].count);
	}
}
