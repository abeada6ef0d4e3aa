/*
 * Registers the base game's content as a mod. On preInit it loads sounds, registers blocks and
 * items, builds and registers the world generator with its tree and flower settings, and then adds
 * crafting recipes. The later steps look blocks and items up by string name, so they depend on the
 * registrations that come before them in preInit. init and postInit only print debug messages.
 */
package org.galdafen.dangerzonegame.game;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.crafting.CraftingRecipe;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.mods.BaseMod;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.generate.DZ2WorldGenerator;
import net.zallevel.dangerzone.world.generate.FlowerConfig;
import net.zallevel.dangerzone.world.generate.GreatTreeConfig;
import net.zallevel.dangerzone.world.generate.TreeConfig;
import net.zallevel.dangerzone.world.generate.WorldGenerator;

public class DZ2Base extends BaseMod {

	/**
	 * Set by worldgenshit during preInit and also added to World.worldGenerators, so it stays null
	 * until preInit has run.
	 */
	public static WorldGenerator dzWorldGenerator1;
	
	@Override
	public String modName() {
		return "DangerZone 2";
	}

	@Override
	public String versionBuiltWith() {
		// Reports the client's own version string as the one this mod was built against.
		return DZ2.version;
	}
	
	@Override
	public void preInit() {
		if(ToyBox.DEBUG_PRINTS)
			System.out.println("DZ2Base: Pre-initialization");
		
		// The order in preInit matters: worldgenshit and registerRecipes resolve IDs through
		// Blocks.getBlockID and Items.getItemID by name, so every block and item they name must
		// already be registered by the calls in between.
		loadSounds();
				
		//Blocks
		Blocks.registerBlock(Blocks.air);
		Blocks.registerBlock(Blocks.stone);
		Blocks.registerBlock(Blocks.grass);
		Blocks.registerBlock(Blocks.dirt);
		Blocks.registerBlock(Blocks.cobbleStone);
		Blocks.registerBlock(Blocks.oakPlanks);
		Blocks.registerBlock(Blocks.oakSapling);
		Blocks.registerBlock(Blocks.bedrock);
		Blocks.registerBlock(Blocks.water);
		Blocks.registerBlock(Blocks.lava);
		Blocks.registerBlock(Blocks.bloodBox);
		Blocks.registerBlock(Blocks.bricks);
		Blocks.registerBlock(Blocks.iron);
		Blocks.registerBlock(Blocks.copper);
		Blocks.registerBlock(Blocks.glass);
		Blocks.registerBlock(Blocks.sand);
		Blocks.registerBlock(Blocks.gravel);
		Blocks.registerBlock(Blocks.stoneBrick);
		Blocks.registerBlock(Blocks.oakLog);
		Blocks.registerBlock(Blocks.deadSapling);
		Blocks.registerBlock(Blocks.mese);
		Blocks.registerBlock(Blocks.ruby);
		Blocks.registerBlock(Blocks.blerik);
		Blocks.registerBlock(Blocks.dynamite);
		Blocks.registerBlock(Blocks.oakLeaves);
		Blocks.registerBlock(Blocks.tallGrass);
		Blocks.registerBlock(Blocks.rose);
		Blocks.registerBlock(Blocks.cloud);
		Blocks.registerBlock(Blocks.copperOre);
		Blocks.registerBlock(Blocks.ironOre);
		Blocks.registerBlock(Blocks.blueRose);
		Blocks.registerBlock(Blocks.superLog);
		Blocks.registerBlock(Blocks.superLeaves);
		Blocks.registerBlock(Blocks.nuke);
		Blocks.registerBlock(Blocks.meseOre);
		Blocks.registerBlock(Blocks.dandelion);
		Blocks.registerBlock(Blocks.rubyOre);
		Blocks.registerBlock(Blocks.superSapling);
		Blocks.registerBlock(Blocks.stoneSpike);
		Blocks.registerBlock(Blocks.workbench);
		Blocks.registerBlock(Blocks.ironSpike);
		Blocks.registerBlock(Blocks.copperSpike);
		Blocks.registerBlock(Blocks.meseSpike);
		Blocks.registerBlock(Blocks.rubySpike);
		Blocks.registerBlock(Blocks.amethyst);
		Blocks.registerBlock(Blocks.blueCoral);
		Blocks.registerBlock(Blocks.redCoral);
		Blocks.registerBlock(Blocks.sponge);
		Blocks.registerBlock(Blocks.pinkCoral);
		Blocks.registerBlock(Blocks.phaltoBirthdayCake);
		
		//Items
		Items.registerItem(Items.itemNull);
		Items.registerItem(Items.oakStick);
		Items.registerItem(Items.donut);
		Items.registerItem(Items.stoneShovel);
		Items.registerItem(Items.stonePickaxe);
		Items.registerItem(Items.dynamiteStick);
		Items.registerItem(Items.superDynamiteStick);
		Items.registerItem(Items.bloodMonsterSpawnEgg);
		Items.registerItem(Items.copperIngot);
		Items.registerItem(Items.ironIngot);
		Items.registerItem(Items.mese);
		Items.registerItem(Items.ruby);
		Items.registerItem(Items.pawnSpawnEgg);
		
		//World Generation
		worldgenshit();
		
		//Recipes
		registerRecipes();
	}
	
