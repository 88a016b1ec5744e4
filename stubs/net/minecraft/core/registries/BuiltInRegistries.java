// Stand-in for Minecraft's BuiltInRegistries: the item registry, whose default is air.
package net.minecraft.core.registries;

import net.minecraft.class_7923;
import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries implements class_7923 {
    public static final Registry<Item> ITEM = new Registry<>(Items.BY_ID, Items.AIR);
}
