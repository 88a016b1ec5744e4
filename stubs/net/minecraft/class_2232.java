// Stand-in: Fabric's intermediary name for Minecraft's ResourceLocationArgument (IdentifierArgumentType).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() {
        return new class_2232();
    }

    @Override
    public class_2960 parse(String word) {
        class_2960 id = class_2960.method_12829(word);
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
        return id;
    }
}
