// Stand-in: Fabric's intermediary name for Minecraft's ChestMenu (GenericContainerScreenHandler).
// A click reaches method_7593, the intermediary name of clicked, and a shift-click method_7601, that of
// quickMoveStack.
package net.minecraft;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class class_1707 extends ChestMenu {
    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super((MenuType<?>) type, syncId, (Inventory) playerInventory, (Container) inventory, rows);
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        method_7593(slotId, button, clickType, player);
    }

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        super.clicked(slotIndex, button, (ClickType) actionType, (Player) player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return method_7601(player, index);
    }

    // quickMove: every handler of the project overrides it; ChestMenu's shift-click is not rebuilt here.
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
