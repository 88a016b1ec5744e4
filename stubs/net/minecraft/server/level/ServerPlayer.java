// Stand-in for Minecraft's ServerPlayer: a player on the server, with chat, glow, permission level,
// dimension and the menu they have open. What they are told is printed by the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Messages go to the chat list and the server's say output rather than to a client; openMenu
 * returns nothing, and with no menu open containerMenu is null, where Minecraft's player falls
 * back to its inventory menu.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<Component> chat = new ArrayList<>();
    public int permissionLevel;
    public ResourceLocation dimension = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
    public ChestMenu containerMenu;
    public Component menuTitle;
    private boolean glowing;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile) {
        super(gameProfile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
        server.say(getScoreboardName() + " <- " + message);
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void openMenu(SimpleMenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        server.say(getScoreboardName() + " opened \"" + menuTitle.getString() + "\"");
        server.showMenu(this);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        containerMenu = null;
        menuTitle = null;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getScoreboardName(), permissionLevel, false);
    }
}
