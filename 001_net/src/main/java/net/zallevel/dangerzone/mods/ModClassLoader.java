package net.zallevel.dangerzone.mods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Defines the classes that mods override from the bytes registered with addOverride and hands
 * every other name to its parent, so that classes such as BaseMod stay one class for the game and
 * the mods.
 */
public class ModClassLoader extends ClassLoader {
	private final Map<String, byte[]> overrides = new ConcurrentHashMap<>();

	public ModClassLoader(ClassLoader parent) {
		super(parent);
	}

	public void addOverride(String className, byte[] classBytes) {
		overrides.put(className, classBytes);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		byte[] bytes = overrides.get(name);
		if (bytes == null) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				c = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}
}
