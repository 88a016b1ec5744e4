// Stand-in: Fabric's intermediary name for Minecraft's Player (PlayerEntity), which implements it.
package net.minecraft;

public interface class_1657 {
}
