/*
 * Grants configured reward pools for a team. Every online member gets the team pool, and the
 * team's computed leader, if online, also gets the leader pool and a chat message. Each pool hands
 * out its items first and then runs its commands as the server. Items are looked up by id, go into
 * the inventory and fall to the ground when they do not fit. Commands get player and team
 * placeholders filled in before they run.
 */
package com.dalratra.feature.reward;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.RewardItem;
import com.dalratra.config.RewardPool;
import com.dalratra.config.TeamConfig;
import com.dalratra.feature.team.TeamManager;
import com.dalratra.state.PlayerData;
import com.dalratra.state.PlayerDataStore;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles granting configured team and leader rewards.
 */
public class RewardManager {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Rewards");

    private final MinecraftServer server;
    private final CobbleTeamsConfig config;
    private final PlayerDataStore playerStore;
    private final TeamManager teamManager;
    private final MessagesConfig messages;

    public RewardManager(MinecraftServer server, CobbleTeamsConfig config, PlayerDataStore playerStore, TeamManager teamManager, MessagesConfig messages) {
        this.server = server;
        this.config = config;
        this.playerStore = playerStore;
        this.teamManager = teamManager;
        this.messages = messages;
    }

    /**
     * An id that is not configured is only logged. Only players online at call time are
     * considered, so offline members and an offline leader receive nothing, and nothing is queued
     * for later.
     */
    public void grantTeamRewards(String teamId) {
        TeamConfig team = config.getTeam(teamId);
        if (team == null) {
            LOGGER.warn("Unknown team {}", teamId);
            return;
        }

        // Per-player team rewards
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // getOrCreate may add a stored entry for an online player who has none. The team match
            // ignores case, so a stored "Red" matches an id of "red".
            PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
            if (teamId.equalsIgnoreCase(data.teamId)) {
                givePoolToPlayer(player, config.teamRewards, team);
                LOGGER.info("[CobbleTeams] Granted team rewards to {}", player.getGameProfile().getName());
            }
        }

        // Leader rewards
        Optional<PlayerData> leader = teamManager.computeLeaders()
                .getOrDefault(team.id, Optional.empty());
        // The leaders map is keyed by the configured team.id rather than the id passed in, and a
        // team absent from the map counts as having no leader. The leader gets the leader pool on
        // top of any team pool given above.
        leader.ifPresent(ld -> {
            ServerPlayer leaderPlayer = server.getPlayerList().getPlayer(ld.uuid);
            if (leaderPlayer != null) {
                givePoolToPlayer(leaderPlayer, config.leaderRewards, team);
                // The message fills {teamName} with the display name, while reward commands use
                // {team} for the id.
                leaderPlayer.sendSystemMessage(Component.literal(messages.leaderReward.replace("{teamName}", team.name)));
                LOGGER.info("[CobbleTeams] Granted leader rewards to {}", leaderPlayer.getGameProfile().getName());
            }
        });
    }

    /**
     * All items are handed out before any command in the same pool runs.
     */
    private void givePoolToPlayer(ServerPlayer player, RewardPool pool, TeamConfig team) {
        for (RewardItem item : pool.items) {
            giveItem(player, item);
        }
        for (String cmd : pool.commands) {
            runCommand(cmd, player, team);
        }
    }

    /**
     * Each item is guarded on its own, so a bad entry is logged and the remaining items and the
     * pool's commands still go out.
     */
    private void giveItem(ServerPlayer player, RewardItem rewardItem) {
        try {
            ResourceLocation rl = ResourceLocation.tryParse(rewardItem.itemId);
            if (rl == null) {
                LOGGER.warn("Invalid item id {}", rewardItem.itemId);
                return;
            }
            Item item = BuiltInRegistries.ITEM.get(rl);
            // A count of zero or below is raised to one, so a count of -3 gives a single item.
            ItemStack stack = new ItemStack(item, Math.max(1, rewardItem.count));
            // When the inventory cannot take the whole stack, what is left is dropped at the
            // player instead of being lost.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to give reward item {} to {}", rewardItem.itemId, player.getScoreboardName(), e);
        }
    }

    private void runCommand(String command, ServerPlayer player, TeamConfig team) {
        // Permission level 4 lets reward commands use operator-level commands, and suppressed
        // output keeps their feedback from being sent anywhere.
        CommandSourceStack source = server.createCommandSourceStack()
                .withPermission(4)
                .withSuppressedOutput();
        // For example, "give {player} minecraft:diamond" for a player named Alex on team id "red"
        // becomes "give Alex minecraft:diamond". {team} is the id, not the display name.
        String parsed = command.replace("{player}", player.getScoreboardName()).replace("{team}", team.id);
        server.getCommands().performPrefixedCommand(source, parsed);
    }
}
