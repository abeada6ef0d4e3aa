package net.zallevel.dangerzone.container;

/**
 * Class for the inventory/crafting system
 * 
 *
 */
public class ContainerBase
{
    public ItemStack[] container; // Array of ItemStacks

    public static int MAX_STACK_SIZE = 64;

    // Constructor
    public ContainerBase(int size)
    {
        // All slots start null, which callers treat the same as an empty stack.
        container = new ItemStack[size];
    }
}
