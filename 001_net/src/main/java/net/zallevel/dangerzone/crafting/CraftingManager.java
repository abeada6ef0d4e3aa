/*
 * Holds the shared list of crafting recipes and finds the one that fits a crafting grid. addRecipe
 * turns up to nine Block or Item ingredients into single-count stacks. findRecipe returns the
 * first recipe, in the order added, whose matches accepts the grid, and getCraftingResult returns
 * that recipe's output. The list sits in a static field but is created only by the constructor. A
 * CraftingManager must therefore be built before any static call, and building another one
 * replaces the list, so every recipe added earlier is gone.
 */
package net.zallevel.dangerzone.crafting;

import java.util.ArrayList;
import java.util.List;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.item.Item;

/**
 * Crafting manager that handles all crafting recipes.
 * A three by three container gets passed in and it is matched against all the recipes.
 * 
 */
public class CraftingManager
{
    private static List<CraftingRecipe> recipes;
    
    public CraftingManager()
    {
        recipes = new ArrayList<CraftingRecipe>();
    }
    
    /**
     * Add a recipe to the list of recipes.
     * Accepts blocks and items, using null for empty slots.
     * 
     */
    public static void addRecipe(Object ingredient0, Object ingredient1, Object ingredient2,
                                 Object ingredient3, Object ingredient4, Object ingredient5,
                                 Object ingredient6, Object ingredient7, Object ingredient8,
                                 Object output, int outputAmount, boolean shapeless)
    {
        // Slot i of the pattern is ingredient i, read row by row across the three by three grid; a
        // null ingredient leaves its slot null, meaning empty.
        ItemStack[] input = new ItemStack[9];
        
        // Convert ingredients to ItemStacks
        if (ingredient0 != null)
        {
            // Anything that is not a Block is cast to Item, so an argument of another type throws
            // ClassCastException. Each ingredient stack has count 1, since matching compares only
            // id and isBlock.
            if (ingredient0 instanceof Block) input[0] = new ItemStack(((Block)ingredient0).blockID, 1, true);
            else input[0] = new ItemStack(((Item)ingredient0).itemID, 1, false);
        }
        if (ingredient1 != null)
        {
            if (ingredient1 instanceof Block) input[1] = new ItemStack(((Block)ingredient1).blockID, 1, true);
            else input[1] = new ItemStack(((Item)ingredient1).itemID, 1, false);
        }
        if (ingredient2 != null)
        {
            if (ingredient2 instanceof Block) input[2] = new ItemStack(((Block)ingredient2).blockID, 1, true);
            else input[2] = new ItemStack(((Item)ingredient2).itemID, 1, false);
        }
        if (ingredient3 != null)
        {
            if (ingredient3 instanceof Block) input[3] = new ItemStack(((Block)ingredient3).blockID, 1, true);
            else input[3] = new ItemStack(((Item)ingredient3).itemID, 1, false);
        }
        if (ingredient4 != null)
        {
            if (ingredient4 instanceof Block) input[4] = new ItemStack(((Block)ingredient4).blockID, 1, true);
            else input[4] = new ItemStack(((Item)ingredient4).itemID, 1, false);
        }
        if (ingredient5 != null)
        {
            if (ingredient5 instanceof Block) input[5] = new ItemStack(((Block)ingredient5).blockID, 1, true);
            else input[5] = new ItemStack(((Item)ingredient5).itemID, 1, false);
        }
        if (ingredient6 != null)
        {
            if (ingredient6 instanceof Block) input[6] = new ItemStack(((Block)ingredient6).blockID, 1, true);
            else input[6] = new ItemStack(((Item)ingredient6).itemID, 1, false);
        }
        if (ingredient7 != null)
        {
            if (ingredient7 instanceof Block) input[7] = new ItemStack(((Block)ingredient7).blockID, 1, true);
            else input[7] = new ItemStack(((Item)ingredient7).itemID, 1, false);
        }
        if (ingredient8 != null)
        {
            if (ingredient8 instanceof Block) input[8] = new ItemStack(((Block)ingredient8).blockID, 1, true);
            else input[8] = new ItemStack(((Item)ingredient8).itemID, 1, false);
        }
        
        // Create output ItemStack
        ItemStack outputStack = null;
        // The output follows the same Block-or-Item rule, and a null output reaches the Item
        // branch and throws NullPointerException.
        if (output instanceof Block)
        {
            outputStack = new ItemStack(((Block)output).blockID, outputAmount, true);
        }
        else
        {
            outputStack = new ItemStack(((Item)output).itemID, outputAmount, false);
        }
        
        // Create and add recipe
        CraftingRecipe recipe = new CraftingRecipe(input, outputStack, shapeless);
        recipes.add(recipe);
    }
    
    /**
     * When small is true the grid is the four-slot two by two one; otherwise it is read as nine
     * slots. The earliest added recipe that matches wins, and null means none matched.
     */
    public static CraftingRecipe findRecipe(boolean small, ItemStack[] grid)
    {
        for (CraftingRecipe recipe : recipes)
        {
            if (recipe.matches(small, grid))
            {
                return recipe;
            }
        }
        return null;
    }

    public static ItemStack getCraftingResult(boolean small, ItemStack[] grid)
    {
        CraftingRecipe recipe = findRecipe(small, grid);
        if (recipe != null)
        {
            return recipe.getOutput();
        }
        return null;
    }
}
