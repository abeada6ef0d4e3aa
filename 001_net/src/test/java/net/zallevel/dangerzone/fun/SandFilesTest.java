/*
 * Writes Settings.sand and ToyBox.sand into the working directory and reads them back with the
 * game's readers. It checks which key=value lines are taken and which leave the value asserted as
 * default, across missing keys, values out of range and text that can't be parsed.
 */
package net.zallevel.dangerzone.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class SandFilesTest {

	/**
	 * A relative path resolves against the JVM's working directory, and any existing file is
	 * overwritten.
	 */
	private static void write(String name, String text) throws Exception {
		Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void missingOutOfRangeAndUnreadableValuesKeepTheDefaults() throws Exception {
		// RenderDistance=0, WorldSeed=lots, WorldType=-1 and DedicatedServer=maybe are all
		// refused, leaving 16, 1998, 0 and false; FancyRendering=TRUE is taken despite its case.
		write("Settings.sand", "PlayerName=Tester\nRenderDistance=0\nWorldSeed=lots\nWorldType=-1\n"
				+ "DedicatedServer=maybe\nFancyRendering=TRUE\n");
		Settings.readSettings();
		assertEquals("Tester", Settings.player_name);
		assertTrue(Settings.fancy_rendering);
		assertEquals("level", Settings.world_name);
		assertEquals(16, Settings.render_distance);
		assertEquals(0, Settings.biomeType);
		assertEquals(1998, Settings.world_seed);
		assertFalse(Settings.dedicated_server);

		write("ToyBox.sand", "Music=true\nTickRate=-5\nNoiseMultiplier=0\nVSync=1\nLight=false\n");
		ToyBox.readToyBox();
		assertTrue(ToyBox.MUSIC);
		assertFalse(ToyBox.USEFOG);
		assertTrue(ToyBox.SOUND);
		assertEquals(20F, ToyBox.TICK_RATE, 0F);
		assertEquals(1, ToyBox.NOISE_MULTIPLIER);
		assertFalse(ToyBox.VSYNC);
		// NaN and a number past the long range also leave 20 and 1.
		write("ToyBox.sand", "TickRate=NaN\nNoiseMultiplier=99999999999999999999\n");
		ToyBox.readToyBox();
		assertEquals(20F, ToyBox.TICK_RATE, 0F);
		assertEquals(1, ToyBox.NOISE_MULTIPLIER);
	}
}
