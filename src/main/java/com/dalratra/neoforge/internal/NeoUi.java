/*
 * Opens the team selection, team-switch confirmation and leaderboard menus for a server player,
 * and routes each menu's callbacks back into TeamManager. Choosing a team goes through
 * handleTeamSelection. A blocked switch only sends a message. A switch that needs confirmation
 * opens the confirmation menu, whose cancel reopens selection. Any other choice is assigned at
 * once.
 */
package com.dalratra.neoforge.internal;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.TeamConfig;
import com.dalratra.feature.team.TeamManager;
import com.dalratra.gui.LeaderboardMenu;
import com.dalratra.gui.TeamSelectionMenu;
import com.dalratra.gui.TeamSwitchConfirmationMenu;
import com.dalratra.gui.TeamSwitchFlow;
import com.dalratra.state.PlayerData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public class NeoUi {
    public static void openTeamSelection(ServerPlayer player, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        // The menu factory runs when openMenu builds the menu. It uses the captured player rather
        // than the p argument, and passes a callback that sends each clicked team into
        // handleTeamSelection.
        player.openMenu(new SimpleMenuProvider((id, inv, p) ->
                TeamSelectionMenu.create(id, inv, player, config.teams, (serverPlayer, team) -> handleTeamSelection(serverPlayer, team, config, teamManager, messages)),
                Component.literal(messages.teamSelectionTitle)));
    }

    private static void handleTeamSelection(ServerPlayer player, TeamConfig selectedTeam, CobbleTeamsConfig config, 
                                         TeamManager teamManager, MessagesConfig messages) {
        PlayerData data = teamManager.getPlayerData(player);
        
        // Check if this team switch is blocked
        if (TeamSwitchFlow.isSwitchBlocked(data.teamId, selectedTeam.id, config.teamSwitchingEnabled)) {
            player.sendSystemMessage(Component.literal(messages.teamSwitchingDisabledMessage));
            return;
        }
        
        // Check if confirmation is required for team switches
        if (TeamSwitchFlow.requiresConfirmation(data.teamId, selectedTeam.id)) {
            // Returning here defers assignment to the confirmation menu's confirm callback.
            openTeamSwitchConfirmation(player, selectedTeam, config, teamManager, messages);
            return;
        }
        
        // Proceed with team assignment
        teamManager.assignTeam(player, selectedTeam);
    }

    public static void openTeamSwitchConfirmation(ServerPlayer player, TeamConfig selectedTeam, CobbleTeamsConfig config,
                                                TeamManager teamManager, MessagesConfig messages) {
        // The menu title is built from the selected team's name, not from MessagesConfig.
        player.openMenu(new SimpleMenuProvider((id, inv, p) ->
                TeamSwitchConfirmationMenu.create(id, inv, player, selectedTeam, 
                    // Confirm callback - proceed with team switch
                    (serverPlayer, team) -> {
                        teamManager.assignTeam(serverPlayer, team);
                    },
                    // Cancel callback - return to team selection
                    (serverPlayer) -> {
                        // Cancel reopens selection with the same config and messages, so any new
                        // choice passes through handleTeamSelection again.
                        openTeamSelection(serverPlayer, config, teamManager, messages);
                    }),
                Component.literal("Switch to " + selectedTeam.name + "?")));
    }

    public static void openLeaderboard(ServerPlayer player, MinecraftServer server, CobbleTeamsConfig config, TeamManager teamManager, MessagesConfig messages) {
        player.openMenu(new SimpleMenuProvider((id, inv, p) ->
                LeaderboardMenu.create(id, inv, server, () -> teamManager.leaderboard(27), config.teams, messages),
                Component.literal(messages.leaderboardTitle)));
    }
}
