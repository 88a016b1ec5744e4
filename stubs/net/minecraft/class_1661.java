// Stand-in: Fabric's intermediary name for Minecraft's player Inventory (PlayerInventory), which implements it.
package net.minecraft;

public interface class_1661 {
}
