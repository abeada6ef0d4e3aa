/*
 * Registers the base game content as a mod, almost all of it inside preInit. preInit builds the
 * entity models, fills the texture lists and loads sounds and music, then registers blocks, items
 * and dimensions. It then builds chunk generators, binds them to dimensions, adds tree, foliage
 * and ore configs, and finally adds crafting recipes. The steps run in a fixed order, and when the
 * client is starting a loading screen is drawn before each group. Static fields keep the models,
 * generators and texture lists reachable after pre-init, while init and postInit only draw a
 * screen and print a debug line.
 */
package net.zallevel.dangerzone.client;

import java.util.ArrayList;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.entity.model.ModelBillboard;
import net.zallevel.dangerzone.entity.model.ModelBiped;
import net.zallevel.dangerzone.entity.model.ModelDynamite;
import net.zallevel.dangerzone.entity.model.ModelFlag;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.gui.Gui;
import net.zallevel.dangerzone.gui.LoadingScreen;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.mods.BaseMod;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.generate.Ores;
import net.zallevel.dangerzone.world.generate.chunk.BigRoundTreeChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.DZ2ChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.DeschutesChunkGenerator;
import net.zallevel.dangerzone.world.generate.chunk.SkyChunkGenerator;
import net.zallevel.dangerzone.world.generate.FlowerConfig;
import net.zallevel.dangerzone.world.generate.world.Foliage;
import net.zallevel.dangerzone.world.generate.world.GreatTreeConfig;
import net.zallevel.dangerzone.world.generate.OreConfig;
import net.zallevel.dangerzone.world.generate.world.TreeConfig;
import net.zallevel.dangerzone.world.generate.world.Trees;

public class DZ2Base extends BaseMod {

	/**
	 * These four models are created only when DZ2.startClient is true, so on a run without the
	 * client they stay null.
	 */
	public static ModelBiped bipedModel;
	public static ModelDynamite dynamiteModel;
	public static ModelBillboard billboardModel;
	public static ModelFlag flagModel;

	// Generators
	public static ChunkGenerator dzChunkGenerator1;
	/**
	 * Each generator field is assigned once in registerWorldGeneration and stays null until
	 * preInit has reached that step.
	 */
	public static ChunkGenerator dzChunkGenerator2;
	public static ChunkGenerator dzChunkGenerator3;
	public static ChunkGenerator dzChunkGenerator4;
	public static ChunkGenerator dzChunkGenerator5;
	public static ChunkGenerator dzChunkGenerator6;

	/**
	 * Filled by registerEntities during preInit. Entries are appended, so every call to preInit
	 * adds the same paths again.
	 */
	public static ArrayList<String> billboardTextures = new ArrayList<String>();
	public static ArrayList<String> flagTextures = new ArrayList<String>();

	@Override
	public String modName() {
		// The name is built from DZ2.titleName each time it is asked for, so it follows any change
		// to that value.
		return "DangerZone 2 for " + DZ2.titleName;
	}

	@Override
	public String versionBuiltWith() {
		// Returns the game's own version string, so the version built with always equals the
		// running one.
		return DZ2.version;
	}

	@Override
	public void preInit() {
		// Models need the client, so they are built only inside this check; the debug print below
		// runs on both sides.
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Pre-Init)"));

