// Stand-in: Fabric's intermediary name for Minecraft's ItemStack.
package net.minecraft;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class class_1799 extends ItemStack {
    public static final class_1799 field_8037 = new class_1799(Items.AIR, 0);

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    private class_1799(class_1792 item, int count) {
        super((Item) item, count);
    }

    /**
     * Returns nothing, unlike Minecraft's set, which returns the replaced value.
     */
    public <T> void method_57379(DataComponentType<T> type, T value) {
        set(type, value);
    }
}
