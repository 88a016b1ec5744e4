// Stand-in: Fabric's intermediary name for Minecraft's ClickType (SlotActionType), which implements it.
package net.minecraft;

public interface class_1713 {
}
