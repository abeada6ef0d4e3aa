/*
 * Runs the game's startup, main loop and shutdown, either as a dedicated server or as a windowed
 * client, chosen once in the constructor from the settings. init() opens the display, loads sound,
 * crafting and mods, fixes the block, item and dimension id limits, then calls loadIntoWorld() to
 * build the world, player, renderers and background threads. run() then loops: for each frame it
 * runs tick() as many times as the timer asks, followed by one render(). Almost all state lives in
 * public static fields that other classes read directly, so these fields are only valid after
 * init() has filled them.
 */
package net.zallevel.dangerzone.client;

import static org.lwjgl.opengl.GL11.*;

import java.awt.Canvas;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.zallevel.dangerzone.CleanerThread;
import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.entity.BlockEntity;
import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.Flag;
import net.zallevel.dangerzone.entity.ItemEntity;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.entity.Particle;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.gui.Credits;
import net.zallevel.dangerzone.gui.Gui;
import net.zallevel.dangerzone.gui.GuiIngame;
import net.zallevel.dangerzone.gui.GuiInventory;
import net.zallevel.dangerzone.gui.LoadingScreen;
import net.zallevel.dangerzone.gui.MainMenu;
import net.zallevel.dangerzone.input.InputHandler;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.particle.ParticleEngine;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.phys.HitResult;
import net.zallevel.dangerzone.render.RenderEntities;
import net.zallevel.dangerzone.server.ServerThread;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.sound.SoundSystem;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.utils.ErrorUtil;
import net.zallevel.dangerzone.utils.Screenshot;
import net.zallevel.dangerzone.world.BlockTickThread;
import net.zallevel.dangerzone.world.Timer;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.WorldRenderer;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.chunk.ChunkCache;
import net.zallevel.dangerzone.world.chunk.ChunkThread;
import net.zallevel.dangerzone.world.chunk.LightingThread;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.explosion.ExplosionUpdateThread;
import net.zallevel.dangerzone.world.player.Gamemode;
import net.zallevel.dangerzone.world.player.Skills;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.galdafen.dangerzonegame.dangerutils.RNG;
import org.galdafen.dangerzonegame.ReadMyFuckingFile;

/**
 * Drives the whole game: the constructor picks server or client mode, run() executes init, the
 * frame loop and destroy in that order, and tick, render and clickmouse handle input and world
 * changes.
 */
public class DZ2 implements Runnable {
	/**
	 * Appended to the product name to build titleName, which is used for the window title, console
	 * messages and the startup error dialog.
	 */
	public static String version = "Alpha 1.3.0 Test Build 2";
	public static String titleName = "DZ2 " + version;

	public static int width = 1280;
	public static int height = 720;

	/**
	 * Built in init(), one per role, both with ToyBox.TICK_RATE; run() calls advanceTime() on the
	 * client timer every frame and reads its ticks and partialTick.
	 */
	public static Timer timer = null;
	public static Timer server_timer = null;

	/**
	 * The client world and the server world are separate objects, even when built from the same
	 * Settings.world_name; client code works on world and the block ticker picks one of the two.
	 */
	public static World world = null;
	public static World server_world = null;

	/**
	 * Null when nothing is targeted; clickmouse and the hit highlight in render() do nothing with
	 * it then.
	 */
	public static HitResult hitResult = null;
	public static LocalPlayer thePlayer = null;

	public static WorldRenderer worldRenderer = null;
	public static RenderEntities entityRenderer = null;
	public static ParticleEngine particleEngine = null;

	public static SoundSystem soundSystem;

	private static DZ2 theDangerZone;
	public static Gui theGui;

	public static String titletext = "";

	/**
	 * Frame count over the last full second, written by run() once per second.
	 */
	public static int fps = 0;
	private static boolean isFullscreen = false;
	public static boolean f3 = false;

	/**
	 * Frames since the last chunk refresh when chunk performance mode is on; render() resets it to
	 * 0 after each refresh.
	 */
	public int worldtick = 0;

	/**
	 * FOV target in degrees: 30 while C is held, 70 otherwise; tick() eases thePlayer.fov toward
	 * it.
	 */
	private float zoom = 70;
	/**
	 * Holds whether a mouse button was down at the previous inventory mouse event, so a held
	 * button counts as one click rather than one click per event.
	 */
	private boolean amidraggingininventory = false;

	public static ReadMyFuckingFile rmff = new ReadMyFuckingFile();

	/**
	 * The constructor sets exactly one of these two, so the server and client branches in init()
	 * never both run in one process.
	 */
	public static boolean startServer;
	public static boolean startClient;
	public static boolean running;

	public static String currentTexturePack = "";

	public static User user;

	public static InputHandler inputHandler;

	public static boolean showgui = true;

