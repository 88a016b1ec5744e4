// Stand-in for Minecraft's Container: numbered slots of item stacks.
package net.minecraft.world;

import net.minecraft.class_1263;
import net.minecraft.world.item.ItemStack;

public interface Container extends class_1263 {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
