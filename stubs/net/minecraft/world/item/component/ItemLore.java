// Stand-in for Minecraft's ItemLore: the lines shown under an item's name.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

public class ItemLore {
    private final List<Component> lines;

    public ItemLore(List<Component> lines) {
        this.lines = List.copyOf(lines);
    }

    public List<Component> lines() {
        return lines;
    }
}
