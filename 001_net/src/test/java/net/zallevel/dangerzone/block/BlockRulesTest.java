/*
 * Checks how blocks are placed and broken through the game's own mouse handling, and how blocks
 * with rules of their own behave when ticked, in an empty world started once for the whole class.
 * Each test builds blocks with set, aims at a block face with aim, clicks with clickmouse, then
 * inspects cells with at and the world's entities. The world, the player, the particle engine and
 * the explosion list are static and shared by all tests, so reset clears them before each one.
 * Each test builds in its own x column, 16 apart, so blocks left by earlier tests never touch it.
 */
package net.zallevel.dangerzone.block;

import static net.zallevel.dangerzone.EmptyWorld.aim;
import static net.zallevel.dangerzone.EmptyWorld.at;
import static net.zallevel.dangerzone.EmptyWorld.entities;
import static net.zallevel.dangerzone.EmptyWorld.hold;
import static net.zallevel.dangerzone.EmptyWorld.light;
import static net.zallevel.dangerzone.EmptyWorld.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.BlockEntity;
import net.zallevel.dangerzone.entity.ItemEntity;
import net.zallevel.dangerzone.entity.Particle;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.world.explosion.Explosion;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Blocks placed and broken as DZ2.clickmouse does it, and the blocks with rules of their own,
 * ticked as BlockTickThread ticks them. Each test works in its own chunk, high above y 0.
 */
public class BlockRulesTest {
	/**
	 * JUnit creates this folder before startGame runs and deletes it after stopGame, so the
	 * world's files never outlive the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The floor height for every test; all blocks are built at or above it.
	 */
	private static final int Y = 300;

	@BeforeClass
	public static void startGame() throws Exception {
		EmptyWorld.start(tmp.getRoot());
	}

	@AfterClass
	public static void stopGame() {
		EmptyWorld.stop();
	}

	@Before
	public void reset() {
		// Entities, particles, explosions and the inventory are cleared so counts in the next test
		// start from nothing. The player is moved far off so he neither stands in a test's cells
		// nor picks up its drops.
		EmptyWorld.world.entities.clear();
		DZ2.particleEngine.particles.clear();
		DZ2.thePlayer.setPos(5000, 5000, 5000);
		DZ2.thePlayer.crouching = false;
		DZ2.thePlayer.health = 100;
		Arrays.fill(DZ2.thePlayer.inventory.container, null);
		Explosion.activeExplosions.clear();
	}

	private static void tickBlock(int x, int y, int z) {
		// Calls the tick of whatever block sits at the cell straight away, with a fresh unseeded
		// Random, rather than waiting for the world to choose it.
		at(x, y, z).tick(EmptyWorld.world, EmptyWorld.dim, x, y, z, new Random());
	}

	@Test
	public void blockPlacedBrokenDroppedAndPickedUp() {
		int x = 8, z = 8;
		// A 3x3 brick floor centred on the target, so the broken stone's drop has something to
		// land on.
		for (int i = -1; i <= 1; i++)
			for (int k = -1; k <= 1; k++)
				set(x + i, Y, z + k, Blocks.bricks);

		// A stack of 2 lets the test show that placing takes exactly one, leaving 1.
		ItemStack stones = hold(new ItemStack(Blocks.stone.blockID, 2, true));
		aim(x, Y, z, Block.TOP);
		// The right button places the held block on the aimed TOP face, so it lands one cell up,
		// at Y + 1.
		EmptyWorld.game.clickmouse(1);
		assertSame(Blocks.stone, at(x, Y + 1, z));
		assertEquals(1, stones.count);

		aim(x, Y + 1, z, Block.TOP);
		// The left button breaks the aimed block.
		EmptyWorld.game.clickmouse(0);
		assertSame(Blocks.air, at(x, Y + 1, z));
		// Stone drops cobblestone, and breaks into chips of its own texture.
		List<BlockEntity> drops = entities(BlockEntity.class);
		assertEquals(1, drops.size());
		BlockEntity drop = drops.get(0);
		assertEquals(Blocks.cobbleStone.blockID, drop.id);
		int n = ToyBox.BLOCK_DROP_PARTICLES;
		// BLOCK_DROP_PARTICLES chips along each axis gives n * n * n chips in all; with 4 per axis
		// that would be 64.
		assertEquals(n * n * n, DZ2.particleEngine.particles.size());
		for (Particle p : DZ2.particleEngine.particles)
			assertEquals(Blocks.stone.texturePath, p.texture);

		// Sixty world ticks are enough for the drop to fall and for every chip to expire.
		for (int t = 0; t < 60; t++)
			EmptyWorld.world.tick();
		// The drop lies on the floor it fell onto, and the chips are gone.
		assertTrue(drop.onGround);
		// The bottom of the drop's box rests on the top of the bricks, at Y + 1.
		assertEquals(Y + 1, drop.bb.y0, 1e-9);
		assertFalse(drop.removed);
		assertTrue(DZ2.particleEngine.particles.isEmpty());

		// Putting the player 0.8 above the drop brings it within reach, so a single tick picks it
		// up.
		DZ2.thePlayer.setPos(drop.x, drop.y + 0.8, drop.z);
		EmptyWorld.world.tick();
		assertTrue(drop.removed);
		// Cobblestone has a different id from the remaining stone, so it forms its own stack and
		// does not join the held one.
		ItemStack picked = DZ2.thePlayer.inventory.container[1];
		assertNotNull(picked);
		assertEquals(Blocks.cobbleStone.blockID, picked.id);
		assertTrue(picked.isBlock);
	}

