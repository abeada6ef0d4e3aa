package net.zallevel.dangerzone.entity;

import static net.zallevel.dangerzone.EmptyWorld.entities;
import static net.zallevel.dangerzone.EmptyWorld.hold;
import static net.zallevel.dangerzone.EmptyWorld.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.world.explosion.Explosion;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Entities moving through the world's blocks as World.tick moves them.
 */
public class EntityCollisionTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final int Y = 300;

	@BeforeClass
	public static void startGame() throws Exception {
		EmptyWorld.start(tmp.getRoot());
	}

	@AfterClass
	public static void stopGame() {
		EmptyWorld.stop();
	}

	@Test
	public void flagFallsOntoABlockAndStandsThere() {
		int x = 8, z = 8;
		set(x, Y, z, Blocks.bricks);
		// As the Z key plants it, at the player's eye.
		Flag flag = (Flag) EmptyWorld.world.addEntity(new Flag(EmptyWorld.world), x + 0.5, Y + 4.62, z + 0.5);

		for (int t = 0; t < 40; t++)
			EmptyWorld.world.tick();

		assertTrue(flag.onGround);
		assertEquals(Y + 1, flag.bb.y0, 1e-9);
		assertEquals(Y + 1, flag.y, 1e-9);
		assertEquals(0, flag.yd, 0);
	}

	/**
	 * A brick wall 8 blocks along -z from the player, who faces it.
	 */
	private static int wallAhead(int x, int z) {
		int wall = z - 8;
		for (int i = -2; i <= 2; i++)
			for (int j = -4; j <= 6; j++)
				set(x + i, Y + j, wall, Blocks.bricks);
		DZ2.thePlayer.setPos(x + 0.5, Y + 1.62, z + 0.5);
		DZ2.thePlayer.yRot = 0;
		DZ2.thePlayer.xRot = 0;
		return wall;
	}

	@Test
	public void spawnEggThrownAtAWallHatchesItsPawnInFrontOfIt() {
		int x = 24, wall = wallAhead(x, 24);

		// Right click with the egg in hand throws it straight ahead, along -z, two blocks a tick.
		ItemStack egg = hold(new ItemStack(Items.pawnSpawnEgg.itemID, 1, false));
		DZ2.hitResult = null;
		EmptyWorld.game.clickmouse(1);
		assertEquals(0, egg.count);

		for (int t = 0; t < 20 && entities(Pawn.class).isEmpty(); t++)
			EmptyWorld.world.tick();
		List<Pawn> pawns = entities(Pawn.class);
		assertEquals(1, pawns.size());
		Pawn pawn = pawns.get(0);
		assertEquals(Pawn.class, pawn.getClass());
		// The egg stopped at the wall's face rather than passing through it, and is gone.
		assertTrue(pawn.z > wall + 1);
		assertTrue(entities(ThrownSpawnEgg.class).isEmpty());
	}

	@Test
	public void dynamiteThrownAtAWallExplodesWhereItLands() {
		int x = 88, wall = wallAhead(x, 88);
		ItemStack sticks = hold(new ItemStack(Items.dynamiteStick.itemID, 2, false));
		DZ2.hitResult = null;
		EmptyWorld.game.clickmouse(1);
		assertEquals(1, sticks.count);
		List<Dynamite> thrown = entities(Dynamite.class);
		assertEquals(1, thrown.size());
		Dynamite dynamite = thrown.get(0);

		for (int t = 0; t < 20 && !dynamite.removed; t++)
			EmptyWorld.world.tick();
		assertTrue(dynamite.removed);
		// It stopped at the wall's face and went off there.
		assertEquals(wall + 1, (int) dynamite.z);
		assertEquals(1, Explosion.activeExplosions.size());
	}
}
