// Stand-in: Fabric's intermediary name for Minecraft's ServerPlayer (ServerPlayerEntity). Every player
// the stand-in server makes is one, so both loaders' code sees its players.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public class class_3222 extends ServerPlayer {
    public class_3222(MinecraftServer server, GameProfile profile) {
        super(server, profile);
    }

    public UUID method_5667() {
        return getUUID();
    }

    public String method_5820() {
        return getScoreboardName();
    }

    public GameProfile method_7334() {
        return getGameProfile();
    }

    public MinecraftServer method_5682() {
        return getServer();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored, where Minecraft shows overlay text above the hotbar rather
        // than in chat.
        sendSystemMessage((Component) message);
    }

    public void method_5834(boolean glowing) {
        setGlowingTag(glowing);
    }

    public void method_17355(SimpleMenuProvider factory) {
        openMenu(factory);
    }

    public void method_7346() {
        closeContainer();
    }
}
