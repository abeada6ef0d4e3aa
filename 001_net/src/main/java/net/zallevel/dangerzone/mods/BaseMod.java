/*
 * Abstract base for every mod: ModLoader creates the subclass, runs preInit, init and postInit in
 * that order, then calls tick and keyboard from its own tick methods. The static helpers register
 * common recipes through CraftingManager.
 */
package net.zallevel.dangerzone.mods;

import net.zallevel.dangerzone.crafting.CraftingManager;

public abstract class BaseMod {
	
	/**
	 * Set by ModLoader to the jar's URLClassLoader; stays null for mods added by class name.
	 */
	private ClassLoader modClassLoader;
	
	public void setModClassLoader(ClassLoader loader) {
		this.modClassLoader = loader;
	}
	
	protected ClassLoader getModClassLoader() {
		// Falls back to the loader that defined the subclass, which is what mods registered
		// through addManually get.
		return modClassLoader != null ? modClassLoader : getClass().getClassLoader();
	}
	
    public abstract void preInit();
    public abstract void init();
    public abstract void postInit();
    
    public abstract String modName();
    
    public abstract String versionBuiltWith();

    public void tick() {}
    
    public void keyboard() {}
    
    /**
     * Puts the block alone in the first slot and yields the given number of ingots; it is the only
     * helper that passes true as the last flag.
     */
    public static void decraftoreblock(Object oreblock, Object ingot, int ingots) {
    	CraftingManager.addRecipe(oreblock, null, null, null, null, null, null, null, null, ingot, ingots, true);
    }
    
    public static void craftoreblock(Object ingot, Object oreblock) {
    	CraftingManager.addRecipe(ingot, ingot, ingot, ingot, ingot, ingot, ingot, ingot, ingot, oreblock, 1, false);
    }
    
    public static void craftpickaxe(Object ingot, Object stick, Object item) {
    	// Three ingots take the first three slots and the stick the fifth and eighth; the other
    	// tool helpers vary this nine-slot pattern.
    	CraftingManager.addRecipe(ingot, ingot, ingot, null, stick, null, null, stick, null, item, 1, false);
    }
    
    public static void craftshovel(Object ingot, Object stick, Object item) {
    	CraftingManager.addRecipe(null, ingot, null, null, stick, null, null, stick, null, item, 1, false);
    }
    
    public static void craftaxe(Object ingot, Object stick, Object item) {
    	CraftingManager.addRecipe(ingot, ingot, ingot, ingot, stick, null, null, stick, null, item, 1, false);
    }
    
    public static void craftsword(Object ingot, Object stick, Object item) {
    	CraftingManager.addRecipe(null, ingot, null, null, ingot, null, null, stick, null, item, 1, false);
    }
}
