/*
 * Opens three server-side menus for a player: team selection, team-switch confirmation and a team
 * leaderboard, each built by a screen-handler factory and titled from the messages config or the
 * team name. A pick in the selection menu goes to handleTeamSelection, which refuses it, asks for
 * confirmation or assigns the team outright. Cancelling the confirmation reopens the selection
 * menu with the same config, manager and messages. Leaderboard entries get a player profile from
 * the online player, else from the server's user cache, else from stored data.
 */
package com.dalratra.gui;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.TeamConfig;
import com.dalratra.feature.team.TeamManager;
import com.dalratra.state.PlayerData;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

public class UiScreens {
    public static void openTeamSelection(class_3222 player, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        player.method_17355(new class_747((syncId, inv, playerEntity) -> {
            // The handler receives every configured team and calls back with the player and the
            // team they picked.
            return new TeamSelectionScreenHandler(syncId, inv, config.teams, (serverPlayer, team) -> {
                handleTeamSelection(serverPlayer, team, config, teamManager, messages);
            });
        }, class_2561.method_43470(messages.teamSelectionTitle)));
    }

    private static void handleTeamSelection(class_3222 player, TeamConfig selectedTeam, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        PlayerData data = teamManager.getPlayerData(player);
        
        // The block check runs first, so when switching is disabled the player only gets the
        // message and no confirmation menu opens.
        if (TeamSwitchFlow.isSwitchBlocked(data.teamId, selectedTeam.id, config.teamSwitchingEnabled)) {
            player.method_7353(class_2561.method_43470(messages.teamSwitchingDisabledMessage), false);
            return;
        }
        
        if (TeamSwitchFlow.requiresConfirmation(data.teamId, selectedTeam.id)) {
            openTeamSwitchConfirmation(player, selectedTeam, config, teamManager, messages);
        } else {
            teamManager.assignTeam(player, selectedTeam);
        }
    }

    public static void openTeamSwitchConfirmation(class_3222 player, TeamConfig selectedTeam, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        player.method_17355(new class_747((syncId, inv, playerEntity) -> {
            // The first callback performs the assignment, and the second rebuilds the selection
            // menu instead of just closing.
            return new TeamSwitchConfirmationScreenHandler(syncId, inv, selectedTeam,
                (serverPlayer, team) -> teamManager.assignTeam(serverPlayer, team),
                serverPlayer -> openTeamSelection(serverPlayer, config, teamManager, messages)
            );
        }, class_2561.method_43470("Switch to " + selectedTeam.name + "?")));
    }

    public static void openLeaderboard(class_3222 player, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        // The server is read once here so the profile lookup below can reach the player list and
        // user cache later.
        MinecraftServer server = player.method_5682();
        player.method_17355(new class_747((syncId, inv, playerEntity) -> {
            // Passing the leaderboard as a supplier lets the handler request the 27-entry list
            // itself rather than receive a fixed copy.
            return new LeaderboardScreenHandler(syncId, inv, messages.leaderboardTitle, () -> teamManager.leaderboard(27), config.teams, messages, (data) -> {
                class_3222 online = server.method_3760().method_14602(data.uuid);
                // An online player's live profile wins, so only offline entries fall through to
                // the cache or to stored data.
                return online != null ? online.method_7334() : resolveProfile(server, data);
            });
        }, class_2561.method_43470(messages.leaderboardTitle)));
    }

    // Looks the profile up in the server's user cache, falling back to a profile built from stored data.
    private static GameProfile resolveProfile(MinecraftServer server, PlayerData data) {
        GameProfile profile = null;
        class_3312 cache = server.method_3793();
        // When the server has no user cache, profile stays null and the stored uuid and name are
        // used.
        if (cache != null) {
            profile = cache.method_14512(data.uuid).orElse(null);
        }
        return profile != null ? profile : new GameProfile(data.uuid, data.name);
    }
}
