// Stand-in for Minecraft's ChestMenu: a chest of some rows over a container. A click does nothing
// here unless a subclass handles it; picking items up is not rebuilt.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        this.container = container;
        this.rows = rows;
    }

    public Container getContainer() {
        return container;
    }

    public int getRowCount() {
        return rows;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
    }

    public boolean stillValid(Player player) {
        return true;
    }
}
