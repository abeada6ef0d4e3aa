package net.zallevel.dangerzone;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.DZ2Base;
import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.particle.ParticleEngine;
import net.zallevel.dangerzone.phys.HitResult;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.WorldRenderer;
import net.zallevel.dangerzone.world.chunk.ChunkCache;
import net.zallevel.dangerzone.world.chunk.ChunkThread;
import net.zallevel.dangerzone.world.chunk.LightingThread;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.explosion.Explosion;

/**
 * A client's game as DZ2's constructor, DZ2.init and DZ2.loadIntoWorld set it up, without the
 * game loop: the settings files, DZ2Base registered through the mod loader, a World, its chunk
 * cache, the world renderer, the local player and the particle engine. The player stands in a
 * dimension with no chunk generators, so every cell starts as air, and the world's chunk and
 * lighting threads end at once: a test runs the lighting step itself where light matters.
 */
public class EmptyWorld {
	public static DZ2 game;
	public static World world;
	public static Dimension dim;

	private static boolean chunkThreads, lightingThreads;

	public static void start(File folder) throws IOException, LWJGLException {
		write("Settings.sand", "PlayerName=Tester\nWorldName=level\nDedicatedServer=false\nWorldSeed=1998\n");
		write("ToyBox.sand", "LoadGame=false\nSaveGame=false\nSound=false\nMusic=false\nDebugPrints=false\nTickWorld=false\n");
		game = new DZ2();
		// Registration only: no loading screens, and the world ticks no client player.
		DZ2.startClient = false;
		register();

		chunkThreads = ChunkThread.started;
		lightingThreads = LightingThread.started;
		ChunkThread.started = false;
		LightingThread.started = false;
		world = new World(new File(folder, Settings.world_name).getPath());
		DZ2.world = world;
		DZ2.clientcc = new ChunkCache(world);
		renderer(world);
		DZ2.thePlayer = new LocalPlayer(world, new User(Settings.player_name, ""));
		dim = new Dimension("Test:Empty");
		DZ2.thePlayer.dimension = dim;
		// Far from every test site, so it stands in nobody's way.
		DZ2.thePlayer.setPos(5000, 5000, 5000);
		DZ2.particleEngine = new ParticleEngine(world);
		DZ2.hitResult = null;
	}

	/**
	 * DZ2Base registered through the mod loader as DZ2.init does it. The registries are static:
	 * once per JVM.
	 */
	public static void register() {
		if (Dimensions.getDimensionID("DZ2:Overworld") < 0) {
			DZ2.crafting = new CraftingManager();
			ModLoader.addManually(DZ2Base.class.getName());
			ModLoader.runInits();
			Items.itemLimit = Items.nextId - 1;
			Blocks.blockLimit = Blocks.nextId - 1;
			Dimensions.dimensionLimit = Dimensions.nextId - 1;
		}
	}

	/**
	 * A display and the world renderer as DZ2.init and DZ2.loadIntoWorld make them: World.setBlock
	 * hands the renderer every changed cell.
	 */
	public static void renderer(World world) throws LWJGLException {
		if (!Display.isCreated())
			Display.create();
		DZ2.worldRenderer = new WorldRenderer(world);
	}

	public static void stop() {
		world.shutdownwithoutsave();
		Explosion.activeExplosions.clear();
		ChunkThread.started = chunkThreads;
		LightingThread.started = lightingThreads;
		DZ2.world = null;
		DZ2.clientcc = null;
		DZ2.worldRenderer = null;
		DZ2.thePlayer = null;
		DZ2.particleEngine = null;
		DZ2.hitResult = null;
	}

	private static void write(String name, String text) throws IOException {
		try (Writer w = new FileWriter(name)) {
			w.write(text);
		}
	}

	public static void set(int x, int y, int z, Block block) {
		world.setBlock(dim, x, y, z, block.blockID);
	}

	public static Block at(int x, int y, int z) {
		return Blocks.getBlockByID(world.getBlock(dim, x, y, z));
	}

	/**
	 * The lighting thread's step for one column.
	 */
	public static void light(int x, int z) {
		world.calcLightDepths(dim, x, 0, z, 1, 1, 1);
	}

	/**
	 * Aims at face f of the cell, as WorldRenderer.pick leaves it for DZ2.clickmouse.
	 */
	public static void aim(int x, int y, int z, int f) {
		DZ2.hitResult = new HitResult(x, y, z, f);
	}

	/**
	 * The world's entities of the type, in the order they were added.
	 */
	public static <T extends Entity> List<T> entities(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Entity e : world.entities) {
			if (type.isInstance(e)) found.add(type.cast(e));
		}
		return found;
	}

	public static ItemStack hold(ItemStack stack) {
		DZ2.thePlayer.inventory.selectedSlot = 0;
		DZ2.thePlayer.inventory.container[0] = stack;
		return stack;
	}
}
