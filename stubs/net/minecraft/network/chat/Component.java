// Stand-in for Minecraft's chat Component: a literal text and the formattings it is shown in.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.class_2561;

public class Component implements class_2561 {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting... formattings) {
        // Keeps every formatting, where in Minecraft a later colour replaces an earlier one.
        style.addAll(Arrays.asList(formattings));
        return this;
    }

    public String getString() {
        return text;
    }

    public List<ChatFormatting> getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return style.isEmpty() ? text : text + " " + style.toString().toLowerCase();
    }
}
