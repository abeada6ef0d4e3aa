package net.zallevel.dangerzone.crafting;

import net.zallevel.dangerzone.container.ItemStack;

/**
 * Represents a crafting recipe with pattern matching support
 * 
 */
public class CraftingRecipe
{
    private ItemStack[] pattern; // 3x3 grid pattern
    private ItemStack output;
    private boolean shapeless;
    
    public CraftingRecipe(ItemStack[] pattern, ItemStack output, boolean shapeless)
    {
        // The pattern always has 9 slots. Shorter input leaves the trailing slots null (empty) and
        // longer input is cut off. Only the array is new; the stacks are shared with the caller.
        this.pattern = new ItemStack[9];
        for (int i = 0; i < 9 && i < pattern.length; i++)
        {
            this.pattern[i] = pattern[i];
        }
        this.output = output;
        this.shapeless = shapeless;
    }
    
    public boolean matches(boolean small, ItemStack[] grid)
    {
        if (shapeless)
        {
            return matchesShapeless(small, grid);
        }
        else
        {
            return matchesShaped(small, grid);
        }
    }
    
    private boolean matchesShaped(boolean small, ItemStack[] grid)
    {
        // A small grid is the pattern's top-left 2x2: its slot row * 2 + col is pattern slot
        // row * 3 + col, and a pattern with anything outside that corner does not match it.
        // Try to match the pattern exactly
        for (int i = 0; i < 9; i++)
        {
            ItemStack gridStack = null;
            if (!small)
            {
                gridStack = grid[i];
            }
            else if (i % 3 < 2 && i / 3 < 2)
            {
                gridStack = grid[i / 3 * 2 + i % 3];
            }
            if (!itemsMatch(pattern[i], gridStack))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Matching is by occupied slots, not stack counts: a grid stack of 5 counts once. A pattern
     * with id 3 in two slots and id 7 in one matches any grid with id 3 in two slots and id 7 in
     * one, in any positions.
     */
    private boolean matchesShapeless(boolean small, ItemStack[] grid)
    {
        // For shapeless, we just need to count ingredients
        int[] neededCounts = new int[9];
        int[] neededIds = new int[9];
        boolean[] neededIsBlock = new boolean[9];
        int uniqueNeeded = 0;
        
        // Count what we need from the pattern
        int gridSlots = 9;
        if (small)
        {
            gridSlots = 4;
        }
        
        // Every pattern slot counts, wherever it is; gridSlots only limits the grid slots read below.
        for (int i = 0; i < 9; i++)
        {
            if (pattern[i] == null || pattern[i].isEmpty()) continue;
            
            boolean found = false;
            for (int j = 0; j < uniqueNeeded; j++)
            {
                if (neededIds[j] == pattern[i].id && neededIsBlock[j] == pattern[i].isBlock)
                {
                    neededCounts[j]++;
                    found = true;
                    break;
                }
            }
            
            if (!found)
            {
                neededIds[uniqueNeeded] = pattern[i].id;
                neededIsBlock[uniqueNeeded] = pattern[i].isBlock;
                neededCounts[uniqueNeeded] = 1;
                uniqueNeeded++;
            }
        }
        
        // Count what the grid provides
        int[] haveCounts = new int[uniqueNeeded];
        for (int i = 0; i < gridSlots; i++)
        {
            if (grid[i] == null || grid[i].isEmpty()) continue;
            
            boolean found = false;
            for (int j = 0; j < uniqueNeeded; j++)
            {
                if (neededIds[j] == grid[i].id && neededIsBlock[j] == grid[i].isBlock)
                {
                    haveCounts[j]++;
                    found = true;
                    break;
                }
            }
            
            // Any ingredient kind the pattern does not use rejects the grid.
            if (!found)
            {
                // Grid has an ingredient we don't need
                return false;
            }
        }
        
        // Check if counts match
        for (int i = 0; i < uniqueNeeded; i++)
        {
            // The counts must be equal, so an extra slot of a needed ingredient also rejects.
            if (haveCounts[i] != neededCounts[i])
            {
                return false;
            }
        }
        
        return true;
    }
    
    private boolean itemsMatch(ItemStack patternStack, ItemStack gridStack)
    {
        // Both empty
        if ((patternStack == null || patternStack.isEmpty()) && (gridStack == null || gridStack.isEmpty()))
        {
            return true;
        }
        
        // One empty, other not
        if (patternStack == null || patternStack.isEmpty() || gridStack == null || gridStack.isEmpty())
        {
            return false;
        }
        
        // Check if items match
        return patternStack.id == gridStack.id && patternStack.isBlock == gridStack.isBlock;
    }
    
    public ItemStack getOutput()
    {
        // This is a copy so that crafting callers cannot alter the recipe's stored output.
        return output.copy();
    }
    
    public ItemStack[] getPattern()
    {
        // This returns the internal array, so edits to it change the recipe.
        return pattern;
    }
}
