// Stand-in: Fabric's intermediary name for Minecraft's ChatFormatting (Formatting), which implements it.
package net.minecraft;

public interface class_124 {
    class_124 field_1060 = ChatFormatting.GREEN;
    class_124 field_1061 = ChatFormatting.RED;
    class_124 field_1065 = ChatFormatting.GOLD;
    class_124 field_1067 = ChatFormatting.BOLD;
    class_124 field_1080 = ChatFormatting.GRAY;

    static class_124 method_533(String name) {
        return ChatFormatting.getByName(name);
    }
}
