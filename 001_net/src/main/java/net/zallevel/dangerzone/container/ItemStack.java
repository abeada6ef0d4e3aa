package net.zallevel.dangerzone.container;

/**
 * A pile of one block or item. id is a block id when isBlock is true and an item id otherwise.
 * Callers change count directly and may leave a stack at 0, which counts as empty.
 */
public class ItemStack
{
    public int id;
    public int count;
    public boolean isBlock;

    public ItemStack(int id, int count, boolean isBlock)
    {
        this.id = id;
        this.count = count;
        this.isBlock = isBlock;
    }

    public boolean isEmpty()
    {
        return count <= 0;
    }

    public void addCount(int amount)
    {
        count += amount;
    }

    /**
     * Same id and same block flag; the counts are not looked at.
     */
    public boolean canStackWith(ItemStack other)
    {
        return other != null && other.id == id && other.isBlock == isBlock;
    }

    public ItemStack copy()
    {
        return new ItemStack(id, count, isBlock);
    }
}
