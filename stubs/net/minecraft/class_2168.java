// Stand-in: Fabric's intermediary name for Minecraft's CommandSourceStack (ServerCommandSource), which implements it.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public interface class_2168 {
    default class_3222 method_44023() {
        return (class_3222) ((CommandSourceStack) this).getPlayer();
    }

    default boolean method_9259(int level) {
        return ((CommandSourceStack) this).hasPermission(level);
    }

    default void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        ((CommandSourceStack) this).sendSuccess(() -> (Component) message.get(), broadcastToOps);
    }

    default MinecraftServer method_9211() {
        return ((CommandSourceStack) this).getServer();
    }
}
