// Stand-in for Minecraft's Item: an item kind, known by its id.
package net.minecraft.world.item;

import net.minecraft.class_1792;
import net.minecraft.resources.ResourceLocation;

public class Item implements class_1792 {
    private final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
