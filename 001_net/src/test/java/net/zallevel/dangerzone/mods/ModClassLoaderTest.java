package net.zallevel.dangerzone.mods;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

import net.zallevel.dangerzone.server.DZServer;

public class ModClassLoaderTest {

	@Test
	public void aModJarsClassInTheGamesPackagesReplacesTheGamesOwn() throws Exception {
		// A jar in mods/ that holds a class of the game's: the game's own bytes, so it loads.
		File jar = new File("mods", "override.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				InputStream in = DZServer.class.getResourceAsStream("DZServer.class")) {
			out.putNextEntry(new JarEntry(DZServer.class.getName().replace('.', '/') + ".class"));
			in.transferTo(out);
		}
		try {
			ModLoader.loadMods();
		} finally {
			jar.delete();
		}
		assertTrue(ModLoader.isClassOverridden(DZServer.class.getName()));
		ClassLoader loader = ModLoader.getOverrideClassLoader();
		Class<?> overridden = loader.loadClass(DZServer.class.getName());
		assertSame(loader, overridden.getClassLoader());
		assertNotSame(DZServer.class, overridden);
		// The game's other classes stay the game's own, so mods share BaseMod with it.
		assertSame(BaseMod.class, loader.loadClass(BaseMod.class.getName()));
	}
}