	private void worldgenshit() {
		// Any Settings.biomeType outside 1 to 5, such as 0 or 7, falls through to DEFAULT; for
		// example, biomeType 2 builds the generator with BiomeType.PILLARS.
		BiomeType set = null;
		if (Settings.biomeType == 1) {
			set = BiomeType.DESERT;
		} else if (Settings.biomeType == 2) {
			set = BiomeType.PILLARS;
		} else if (Settings.biomeType == 3) {
			set = BiomeType.FLAT;
		} else if (Settings.biomeType == 4) {
			set = BiomeType.DZ20141116;
		} else if (Settings.biomeType == 5) {
			set = BiomeType.SKYGRID;
		} else {
			set = BiomeType.DEFAULT;
		}
		// The generator is always built with the fixed seed 1998L, whatever biome is chosen.
		dzWorldGenerator1 = new DZ2WorldGenerator(1998L, set);
		// Registers the new generator in the static World.worldGenerators collection.
		WorldGenerator.addWorldGenerator(dzWorldGenerator1);
		// Both tree entries use trunk heights 4 to 6 and noise offset 1.0. The super tree differs
		// only in its block names and a smaller probability threshold, 0.0066 against 0.02.
		WorldGenerator.addTree(DZ2WorldGenerator.treeConfigs, new TreeConfig("dz2:oak_log", "dz2:oak_leaves", 1.0, 0.02, 4, 6));
		WorldGenerator.addTree(DZ2WorldGenerator.treeConfigs, new TreeConfig("dz2:super_log", "dz2:super_leaves", 1.0, 0.0066, 4, 6));
		// The single great-tree entry reuses the oak log and leaves, with trunk height 8 to 12,
		// trunk width 2, canopy radius 2 to 3, and a threshold of 0.002, a tenth of the oak tree's
		// 0.02.
		WorldGenerator.addBigTree(DZ2WorldGenerator.greatTreeConfigs, new GreatTreeConfig("dz2:oak_log", "dz2:oak_leaves", 1.0, 0.002, 8, 12, 2, 2, 3));
		// The four flower entries pass the same two numbers, 0.66 and 0.6, and differ only in
		// block ID, each resolved by name.
		WorldGenerator.addFlower(DZ2WorldGenerator.flowerConfigs, new FlowerConfig(Blocks.getBlockID("dz2:rose"), 0.66, 0.6));
		WorldGenerator.addFlower(DZ2WorldGenerator.flowerConfigs, new FlowerConfig(Blocks.getBlockID("dz2:blue_rose"), 0.66, 0.6));
		WorldGenerator.addFlower(DZ2WorldGenerator.flowerConfigs, new FlowerConfig(Blocks.getBlockID("dz2:dandelion"), 0.66, 0.6));
		WorldGenerator.addFlower(DZ2WorldGenerator.flowerConfigs, new FlowerConfig(Blocks.getBlockID("dz2:dead_sapling"), 0.66, 0.6));
	}
	
