// Stand-in: Fabric's intermediary name for Minecraft's DataComponents (DataComponentTypes), which implements it.
package net.minecraft;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

public interface class_9334 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    DataComponentType<class_2561> field_49631 = (DataComponentType) DataComponents.CUSTOM_NAME;
    DataComponentType<ItemLore> field_49632 = DataComponents.LORE;
    DataComponentType<ResolvableProfile> field_49617 = DataComponents.PROFILE;
}
