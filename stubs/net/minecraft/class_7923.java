// Stand-in: Fabric's intermediary name for Minecraft's BuiltInRegistries (Registries), which implements it.
package net.minecraft;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface class_7923 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    Registry<class_1792> field_41178 = (Registry) BuiltInRegistries.ITEM;
}