	private void registerRecipes() {
		// Each recipe is a 9-slot array used as a 3×3 grid in row order, with null slots left
		// empty, so slot 4 is the center. In every ItemStack here the last argument is true when
		// the ID comes from Blocks.getBlockID and false when it comes from Items.getItemID, which
		// keeps it in step with the lookup used.
		ItemStack[] iplanks = new ItemStack[9];
		ItemStack oplanks = new ItemStack(Blocks.getBlockID("dz2:oak_planks"), 4, true);
		iplanks[4] = new ItemStack(Blocks.getBlockID("dz2:oak_log"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(iplanks, oplanks, true));
		
		// Sticks take one plank and yield four, so one log gives 4 planks and then up to 16
		// sticks.
		ItemStack[] istick = new ItemStack[9];
		ItemStack ostick = new ItemStack(Items.getItemID("dz2:oak_stick"), 4, false);
		istick[4] = new ItemStack(Blocks.getBlockID("dz2:oak_planks"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(istick, ostick, true));
		
		ItemStack[] istonepick = new ItemStack[9];
		ItemStack ostonepick = new ItemStack(Items.getItemID("dz2:stone_pickaxe"), 1, false);
		// Cobblestone fills the top row, slots 0 to 2, and sticks take slots 4 and 7, the middle
		// column below it, which gives the pickaxe shape.
		istonepick[0] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonepick[1] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonepick[2] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonepick[4] = new ItemStack(Items.getItemID("dz2:oak_stick"), 1, false);
		istonepick[7] = new ItemStack(Items.getItemID("dz2:oak_stick"), 1, false);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(istonepick, ostonepick, false));
		
		ItemStack[] istonespade = new ItemStack[9];
		ItemStack ostonespade = new ItemStack(Items.getItemID("dz2:stone_shovel"), 1, false);
		// Same layout as the pickaxe, but with cobblestone only in slot 1, the top middle.
		istonespade[1] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonespade[4] = new ItemStack(Items.getItemID("dz2:oak_stick"), 1, false);
		istonespade[7] = new ItemStack(Items.getItemID("dz2:oak_stick"), 1, false);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(istonespade, ostonespade, false));
		
		ItemStack[] idynamitestick = new ItemStack[9];
		// This and the next five recipes each turn one block in the center into nine pieces:
		// dynamite sticks, super dynamite sticks from a nuke, ruby, copper, mese and iron.
		ItemStack odynamitestick = new ItemStack(Items.getItemID("dz2:dynamite_stick"), 9, false);
		idynamitestick[4] = new ItemStack(Blocks.getBlockID("dz2:dynamite_block"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(idynamitestick, odynamitestick, true));
		
		ItemStack[] isuperdynamitestick = new ItemStack[9];
		ItemStack osuperdynamitestick = new ItemStack(Items.getItemID("dz2:super_dynamite_stick"), 9, false);
		isuperdynamitestick[4] = new ItemStack(Blocks.getBlockID("dz2:nuke"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(isuperdynamitestick, osuperdynamitestick, true));
		
		ItemStack[] iruby = new ItemStack[9];
		ItemStack oruby = new ItemStack(Items.getItemID("dz2:ruby"), 9, false);
		iruby[4] = new ItemStack(Blocks.getBlockID("dz2:ruby_block"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(iruby, oruby, true));
		
		ItemStack[] icopper = new ItemStack[9];
		ItemStack ocopper = new ItemStack(Items.getItemID("dz2:copper_ingot"), 9, false);
		icopper[4] = new ItemStack(Blocks.getBlockID("dz2:copper_block"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(icopper, ocopper, true));
		
		ItemStack[] imese = new ItemStack[9];
		ItemStack omese = new ItemStack(Items.getItemID("dz2:mese"), 9, false);
		imese[4] = new ItemStack(Blocks.getBlockID("dz2:mese_block"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(imese, omese, true));
		
		ItemStack[] iiron = new ItemStack[9];
		ItemStack oiron = new ItemStack(Items.getItemID("dz2:iron_ingot"), 9, false);
		iiron[4] = new ItemStack(Blocks.getBlockID("dz2:iron_block"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(iiron, oiron, true));
		
		ItemStack[] idonut = new ItemStack[9];
		ItemStack odonut = new ItemStack(Items.getItemID("dz2:donut"), 4, false);
		
		// Copper ingots sit in the four edge slots 1, 3, 5 and 7 around a blerik block in the
		// center, a plus shape, and yield four donuts.
		idonut[1] = new ItemStack(Items.getItemID("dz2:copper_ingot"), 1, false);
		idonut[3] = new ItemStack(Items.getItemID("dz2:copper_ingot"), 1, false);
		idonut[4] = new ItemStack(Blocks.getBlockID("dz2:blerik"), 1, true);
		idonut[5] = new ItemStack(Items.getItemID("dz2:copper_ingot"), 1, false);
		idonut[7] = new ItemStack(Items.getItemID("dz2:copper_ingot"), 1, false);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(idonut, odonut, false));
		
		ItemStack[] istonespike = new ItemStack[9];
		// Cobblestone in the center and across the bottom row, slots 6 to 8, makes one stone spike
		// block.
		ItemStack ostonespike = new ItemStack(Blocks.getBlockID("dz2:stone_spike"), 1, true);
		istonespike[4] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonespike[6] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonespike[7] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		istonespike[8] = new ItemStack(Blocks.getBlockID("dz2:cobblestone"), 1, true);
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(istonespike, ostonespike, true));
		
		ItemStack[] ibluecake = new ItemStack[9];
		// From top to bottom the rows are three donuts, three blerik and three dirt; the output is
		// a block, so its flag is true.
		ItemStack obluecake = new ItemStack(Blocks.getBlockID("dz2:blue_birthday_cake"), 1, true);
		
		ibluecake[0] = new ItemStack(Items.getItemID("dz2:donut"), 1, false);
		ibluecake[1] = new ItemStack(Items.getItemID("dz2:donut"), 1, false);
		ibluecake[2] = new ItemStack(Items.getItemID("dz2:donut"), 1, false);
		
		ibluecake[3] = new ItemStack(Blocks.getBlockID("dz2:blerik"), 1, true);
		ibluecake[4] = new ItemStack(Blocks.getBlockID("dz2:blerik"), 1, true);
		ibluecake[5] = new ItemStack(Blocks.getBlockID("dz2:blerik"), 1, true);
		
		ibluecake[6] = new ItemStack(Blocks.getBlockID("dz2:dirt"), 1, true);
		ibluecake[7] = new ItemStack(Blocks.getBlockID("dz2:dirt"), 1, true);
		ibluecake[8] = new ItemStack(Blocks.getBlockID("dz2:dirt"), 1, true);
		
		CraftingManager.getInstance().addRecipe(new CraftingRecipe(ibluecake, obluecake, true));
	}
	
	private void loadSounds() {
		// Each call binds a dz2: key to a sound file path. The hurt and die keys point at ouch.wav
		// and death.wav, so a key need not match its file name.
		DZ2.loadSound("dz2:breakSound", "sounds/breakSound.wav");
		DZ2.loadSound("dz2:breakBlock", "sounds/breakBlock.wav");
	    DZ2.loadSound("dz2:breakGround", "sounds/breakGround.wav");
	    DZ2.loadSound("dz2:placeBlock", "sounds/placeBlock.wav");
	    DZ2.loadSound("dz2:switchTab", "sounds/switchTab.wav");
	    DZ2.loadSound("dz2:hurt", "sounds/ouch.wav");
	    DZ2.loadSound("dz2:shatter", "sounds/shatter.wav");
	    DZ2.loadSound("dz2:spawn", "sounds/spawn.wav");
	    DZ2.loadSound("dz2:explosion", "sounds/explosion.wav");
	    DZ2.loadSound("dz2:die", "sounds/death.wav");
	    DZ2.loadSound("dz2:pickup", "sounds/pickup.wav");
	    DZ2.loadSound("dz2:breakWood", "sounds/breakWood.wav");
	    DZ2.loadSound("dz2:eatFood", "sounds/eatFood.wav");
	    // Music is loaded only when ToyBox.MUSIC is set, and it is the one Ogg file; the other
	    // sounds are WAV.
	    if (ToyBox.MUSIC)
	        DZ2.loadSound("dz2:music_2foulsound", "music/music_2foulsound.ogg");
	}
	
	@Override
	public void init() {
		// Nothing happens at this stage beyond the optional debug print, because all registration
		// is done in preInit.
		if(ToyBox.DEBUG_PRINTS)
			System.out.println("DZ2Base: Initialization");
	}

	@Override
	public void postInit() {
		if(ToyBox.DEBUG_PRINTS)
			System.out.println("DZ2Base: Post-initialization");
	}

}
