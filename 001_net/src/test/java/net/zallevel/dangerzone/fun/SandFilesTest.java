package net.zallevel.dangerzone.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import net.zallevel.dangerzone.client.DZ2;

import org.junit.Test;

public class SandFilesTest {

	private static void write(String name, String text) throws Exception {
		Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void theShippedFilesHoldTheDefaults() throws Exception {
		// The repository root, seen from the test working directory 001_net/target/run.
		Path root = Paths.get("../../..");
		Files.copy(root.resolve("Settings.sand"), Paths.get("Settings.sand"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(root.resolve("ToyBox.sand"), Paths.get("ToyBox.sand"), StandardCopyOption.REPLACE_EXISTING);
		// readSettings doesn't reset fancy_tooltips, so only a read file sets it back to false.
		Settings.fancy_tooltips = true;
		Settings.readSettings();
		ToyBox.readToyBox();
		assertFalse(Settings.fancy_tooltips);
		assertEquals("Player", Settings.player_name);
		assertEquals(16, Settings.render_distance);
		assertEquals(1998, Settings.world_seed);
		assertEquals("", DZ2.currentTexturePack);
		assertTrue(ToyBox.SOUND);
		assertFalse(ToyBox.MUSIC);
		assertEquals(20F, ToyBox.TICK_RATE, 0F);
	}

	@Test
	public void settingsKeepDefaultsForMissingOutOfRangeAndUnreadableValues() throws Exception {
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
	}

	@Test
	public void toyBoxKeepsDefaultsForMissingOutOfRangeAndUnreadableValues() throws Exception {
		write("ToyBox.sand", "Music=true\nTickRate=-5\nNoiseMultiplier=0\nVSync=1\nLight=false\n");
		ToyBox.readToyBox();
		assertTrue(ToyBox.MUSIC);
		assertFalse(ToyBox.USEFOG);
		assertTrue(ToyBox.SOUND);
		assertEquals(20F, ToyBox.TICK_RATE, 0F);
		assertEquals(1, ToyBox.NOISE_MULTIPLIER);
		assertFalse(ToyBox.VSYNC);
		write("ToyBox.sand", "TickRate=NaN\nNoiseMultiplier=99999999999999999999\n");
		ToyBox.readToyBox();
		assertEquals(20F, ToyBox.TICK_RATE, 0F);
		assertEquals(1, ToyBox.NOISE_MULTIPLIER);
	}
}
