/*
 * Keeps an inventory on top of the base container array. Adding items first merges them into
 * matching stacks and then fills free slots. Removal splits off a new stack and clears a slot once
 * it empties. One selected slot is tracked, and selectSlot limits it to the first nine slots.
 */
package net.zallevel.dangerzone.container;

public class ContainerInventory extends ContainerBase {

    public int selectedSlot = 0;

    public ContainerInventory(int size) {
        super(size);
    }

	/**
	 * Two passes: first top up stacks with the same id and block flag to the 65535 cap, then fill
	 * null or empty slots. For example, adding 70000 with one stack at 65000 puts 535 there, then
	 * 65535 and 3930 into free slots. Returns false if items remain, but anything already placed
	 * stays added.
	 */
	public boolean addItem(int id, int count, boolean isBlock) {
		for(int i = 0; i < container.length; i++) {
			ItemStack stack = container[i];
			if(stack != null && stack.id == id && stack.isBlock == isBlock && stack.count < 65535) {
				int space = 65535 - stack.count;
				int toAdd = Math.min(space, count);
				stack.addCount(toAdd);
				count -= toAdd;
				if(count <= 0) return true;
			}
		}

		for(int i = 0; i < container.length; i++) {
			if(container[i] == null || container[i].isEmpty()) {
				int toAdd = Math.min(65535, count);
				container[i] = new ItemStack(id, toAdd, isBlock);
				count -= toAdd;
				if(count <= 0) return true;
			}
		}
		if(count <= 0) return true;
		return false;
	}

    /**
     * Returns a new stack of up to count items taken from the slot, and nulls the slot when it
     * runs out; returns null for an out-of-range or empty slot.
     */
    public ItemStack removeItem(int slot, int count) {
        if (slot >= 0 && slot < container.length) {
            ItemStack stack = container[slot];
            if (stack != null && !stack.isEmpty()) {
                int removed = Math.min(count, stack.count);
                stack.count -= removed;
                ItemStack result = new ItemStack(stack.id, removed, stack.isBlock);
                if (stack.isEmpty()) {
                    container[slot] = null;
                }
                return result;
            }
        }
        return null;
    }

    public ItemStack getSelectedItem() {
        if (selectedSlot >= 0 && selectedSlot < container.length) {
            return container[selectedSlot];
        }
        return null;
    }

    public void swapSlots(int slot1, int slot2) {
        if (slot1 >= 0 && slot1 < container.length && slot2 >= 0 && slot2 < container.length) {
            ItemStack temp = container[slot1];
            container[slot1] = container[slot2];
            container[slot2] = temp;
        }
    }

    /**
     * Only slots 0 to 8 can be selected even if the container is larger; other values are ignored.
     */
    public void selectSlot(int slot) {
        if (slot >= 0 && slot < 9) {
            this.selectedSlot = slot;
        }
    }
}
