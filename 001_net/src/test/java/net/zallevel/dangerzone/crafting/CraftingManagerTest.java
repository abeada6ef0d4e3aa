package net.zallevel.dangerzone.crafting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recipes of DZ2Base.registerRecipes, matched the way GuiInventory asks for them: the small
 * 2x2 grid (row * 2 + col) of the E inventory and the 3x3 grid (row * 3 + col) of the workbench.
 */
public class CraftingManagerTest
{
	@BeforeClass
	public static void registerBaseContent()
	{
		EmptyWorld.register();
	}

	/** One stack of 1 per cell; null leaves the cell empty. */
	private static ItemStack[] grid(Object... cells)
	{
		ItemStack[] g = new ItemStack[cells.length];
		for (int i = 0; i < cells.length; i++)
		{
			if (cells[i] instanceof Block) g[i] = new ItemStack(((Block) cells[i]).blockID, 1, true);
			else if (cells[i] != null) g[i] = new ItemStack(((Item) cells[i]).itemID, 1, false);
		}
		return g;
	}

	private static void assertCrafts(Object expected, int count, boolean small, ItemStack[] g)
	{
		ItemStack out = CraftingManager.getCraftingResult(small, g);
		boolean isBlock = expected instanceof Block;
		int id = isBlock ? ((Block) expected).blockID : ((Item) expected).itemID;
		String what = isBlock ? ((Block) expected).blockTag : ((Item) expected).itemTag;
		assertEquals(what, id + "/" + isBlock + "/" + count,
				out == null ? "nothing" : out.id + "/" + out.isBlock + "/" + out.count);
	}

	@Test
	public void theInventoryGridCraftsTheSmallRecipes()
	{
		Object l = Blocks.oakLog, p = Blocks.oakPlanks, s = Blocks.stone;
		assertCrafts(Blocks.oakPlanks, 4, true, grid(null, null, null, l));
		assertCrafts(Items.oakStick, 4, true, grid(null, p, null, null));
		assertCrafts(Blocks.workbench, 1, true, grid(p, p, p, p));
		assertCrafts(Blocks.stone, 1, true, grid(Items.smeltingStone, null, null, Blocks.cobbleStone));
		assertCrafts(Blocks.stoneBrick, 4, true, grid(s, s, s, s));
		assertCrafts(Items.copperIngot, 9, true, grid(null, null, Blocks.copper, null));
	}

	@Test
	public void theWorkbenchGridCraftsEveryShape()
	{
		Object c = Blocks.cobbleStone, k = Items.oakStick, s = Blocks.stone, r = Items.ruby;
		Object u = Items.copperIngot, b = Blocks.blerik, d = Items.donut, e = Blocks.dirt;
		assertCrafts(Items.stonePickaxe, 1, false, grid(c, c, c, null, k, null, null, k, null));
		assertCrafts(Items.stoneShovel, 1, false, grid(null, c, null, null, k, null, null, k, null));
		assertCrafts(Items.stoneSword, 1, false, grid(null, c, null, null, c, null, null, k, null));
		assertCrafts(Blocks.ruby, 1, false, grid(r, r, r, r, r, r, r, r, r));
		assertCrafts(Items.superDynamiteStick, 9, false, grid(null, null, null, null, null, null, null, null, Blocks.nuke));
		assertCrafts(Items.donut, 4, false, grid(null, u, null, u, b, u, null, u, null));
		assertCrafts(Blocks.stoneSpike, 1, false, grid(null, null, null, null, c, null, c, c, c));
		assertCrafts(Blocks.stoneBrick, 4, false, grid(s, s, null, s, s, null, null, null, null));
		assertCrafts(Blocks.stoneSlab, 4, false, grid(s, s, s, null, null, null, null, null, null));
		assertCrafts(Blocks.phaltoBirthdayCake, 1, false, grid(d, d, d, b, b, b, e, e, e));
		assertCrafts(Blocks.workbench, 1, false, grid(null, null, null, null, Blocks.oakPlanks, Blocks.oakPlanks, null, Blocks.oakPlanks, Blocks.oakPlanks));
	}

	@Test
	public void anEmptyGridGivesNothing()
	{
		assertNull(CraftingManager.getCraftingResult(true, new ItemStack[4]));
		assertNull(CraftingManager.getCraftingResult(false, new ItemStack[9]));
		// Stacks used up to 0 are left in the grid and count as empty.
		ItemStack[] used = grid(Blocks.oakLog, null, null, null);
		used[0].count = 0;
		assertNull(CraftingManager.getCraftingResult(true, used));
	}

	@Test
	public void theSmallGridHoldsOnlyThePatternsTopLeftCorner()
	{
		Object c = Blocks.cobbleStone;
		// The pickaxe's third cobblestone and the sticks lie outside the 2x2 corner, and so do
		// the shovel's lower stick and the spike's bottom row.
		assertNull(CraftingManager.getCraftingResult(true, grid(c, c, c, null)));
		assertNull(CraftingManager.getCraftingResult(true, grid(null, c, null, Items.oakStick)));
		assertNull(CraftingManager.getCraftingResult(true, grid(null, null, null, c)));
	}

	@Test
	public void aSpareOrMissingIngredientSpoilsARecipe()
	{
		Object l = Blocks.oakLog, p = Blocks.oakPlanks, c = Blocks.cobbleStone, k = Items.oakStick;
		assertNull(CraftingManager.getCraftingResult(true, grid(l, p, null, null)));
		assertNull(CraftingManager.getCraftingResult(true, grid(l, null, null, l)));
		assertNull(CraftingManager.getCraftingResult(true, grid(p, p, p, null)));
		assertNull(CraftingManager.getCraftingResult(false, grid(c, c, c, null, k, null, null, k, k)));
	}
}
