/*
 * Keeps each player's stored team in step with the server scoreboard, and ranks stored players by
 * score. Assigning a team first writes the team id to the player's record. It then adds the player
 * to a scoreboard team named by the config id, sets glowing and sends the join message. Scoreboard
 * teams are created on demand with the configured colour, so visuals still work if
 * ensureTeamsExist was never called.
 */
package com.dalratra.feature.team;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.TeamConfig;
import com.dalratra.state.PlayerData;
import com.dalratra.state.PlayerDataStore;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages team assignment, visuals, and leaderboard calculations.
 */
public class TeamManager {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Teams");

    private final CobbleTeamsConfig config;
    private final PlayerDataStore playerStore;
    private final MessagesConfig messages;

    public TeamManager(CobbleTeamsConfig config, PlayerDataStore playerStore, MessagesConfig messages) {
        this.config = config;
        this.playerStore = playerStore;
        this.messages = messages;
    }

    public void ensureTeamsExist(MinecraftServer server) {
        Scoreboard scoreboard = server.getScoreboard();
        for (TeamConfig t : config.teams) {
            getOrCreateTeam(scoreboard, t);
        }
    }

    /**
     * Saves the team id and timestamp before applying visuals, and reuses the player's stored glow
     * flag rather than changing it.
     */
    public void assignTeam(ServerPlayer player, TeamConfig team) {
        PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
        data.teamId = team.id;
        data.lastUpdated = System.currentTimeMillis();
        playerStore.save(data);
        applyTeamVisuals(player, team, data.glowEnabled);
        player.sendSystemMessage(Component.literal(messages.teamJoined.replace("{teamName}", team.name)).withStyle(getFormatting(team)));
        LOGGER.info("[CobbleTeams] Player {} assigned to team {}", player.getGameProfile().getName(), team.id);
    }

    public void applyTeamVisuals(ServerPlayer player, TeamConfig team, boolean glowing) {
        Scoreboard scoreboard = player.server.getScoreboard();
        PlayerTeam pt = getOrCreateTeam(scoreboard, team);
        scoreboard.addPlayerToTeam(player.getScoreboardName(), pt);
        player.setGlowingTag(glowing);
    }

    /**
     * An existing scoreboard team only has its colour refreshed, so colour changes in the config
     * take effect while other team settings are left as they are. New teams disable friendly fire,
     * let members see invisible teammates and always show name tags.
     */
    private PlayerTeam getOrCreateTeam(Scoreboard scoreboard, TeamConfig cfg) {
        PlayerTeam team = scoreboard.getPlayerTeam(cfg.id);
        if (team != null) {
            team.setColor(getFormatting(cfg));
            return team;
        }
        PlayerTeam created = scoreboard.addPlayerTeam(cfg.id);
        created.setColor(getFormatting(cfg));
        created.setAllowFriendlyFire(false);
        created.setSeeFriendlyInvisibles(true);
        created.setNameTagVisibility(Team.Visibility.ALWAYS);
        return created;
    }

    public TeamConfig getTeamFor(PlayerData data) {
        if (data.teamId == null) {
            return null;
        }
        return config.getTeam(data.teamId);
    }

    public PlayerData getPlayerData(ServerPlayer player) {
        return playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
    }

    /**
     * Matches the config colour name to a ChatFormatting constant ignoring case, so "red" becomes
     * RED. A null config, a null colour or an unknown name such as "pink" falls back to WHITE.
     */
    public ChatFormatting getFormatting(TeamConfig cfg) {
        if (cfg == null || cfg.color == null) {
            return ChatFormatting.WHITE;
        }
        try {
            return ChatFormatting.valueOf(cfg.color.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return ChatFormatting.WHITE;
        }
    }

    /**
     * For each configured team, picks the highest-scoring stored player whose teamId matches
     * ignoring case. A team with no members maps to an empty Optional.
     */
    public Map<String, Optional<PlayerData>> computeLeaders() {
        Map<String, Optional<PlayerData>> leaders = new HashMap<>();
        Collection<PlayerData> all = playerStore.all();
        for (TeamConfig team : config.teams) {
            Optional<PlayerData> top = all.stream()
                    .filter(p -> team.id.equalsIgnoreCase(p.teamId))
                    .max(Comparator.comparingInt(PlayerData::score));
            leaders.put(team.id, top);
        }
        return leaders;
    }

    /**
     * Sorts all stored players by descending score and keeps the first limit entries; a negative
     * limit makes Stream.limit throw.
     */
    public List<PlayerData> leaderboard(int limit) {
        return playerStore.all().stream()
                .sorted(Comparator.comparingInt(PlayerData::score).reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    public CobbleTeamsConfig getConfig() {
        return config;
    }
}
