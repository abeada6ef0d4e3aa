/*
 * Checks that the donut, used through a plain Item reference, heals the player from 50 to 75
 * health. World.decorationtest is switched off and restored in finally, so a failing assert still
 * leaves the static flag as it was found.
 */
package net.zallevel.dangerzone.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.world.World;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItemFoodTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void usingTheDonutInHandHealsThePlayer()
	{
		boolean decorationtest = World.decorationtest;
		World.decorationtest = false;
		try
		{
			Player player = new Player(new World(new File(tmp.getRoot(), "world").getPath()), new User("Tester", ""));
			// Starting below full health lets the gain of 25 show.
			player.setHealth(50);
			// DZ2.clickmouse uses a held item through the base type.
			Item inHand = Items.donut;
			assertTrue(inHand.isUseable());
			inHand.onUse(player);
			assertEquals(75, player.health);
		}
		finally
		{
			World.decorationtest = decorationtest;
		}
	}
}
