// Stand-in for Minecraft's MenuConstructor: makes the menu a player opens.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    ChestMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
