// Stand-in for Minecraft's MenuType: the chest menu layouts, by rows.
package net.minecraft.world.inventory;

import net.minecraft.class_3917;

public class MenuType<T> implements class_3917 {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>();
}
