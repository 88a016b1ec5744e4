// Stand-in: Fabric's intermediary name for Minecraft's SimpleContainer (SimpleInventory).
package net.minecraft;

import net.minecraft.world.SimpleContainer;

public class class_1277 extends SimpleContainer {
    public class_1277(int size) {
        super(size);
    }
}
