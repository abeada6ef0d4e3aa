/*
 * Holds the game's block catalogue: one static field per block type, plus a registry that gives
 * each registered block a sequential integer ID and looks blocks up by tag string or by ID.
 * registerBlock writes one block into three structures (the tag map, the tag-to-ID map and the
 * ID-indexed array) and stamps the ID onto the block, and the lookup methods read those structures
 * back. Three ID lists classify blocks as stone, ground or fragile for isStone, isGround and
 * isFragile.
 */
package net.zallevel.dangerzone.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Blocks {

	/**
	 * These lists hold block IDs, not Block objects; the checks below only test membership, so a
	 * block counts as stone, ground or fragile only once its ID is added here.
	 */
	public static ArrayList<Integer> rocks = new ArrayList<Integer>(); 
	public static ArrayList<Integer> grounds = new ArrayList<Integer>();
	public static ArrayList<Integer> fragiles = new ArrayList<Integer>();
	
	// Start of block registry stuff
	private static Map<String, Block> blockRegistry = new HashMap<String, Block>();
	/**
	 * Both maps are filled together by registerBlock and share the same keys; they are declared
	 * above the block fields, so static initialization creates them before any block constructor
	 * runs.
	 */
	private static Map<String, Integer> tagToId = new HashMap<String, Integer>();
	/**
	 * Next ID to hand out; since IDs start at 0 and rise by one, it also equals the number of
	 * registrations so far.
	 */
	public static int nextId = 0;
	public static int blockLimit;
	/**
	 * Length of the ID-indexed array, so valid IDs run from 0 to 16383.
	 */
	public static int maxBlocks = 16384;
	public static Block[] blocks = new Block[maxBlocks];
	// End of block registry stuff
	
	// The actual blocks.
	public static final Block air = new BlockAir("DZ2:Air");
	public static final Block stone = new BlockStone("DZ2:Stone", "/blocks/stone.png");
	public static final Block grass = new BlockGrass("DZ2:Grass");
	public static final Block dirt = new BlockDirt("DZ2:Dirt", "/blocks/dirt.png");
	public static final Block cobbleStone = new Block("DZ2:Cobblestone", "/blocks/cobblestone.png");
	public static final Block oakPlanks = new BlockWood("DZ2:Oak Planks", "/blocks/oak_planks.png");
	public static final Block oakSapling = new BlockOakSapling("DZ2:Oak Sapling", "/blocks/oak_sapling.png");
	public static final Block bedrock = new BlockBedrock("DZ2:Bedrock", "/blocks/bedrock.png");
	public static final Block water = new BlockWater("DZ2:Water", "/blocks/water.png");
	/**
	 * Lava uses the same water block class, differing here only in tag and texture.
	 */
	public static final Block lava = new BlockWater("DZ2:Lava", "/blocks/lava.png");
	public static final Block bloodBox = new BlockBoxOBlood("DZ2:Box Of Blood");
	public static final Block bricks = new Block("DZ2:Bricks", "/blocks/bricks.png");
	public static final Block iron = new Block("DZ2:Block Of Iron", "/blocks/iron_block.png");
	public static final Block copper = new Block("DZ2:Block Of Copper", "/blocks/copper_block.png");
	public static final Block glass = new BlockGlass("DZ2:Glass", "/blocks/glass.png");
	public static final Block sand = new BlockSand("DZ2:Sand", "/blocks/sand.png");
	public static final Block gravel = new BlockSand("DZ2:Gravel", "/blocks/gravel.png");
	public static final Block stoneBrick = new Block("DZ2:Stone Bricks", "/blocks/stone_bricks.png");
	public static final Block oakLog = new BlockLog("DZ2:Oak Log", "/blocks/oak_log_top.png", "/blocks/oak_log_side.png");
	public static final Block deadSapling = new BlockPlant("DZ2:Dead Sapling", "/blocks/dead_sapling.png");
	public static final Block mese = new Block("DZ2:Block Of Mese", "/blocks/mese_block.png");
	public static final Block ruby = new Block("DZ2:Block Of Ruby", "/blocks/ruby_block.png");
	public static final Block blerik = new Block("DZ2:The Blerik Block", "/blocks/blerik.png");
	/**
	 * Dynamite and the nuke further down share one class and differ only in the float argument,
	 * 10f versus 100f.
	 */
	public static final Block dynamite = new BlockDynamite("DZ2:Block Of Dynamite", "/blocks/dynamite.png", 10f);
	public static final Block oakLeaves = new BlockLeaves("DZ2:Oak Leaves", "/blocks/oak_leaves.png");
	public static final Block tallGrass = new BlockPlant("DZ2:Tall Grass", "/blocks/tall_grass.png");
	public static final Block rose = new BlockPlant("DZ2:Rose", "/blocks/rose.png");
	public static final Block cloud = new BlockCloud("DZ2:Cloud", "/blocks/cloud_block.png");
	public static final Block copperOre = new BlockOre("DZ2:Copper Ore", "/blocks/copper_ore.png");
	public static final Block ironOre = new BlockOre("DZ2:Iron Ore", "/blocks/iron_ore.png");
	public static final Block blueRose = new BlockPlant("DZ2:Blue Rose", "/blocks/blue_rose.png");
	public static final Block superLog = new BlockLog("DZ2:Super Log", "/blocks/super_log_top.png", "/blocks/super_log_side.png");
	public static final Block superLeaves = new BlockLeaves("DZ2:Super Leaves", "/blocks/super_leaves.png");
	public static final Block nuke = new BlockDynamite("DZ2:Nuke", "/blocks/nuke.png", 100f);
	public static final Block meseOre = new BlockOre("DZ2:Mese Ore", "/blocks/mese_ore.png");
	public static final Block dandelion = new BlockPlant("DZ2:Dandelion", "/blocks/dandelion.png");
	public static final Block rubyOre = new BlockOre("DZ2:Ruby Ore", "/blocks/ruby_ore.png");
	public static final Block superSapling = new BlockSuperSapling("DZ2:super_sapling", "/blocks/super_sapling.png");
	/**
	 * Spikes and the stone slab take an already built block as their base, so that base field must
	 * be declared earlier; a base declared later would still be null here.
	 */
	public static final Block stoneSpike = new BlockSpike("DZ2:Stone Spike", Blocks.stone);
	public static final Block workbench = new BlockWorkbench("DZ2:Workbench", "/blocks/workbench.png");
	public static final Block ironSpike = new BlockSpike("DZ2:Iron Spike", Blocks.iron);
	public static final Block copperSpike = new BlockSpike("DZ2:Copper Spike", Blocks.copper);
	public static final Block meseSpike = new BlockSpike("DZ2:Mese Spike", Blocks.mese);
	public static final Block rubySpike = new BlockSpike("DZ2:Ruby Spike", Blocks.ruby);
	public static final Block amethyst = new Block("DZ2:Block Of Amethyst", "/blocks/amethyst_block.png");
	public static final Block blueCoral = new BlockLeaves("DZ2:Blue Coral", "/blocks/blue_coral.png");
	public static final Block redCoral = new BlockLeaves("DZ2:Red Coral", "/blocks/red_coral.png");
	public static final Block sponge = new BlockSponge("DZ2:Sponge", "/blocks/sponge.png");
	public static final Block pinkCoral = new BlockLeaves("DZ2:Pink Coral", "/blocks/pink_coral.png");
	public static final Block phaltoBirthdayCake = new BlockBirthdayCake("DZ2:Zandor Birthday Cake", "cake");
	public static final Block yellow = new Block("DZ2:Yellow", "/blocks/yellow.png");
	public static final Block white = new Block("DZ2:White", "/blocks/white.png");
	public static final Block red = new Block("DZ2:Red", "/blocks/red.png");
	public static final Block purple = new Block("DZ2:Purple", "/blocks/purple.png");
	public static final Block pink = new Block("DZ2:Pink", "/blocks/pink.png");
	public static final Block orange = new Block("DZ2:Orange", "/blocks/orange.png");
	public static final Block green = new Block("DZ2:Green", "/blocks/green.png");
	public static final Block brown = new Block("DZ2:Brown", "/blocks/brown.png");
	public static final Block blue = new Block("DZ2:Blue", "/blocks/blue.png");
	public static final Block black = new Block("DZ2:Black", "/blocks/black.png");
	public static final Block blueCrystal = new BlockGlass("DZ2:Blue Crystal", "/blocks/blue_crystal.png");
	public static final Block redCrystal = new BlockGlass("DZ2:Red Crystal", "/blocks/red_crystal.png");
	public static final Block amethystSpike = new BlockSpike("DZ2:Amethyst Spike", Blocks.amethyst);
	public static final Block amethystOre = new BlockOre("DZ2:Amethyst Ore", "/blocks/amethyst_ore.png");
	public static final Block yellowBirthdayCake = new YellowBirthdayCake("DZ2:Yellow Birthday Cake", "yellow_cake");
	public static final Block darkOakPlanks = new BlockWood("DZ2:Dark Oak Planks", "/blocks/dark_oak_planks.png");
	public static final Block oakSpike = new BlockSpike("DZ2:Oak Spike", Blocks.oakPlanks);
	public static final Block yellowRose = new BlockPlant("DZ2:Yellow Rose", "/blocks/yellow_rose.png");
	public static final Block shortGrass = new BlockPlant("DZ2:Short Grass", "/blocks/short_grass.png");
	public static final Block uraniumOre = new BlockOre("DZ2:Uranium Ore", "/blocks/uranium_ore.png");
	public static final Block hotBlock = new HotBlock("DZ2:Hot Block", "/blocks/hot_block.png");
	public static final Block stoneSlab = new BlockSlab("DZ2:Stone Slab", Blocks.stone);
	public static final Block deschutesgrass = new BlockGrass("DZ2:Deschutes Grass", "/blocks/deschutesgrass.png", "/blocks/dirt.png", "/blocks/deschutesgrass_side.png");
	
	/**
	 * Hands out IDs in call order: the first block registered gets 0, the next 1, and so on, so
	 * reordering registrations changes every later block's ID. A repeated tag replaces the earlier
	 * entry in both maps, while the earlier block keeps its array slot and ID. With no bound
	 * check, the 16385th call throws ArrayIndexOutOfBoundsException.
	 */
	public static void registerBlock(Block block) {
		blockRegistry.put(block.blockTag, block);
		tagToId.put(block.blockTag, nextId);
		blocks[nextId] = block;
		block.blockID = nextId;
		nextId++;
    }
    
    /**
     * Returns null for a tag that was never registered.
     */
    public static Block getBlock(String tag) {
        return blockRegistry.get(tag);
    }
    
    /**
     * Returns -1 for an unknown tag rather than null, so callers must check for a negative ID.
     */
    public static int getBlockID(String tag) {
        return tagToId.getOrDefault(tag, -1);
    }
    
    /**
     * Returns null both for IDs outside 0 to 16383, such as the -1 from getBlockID, and for
     * in-range slots that no block has been registered into.
     */
    public static Block getBlockByID(int id) {
        return (id >= 0 && id < blocks.length) ? blocks[id] : null;
    }
    
    /**
     * The int is boxed to Integer and matched by value in a linear scan of rocks, so the cost
     * grows with the list; isGround and isFragile work the same way on their lists.
     */
    public static boolean isStone(int i){
    	if(rocks.contains(i))
    		return true;
    	else
    		return false;
    }
    
    public static boolean isGround(int i){
    	if(grounds.contains(i))
    		return true;
    	else
    		return false;
    }
    
    public static boolean isFragile(int i){
    	if(fragiles.contains(i))
    		return true;
    	else
    		return false;
    }
    
}
