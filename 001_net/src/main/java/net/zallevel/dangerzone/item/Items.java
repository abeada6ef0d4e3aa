/*
 * Central item table: holds the tool tiers, every built-in item instance, and a registry that
 * gives each item a sequential numeric id. registerItem writes the item into a tag map, a
 * tag-to-id map and an id-indexed array, then stores the id on the item. The lookups read these
 * back by tag or by id.
 */
package net.zallevel.dangerzone.item;

import java.util.HashMap;
import java.util.Map;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.entity.Billboard;
import net.zallevel.dangerzone.entity.Blerik;
import net.zallevel.dangerzone.entity.BloodMonster;
import net.zallevel.dangerzone.entity.Flag;
import net.zallevel.dangerzone.entity.Pawn;
import net.zallevel.dangerzone.entity.TheCreator;

public class Items {

	/**
	 * Keyed by itemTag; a second item with the same tag replaces the first here.
	 */
	private static final Map<String, Item> itemRegistry = new HashMap<String, Item>();
	private static final Map<String, Integer> tagToId = new HashMap<String, Integer>();
	/**
	 * Next id to hand out; it grows by one per registration and is never reused.
	 */
	public static int nextId = 0;
	public static int itemLimit;
	public static final int maxItems = 16384;
	/**
	 * Fixed at 16384 entries. A 16385th registration throws ArrayIndexOutOfBoundsException.
	 */
	public static Item[] items = new Item[maxItems];

	/** Tiers */
	public static final Tier tierWooden = new Tier(0, 100);
	public static final Tier tierStone = new Tier(1, 200);
	public static final Tier tierIron = new Tier(2, 750);
	public static final Tier tierDiamond = new Tier(3, 1500);

	/** REGISTERS */
	public static void registerItem(Item item) {
		// A duplicate tag still takes a fresh id. For example, registering "DZ2:Ruby" twice as ids
		// 5 and 6 leaves slot 5 filled, while both maps point to id 6.
		itemRegistry.put(item.itemTag, item);
		tagToId.put(item.itemTag, nextId);
		items[nextId] = item;
		item.itemID = nextId;
		nextId++;
	}

	public static Item getItem(String tag) {
		return itemRegistry.get(tag);
	}

	public static int getItemID(String tag) {
		// Gives -1 for a tag that was never registered.
		return tagToId.getOrDefault(tag, -1);
	}

	public static Item getItemByID(int id) {
		// Ids outside 0 to 16383 give null, and so do ids in range that no item has filled yet.
		if (id >= 0 && id < items.length) {
			return items[id];
		}
		return null;
	}

	/**
	 * The empty-slot item is null itself, so callers must check for null before using an item.
	 */
	public static final Item empty = null;
	public static final Item itemNull = new Item("DZ2:NullDev", "/items/null.png");
	public static final Item oakStick = new Item("DZ2:Oak Stick",
			"/items/stick.png");
	public static final Item donut = new ItemFood("DZ2:Donut", "/items/donut.png", 25);
	public static final Item stoneShovel = new ItemTool("DZ2:Stone Shovel",
			"/items/stone_shovel.png", tierStone);
	public static final Item stonePickaxe = new ItemPickaxe(
			"DZ2:Stone Pickaxe", "/items/stone_pickaxe.png", tierStone);
	/**
	 * Both dynamite items pass the air block's id, with damage 10 and 100.
	 */
	public static final Item dynamiteStick = new ItemDynamite("DZ2:Dynamite Stick",
			"/items/dynamite.png", 10.0F, Blocks.air.blockID);
	public static final Item superDynamiteStick = new ItemDynamite("DZ2:Super Dynamite Stick",
			"/items/super_dynamite.png", 100.0F, Blocks.air.blockID);
	/**
	 * Each spawn egg in this table passes an amount of 1.
	 */
	public static final Item bloodMonsterSpawnEgg = new ItemSpawnEgg(
			"DZ2:Blood Monster Spawn Egg", "/items/blood_monster_egg.png",
			BloodMonster.class, 1);
	public static final Item copperIngot = new Item("DZ2:Copper Ingot",
			"/items/copper_ingot.png");
	public static final Item ironIngot = new Item("DZ2:Iron Ingot",
			"/items/iron_ingot.png");
	public static final Item mese = new Item("DZ2:Mese", "/items/mese.png");
	public static final Item ruby = new Item("DZ2:Ruby", "/items/ruby.png");
	public static final Item pawnSpawnEgg = new ItemSpawnEgg("DZ2:Pawn Spawn Egg",
			"/items/pawn_egg.png", Pawn.class, 1);
	public static final Item creatorSpawnEgg = new ItemSpawnEgg("DZ2:Creator Spawn Egg",
			"/items/creator_egg.png", TheCreator.class, 1);
	public static final Item blerikSpawnEgg = new ItemSpawnEgg("DZ2:Blerik Spawn Egg",
			"/items/blerik_egg.png", Blerik.class, 1);
	public static final Item defaultskillitem = new Item("DZ2:FUCK OFF!!!",
			"/items/skill.png");
	public static final Item smeltingStone = new Item("DZ2:Smelting Stone", "/items/smelting_stone.png");
	public static final Item stoneSword = new ItemTool("DZ2:Stone Sword", "/items/stone_sword.png", tierStone);
	public static final Item billboardSpawnEgg = new ItemSpawnEgg("DZ2:Billboard", "/items/billboard.png", Billboard.class, 1);
	public static final Item flag = new ItemSpawnEgg("DZ2:Flag", "/items/flag.png", Flag.class, 1);
}
