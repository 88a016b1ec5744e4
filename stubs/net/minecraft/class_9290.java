// Stand-in: Fabric's intermediary name for Minecraft's ItemLore (LoreComponent).
package net.minecraft;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

public class class_9290 extends ItemLore {
    public class_9290(List<class_2561> lines) {
        super(lines.stream().map(Component.class::cast).toList());
    }
}
