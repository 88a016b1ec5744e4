// Stand-in for Minecraft's Commands: the server's command dispatcher. Minecraft's own commands
// (give, title, ...) are not rebuilt: asked to run one, the server prints it.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_2170;
import net.minecraft.network.chat.Component;

public class Commands implements class_2170 {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        // Any first word the dispatcher lacks, even a mistyped one, is only announced, where
        // Minecraft would send an unknown-command failure instead.
        if (!dispatcher.hasRoot(line.split(" ")[0])) {
            source.getServer().say("[" + source.getTextName() + "] runs Minecraft's command: /" + line);
            return;
        }
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException ex) {
            source.sendFailure(Component.literal(ex.getMessage()));
        } catch (RuntimeException ex) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + ex));
        }
    }
}
