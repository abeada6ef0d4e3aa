/*
 * Keeps a player's item slots. addItem first tops up matching partial stacks and then fills free
 * slots in index order, removeItem splits a count off one slot, and selectedSlot picks the slot
 * that getSelectedItem returns.
 */
package net.zallevel.dangerzone.container;

/**
 * Player inventory system with stack management
 * 
 */
public class Inventory extends ContainerBase
{
    public int selectedSlot = 0;
    
    public Inventory(int size)
    {
        super(size);
    }
    
    /**
     * Returns true only if the whole count fit. With MAX_STACK_SIZE 64, a stack of 60 plus count
     * 10 takes 4, and the other 6 go into the first free slot. On false, whatever did fit stays
     * added.
     */
    public boolean addItem(int id, int count, boolean isBlock)
    {
        // Try to add to existing stack first
        for (int i = 0; i < container.length; i++)
        {
            ItemStack stack = container[i];
            if (stack != null && stack.id == id && stack.isBlock == isBlock && stack.count < MAX_STACK_SIZE)
            {
                int space = MAX_STACK_SIZE - stack.count;
                int toAdd = Math.min(space, count);
                stack.addCount(toAdd);
                count -= toAdd;
                if (count <= 0) return true;
            }
        }
        
        // Add to empty slots
        for (int i = 0; i < container.length; i++)
        {
            // A slot is free when it is null or its stack reports isEmpty; a free slot is
            // overwritten with a new stack.
            if (container[i] == null || container[i].isEmpty())
            {
                int toAdd = Math.min(MAX_STACK_SIZE, count);
                container[i] = new ItemStack(id, toAdd, isBlock);
                count -= toAdd;
                if (count <= 0) return true;
            }
        }
        
        return count <= 0;
    }
    
    /**
     * Takes up to count from the slot and returns them as a new stack. For example, asking for 10
     * from a stack of 3 returns 3 and clears the slot. Out-of-range or empty slots give null.
     */
    public ItemStack removeItem(int slot, int count)
    {
        if (slot < 0 || slot >= container.length) return null;
        
        ItemStack stack = container[slot];
        if (stack == null || stack.isEmpty()) return null;
        
        int removed = Math.min(count, stack.count);
        stack.count -= removed;
        
        ItemStack result = new ItemStack(stack.id, removed, stack.isBlock);
        
        if (stack.isEmpty())
        {
            container[slot] = null;
        }
        
        return result;
    }
    
    public ItemStack getSelectedItem()
    {
        if (selectedSlot >= 0 && selectedSlot < container.length)
        {
            return container[selectedSlot];
        }
        return null;
    }
    
    public void swapSlots(int slot1, int slot2)
    {
        if (slot1 < 0 || slot1 >= container.length) return;
        if (slot2 < 0 || slot2 >= container.length) return;
        
        ItemStack temp = container[slot1];
        container[slot1] = container[slot2];
        container[slot2] = temp;
    }
    
    /**
     * Only slots 0 to 8 can be selected, whatever the inventory size; other values leave the
     * selection unchanged.
     */
    public void selectSlot(int slot)
    {
        if (slot >= 0 && slot < 9)
        {
            selectedSlot = slot;
        }
    }
}
