/*
 * Loads tuning switches from the properties file ToyBox.sand into public static fields. readToyBox
 * resets thirteen fields to defaults and then reads each one through PropUtil with that same
 * default. The other fields keep their declared values and are never read from the file. Until
 * readToyBox runs, fields without an initializer hold Java defaults, so TICK_RATE is 0 and SOUND
 * is false.
 */
package net.zallevel.dangerzone.fun;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.zallevel.dangerzone.utils.DZ2Crash;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

public class ToyBox {

	private static Properties toybox = new Properties();
	public static boolean USEFOG;
	
	/**
	 * Fields with initializers, such as this one and the GENERATE_ switches, are set only when the
	 * class loads, because readToyBox never assigns them.
	 */
	public static byte BLOCK_DROP_PARTICLES = 8;
	public static byte DORK_AMOUNT = 2;
	public static boolean GENERATE_CAVES = true;
	public static boolean GENERATE_FLOWERS = true;
	public static boolean GENERATE_TALLGRASS = true;
	public static boolean GENERATE_TREES = true;
	public static boolean GENERATE_CLOUDS = false;
	public static boolean GENERATE_ORES = true;
	public static boolean ALWAYS_RANDOM_SEED = false;
	public static boolean LOAD_GAME;
	public static boolean SAVE_GAME;
	public static boolean MUSIC;
	public static boolean SOUND;
	public static boolean DEBUG_PRINTS;
	public static boolean KEEP_PARTICLES_FOREVER = false;
	public static boolean CUBE_PARTICLES;
	public static boolean TICK_ENTITY_WHEN_IN_FRUSTUM = false;
	public static boolean VSYNC;
	public static boolean FULLSCREEN = false;
	public static boolean FAST_LEAVES;
	public static boolean CHUNK_PERFORMANCE_MODE = true;
	public static boolean TICK_WORLD = true;
	public static long NOISE_MULTIPLIER;
	public static boolean RENDER_CLOUDS = true;
	public static boolean DEVELOPERMMTEST = false;
	public static float TICK_RATE;
	public static boolean RENDER_PLAYER = false;
	public static boolean HEAVY_MOVEMENT = false;
	

	public static void readToyBox() {
		InputStream input = null;
		LOAD_GAME = true;
		SAVE_GAME = true;
		DEBUG_PRINTS = true;
		MUSIC = false;
		SOUND = true;
		USEFOG = true;
		NOISE_MULTIPLIER = 1;
		// TICK_WORLD is declared true, but each call sets it to false before reading TickWorld, so
		// after a call its default is false.
		TICK_WORLD = false;
		VSYNC = false;
		FAST_LEAVES = false;
		CUBE_PARTICLES = true;
		DEVELOPERMMTEST = false;
		TICK_RATE = 20F;
		
		try {
			input = new FileInputStream("ToyBox.sand");
			toybox.load(input);
			LOAD_GAME = PropUtil.getPropertyBoolean(toybox, "LoadGame", true);
			SAVE_GAME = PropUtil.getPropertyBoolean(toybox, "SaveGame", true);
			DEBUG_PRINTS = PropUtil.getPropertyBoolean(toybox, "DebugPrints", true);
			MUSIC = PropUtil.getPropertyBoolean(toybox, "Music", false);
			SOUND = PropUtil.getPropertyBoolean(toybox, "Sound", true);
			// The fog switch is read from the key Light, and DEVELOPERMMTEST below is read from
			// the key DeveloperTest.
			USEFOG = PropUtil.getPropertyBoolean(toybox, "Light", true);
			NOISE_MULTIPLIER = PropUtil.getPropertyLong(toybox, "NoiseMultiplier", 1, Long.MAX_VALUE, 1);
			TICK_WORLD = PropUtil.getPropertyBoolean(toybox, "TickWorld", false);
			VSYNC = PropUtil.getPropertyBoolean(toybox, "VSync", false);
			FAST_LEAVES = PropUtil.getPropertyBoolean(toybox, "FastLeaves", false);
			CUBE_PARTICLES = PropUtil.getPropertyBoolean(toybox, "CubeParticles", true);
			DEVELOPERMMTEST = PropUtil.getPropertyBoolean(toybox, "DeveloperTest", false);
			TICK_RATE = PropUtil.getPropertyFloat(toybox, "TickRate", 0, Float.MAX_VALUE, 20F);
		} catch (IOException ex) {
			DZ2Crash.crashReport(ex);
		}
		// input is non-null whenever the file opened, even if load then failed, so the stream is
		// closed on both paths.
		if (input != null) {
			try {
				input.close();
			} catch (IOException ex) {
				DZ2Crash.crashReport(ex);
			}
		}
	}
}
