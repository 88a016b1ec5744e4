// Stand-in: Fabric's intermediary name for Minecraft's Item, which implements it.
package net.minecraft;

public interface class_1792 {
}
