package net.zallevel.dangerzone.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.Wait;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.chunk.ChunkCache;
import net.zallevel.dangerzone.world.chunk.ChunkThread;
import net.zallevel.dangerzone.world.chunk.LightingThread;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.generate.Ores;
import net.zallevel.dangerzone.world.generate.chunk.BigRoundTreeChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.DZ2ChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.SkyChunkGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The world as DZ2.loadIntoWorld sets it up for a client, without the game loop: DZ2Base
 * registered through the mod loader, a World with its chunk and lighting threads, the player, the
 * chunk cache and the world renderer, the player's dimension choosing the generators.
 */
public class WorldTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private World world;
	private String name;

	@BeforeClass
	public static void registerBaseContent() {
		Settings.world_seed = 1998;
		EmptyWorld.register();
	}

	@Before
	public void loadWorld() throws Exception {
		runThreads();
		Settings.debug_additions = false;
		ToyBox.LOAD_GAME = true;
		ToyBox.SAVE_GAME = true;
		// Not made yet: a world folder without world.dat fails the format check.
		name = new File(tmp.getRoot(), "level").getPath();
		world = new World(name);
		DZ2.world = world;
		DZ2.clientcc = new ChunkCache(world);
		EmptyWorld.renderer(world);
		DZ2.thePlayer = new LocalPlayer(world, new User("Tester", ""));
	}

	@After
	public void stopWorld() throws Exception {
		LightingThread.started = false;
		world.shutdownwithoutsave();
		world.lightingthread.join(10000);
		world.chunkthread.join(10000);
		runThreads();
		DZ2.world = null;
		DZ2.clientcc = null;
		DZ2.worldRenderer = null;
		DZ2.thePlayer = null;
	}

	/**
	 * The threads' flags are static, and stopping a game or a world clears them.
	 */
	private static void runThreads() {
		ChunkThread.started = true;
		LightingThread.started = true;
		BlockTickThread.started = true;
		BlockTickThread.paused = false;
	}

	private Chunk chunkIn(Dimension d, int cx, int cy, int cz) {
		DZ2.thePlayer.dimension = d;
		return world.getChunk(d, cx, cy, cz);
	}

	@Test
	public void eachDimensionGeneratesItsTerrain() {
		long seed = Settings.world_seed;
		int stone = Blocks.stone.blockID, dirt = Blocks.dirt.blockID, grass = Blocks.grass.blockID;

		// Overworld: deep down only stone, cave air and ore; the same ground from a second generator.
		Chunk deep = chunkIn(Dimensions.overworldDimension, 0, 0, 0);
		int stones = 0;
		for (int i = 0; i < deep.blocks.length; i++) {
			int id = deep.blocks[i] & 0xff;
			assertTrue("block " + id, id == stone || id == 0 || id == Blocks.copperOre.blockID || id == Blocks.ironOre.blockID);
			if (id != 0) stones++;
		}
		assertTrue(stones > 2048);
		assertSameGround(deep, new DZ2ChunkGenerator(seed, BiomeType.DEFAULT));
		// Ore follows the world position: the same populator run on two chunks of stone side by
		// side lays different veins.
		Chunk[] rock = new Chunk[2];
		for (int i = 0; i < 2; i++) {
			rock[i] = new Chunk(deep.dimension, i, 0, 0);
			Arrays.fill(rock[i].blocks, (byte) stone);
			new Ores(seed).populate(rock[i], i * Chunk.CHUNK_SIZE, 0, 0);
		}
		assertFalse(Arrays.equals(rock[0].blocks, rock[1].blocks));
		boolean surface = false;
		for (int cy = 1; cy < 16; cy++) {
			Chunk high = chunkIn(Dimensions.overworldDimension, 0, cy, 0);
			for (int i = 0; i < high.blocks.length; i++) {
				int id = high.blocks[i] & 0xff;
				surface |= id == grass || id == Blocks.water.blockID || id == Blocks.sand.blockID;
			}
		}
		assertTrue("no grass, sand or water above y 16", surface);

		// Danger: a coral floor at y 0 with a red coral pillar, a 12x12 coral slab at y 64.
		Chunk danger = chunkIn(Dimensions.dangerDimension, 0, 0, 0);
		assertEquals(Blocks.blueCoral.blockID, danger.getBlock(5, 0, 5));
		assertEquals(Blocks.blueCoral.blockID, danger.getBlock(13, 0, 13));
		assertEquals(0, danger.getBlock(5, 1, 5));
		assertEquals(Blocks.redCoral.blockID, danger.getBlock(0, 9, 0));
		Chunk slab = chunkIn(Dimensions.dangerDimension, 0, 4, 0);
		assertEquals(Blocks.blueCoral.blockID, slab.getBlock(5, 0, 5));
		assertEquals(0, slab.getBlock(13, 0, 13));

		// Pillars: bedrock, dirt and grass with glass pillars standing on the 12x12 corner.
		Chunk pillars = chunkIn(Dimensions.pillarsDimension, 0, 0, 0);
		assertEquals(Blocks.bedrock.blockID, pillars.getBlock(13, 0, 13));
		assertEquals(dirt, pillars.getBlock(13, 4, 13));
		assertEquals(grass, pillars.getBlock(13, 5, 13));
		assertEquals(0, pillars.getBlock(13, 6, 13));
		assertEquals(Blocks.glass.blockID, pillars.getBlock(5, 0, 5));
		assertEquals(Blocks.glass.blockID, pillars.getBlock(5, 15, 5));

		// Sky: nothing below y 14, floating grass-topped land above.
		Dimension sky = Dimensions.skyDimension;
		boolean floating = false;
		for (int x = 0; x < Chunk.CHUNK_SIZE; x += 3) {
			for (int z = 0; z < Chunk.CHUNK_SIZE; z += 3) {
				int top = Integer.MIN_VALUE;
				for (int y = -32; y < 400; y++) {
					DZ2.thePlayer.dimension = sky;
					int id = world.getBlock(sky, x, y, z);
					if (y < 14) assertEquals(0, id);
					else if (id != 0) top = y;
				}
				if (top != Integer.MIN_VALUE) {
					assertEquals(grass, world.getBlock(sky, x, top, z));
					floating = true;
				}
			}
		}
		assertTrue("no floating land in chunk column 0,0", floating);
		assertSameGround(chunkIn(sky, 0, 8, 0), new SkyChunkGenerator(seed));

		// Mashup: its last generator, FLAT, lays ore blocks over the layer at y 0, and over no
		// chunk's bottom layer higher up.
		Chunk mashup = chunkIn(Dimensions.mashupDimension, 0, 0, 0);
		for (int x = 0; x < Chunk.CHUNK_SIZE; x++) {
			for (int z = 0; z < Chunk.CHUNK_SIZE; z++) {
				int id = mashup.getBlock(x, 0, z);
				assertTrue(id == Blocks.ruby.blockID || id == Blocks.iron.blockID || id == Blocks.copper.blockID);
			}
		}
		Chunk flat = new Chunk(mashup.dimension, 0, 2, 0);
		new DZ2ChunkGenerator(seed, BiomeType.FLAT).generateChunk(world, flat, 0, 2, 0, seed, Chunk.CHUNK_SIZE);
		assertEquals(0, flat.getBlock(3, 0, 3));

		// Big Round Tree: one trunk on the grass with a ball of leaves on top, in each chunk column.
		Dimension brt = Dimensions.bigRoundTreeDimension;
		int trunks = 0;
		for (int x = 0; x < Chunk.CHUNK_SIZE; x++) {
			for (int z = 0; z < Chunk.CHUNK_SIZE; z++) {
				for (int y = -128; y < 240; y++) {
					DZ2.thePlayer.dimension = brt;
					if (world.getBlock(brt, x, y, z) == Blocks.oakLog.blockID
							&& world.getBlock(brt, x, y - 1, z) == grass) {
						trunks++;
						int top = y;
						while (world.getBlock(brt, x, top + 1, z) == Blocks.oakLog.blockID) top++;
						assertTrue(top - y >= 5);
						assertEquals(Blocks.oakLeaves.blockID, world.getBlock(brt, x, top + 1, z));
						assertEquals(Blocks.oakLeaves.blockID, world.getBlock(brt, x + 2, top, z));
						assertEquals(Blocks.oakLeaves.blockID, world.getBlock(brt, x, top, z - 2));
					}
				}
			}
		}
		assertEquals(1, trunks);
		assertSameGround(chunkIn(brt, 0, 3, 0), new BigRoundTreeChunkGenerator(seed));

		// Deschutes: flat stone, dirt and Deschutes grass, with a black strip at x 1 to 15.
		Chunk below = chunkIn(Dimensions.deschutesDimension, 0, -1, 0);
		assertEquals(stone, below.getBlock(3, 12, 3));
		assertEquals(dirt, below.getBlock(3, 14, 3));
		Chunk deschutes = chunkIn(Dimensions.deschutesDimension, 0, 0, 0);
		assertEquals(dirt, deschutes.getBlock(0, 0, 7));
		assertEquals(Blocks.deschutesgrass.blockID, deschutes.getBlock(0, 1, 7));
		assertEquals(Blocks.black.blockID, deschutes.getBlock(5, 1, 7));
	}

	/**
	 * The chunk against a fresh generator built like DZ2Base builds it. Ore veins follow the
	 * populator's running Random, so ore counts as the stone it replaced.
	 */
	private void assertSameGround(Chunk chunk, ChunkGenerator fresh) {
		Chunk again = new Chunk(chunk.dimension, chunk.chunkX, chunk.chunkY, chunk.chunkZ);
		fresh.generateChunk(world, again, chunk.chunkX, chunk.chunkY, chunk.chunkZ, world.worldSeed, Chunk.CHUNK_SIZE);
		assertTrue(Arrays.equals(ground(chunk.blocks), ground(again.blocks)));
	}

	private static byte[] ground(byte[] blocks) {
		byte[] g = blocks.clone();
		for (int i = 0; i < g.length; i++) {
			int id = g[i] & 0xff;
			if (id == Blocks.copperOre.blockID || id == Blocks.ironOre.blockID) g[i] = (byte) Blocks.stone.blockID;
		}
		return g;
	}

	@Test
	public void aChunkIsWrittenUnloadedAndReadBack() throws Exception {
		Dimension d = Dimensions.pillarsDimension;
		DZ2.thePlayer.dimension = d;
		world.setRenderDistance(0);
		Coords key = new Coords(d, 0, 0, 0);
		world.updateLoadedChunks(d, 8, 8, 8);
		Wait.until(() -> world.getLoadedChunkMap().containsKey(key));
		Chunk chunk = world.getLoadedChunkMap().get(key);
		chunk.setBlock(3, 7, 4, Blocks.stone.blockID);
		chunk.setBlockMeta(3, 7, 4, 5);
		chunk.setLightDepth(9, 10, 42);

		// While its folder can't be made, walking away keeps the chunk loaded.
		File folder = new File(name, "DIM-" + d.dimensionID);
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		world.updateLoadedChunks(d, 1000, 8, 8);
		Thread.sleep(1000);
		assertTrue(world.getLoadedChunkMap().containsKey(key));
		assertTrue(folder.delete());

		// Walking away writes the chunk to <world>/DIM-<id>/ and drops it.
		world.updateLoadedChunks(d, 1000, 8, 8);
		Wait.until(() -> !world.getLoadedChunkMap().containsKey(key));
		assertTrue(new File(name, "DIM-" + d.dimensionID + "/chunk_0_0_0.dat").isFile());

		Chunk back = world.getChunk(d, 0, 0, 0);
		assertNotSame(chunk, back);
		assertEquals(Blocks.stone.blockID, back.getBlock(3, 7, 4));
		assertEquals(5, back.getBlockMeta(3, 7, 4));
		assertEquals(42, back.getLightDepth(9, 10));
		assertEquals(Blocks.grass.blockID, back.getBlock(13, 5, 13));

		// Without LoadGame the file is not used: the chunk comes fresh from the generator.
		ToyBox.LOAD_GAME = false;
		world.updateLoadedChunks(d, 1000, 8, 8);
		Wait.until(() -> !world.getLoadedChunkMap().containsKey(key));
		assertEquals(Blocks.glass.blockID, world.getChunk(d, 0, 0, 0).getBlock(3, 7, 4));

		// A chunk of another dimension than the player's comes from that dimension's generators.
		Coords danger = new Coords(Dimensions.dangerDimension, 0, 0, 0);
		world.updateLoadedChunks(Dimensions.dangerDimension, 8, 8, 8);
		Wait.until(() -> world.getLoadedChunkMap().containsKey(danger));
		assertEquals(Blocks.blueCoral.blockID, world.getLoadedChunkMap().get(danger).getBlock(5, 0, 5));
	}

	@Test
	public void worldDatKeepsTheSeedAndPassesTheFormatCheck() throws Exception {
		world.worldSeed = 4242L;
		new File(name).mkdirs();
		world.writeWorldPersonality();
		Properties dat = new Properties();
		try (InputStream in = new FileInputStream(new File(name, "world.dat"))) {
			dat.load(in);
		}
		assertEquals(World.worldformat + "", dat.getProperty("WorldFormat"));

		// A world named the same starts from the name's seed, then takes the stored one.
		World again = new World(name);
		try {
			assertEquals(4242L, again.worldSeed);
		} finally {
			again.shutdownwithoutsave();
		}
	}

	@Test
	public void grassUnderARoofTurnsToDirtWhenBlocksTick() throws Exception {
		Dimension d = Dimensions.pillarsDimension;
		chunkIn(d, 0, 0, 0);
		assertTrue(world.setBlock(d, 14, 7, 14, Blocks.stone.blockID));
		// The lighting thread moves the column's light depth to just above the roof.
		Wait.until(() -> world.getChunk(d, 0, 0, 0).getLightDepth(14, 14) == 8);

		BlockTickThread ticker = new BlockTickThread(world);
		ticker.start();
		try {
			Wait.until(() -> world.getBlock(d, 14, 5, 14) == Blocks.dirt.blockID);
			assertEquals(Blocks.grass.blockID, world.getBlock(d, 15, 5, 15));
			// Clearing started alone stops the ticker.
			BlockTickThread.started = false;
			ticker.join(10000);
			assertFalse(ticker.isAlive());
		} finally {
			BlockTickThread.paused = true;
			BlockTickThread.started = false;
			ticker.interrupt();
			ticker.join(10000);
		}
	}
}
