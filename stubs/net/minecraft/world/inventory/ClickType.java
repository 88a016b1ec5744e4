// Stand-in for Minecraft's ClickType: how a slot was clicked (a plain click, or a shift-click).
package net.minecraft.world.inventory;

import net.minecraft.class_1713;

public enum ClickType implements class_1713 {
    PICKUP,
    /**
     * Minecraft has more.
     */
    QUICK_MOVE
}
