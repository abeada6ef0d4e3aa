/*
 * Checks that dropped items picked up by a player fill the inventory's stacks, spill into the next
 * slot past 64, and stay in the world when no slot has room. The class setup registers the base
 * content once and switches World.decorationtest off for the whole class, putting it back
 * afterwards. Each test builds a fresh World in its own temporary folder and a new Player, then
 * reads the inventory's container array directly.
 */
package net.zallevel.dangerzone.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.world.World;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Picking up dropped items into the player's 36-slot inventory.
 */
public class ItemEntityTest
{
	/**
	 * The flag's value before this class ran, kept because the flag is static and shared with
	 * every later test class.
	 */
	private static boolean decorationtest;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private World world;
	private Player player;

	@BeforeClass
	public static void registerBaseContent()
	{
		EmptyWorld.register();
		// No chunk or lighting threads for a world that is never drawn.
		decorationtest = World.decorationtest;
		World.decorationtest = false;
	}

	@AfterClass
	public static void restore()
	{
		World.decorationtest = decorationtest;
	}

	@Before
	public void newPlayer()
	{
		// Each test gets its own world folder under the rule's folder, which JUnit deletes after
		// the test.
		world = new World(new File(tmp.getRoot(), "world").getPath());
		player = new Player(world, new User("Tester", ""));
	}

	@Test
	public void pickingUpFillsStacksTo64AndOverflowsIntoTheNextSlot()
	{
		// Stone is block 1 and the stick item 1: the flag keeps them apart.
		player.inventory.addItem(Blocks.stone.blockID, 10, true);
		// Worked case: slot 0 already holds stone, so the 60 sticks go to slot 1; the next 10 put
		// 4 into slot 1 to reach 64 and the other 6 into slot 2.
		ItemEntity first = new ItemEntity(world, 0, 0, 0, Items.oakStick, 60);
		ItemEntity second = new ItemEntity(world, 0, 0, 0, Items.oakStick, 10);
		first.onPlayerPickup(player);
		second.onPlayerPickup(player);

		ItemStack[] slots = player.inventory.container;
		assertEquals(10, slots[0].count);
		assertEquals(Items.oakStick.itemID, slots[1].id);
		assertFalse(slots[1].isBlock);
		assertEquals(64, slots[1].count);
		assertEquals(6, slots[2].count);
		assertTrue(first.removed && second.removed);
	}

	@Test
	public void aFullInventoryLeavesTheDropLying()
	{
		// 36 * 64 = 2304 dirt fills every slot, and true shows that all of it fit.
		assertTrue(player.inventory.addItem(Blocks.dirt.blockID, 36 * 64, true));
		ItemEntity drop = new ItemEntity(world, 0, 0, 0, Items.oakStick, 1);
		drop.onPlayerPickup(player);
		assertFalse(drop.removed);
		// The last slot still holds dirt, so the stick replaced nothing.
		assertEquals(Blocks.dirt.blockID, player.inventory.container[35].id);
	}
}
