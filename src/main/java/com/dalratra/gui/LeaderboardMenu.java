/*
 * Builds a read-only three-row chest view of a ranked player list. At construction the supplier is
 * read once, and each entry, up to 27, becomes a player head in rank order from slot 0, named with
 * its position. Head skins come from the live player, then the server's profile cache, then a bare
 * profile of id and name. Lore lines come from message templates with team and stat placeholders
 * filled in, coloured by the player's team. Clicks are ignored, so nothing can be moved in or out.
 */
package com.dalratra.gui;

import com.dalratra.config.MessagesConfig;
import com.dalratra.config.TeamConfig;
import com.dalratra.state.PlayerData;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Chest GUI displaying the top-N leaderboard - PLAYER HEADS with skins + team-colored lore.
 */
public class LeaderboardMenu extends ChestMenu {

    /**
     * Uses the 9x3 type with a matching 27-slot container, so at most 27 ranked entries are shown.
     */
    public static LeaderboardMenu create(int containerId, Inventory playerInv, MinecraftServer server, 
            Supplier<List<PlayerData>> topPlayersSupplier, List<TeamConfig> teams, MessagesConfig messages) {
        return new LeaderboardMenu(MenuType.GENERIC_9x3, containerId, playerInv, new SimpleContainer(27), 3, server, topPlayersSupplier, teams, messages);
    }

    private LeaderboardMenu(MenuType<?> menuType, int containerId, Inventory playerInv, Container container, int rows, MinecraftServer server,
                            Supplier<List<PlayerData>> topPlayersSupplier, List<TeamConfig> teams, MessagesConfig messages) {
        super(menuType, containerId, playerInv, container, rows);
        // The list is fetched only here, so the view is a snapshot that does not update while it
        // is open.
        populate(server, container, topPlayersSupplier.get(), teams, messages);
    }

    private void populate(MinecraftServer server, Container container, List<PlayerData> topPlayers, List<TeamConfig> teams, MessagesConfig messages) {
        // Slots follow list order, so index 0 holds rank "1." and so on. A shorter list leaves the
        // later slots empty.
        for (int i = 0; i < topPlayers.size() && i < container.getContainerSize(); i++) {
            PlayerData data = topPlayers.get(i);
            // Team lookup ignores case and takes the first match. A player with no team id or an
            // unknown one gets null, which shows as "None" in gray.
            TeamConfig team = teams.stream().filter(t -> t.id.equalsIgnoreCase(data.teamId)).findFirst().orElse(null);
            
            // Create PLAYER_HEAD with skin data
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", "player_head")));
            stack.set(DataComponents.CUSTOM_NAME, Component.literal((i + 1) + ". " + data.name).withStyle(ChatFormatting.GOLD));
            // Setting the profile component is what makes the head show that player's skin.
            stack.set(DataComponents.PROFILE, new ResolvableProfile(resolveProfile(server, data)));
            
            // Colored lore matching team color
            ChatFormatting teamColor = parseTeamColor(team);
            // Each template line has its placeholders replaced. For example, "Wins: {wins}" with
            // 12 wins becomes "Wins: 12", coloured in the team colour.
            List<Component> lore = messages.leaderboardLore.stream()
                    .map(line -> line.replace("{team}", team != null ? team.name : "None")
                        .replace("{score}", String.valueOf(data.score()))
                        .replace("{wins}", String.valueOf(data.wins))
                        .replace("{captures}", String.valueOf(data.captures))
                        .replace("{losses}", String.valueOf(data.losses)))
                    .map(txt -> Component.literal(txt).withStyle(teamColor))
                    .collect(Collectors.toList());
            stack.set(DataComponents.LORE, new ItemLore(lore));
            container.setItem(i, stack);
        }
    }
    
    /**
     * Maps the configured colour name onto a ChatFormatting constant by upper-casing it, so
     * "dark_aqua" gives DARK_AQUA. A missing team, a missing colour or an unknown name gives GRAY.
     */
    private static ChatFormatting parseTeamColor(TeamConfig team) {
        if (team == null || team.color == null) return ChatFormatting.GRAY;
        try {
            return ChatFormatting.valueOf(team.color.toUpperCase());
        } catch (Exception e) {
            return ChatFormatting.GRAY;
        }
    }

    /**
     * Swallowing every click, including clicks on the player's own inventory, keeps the heads from
     * being taken.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // no action
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * An online player's profile is used first because it already holds skin textures. Otherwise
     * the profile cache is tried, and as a last resort a profile is built from the stored id and
     * name.
     */
    private static GameProfile resolveProfile(MinecraftServer server, PlayerData data) {
        ServerPlayer online = server.getPlayerList().getPlayer(data.uuid);
        if (online != null) {
            return online.getGameProfile();
        }
        // Use MC's GameProfileCache for skins
        var cache = server.getProfileCache();
        if (cache != null) {
            var cached = cache.get(data.uuid);
            if (cached.isPresent()) return cached.get();
        }
        return new GameProfile(data.uuid, data.name);
    }
}
