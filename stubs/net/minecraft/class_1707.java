// Stand-in: Fabric's intermediary name for Minecraft's ChestMenu (GenericContainerScreenHandler).
// A click reaches method_7593, the intermediary name of clicked.
package net.minecraft;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;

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

    // quickMove: shift-clicking moves nothing here.
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
