// Stand-in for Minecraft's ChestMenu: a chest of some rows over a container, above the player's
// inventory. Its slots are the container's, then the player's 27 main slots, then the hotbar. A
// click picks up or puts down the stack under the cursor (swapping the two; stacks are not merged),
// a shift-click moves a stack between the chest and the inventory, and a click outside drops what
// is carried; when the menu closes, what is carried goes back to the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu {
    private final Inventory playerInventory;
    private final Container container;
    private final int rows;
    public ItemStack carried = ItemStack.EMPTY;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        this.playerInventory = playerInventory;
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
        if (slotId == -999) {
            player.drop(carried, false);
            carried = ItemStack.EMPTY;
        } else if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else {
            ItemStack picked = containerOf(slotId).getItem(indexOf(slotId));
            containerOf(slotId).setItem(indexOf(slotId), carried);
            carried = picked;
        }
    }

    /**
     * Always returns EMPTY here; Minecraft's returns a copy of the moved stack.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack stack = containerOf(index).getItem(indexOf(index));
        if (index < container.getContainerSize()) {
            playerInventory.add(stack);
            if (stack.isEmpty()) {
                container.setItem(index, ItemStack.EMPTY);
            }
        } else {
            for (int slot = 0; slot < container.getContainerSize() && !stack.isEmpty(); slot++) {
                if (container.getItem(slot).isEmpty()) {
                    container.setItem(slot, stack);
                    playerInventory.setItem(indexOf(index), ItemStack.EMPTY);
                    break;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    public void removed(Player player) {
        playerInventory.add(carried);
        player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    private Container containerOf(int slotId) {
        return slotId < container.getContainerSize() ? container : playerInventory;
    }

    private int indexOf(int slotId) {
        int inInventory = slotId - container.getContainerSize();
        return inInventory < 0 ? slotId : inInventory < 27 ? inInventory + 9 : inInventory - 27;
    }

    /**
     * Always true here; Minecraft's asks the container whether the player can still use it.
     */
    public boolean stillValid(Player player) {
        return true;
    }
}
