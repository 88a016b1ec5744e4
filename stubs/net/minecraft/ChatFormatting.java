// Stand-in for Minecraft's ChatFormatting: the chat colours and styles.
package net.minecraft;

public enum ChatFormatting implements class_124 {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    // Looks a formatting up by its name, as "dark_red"; null when there is none.
    public static ChatFormatting getByName(String name) {
        for (ChatFormatting formatting : values()) {
            if (name != null && formatting.name().equalsIgnoreCase(name.trim())) {
                return formatting;
            }
        }
        return null;
    }
}
