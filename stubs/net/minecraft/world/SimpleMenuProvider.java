// Stand-in for Minecraft's SimpleMenuProvider: a menu constructor with the title the menu opens under.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuConstructor;

/**
 * Menus made here are ChestMenu, where Minecraft's provider returns any AbstractContainerMenu.
 */
public class SimpleMenuProvider {
    private final MenuConstructor menuConstructor;
    private final Component title;

    public SimpleMenuProvider(MenuConstructor menuConstructor, Component title) {
        this.menuConstructor = menuConstructor;
        this.title = title;
    }

    public ChestMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return menuConstructor.createMenu(containerId, playerInventory, player);
    }

    public Component getDisplayName() {
        return title;
    }
}
