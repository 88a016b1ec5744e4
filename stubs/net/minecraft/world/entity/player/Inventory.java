// Stand-in for Minecraft's player Inventory: 36 slots that take items as Minecraft's does.
package net.minecraft.world.entity.player;

import net.minecraft.class_1661;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer implements class_1661 {
    public Inventory() {
        super(36);
    }

    // Stacks onto matching stacks first, then into free slots; true when any of the stack went in.
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
                ItemStack held = getItem(slot);
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                    int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                    held.setCount(held.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                } else if (pass == 1 && held.isEmpty()) {
                    ItemStack placed = new ItemStack(stack.getItem(), Math.min(stack.getCount(), stack.getMaxStackSize()));
                    setItem(slot, placed);
                    stack.setCount(stack.getCount() - placed.getCount());
                }
            }
        }
        return stack.getCount() < before;
    }
}
