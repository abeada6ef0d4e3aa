/*
 * Finds mods and drives their lifecycle. loadMods reads every jar in the mods directory twice:
 * scanForOverrides first copies the bytes of game-package classes into the shared ModClassLoader.
 * Then each jar gets its own URLClassLoader whose parent is that loader, and classes ending in
 * Main that extend BaseMod are created and added to the static mods list. addManually adds mods
 * found on the existing classpath instead. runInits, tickMods and tickKeyboard then walk the mods
 * list in the order the mods were added.
 */
package net.zallevel.dangerzone.mods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.utils.DZ2Crash;

public class ModLoader {
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private static final String MODS_DIR = "mods";
    private static final String MAIN_CLASS_SUFFIX = "Main";
    /**
     * Filled by both loadMods and addManually; its order is the order of every lifecycle and tick
     * call.
     */
    private static List<BaseMod> mods = new ArrayList<>();
    private static List<URLClassLoader> modClassLoaders = new ArrayList<>();
    private static ModClassLoader overrideClassLoader;
    /**
     * Keyed by dotted class name and read only by isClassOverridden; the bytes used for loading go
     * to overrideClassLoader.
     */
    private static Map<String, byte[]> classOverrides = new HashMap<>();

    
    public static void addManually(String classname) {
    	 try {
             // check if class exists on our classpath
             Class<?> clazz = Class.forName(classname);
             
             // check if it's a valid mod
             if (!BaseMod.class.isAssignableFrom(clazz)) {
            	 if (ToyBox.DEBUG_PRINTS) System.err.println(classname + " does not extend BaseMod");
                 return;
             }
             
             // instantiate and add
             BaseMod mod = (BaseMod) clazz.getDeclaredConstructor().newInstance();
             mods.add(mod);
             if (ToyBox.DEBUG_PRINTS) System.out.println("Loaded mod: " + mod.modName());
             
         } catch (ClassNotFoundException e) {
        	 if (ToyBox.DEBUG_PRINTS) System.err.println("Class not found on classpath: " + classname );
         } catch (Exception e) {
        	 if (ToyBox.DEBUG_PRINTS) System.err.println("Failed to instantiate " + classname );
        	 e.printStackTrace();
         }
    }

    public static void initOverrideSystem() {
        overrideClassLoader = new ModClassLoader(ModLoader.class.getClassLoader());
    }

    public static void loadMods() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Lets loadMods work without a prior call to initOverrideSystem.
        if (overrideClassLoader == null) {
            initOverrideSystem();
        }
        
        File modsDir = new File(MODS_DIR);
        if (!modsDir.exists()) {
            // A missing directory is created, and the method returns with nothing loaded.
            modsDir.mkdirs();
            return;
        }