	public static ChunkCache clientcc;

	public static Skills skills;

	public static CraftingManager crafting;

	public static Thread cleaner;

	public static BlockTickThread blockticker;

	public static ServerThread serverthread;
	public static ChunkCache servercc;

	// The window and canvas the game is shown in when a frame or an applet holds it.
	public JFrame frame;
	public Canvas canvas = new Canvas();
	
	/**
	 * Reads settings before anything else, since the dedicated_server flag decides the mode; it
	 * also stores this instance for getInstance().
	 */
	public DZ2() {
		running = true;
		theDangerZone = this;
		readAllConfigs();
		if(Settings.dedicated_server) {
			startServer = true;
			startClient = false;
		} else {
			startServer = false;
			startClient = true;
		}
	}

	/**
	 * Order matters: the display must exist before initGL and before any LoadingScreen is drawn,
	 * and mods must run their inits before the id limits are read. A server-only run skips every
	 * display and texture step and goes straight to loading the world.
	 */
	public void init() throws LWJGLException {
		if(startServer) {
			System.out.printf("Starting %s Server\n", titleName);
			serverthread = new ServerThread();
			serverthread.start();
			server_timer = new Timer(ToyBox.TICK_RATE);
		}
		
		if(startClient) {
			// Display Setup
			if (ToyBox.FULLSCREEN) {
				isFullscreen = true;
				Display.setFullscreen(true);
			} else {
				Display.setDisplayMode(new DisplayMode(width, height));
			}
	
			Display.setResizable(true);
			// Once the canvas is shown (in a frame or an applet), the display opens inside it.
			if (canvas.isDisplayable()) {
				Display.setParent(canvas);
			}
			Display.create();
			Display.setTitle(titleName + " : " + titletext);
	
			if (ToyBox.VSYNC) {
				Display.setVSyncEnabled(true);
			}
	
			initGL();
			timer = new Timer(ToyBox.TICK_RATE);
		}
		
		if(startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Loading SoundSystem)"));
		}
		soundSystem = new SoundSystem();
		