			// Models
			bipedModel = new ModelBiped();
			dynamiteModel = new ModelDynamite();
			billboardModel = new ModelBillboard();
			flagModel = new ModelFlag();
		}
		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("DZ2Base: Pre-initialization");
		}
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Entities)"));
		}
		// The texture lists hold only path strings, so this step runs whether or not the client
		// starts.
		registerEntities();
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Sounds)"));
			// Unlike the other steps, sound loading sits inside the client branch, so a run
			// without the client never calls loadSounds.
			loadSounds();
		}
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Blocks)"));
		}
		// registerWorldGeneration and registerRecipes, which run later in this method, read these
		// blocks and their blockID values.
		registerBlocks();
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Items)"));
		}
		registerItems();
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Dimensions)"));
		}
		// registerWorldGeneration binds generators to these same dimension objects, and it runs
		// after this step.
		registerDimensions();
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base World Generation)"));
		}
		registerWorldGeneration();
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Recipes)"));
		}
		registerRecipes();

	}

	/**
	 * Adds entity textures to the entities ArrayLists.
	 */
	private void registerEntities() {
		// One billboard skin is listed; the flag list gets two entries.
		billboardTextures.add("/skins/Billboard1.png");

		flagTextures.add("/skins/flags/Oregon.png");
		flagTextures.add("/skins/flags/UnitedStates.png");
	}

	/**
	 * Adds items to the Items registry.
	 *
	 */
	private void registerItems() {
		// Items are registered in exactly the order of these calls, starting with Items.itemNull.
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
		Items.registerItem(Items.creatorSpawnEgg);
		Items.registerItem(Items.blerikSpawnEgg);
		Items.registerItem(Items.defaultskillitem);
		Items.registerItem(Items.smeltingStone);
		Items.registerItem(Items.stoneSword);
		Items.registerItem(Items.billboardSpawnEgg);
		Items.registerItem(Items.flag);
	}

	/**
	 * Adds the blocks to the Blocks registry.
	 *
	 */
	private void registerBlocks() {
		// Blocks are registered in exactly the order of these calls, starting with Blocks.air.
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
		Blocks.registerBlock(Blocks.yellow);
		Blocks.registerBlock(Blocks.white);
		Blocks.registerBlock(Blocks.red);
		Blocks.registerBlock(Blocks.purple);
		Blocks.registerBlock(Blocks.pink);
		Blocks.registerBlock(Blocks.orange);
		Blocks.registerBlock(Blocks.green);
		Blocks.registerBlock(Blocks.brown);
		Blocks.registerBlock(Blocks.blue);
		Blocks.registerBlock(Blocks.black);
		Blocks.registerBlock(Blocks.blueCrystal);
		Blocks.registerBlock(Blocks.redCrystal);
		Blocks.registerBlock(Blocks.amethystSpike);
		Blocks.registerBlock(Blocks.amethystOre);
		Blocks.registerBlock(Blocks.yellowBirthdayCake);
		Blocks.registerBlock(Blocks.darkOakPlanks);
		Blocks.registerBlock(Blocks.oakSpike);
		Blocks.registerBlock(Blocks.yellowRose);
		Blocks.registerBlock(Blocks.shortGrass);
		Blocks.registerBlock(Blocks.uraniumOre);
		Blocks.registerBlock(Blocks.hotBlock);
		Blocks.registerBlock(Blocks.stoneSlab);
		Blocks.registerBlock(Blocks.deschutesgrass);

		// Blocks.rocks collects the IDs of a chosen set of ten registered blocks, each boxed with
		// Integer.valueOf before it is added.
		Blocks.rocks.add(Integer.valueOf(Blocks.stone.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.cobbleStone.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.stoneBrick.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.bedrock.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.bricks.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.copperOre.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.ironOre.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.meseOre.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.rubyOre.blockID));
		Blocks.rocks.add(Integer.valueOf(Blocks.blerik.blockID));
	}

	/**
	 * Adds the dimensions to the Dimensions registry.
	 */
	private void registerDimensions() {
		Dimensions.registerDimension(Dimensions.overworldDimension);
		Dimensions.registerDimension(Dimensions.dangerDimension);
		Dimensions.registerDimension(Dimensions.pillarsDimension);
		Dimensions.registerDimension(Dimensions.skyDimension);
		Dimensions.registerDimension(Dimensions.mashupDimension);
		Dimensions.registerDimension(Dimensions.bigRoundTreeDimension);
		Dimensions.registerDimension(Dimensions.deschutesDimension);
	}

	/**
	 * Bind chunk generators to certain dimensions. Also registers configs for trees, foliage and oregen.
	 */
	private void registerWorldGeneration() {
		// Only the overworld generator depends on this choice; the other dimensions get fixed
		// biome types.
		BiomeType set = null;

		// Settings.biomeType values 1 to 5 each pick a named type. Any other value, such as 0, a
		// negative number or 6, falls through to DEFAULT; for example, 3 gives FLAT and 7 gives
		// DEFAULT.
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

		// All generators share Settings.world_seed, read here once. The seed is the same, but the
		// generator types or biome types differ.
		dzChunkGenerator1 = new DZ2ChunkGenerator(Settings.world_seed, set);
		dzChunkGenerator2 = new DZ2ChunkGenerator(Settings.world_seed,
				BiomeType.DZ20141116);
		dzChunkGenerator3 = new DZ2ChunkGenerator(Settings.world_seed,
				BiomeType.PILLARS);
		dzChunkGenerator4 = new SkyChunkGenerator(Settings.world_seed);
		dzChunkGenerator5 = new BigRoundTreeChunkGenerator(Settings.world_seed);
		dzChunkGenerator6 = new DeschutesChunkGenerator(Settings.world_seed);

		// Each dimension except mashup gets exactly one generator here, and the overworld gets the
		// one chosen by the setting.
		Dimensions.registerChunkGenerator(Dimensions.overworldDimension,
				dzChunkGenerator1);
		Dimensions.registerChunkGenerator(Dimensions.dangerDimension,
				dzChunkGenerator2);
		Dimensions.registerChunkGenerator(Dimensions.pillarsDimension,
				dzChunkGenerator3);
		Dimensions.registerChunkGenerator(Dimensions.skyDimension,
				dzChunkGenerator4);
		Dimensions.registerChunkGenerator(Dimensions.bigRoundTreeDimension,
				dzChunkGenerator5);
		Dimensions.registerChunkGenerator(Dimensions.deschutesDimension,
				dzChunkGenerator6);

		/*
		 * The mashup dimension has several chunk generators bound to it.
		 */
		ChunkGenerator skygridGenerator = new DZ2ChunkGenerator(Settings.world_seed,
				BiomeType.SKYGRID);
		// The SKYGRID and FLAT generators are kept only in locals, so after this method they are
		// reachable only through the mashup dimension's registration.
		ChunkGenerator flatGenerator = new DZ2ChunkGenerator(Settings.world_seed,
				BiomeType.FLAT);

		// The mashup dimension gets the same generator objects 1 to 4 used above, plus the SKYGRID
		// and FLAT generators. Generators 5 and 6 are not added to it.
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension,
				dzChunkGenerator1);
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension,
				dzChunkGenerator2);
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension,
				dzChunkGenerator3);
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension,
				dzChunkGenerator4);
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension, skygridGenerator);
		Dimensions.registerChunkGenerator(Dimensions.mashupDimension, flatGenerator);

		// Each TreeConfig pairs a log block ID with a leaves block ID. The oak and super trees
		// share every number except the second, which is 0.02 for oak and 0.0066 for super trees.
		Trees.configs.add(new TreeConfig(Blocks.oakLog.blockID,
				Blocks.oakLeaves.blockID, 1.0, 0.02, 4, 6));
		Trees.configs.add(new TreeConfig(Blocks.superLog.blockID,
				Blocks.superLeaves.blockID, 1.0, 0.0066, 4, 6));
		// Great trees reuse the oak log and leaves but go into their own list, Trees.greatConfigs.
		Trees.greatConfigs.add(new GreatTreeConfig(Blocks.oakLog.blockID,
				Blocks.oakLeaves.blockID, 1.0, 0.002, 8, 12, 2, 2, 3));
		// All five foliage entries use the same pair of values, 0.66 and 0.6, and differ only in
		// the block ID.
		Foliage.configs.add(new FlowerConfig(Blocks.rose.blockID, 0.66, 0.6));
		Foliage.configs.add(new FlowerConfig(Blocks.blueRose.blockID, 0.66, 0.6));
		Foliage.configs.add(new FlowerConfig(Blocks.dandelion.blockID, 0.66, 0.6));
		Foliage.configs.add(new FlowerConfig(Blocks.deadSapling.blockID, 0.66, 0.6));
		Foliage.configs.add(new FlowerConfig(Blocks.yellowRose.blockID, 0.66, 0.6));
		// Ore configs are added for the copper and iron ore blocks, with different first values:
		// 0.4 for copper and 0.5 for iron.
		Ores.configs.add(new OreConfig(Blocks.copperOre.blockID, 0.4, 0.15, 1, 2));
		Ores.configs.add(new OreConfig(Blocks.ironOre.blockID, 0.5, 0.15, 1, 2));
	}

	/**
	 * Adds the vanilla recipes to CraftingManager.
	 *
	 */
	private void registerRecipes() {
		// Each addRecipe call passes nine slot arguments, then the result and a count, then a
		// flag. A null slot leaves that position empty, and the helper calls wrap shapes used more
		// than once.
		decraftoreblock(Blocks.oakLog, Blocks.oakPlanks, 4);
		// Only the first two slots are filled: cobblestone and the smelting stone item give one
		// stone.
		CraftingManager.addRecipe(Blocks.cobbleStone, Items.smeltingStone, null, null, null,
				null, null, null, null, Blocks.stone, 1, true);
		// Planks fill slots 1, 2, 4 and 5, a two by two square if the slots are read three per
		// row, and make one workbench.
		CraftingManager.addRecipe(Blocks.oakPlanks, Blocks.oakPlanks, null,
				Blocks.oakPlanks, Blocks.oakPlanks, null, null, null, null,
				Blocks.workbench, 1, true);
		// One plank in the first slot gives four sticks.
		CraftingManager.addRecipe(Blocks.oakPlanks, null, null, null, null, null,
				null, null, null, Items.oakStick, 4, true);

		// The three stone tools all come from cobblestone and oak sticks through the shape
		// helpers.
		craftpickaxe(Blocks.cobbleStone, Items.oakStick, Items.stonePickaxe);
		craftshovel(Blocks.cobbleStone, Items.oakStick, Items.stoneShovel);
		craftsword(Blocks.cobbleStone, Items.oakStick, Items.stoneSword);

		// Ore blocks and their parts:
		decraftoreblock(Blocks.dynamite, Items.dynamiteStick, 9);
		// Each storage block is paired with a decraftoreblock call that yields nine of its part
		// and a craftoreblock call that makes the block from that part.
		craftoreblock(Items.dynamiteStick, Blocks.dynamite);
		decraftoreblock(Blocks.nuke, Items.superDynamiteStick, 9);
		craftoreblock(Items.superDynamiteStick, Blocks.nuke);
		decraftoreblock(Blocks.ruby, Items.ruby, 9);
		craftoreblock(Items.ruby, Blocks.ruby);
		decraftoreblock(Blocks.copper, Items.copperIngot, 9);
		craftoreblock(Items.copperIngot, Blocks.copper);
		decraftoreblock(Blocks.mese, Items.mese, 9);
		craftoreblock(Items.mese, Blocks.mese);
		decraftoreblock(Blocks.iron, Items.ironIngot, 9);
		craftoreblock(Items.ironIngot, Blocks.iron);

		// Other recipes:
		// Donut:
		CraftingManager.addRecipe(null, Items.copperIngot, null, Items.copperIngot,
				Blocks.blerik, Items.copperIngot, null, Items.copperIngot, null,
				Items.donut, 4, false);
		// Stone/Cobble spike, base:
		CraftingManager.addRecipe(null, null, null, null, Blocks.cobbleStone, null,
				Blocks.cobbleStone, Blocks.cobbleStone, Blocks.cobbleStone,
				Blocks.stoneSpike, 1, false);
		// Stone brick:
		CraftingManager.addRecipe(Blocks.stone, Blocks.stone, null, Blocks.stone,
				Blocks.stone, null, null, null, null, Blocks.stoneBrick, 4, false);
		// Three stones across the first three slots give four stone slabs.
		CraftingManager.addRecipe(Blocks.stone, Blocks.stone, Blocks.stone, null, null,
				null, null, null, null, Blocks.stoneSlab, 4, false);
		// Donut level phalto birthday cake.
		CraftingManager.addRecipe(Items.donut, Items.donut, Items.donut, Blocks.blerik,
				Blocks.blerik, Blocks.blerik, Blocks.dirt, Blocks.dirt, Blocks.dirt,
				Blocks.phaltoBirthdayCake, 1, false);
	}

	/**
	 * Loads sounds into the SoundManager.
	 *
	 */
	private void loadSounds() {
		// Sounds are registered under keys with a "DZ2:" prefix, each mapped to a wav path. Other
		// code plays a sound by its key, so the key spelling, including case, must match.
		Sound.loadSound("DZ2:breakSound", "sounds/breakSound.wav");
		Sound.loadSound("DZ2:breakBlock", "sounds/breakBlock.wav");
		Sound.loadSound("DZ2:breakGround", "sounds/breakGround.wav");
		Sound.loadSound("DZ2:placeBlock", "sounds/placeBlock.wav");
		Sound.loadSound("DZ2:switchTab", "sounds/switchTab.wav");
		// -------------------------------------------------------------

		// Load other sounds
		Sound.loadSound("DZ2:hurt", "sounds/ouch.wav");
		Sound.loadSound("DZ2:shatter", "sounds/shatter.wav");
		Sound.loadSound("DZ2:spawn", "sounds/spawn.wav");
		Sound.loadSound("DZ2:explosion", "sounds/explosion.wav");
		Sound.loadSound("DZ2:die", "sounds/death.wav");
		Sound.loadSound("DZ2:pickup", "sounds/pickup.wav");
		Sound.loadSound("DZ2:breakWood", "sounds/breakWood.wav");
		Sound.loadSound("DZ2:eatFood", "sounds/eatFood.wav");
		Sound.loadSound("DZ2:Warning", "sounds/warning.wav");
		Sound.loadSound("DZ2:Placeholder", "sounds/placeholder.wav");
		Sound.loadSound("DZ2:Teleport", "sounds/teleport.wav");
		// This key contains a space, so callers must use the exact string.
		Sound.loadSound("DZ2:Level Skill", "sounds/levelup.wav");

		// Load music
		if (ToyBox.MUSIC) {
			// The three MIDI tracks are added only when ToyBox.MUSIC is set; the sound effects
			// above load either way.
			Sound.addMusic("music/D_ANIMAL.MID");
			Sound.addMusic("music/D_JUMPTH.MID");
			Sound.addMusic("music/D_BANANA.MID");
		}
	}

	/**
	 * init for DZ2Base.
	 */
	@Override
	public void init() {
		// init registers nothing; all content was set up in preInit, and this only shows a screen
		// and prints when debug output is on.
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen("Welcome to the Danger Zone... (DZ2 Base Init)"));
		}
		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("DZ2Base: Initialization");
		}
	}

	/**
	 * Post-init for DZ2Base.
	 */
	@Override
	public void postInit() {
		// postInit does the same as init, with its own screen text and debug line.
		if (DZ2.startClient) {
			Gui.setAndDrawGui(new LoadingScreen(
					"Welcome to the Danger Zone... (DZ2 Base Post-Init)"));
		}
		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("DZ2Base: Post-initialization");
		}
	}
}
