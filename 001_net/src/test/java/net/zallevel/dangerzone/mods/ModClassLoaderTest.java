package net.zallevel.dangerzone.mods;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.InputStream;

import org.junit.Test;

import net.zallevel.dangerzone.server.DZServer;

public class ModClassLoaderTest {

	@Test
	public void overriddenClassesComeFromTheModBytesAndAllOthersFromTheGame() throws Exception {
		byte[] bytes;
		try (InputStream in = DZServer.class.getResourceAsStream("DZServer.class")) {
			bytes = in.readAllBytes();
		}
		ModClassLoader loader = new ModClassLoader(ModClassLoaderTest.class.getClassLoader());
		loader.addOverride(DZServer.class.getName(), bytes);

		Class<?> overridden = loader.loadClass(DZServer.class.getName());
		assertSame(loader, overridden.getClassLoader());
		assertNotSame(DZServer.class, overridden);
		// The same class on every later load.
		assertSame(overridden, Class.forName(DZServer.class.getName(), true, loader));
		// BaseMod stays one class for the game and the mods.
		assertSame(BaseMod.class, loader.loadClass(BaseMod.class.getName()));
	}
}