		if(startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Loading Managers)"));
		}
		crafting = new CraftingManager();
		
		// initalize mod loader
		if(startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Loading Mods!)"));
		}
		// The base content is registered as a mod before loadMods(), so runInits() initializes it
		// along with any loaded mods; a loading failure is reported, but runInits() still runs.
		ModLoader.addManually(DZ2Base.class.getName());
		try {
			ModLoader.loadMods();
		} catch (Exception e) {
			DZ2Crash.crashReport(e, "Failed to load mods!");
		}
		ModLoader.runInits();
		
		// Assign the nextId minus 1 to the limits
		Items.itemLimit = Items.nextId - 1;
		Blocks.blockLimit = Blocks.nextId - 1;
		Dimensions.dimensionLimit = Dimensions.nextId - 1;
		System.out.printf("%d Blocks\n", Blocks.blockLimit);
		System.out.printf("%d Items\n", Items.itemLimit);
		System.out.printf("%d Dimensions\n", Dimensions.dimensionLimit);
		
		// Pre-Load all block textures
		if(startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Preloading Block Textures)"));
			// Each limit holds the highest id (nextId minus 1), so looping to limit + 1 covers ids
			// 0 through limit; for example, nextId 5 gives limit 4 and visits ids 0 to 4. Binding
			// each texture once loads it before play starts.
			for (int i = 0; i < Blocks.blockLimit + 1; i++) {
				Textures.bindNearest(Blocks.getBlockByID(i).texturePath);
			}
			// Pre-Load all item textures
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Preloading Item Textures)"));
			for (int i = 0; i < Items.itemLimit + 1; i++) {
				Textures.bindNearest(Items.getItemByID(i).texturePath);
			}
			// Created here because loadIntoWorld() passes user to the LocalPlayer constructor.
			user = new User(Settings.player_name, "");
		}
		
		if(startServer) {
			loadIntoWorld();
		}
		
		// With the developer main menu test on, the client shows MainMenu and leaves world null,
		// and run() then draws only that menu.
		if (!ToyBox.DEVELOPERMMTEST && startClient) {
			loadIntoWorld();
		} else if(startClient) {
			Sound.playDZ2Sound("Teleport");
			theGui = new MainMenu();
		}
	}

	/**
	 * Builds the server world and its chunk cache, or the client world, cache, player, input and
	 * renderers, depending on the mode, then starts the shared worker threads. Setting
	 * ServerThread.doneloading at the end tells the server thread that loading has finished.
	 */
	public static void loadIntoWorld() throws LWJGLException {
		if(startServer) {
			server_world = new World(Settings.world_name);
			particleEngine = new ParticleEngine(server_world);
			servercc = new ChunkCache(server_world);
		}
		if(startClient) {
			// Sets up the Keyboard/Mouse.
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Loading Input Devices!)"));
			// Keyboard and mouse must be created before InputHandler and before any Keyboard or
			// Mouse polling in tick() and render().
			Keyboard.create();
			Mouse.create();
			
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (Loading World!)"));
			world = new World(Settings.world_name);
			world.setRenderDistance(Settings.render_distance);
			clientcc = new ChunkCache(world);
	
			entityRenderer = new RenderEntities(world);
	
			// The player is placed with resetPos() first; the saved player data read a few lines
			// later can then overwrite that position.
			thePlayer = new LocalPlayer(world, user);
			thePlayer.resetPos();
	
			inputHandler = new InputHandler();
	
			// Set the gamemode before reading the player.
			Gamemode.setGamemode("DZ2:Survival Mode");
	
			// Read Player and Player Skills!
			thePlayer.putils.readPlayer(thePlayer);
			skills = new Skills(world);
			skills.readSkills(thePlayer);
	
			// Set up the world renderer
			worldRenderer = new WorldRenderer(world);
			worldRenderer.updateSky();
		}

		particleEngine = new ParticleEngine(world);
		
		Thread explosionThread = new ExplosionUpdateThread();
		explosionThread.start();
		
		// A client-only run ticks blocks in the client world; every other run, that is a dedicated
		// server, ticks the server world.
		if (ToyBox.TICK_WORLD) {
			if(startClient && !startServer) {
				blockticker = new BlockTickThread(world);
				blockticker.start();
			} else { 
				blockticker = new BlockTickThread(server_world);
				blockticker.start();
			}
		}

		// The cleaner and block ticker threads are kept in fields so destroy() can interrupt them.
		cleaner = new CleanerThread();
		cleaner.start();
		
		if(startClient) { 
			// Starts with the GuiIngame :3
			Gui.displayNewGui(new GuiIngame());
	
			Sound.playDZ2Sound("Teleport");
	
			// The mouse is grabbed so that Mouse.getDX/getDY in render() give unbounded relative
			// motion for looking around.
			Mouse.setGrabbed(true);
		}
		
		ServerThread.doneloading = true;
	}

	/**
	 * Copies the current display size into the static width and height fields, so other code sees
	 * the resized window, and passes it on to the GL viewport and the active gui.
	 */
	public void updateViewport() {
		width = Display.getWidth();
		height = Display.getHeight();
		glViewport(0, 0, width, height);
		if (theGui != null) {
			theGui.updateWindowSize(width, height);
		}
	}

	/**
	 * Sets the global GL state the renderers assume: depth testing with LEQUAL, smooth shading, 2D
	 * textures, and an alpha test that drops fragments with alpha at or below 0.1. It leaves
	 * modelview as the current matrix mode.
	 */
	public void initGL() {
		updateViewport();

		glEnable(GL_TEXTURE_2D);
		glShadeModel(GL_SMOOTH);

		glClearDepth(1);
		glEnable(GL_DEPTH_TEST);
		glDepthFunc(GL_LEQUAL);

		glEnable(GL_ALPHA_TEST);
		glAlphaFunc(GL_GREATER, 0.1F);

		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		glMatrixMode(GL_MODELVIEW);
	}

	/**
	 * Shuts down in order: it first clears the static started flags so worker loops can end, then
	 * interrupts the two threads it holds, saves or discards the world, and finally releases the
	 * sound, input and display.
	 */
	public void destroy() {
		Mouse.setGrabbed(false);
		
		System.out.println("Stopping!");
		
		ServerThread.started = false;
		ExplosionUpdateThread.started = false;
		BlockTickThread.paused = true;
		BlockTickThread.started = false;
		ChunkThread.started = false;
		LightingThread.started = false;
		
		// The interrupt wakes a thread that may be blocked or sleeping, so it sees the cleared
		// flag without waiting.
		if (blockticker != null) {
			blockticker.interrupt();
		}
		if (cleaner != null) { // Possible for mm test.
			cleaner.interrupt();
		}

		// SAVE_GAME picks between saving and discarding; a null world, as in the menu test, skips
		// both.
		if (ToyBox.SAVE_GAME && world != null) {
			world.shutdown();
		}
		if (!ToyBox.SAVE_GAME && world != null) {
			world.shutdownwithoutsave();
		}

		soundSystem.destroy();

		// Only a client created the mouse, keyboard and display, so only a client destroys them.
		if(startClient) {
			Mouse.destroy();
			Keyboard.destroy();
			Display.destroy();
		}
		// The frame start's window goes with the game.
		if (frame != null) {
			frame.dispose();
		}

		System.out.println("Goodbye!");
	}

	/**
	 * If init fails, it shows an error dialog and a crash report and exits with status 1.
	 * Otherwise it loops until running turns false, through the close button or Escape, and then
	 * calls destroy() for a client.
	 */
	@Override
	public void run() {
		System.out.println("Starting " + titleName);
		if (Settings.fancy_rendering) {
			System.out
					.println("You have Fancy Rendering enabled which is still in testing and might break randomly...");
		}

		try {
			init();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Hi.\n" + e.toString(),
					"Failed to start " + titleName,
					JOptionPane.ERROR_MESSAGE);
			DZ2Crash.crashReport(e,
					"This is either a mod issue or something is extremely wrong.");
			System.exit(1);
		}

		long lastTime = System.currentTimeMillis();
		int frames = 0;

		while (running) {
			if(!startClient) { continue; } // Without a client there is nothing to render.
			long frameStart = System.nanoTime();

			// The timer works out how many fixed-rate ticks are due this frame and the partial
			// tick; tick() runs that many times, possibly zero, and render() uses the fraction to
			// draw between ticks.
			timer.advanceTime();
			if (Display.wasResized()) {
				updateViewport();
			}
			if (Display.isCloseRequested()) {
				running = false;
			}

			if (world != null) {
				long tickStart = System.nanoTime();
				for (int i = 0; i < timer.ticks; ++i) {
					tick();
				}
				long tickTime = System.nanoTime() - tickStart;

				ErrorUtil.checkError("Pre-render");
				long renderStart = System.nanoTime();
				render(timer.partialTick);
				long renderTime = System.nanoTime() - renderStart;
				frames++;

				// lastTime moves forward in steps of exactly 1000 ms instead of jumping to now, so
				// each report covers one second that lines up with the previous one; frames and
				// Chunk.updates are reset after each print.
				while (System.currentTimeMillis() >= lastTime + 1000L) {
					fps = frames;
					if (ToyBox.DEBUG_PRINTS) {
						System.out.println(frames
								+ " FPS (avg), "
								+ String.format("%.2f", timer.fps)
								+ " FPS (instant), " + "Tick time: " + tickTime
								/ 1000000.0 + " ms, " + "Render time: "
								+ renderTime / 1000000.0 + " ms, "
								+ Chunk.updates + " CHUNK UPDATES");
					} else {
						System.out.println(frames + " FPS, " + Chunk.updates
								+ " CHUNK UPDATES");
					}
					Chunk.updates = 0;
					lastTime += 1000L;
					frames = 0;
				}

				if (ToyBox.DEBUG_PRINTS) {

					long frameTime = System.nanoTime() - frameStart;

					// 16.67 ms is one frame at 60 FPS (1000 / 60), so this flags any frame slower
					// than that.
					if (frameTime / 1000000.0 > 16.67) {
						System.out.println("Warning: Frame took " + frameTime
								/ 1000000.0 + " ms");
					}
				}
			}

			// Menu-only path while no world exists: it clears the screen, draws the gui, passes
			// key presses to it, and swaps buffers itself because render() is not called.
			if (ToyBox.DEVELOPERMMTEST && world == null) {
				glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

				// Do MainMenu Gui rendering
				if (theGui != null) {
					theGui.drawGui(timer.partialTick);
					while (Keyboard.next()) {
						if (Keyboard.getEventKeyState()) {
							theGui.handleKeyboard(Keyboard.getEventKey());
						}
					}
				}

				Display.update();
			}
		}

		if(startClient) {
			destroy();
		}
	}

	/**
	 * Runs one fixed game tick: zoom easing, debug spawning tools, then all queued key presses,
	 * then world.tick(), music and credits animation. Key presses go to the gui and mods first,
	 * then to the built-in bindings below.
	 */
	public void tick() {

		// Zomming!!! Use the C key to zoom
		zoom = (Keyboard.isKeyDown(Keyboard.KEY_C)) ? 30 : 70;
		// Eases the FOV toward the target, and sets it exactly once the gap is 0.05 or less, so it
		// does not creep toward the target forever.
		if (Math.abs(thePlayer.fov - zoom) > 0.05F) {
			// The constant works out to about 0.187, since 1e-9 raised to 0.01 is about 0.813. So
			// each tick closes about 18.7% of the remaining gap; from 70 toward 30 the first tick
			// gives 70 + (-40 × 0.187) ≈ 62.5.
			float speed = 1 - (float) Math.pow(1.0E-9D, 0.01);
			thePlayer.fov += (zoom - thePlayer.fov) * speed;
		} else {
			thePlayer.fov = zoom;
		}

		// Block tool. Rewrite.
		if (Keyboard.isKeyDown(Keyboard.KEY_I)) {
			for (int i = 0; i < 50; i++) {
				Block b = Blocks
						.getBlockByID(RNG.randomInt(1, Blocks.blockLimit));
				if (b != Blocks.getBlock("DZ2:Air")) {
					world.addEntity(new BlockEntity(world, thePlayer.x,
							thePlayer.y + 10, thePlayer.z, b, 1));
				}
			}
		}
		// Item tool. Rewrite.
		if (Keyboard.isKeyDown(Keyboard.KEY_O)) {
			for (int i = 0; i < 50; i++) {
				Item item = Items.getItemByID(RNG.randomInt(1, Items.itemLimit));
				if (item != Items.getItem("DZ2:NullDev")) {
					world.addEntity(new ItemEntity(world, thePlayer.x,
							thePlayer.y + 10, thePlayer.z, item, 1));
				}
			}
		}

		// P tool. Rewrite.
		if (Keyboard.isKeyDown(Keyboard.KEY_P)) {
			// Spawns an 8 × 8 × 8 grid (512 particles) of stone particles filling a unit cube 10
			// blocks above the player.
			int SD = 8;

			for (int x = 0; x < SD; x++) {
				for (int y = 0; y < SD; y++) {
					for (int z = 0; z < SD; z++) {
						float xp = (float) thePlayer.x + (x + 0.5f) / SD;
						float yp = (float) thePlayer.y + 10 + (y + 0.5f) / SD;
						float zp = (float) thePlayer.z + (z + 0.5f) / SD;

						// Each velocity is the particle's offset from the cube centre; on each
						// axis it runs from (0.5/8 - 0.5) = -0.4375 to (7.5/8 - 0.5) = 0.4375, so
						// the particles burst outward.
						particleEngine.add(new Particle(world, xp, yp, zp, xp
								- (float) thePlayer.x - 0.5f, yp
								- (float) thePlayer.y - 0.5f, zp
								- (float) thePlayer.z - 0.5f, Blocks
								.getBlock("DZ2:Stone").texturePath));
					}
				}
			}
		}

		// Drains every queued keyboard event; only presses act, and releases are skipped because
		// of the key state check.
		while (Keyboard.next()) {
			if (Keyboard.getEventKeyState()) {
				if (theGui != null) {
					theGui.handleKeyboard(Keyboard.getEventKey());
				}

				ModLoader.tickKeyboard();

				if (Keyboard.getEventKey() == Keyboard.KEY_RETURN
						&& ToyBox.SAVE_GAME) {
					world.save();
					GuiIngame.setMessage("Saving...");
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_F1) {
					showgui = !showgui;
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_F2) {
					Screenshot.screenshot();
					GuiIngame.setMessage("Screenshot!");
				}

				// Inventory Handling
				if (Keyboard.getEventKey() == Keyboard.KEY_ESCAPE) {
					// Escape closes the inventory if it is open; anywhere else it ends the main
					// loop, and run() then calls destroy().
					if (theGui instanceof GuiInventory) {
						closeInventory();
					} else {
						running = false;
					}
				}

				if (Keyboard.getEventKey() == Keyboard.KEY_F9) {
					Mouse.setGrabbed(false);
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_F10) {
					Mouse.setGrabbed(true);
				}

				if (Keyboard.getEventKey() == Keyboard.KEY_G) {
					// This is an else-if chain, so only one branch runs per key press and the mode
					// advances by a single step. The cycle is 0 to Creative, 1 to Ghost, 2 to
					// Survival.
					if (Gamemode.gamemode == Gamemode.SURVIVAL) {
						Gamemode.setGamemode("DZ2:Creative Mode");
						GuiIngame.setMessage("Creative");
					} else if (Gamemode.gamemode == Gamemode.CREATIVE) {
						Gamemode.setGamemode("DZ2:Ghost Mode");
						GuiIngame.setMessage("Ghost");
					} else if (Gamemode.gamemode == Gamemode.GHOST) {
						Gamemode.setGamemode("DZ2:Survival Mode");
						GuiIngame.setMessage("Survival");
					}
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_Q) { // Drop
					ItemStack selected = thePlayer.inventory.getSelectedItem();

					// Drops one unit of the selected stack at the player's feet; isBlock decides
					// whether a block or an item entity spawns, and a zero count drops nothing.
					if (selected != null && selected.isBlock
							&& selected.count != 0) {
						world.addEntity(new BlockEntity(world, thePlayer.x,
								thePlayer.y, thePlayer.z, Blocks
										.getBlockByID(selected.id), 1));
						selected.count--;
					}
					if (selected != null && !selected.isBlock
							&& selected.count != 0) {
						world.addEntity(new ItemEntity(world, thePlayer.x,
								thePlayer.y, thePlayer.z, Items
										.getItemByID(selected.id), 1));
						selected.count--;

					}
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_Y) {
					// Steps to the next dimension id and wraps to 0 after the last one; for
					// example, with dimensionLimit 2 the order is 0, 1, 2, 0.
					if (Dimensions.getDimensionID(thePlayer.dimension.dimensionTag) < Dimensions.dimensionLimit) {
						thePlayer
								.setDimension(
										world,
										Dimensions
												.getDimensionByID(Dimensions
														.getDimensionID(thePlayer.dimension.dimensionTag) + 1));
						Sound.playDZ2Sound("Teleport");
					} else {
						thePlayer.setDimension(world,Dimensions.getDimensionByID(0));
						Sound.playDZ2Sound("Teleport");
					}

				}

				if (Keyboard.getEventKey() == Keyboard.KEY_F3) {
					f3 = !f3;
				}

				// Clears the entity list.
				if (Keyboard.getEventKey() == Keyboard.KEY_0) {
					// Removes every entity in the client world at once.
					world.entities.clear();
				}

				// Opens/Closes inventory.
				if (Keyboard.isKeyDown(Keyboard.KEY_E)) {
					// This test reads whether E is held at the moment, not which key the event is
					// for. From the in-game gui it opens the inventory; from any other gui,
					// closeInventory() goes back to the in-game gui.
					if (theGui instanceof GuiIngame) {
						openInventory();
					} else {
						closeInventory();
					}
				}

				if (Keyboard.getEventKey() == Keyboard.KEY_Z) {
					world.addEntity(new Flag(world), thePlayer.x, thePlayer.y,
							thePlayer.z);
				}
				// Easter Egg
				if (Keyboard.getEventKey() == Keyboard.KEY_X) {
					if (theGui instanceof Credits) {
						Gui.displayNewGui(new GuiIngame());
					} else {
						Gui.displayNewGui(new Credits());
					}
				}

				// Toggles Fullscreen
				if (Keyboard.getEventKey() == Keyboard.KEY_F11) {
					toggleFullscreen();
				}

				// Period and comma raise or lower the render distance by 1 per press; any limit on
				// the value is left to World.
				if (Keyboard.getEventKey() == Keyboard.KEY_PERIOD) {
					world.setRenderDistance(world.getRenderDistance() + 1);
				}
				if (Keyboard.getEventKey() == Keyboard.KEY_COMMA) {
					world.setRenderDistance(world.getRenderDistance() - 1);
				}

				inputHandler.handleHotbarInput();
			}
		}

		// The world ticks after all input is handled, so changes made by key presses this tick are
		// part of the same world update.
		world.tick();

		if (ToyBox.MUSIC) {
			Sound.playMusicIfReady();
		}

		// The credits animation advances every tick, whether or not the credits screen is showing.
		Credits.scroll -= 3;
		Credits.globalrot++;
	}

	/**
	 * Handles one mouse button press against hitResult: 0 breaks the targeted block, 1 uses the
	 * held item, right-clicks the block or places a block, 2 puts a stack of the targeted block
	 * into the selected slot.
	 */
	public void clickmouse(int button) {
		if (button == 0) { // Breaker
			if (hitResult != null) {
				// The block id is read before setBlock clears the cell to 0, so the break sound
				// and destroy hook act on the old block; reading it afterwards would give id 0.
				Block block = Blocks.getBlockByID(world.getBlock(thePlayer.dimension, hitResult.x,
						hitResult.y, hitResult.z));
				boolean destroy = world.setBlock(thePlayer.dimension, hitResult.x, hitResult.y,
						hitResult.z, 0);
				if (block != null && destroy) {
					Sound.playNonDZ2Sound(block
							.getBlockSounds(block.blockTag));
					block.destroy(world, hitResult.x, hitResult.y, hitResult.z);
				}
			}
		} else if (button == 1) { // RightClick

			// A usable held item comes first: it is used and one is taken from the stack, and the
			// block under the cursor is then not touched.
			ItemStack selectedItem = thePlayer.inventory.getSelectedItem();
			if (selectedItem != null && !selectedItem.isBlock
					&& Items.getItemByID(selectedItem.id).isUseable()
					&& selectedItem.count != 0) {
				Items.getItemByID(selectedItem.id).onUse(thePlayer);
				selectedItem.count--;
			} else if (hitResult != null) {
				// Moves one cell across the face that was hit to find where a new block goes;
				// faces 0 to 5 map to -y, +y, -z, +z, -x, +x. For example, a hit on (10, 64, 10)
				// at face 1 places at (10, 65, 10).
				int hrx = hitResult.x, hry = hitResult.y, hrz = hitResult.z;
				int f = hitResult.face;
				if (f == 0) {
					hry--;
				}
				if (f == 1) {
					hry++;
				}
				if (f == 2) {
					hrz--;
				}
				if (f == 3) {
					hrz++;
				}
				if (f == 4) {
					hrx--;
				}
				if (f == 5) {
					hrx++;
				}

				// A right-clickable block takes the click unless the player is crouching, and only
				// then can a block be placed against it; onRightClick gets the hit cell, not the
				// neighbour.
				Block hitBlock = Blocks.getBlockByID(world.getBlock(
						thePlayer.dimension, hitResult.x, hitResult.y,
						hitResult.z));
				if (hitBlock.isRightClickable() && !thePlayer.crouching) {
					hitBlock.onRightClick(world, hitResult.x, hitResult.y, hitResult.z);
				} else if (selectedItem != null && selectedItem.isBlock
						&& selectedItem.count != 0) {
					Block b = Blocks.getBlockByID(selectedItem.id);
					AABB aabb = b.getAABB(hrx, hry, hrz);

					// A block with no bounding box is placed regardless of entities; otherwise
					// isFree must confirm that neither the player nor any entity overlaps it.
					if (aabb == null || isFree(aabb)) {
						world.setBlock(thePlayer.dimension, hrx, hry, hrz, selectedItem.id);
						selectedItem.count--;
						b.onBlockPlaced(world, hrx, hry, hrz);
						Sound.playDZ2Sound("placeBlock");
					}
				}
			}
		} else if (button == 2) { // Picker
			// Fills the selected hotbar slot with a full 64 stack of the targeted block, replacing
			// whatever was there.
			if (hitResult != null) {
				Block hitBlock = Blocks.getBlockByID(world.getBlock(
						thePlayer.dimension, hitResult.x, hitResult.y,
						hitResult.z));
				thePlayer.inventory.container[thePlayer.inventory.selectedSlot] = new ItemStack(
						hitBlock.blockID, 64, true);
			}
		}
	}

	/**
	 * Renders one frame: applies mouse look, picks the target block, handles mouse events,
	 * refreshes chunks, draws pass 0 and then pass 1 of world, entities and particles, then the
	 * hit outline and gui, and swaps buffers.
	 */
	public void render(float partialTick) {
		// Mouse look is frozen while the inventory is open, so the cursor can move over the slots
		// without turning the camera.
		if (!(theGui instanceof GuiInventory)) {
			LocalPlayer p = thePlayer;
			double turnBy = 0.15;
			p.yRot += Mouse.getDX() * turnBy;
			p.xRot -= Mouse.getDY() * turnBy;
			// Pitch is held to the range -90 to 90 degrees, straight down to straight up, so the
			// camera cannot flip over.
			if (p.xRot < -90) {
				p.xRot = -90;
			}
			if (p.xRot > 90) {
				p.xRot = 90;
			}
		}

		// Picking runs before mouse events are handled, so clicks act on the block under the
		// cursor after this frame's rotation.
		worldRenderer.pick(partialTick);

		while (Mouse.next()) {
			if (theGui instanceof GuiInventory) {
				boolean mousePressed = Mouse.isButtonDown(0)
						|| Mouse.isButtonDown(1);
				if (mousePressed && !amidraggingininventory) {
					// Scales the cursor to a fixed 1280 × 720 gui space and flips Y, because the
					// mouse origin is at the bottom left; in a 1920 × 1080 window, (960, 270)
					// becomes (640, 540).
					int mouseX = Mouse.getX() * 1280 / Display.getWidth();
					int mouseY = 720 - Mouse.getY() * 720 / Display.getHeight();
					boolean leftClick = Mouse.isButtonDown(0);
					if (theGui != null) {
						theGui.handleMouseClick(mouseX, mouseY, leftClick);
					}
				}
				// The new state is stored after the check, so a click fires only on the change
				// from no button down to a button down.
				amidraggingininventory = mousePressed;

			} else {
				if (Mouse.getEventButtonState()) {
					if (Mouse.getEventButton() == 0) {
						clickmouse(0);
					}
					if (Mouse.getEventButton() == 1) {
						clickmouse(1);
					}
					if (Mouse.getEventButton() == 2) {
						clickmouse(2);
					}
				}
				inputHandler.handleBlockSwitching(thePlayer);
			}
		}

		// Chunk loading and dirty chunk rebuilds follow the camera setup and happen before any
		// world geometry is drawn.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		worldRenderer.setupCamera(thePlayer, partialTick);
		glEnable(GL_CULL_FACE);

		if(ToyBox.CHUNK_PERFORMANCE_MODE) {
			// Do 20 tick check chunucks
			worldtick++;
			// The refresh runs when the counter passes 20, which is every 21st frame; the counter
			// then goes back to 0.
			if(worldtick > 20) {
				world.updateLoadedChunks(thePlayer.dimension, thePlayer.x, thePlayer.y, thePlayer.z);
				worldRenderer.updateDirtyChunks(thePlayer);
				worldtick = 0;
			}
		} else {
			world.updateLoadedChunks(thePlayer.dimension, thePlayer.x, thePlayer.y, thePlayer.z);
			worldRenderer.updateDirtyChunks(thePlayer);
		}
		if (ToyBox.USEFOG) {
			worldRenderer.setupFog(0);
			glEnable(GL_FOG);
		}
		worldRenderer.render(thePlayer, 0);

		glEnable(GL_ALPHA_TEST);
		entityRenderer.render(partialTick, 0);

		particleEngine.render(thePlayer, partialTick, 0);

		// Pass 1 runs after all of pass 0, with its own fog setup; setupFog(1) is called even when
		// USEFOG is off, but fog is only enabled when USEFOG is on.
		worldRenderer.setupFog(1);
		worldRenderer.render(thePlayer, 1);
		entityRenderer.render(partialTick, 1);
		particleEngine.render(thePlayer, partialTick, 1);

		glDisable(GL_LIGHTING);
		glDisable(GL_TEXTURE_2D);
		if (ToyBox.USEFOG) {
			glDisable(GL_FOG);
		}

		// Only render hit when aiming at a block with the mouse.
		if (hitResult != null) {
			// Alpha testing is turned off only while the highlight is drawn and is then restored
			// for the next frame.
			glDisable(GL_ALPHA_TEST);
			worldRenderer.renderHit(hitResult);
			glEnable(GL_ALPHA_TEST);
		}

		// Don't show the gui when pressing f1!
		if (theGui != null && showgui) {
			theGui.drawGui(partialTick);
		}

		// Swaps buffers and, through LWJGL, also polls the input that the next tick and frame
		// read.
		Display.update();
	}

	/**
	 * Settings are read before ToyBox.
	 */
	public void readAllConfigs() {
		Settings.readSettings();
		ToyBox.readToyBox();
	}

	/**
	 * Picks one non-blank, trimmed line at random from /titletext.txt as titletext. A file with no
	 * such lines makes nextInt(0) throw, which is caught and reported, and titletext then stays
	 * unchanged.
	 */
	public static void randomTitleText() {
		Random random = new Random();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				rmff.readMyFuckingFile("/titletext.txt"), Charset.forName("UTF-8")))) {
			ArrayList<String> titles = new ArrayList<String>();
			String line = "";
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					titles.add(line);
				}
			}
			titletext = titles.get(random.nextInt(titles.size()));
		} catch (Exception e) {
			DZ2Crash.crashReport(e, "Probably couldn't find /titletext.txt");
		}
	}

	/**
	 * The mouse is released so the cursor can move over the inventory slots.
	 */
	public void openInventory() {
		Gui.displayNewGui(new GuiInventory(true));
		Mouse.setGrabbed(false);
	}

	/**
	 * onGuiClosed is called only when the inventory is actually open; either way the in-game gui
	 * comes back and the mouse is grabbed again.
	 */
	public void closeInventory() {
		if (theGui instanceof GuiInventory) {
			((GuiInventory) theGui).onGuiClosed();
		}
		Gui.displayNewGui(new GuiIngame());
		Mouse.setGrabbed(true);
	}

	// Toggle Full Screen.
	public void toggleFullscreen() {
		// The flag is flipped first and flipped back if LWJGL fails, so it matches the real
		// display state. Leaving fullscreen always gives a fixed 1280 × 720 window, and initGL
		// runs again to reset the viewport for the new size.
		isFullscreen = !isFullscreen;
		try {
			if (isFullscreen) {
				GuiIngame.setMessage("Fullscreen!");
				Display.setDisplayModeAndFullscreen(Display
						.getDesktopDisplayMode());
			} else {
				Display.setDisplayMode(new DisplayMode(1280, 720));
				Display.setFullscreen(false);
			}
		
			initGL();
			Mouse.setGrabbed(false);
			
			Mouse.setGrabbed(true);
		} catch (LWJGLException e) {
			isFullscreen = !isFullscreen;
			DZ2Crash.crashReport(e);
		}
	}
	
	// Is space free?
	private boolean isFree(AABB aabb) {
		// The player is checked before the entity list, so a block can never be placed inside the
		// player even when there are no entities.
		if (thePlayer.bb.intersects(aabb)) {
			return false;
		}
		for (Entity entity : world.entities) {
			if (entity.bb.intersects(aabb)) {
				return false;
			}
		}
		return true;
	}

	// Collect theDangerZone
	public static DZ2 getInstance() {
		// Returns the instance set by the most recent constructor call; it is null if none has
		// been constructed.
		return theDangerZone;
	}
}