	@Test
	public void blockIsPlacedOnlyWhereNothingStands() {
		int x = 24, z = 8;
		set(x, Y, z, Blocks.bricks);
		set(x + 1, Y, z, Blocks.bricks);
		// The player stands on the first brick.
		DZ2.thePlayer.setPos(x + 0.5, Y + 1.8, z + 0.5);

		// The dirt's box would overlap the player standing at that cell, so nothing is placed and
		// the count stays at 1.
		ItemStack dirt = hold(new ItemStack(Blocks.dirt.blockID, 1, true));
		aim(x, Y, z, Block.TOP);
		EmptyWorld.game.clickmouse(1);
		assertSame(Blocks.air, at(x, Y + 1, z));
		assertEquals(1, dirt.count);

		// A plant has no box, so it goes in even where the player stands.
		ItemStack rose = hold(new ItemStack(Blocks.rose.blockID, 1, true));
		// The aim set above is still on the first brick's top.
		EmptyWorld.game.clickmouse(1);
		assertSame(Blocks.rose, at(x, Y + 1, z));
		assertEquals(0, rose.count);

		// Beside the player the cell is free.
		hold(dirt);
		aim(x + 1, Y, z, Block.TOP);
		EmptyWorld.game.clickmouse(1);
		assertSame(Blocks.dirt, at(x + 1, Y + 1, z));
		assertEquals(0, dirt.count);
	}

	@Test
	public void spongeSoaksUpTheWaterAroundIt() {
		int x = 40, z = 8, y = Y + 1;
		set(x, Y, z, Blocks.bricks);
		set(x - 3, y, z, Blocks.water);
		set(x + 2, y, z, Blocks.water);
		set(x, y + 2, z - 3, Blocks.water);
		set(x + 3, y, z, Blocks.water);
		set(x - 1, y, z, Blocks.lava);

		// Placing the sponge with clickmouse is enough to soak up the water; no tick is needed.
		hold(new ItemStack(Blocks.sponge.blockID, 1, true));
		aim(x, Y, z, Block.TOP);
		EmptyWorld.game.clickmouse(1);

		assertSame(Blocks.sponge, at(x, y, z));
		assertSame(Blocks.air, at(x - 3, y, z));
		assertSame(Blocks.air, at(x + 2, y, z));
		assertSame(Blocks.air, at(x, y + 2, z - 3));
		// Past its reach, and not water.
		assertSame(Blocks.water, at(x + 3, y, z));
		assertSame(Blocks.lava, at(x - 1, y, z));
	}

