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
	public void shapedRecipesNeedTheirCellsAndShapelessOnesAnyCells()
	{
		Object c = Blocks.cobbleStone, k = Items.oakStick, s = Blocks.stone, p = Blocks.oakPlanks;
		// Shaped, on the workbench grid and in the small grid's corner; one row lower is no pickaxe.
		assertCrafts(Items.stonePickaxe, 1, false, grid(c, c, c, null, k, null, null, k, null));
		assertCrafts(Blocks.stoneBrick, 4, true, grid(s, s, s, s));
		assertNull(CraftingManager.getCraftingResult(false, grid(null, null, null, c, c, c, null, k, null)));
		// Shapeless, wherever the ingredients lie.
		assertCrafts(Blocks.oakPlanks, 4, true, grid(null, null, null, Blocks.oakLog));
		assertCrafts(Blocks.workbench, 1, false, grid(null, null, null, null, p, p, null, p, p));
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
