// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level, and
// where its answers go (the player's chat, or the server console).
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.class_2168;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements class_2168 {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final String textName;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, String textName, int permissionLevel, boolean silent) {
        this.server = server;
        this.player = player;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getTextName() {
        return textName;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(server, player, textName, level, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, player, textName, permissionLevel, true);
    }

    /**
     * The supplier runs and allowLogging is ignored even when output is suppressed, whereas
     * Minecraft calls the supplier only when it sends the message and also relays logged successes
     * to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message.withStyle(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (silent) {
            return;
        }
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            server.say("[" + textName + "] " + message);
        }
    }
}
