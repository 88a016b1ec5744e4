// Stand-in: Fabric's intermediary name for Minecraft's Items, which implements it.
package net.minecraft;

import net.minecraft.world.item.Items;

public interface class_1802 {
    class_1792 field_8197 = Items.RED_CONCRETE;
    class_1792 field_8839 = Items.LIME_CONCRETE;
}