        File[] modJars = modsDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".jar"));
        if (modJars == null || modJars.length == 0) return;

        // Every jar is scanned before any mod class is loaded, so overrides from all jars are in
        // place before the first mod's classes resolve through the parent.
        for (File jar : modJars) {
            scanForOverrides(jar);
        }

        for (File jar : modJars) {
            try (JarFile jarFile = new JarFile(jar)) {
                URL jarUrl = jar.toURI().toURL();
                // The parent is overrideClassLoader, so with the usual parent-first delegation,
                // class lookups from mod code reach it before this jar.
                URLClassLoader loader = new URLClassLoader(new URL[]{jarUrl}, overrideClassLoader);
                modClassLoaders.add(loader);

                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();

                    if (entry.getName().endsWith(".class")) {
                        // Turns an entry path such as "com/example/FooMain.class" into
                        // "com.example.FooMain".
                        String className = entry.getName()
                            .substring(0, entry.getName().length() - ".class".length())
                            .replace("/", ".");

                        // Only names ending in Main are tried as entry points; other classes in
                        // the jar load later, when code first asks for them, through the jar
                        // loader.
                        if (className.endsWith(MAIN_CLASS_SUFFIX)) {
                            try {
                                Class<?> clazz = loader.loadClass(className);
                                
                                // A Main class that does not extend BaseMod is loaded and then
                                // skipped without a message.
                                if (BaseMod.class.isAssignableFrom(clazz)) {
                                    BaseMod mod = (BaseMod) clazz.getDeclaredConstructor().newInstance();
                                    mod.setModClassLoader(loader);
                                    mods.add(mod);
                                    System.out.println("Loaded mod: " + mod.modName());
                                }
                            } catch (Exception e) {
                                System.err.println("Failed to load class " + className + ": " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    private static void scanForOverrides(File jarFile) {
        try (JarFile jar = new JarFile(jarFile)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".class")) {
                    String className = entry.getName()
                        .substring(0, entry.getName().length() - ".class".length())
                        .replace("/", ".");

                    // classes in the game's own packages (except mod entry points) replace the game's versions
                    if (className.startsWith("net.zallevel.dangerzone") || className.startsWith("org.galdafen.dangerzonegame") || className.startsWith("wrappers")) {
                        if (!className.endsWith(MAIN_CLASS_SUFFIX)) {
                            byte[] classBytes = readAllBytes(jar.getInputStream(entry));
                            // If two jars hold the same class, the one scanned later replaces the
                            // map entry, and listFiles gives no guaranteed order.
                            classOverrides.put(className, classBytes);
                            overrideClassLoader.addOverride(className, classBytes);
                            System.out.println("Registered class override: " + className);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A jar that fails here only loses its overrides; the second pass in loadMods opens it
            // again and throws from there.
            System.err.println("Failed to scan for overrides in " + jarFile.getName() + ": " + e.getMessage());
        }
    }

    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        int bytesRead;
        // Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
        while ((bytesRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, bytesRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    public static ClassLoader getOverrideClassLoader() {
        // Created on demand, so callers get a non-null loader even before loadMods runs.
        if (overrideClassLoader == null) {
            initOverrideSystem();
        }
        return overrideClassLoader;
    }

    public static boolean isClassOverridden(String className) {
        // True only for classes registered by scanForOverrides, so it stays false until loadMods
        // has run.
        return classOverrides.containsKey(className);
    }

    public static void tickMods() {
        for (BaseMod mod : mods) {
            // Exceptions are not caught: a mod whose tick throws stops the remaining mods for this
            // call, and the exception reaches the caller.
            mod.tick();
        }
    }

    public static void tickKeyboard() {
        for (BaseMod mod : mods) {
            mod.keyboard();
        }
    }

    public static void runInits() {
        // All three phases run for one mod before the next mod starts, so one mod's init can run
        // before a later mod's preInit.
        for (BaseMod mod : mods) {
            try {
            	// A version mismatch skips only preInit; init and postInit below still run for
            	// that mod. A null versionBuiltWith throws, and the catch reports it.
            	if (mod.versionBuiltWith().equals(DZ2.version)) {
            		if (ToyBox.DEBUG_PRINTS) System.out.println("Running preInit for " + mod.getClass().getSimpleName());
                    mod.preInit();
            	} else {
            		System.err.println("This mod is out of date!\nMod is made for version " + mod.versionBuiltWith() + ", but we are running version "+DZ2.version);
            	}
                
            } catch (Exception e) {
                System.err.println("Error in preInit for " + mod.getClass().getSimpleName() + ": " + e.getMessage());
                DZ2Crash.crashReport(e);
            }
            
            try {
            	if (ToyBox.DEBUG_PRINTS) System.out.println("Running init for " + mod.getClass().getSimpleName());
                mod.init();
            } catch (Exception e) {
                System.err.println("Error in init for " + mod.getClass().getSimpleName() + ": " + e.getMessage());
                DZ2Crash.crashReport(e);
            }
            
            try {
            	if (ToyBox.DEBUG_PRINTS) System.out.println("Running postInit for " + mod.getClass().getSimpleName());
                mod.postInit();
            } catch (Exception e) {
                System.err.println("Error in postInit for " + mod.getClass().getSimpleName() + ": " + e.getMessage());
                DZ2Crash.crashReport(e);
            }
        }
    }
}
