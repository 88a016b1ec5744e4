// Stand-in: Fabric's intermediary name for Minecraft's MenuType (ScreenHandlerType), which implements it.
package net.minecraft;

import net.minecraft.world.inventory.MenuType;

public interface class_3917 {
    class_3917 field_18664 = MenuType.GENERIC_9x1;
    class_3917 field_18665 = MenuType.GENERIC_9x2;
    class_3917 field_17326 = MenuType.GENERIC_9x3;
}
