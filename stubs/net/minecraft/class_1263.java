// Stand-in: Fabric's intermediary name for Minecraft's Container (Inventory), which extends it.
package net.minecraft;

import net.minecraft.world.Container;

public interface class_1263 {
    default int method_5439() {
        return ((Container) this).getContainerSize();
    }

    default void method_5447(int slot, class_1799 stack) {
        ((Container) this).setItem(slot, stack);
    }
}