	@Test
	public void cakesHealOrHurtWhoEatsThemUnlessCrouching() {
		int x = 56, z = 8;
		set(x, Y, z, Blocks.phaltoBirthdayCake);
		set(x + 1, Y, z, Blocks.yellowBirthdayCake);

		aim(x, Y, z, Block.TOP);
		// The phalto cake heals by 25: health goes from 100 to 125, and the cake stays in place.
		EmptyWorld.game.clickmouse(1);
		assertEquals(125, DZ2.thePlayer.health);
		assertSame(Blocks.phaltoBirthdayCake, at(x, Y, z));

		aim(x + 1, Y, z, Block.TOP);
		// The yellow cake hurts by 25, taking health back from 125 to 100.
		EmptyWorld.game.clickmouse(1);
		assertEquals(100, DZ2.thePlayer.health);

		// Crouching places the held block on the cake instead.
		DZ2.thePlayer.crouching = true;
		hold(new ItemStack(Blocks.dirt.blockID, 1, true));
		// The aim is still on the yellow cake's top, so the dirt goes to Y + 1 and health stays
		// unchanged.
		EmptyWorld.game.clickmouse(1);
		assertEquals(100, DZ2.thePlayer.health);
		assertSame(Blocks.dirt, at(x + 1, Y + 1, z));
	}

	@Test
	public void saplingsLiveOnlyInLightOnDirtOrGrass() {
		int x = 72, z = 8, y = Y + 1;
		set(x, Y, z, Blocks.grass);
		set(x, y, z, Blocks.oakSapling);
		set(x + 2, Y, z, Blocks.stone);
		set(x + 2, y, z, Blocks.superSapling);
		set(x + 4, Y, z, Blocks.dirt);
		set(x + 4, y, z, Blocks.oakSapling);
		set(x + 4, y + 3, z, Blocks.stone);
		set(x + 6, Y, z, Blocks.stone);
		set(x + 6, y, z, Blocks.oakSapling);
		// Each column is lit only after all its blocks are set. The x + 4 sapling still has stone
		// three cells above it, and it is the one expected to die even though it stands on dirt.
		for (int i = 0; i <= 6; i += 2)
			light(x + i, z);

		for (int i = 0; i <= 6; i += 2)
			tickBlock(x + i, y, z);

		assertSame(Blocks.oakSapling, at(x, y, z));
		// A lit sapling turns the ground under it to dirt.
		assertSame(Blocks.dirt, at(x, Y, z));
		assertSame(Blocks.air, at(x + 2, y, z));
		assertSame(Blocks.stone, at(x + 2, Y, z));
		assertSame(Blocks.air, at(x + 4, y, z));
		assertSame(Blocks.stone, at(x + 6, Y, z));
	}

	@Test
	public void dynamiteBlockExplodesWhenTicked() {
		// Stone fills a 5x5x5 cube from Y + 2 to Y + 6, with the dynamite at its centre.
		int x = 88, z = 8, y = Y + 4;
		for (int i = -2; i <= 2; i++)
			for (int j = -2; j <= 2; j++)
				for (int k = -2; k <= 2; k++)
					set(x + i, y + j, z + k, Blocks.stone);
		set(x, y, z, Blocks.dynamite);

		tickBlock(x, y, z);
		assertEquals(1, Explosion.activeExplosions.size());
		// The explosion is updated until its list empties. The cap of 100 stops the test from
		// looping forever if the list never empties.
		for (int i = 0; i < 100 && !Explosion.activeExplosions.isEmpty(); i++)
			Explosion.updateExplosions();
		assertTrue(Explosion.activeExplosions.isEmpty());

		// The blast starts at the cell's lower corner; the dynamite itself withstands it.
		assertSame(Blocks.dynamite, at(x, y, z));
		assertSame(Blocks.air, at(x - 1, y - 1, z - 1));
	}

	@Test
	public void hotBlockDropsOneToThreeSmeltingStones() {
		int x = 104, z = 8;
		set(x, Y, z, Blocks.hotBlock);
		aim(x, Y, z, Block.TOP);
		// Breaking the hot block leaves item entities instead of a block entity. Their number is
		// random, so the test only checks that it lies between 1 and 3.
		EmptyWorld.game.clickmouse(0);

		assertSame(Blocks.air, at(x, Y, z));
		assertTrue(entities(BlockEntity.class).isEmpty());
		List<ItemEntity> stones = entities(ItemEntity.class);
		assertTrue(stones.size() >= 1 && stones.size() <= 3);
		for (ItemEntity e : stones)
			assertEquals(Items.smeltingStone.itemID, e.id);
	}
}
