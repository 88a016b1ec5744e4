// Stand-in: Fabric's intermediary name for Minecraft's chat Component (Text), which implements it.
package net.minecraft;

import java.util.Arrays;
import net.minecraft.network.chat.Component;

public interface class_2561 {
    static class_2561 method_43470(String text) {
        return Component.literal(text);
    }

    default class_2561 method_27692(class_124 formatting) {
        return method_27695(formatting);
    }

    default class_2561 method_27695(class_124... formattings) {
        return ((Component) this).withStyle(Arrays.copyOf(formattings, formattings.length, ChatFormatting[].class));
    }
}
