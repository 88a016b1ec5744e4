/*
 * Holds the text templates shown to players, with brace tokens such as {teamName} or {state} left
 * unresolved in the strings. createDefault starts from the field defaults and adds the leaderboard
 * lore lines.
 */
package com.dalratra.config;

import java.util.ArrayList;
import java.util.List;

public class MessagesConfig {
    public String teamSelectionTitle = "Choose a Team";
    public String leaderboardTitle = "CobbleTeams Leaderboard";
    public List<String> leaderboardLore = new ArrayList<>();
    public String joinPrompt = "{prefix}: use /cobbleteams to manage your team.";
    public String teamJoined = "You joined team {teamName}.";
    public String teamSwitchingDisabledMessage = "Team switching is disabled.";
    public String glowEnabled = "Glow enabled.";
    public String glowDisabled = "Glow disabled.";
    public String joinMessageToggle = "Join message now {state}.";
    public String reloadMessage = "CobbleTeams configs reloaded.";
    public String leaderReward = "You received leader rewards for {teamName}!";

    /**
     * The two title assignments repeat the field initializers, so the lore lines are the only
     * difference from a plain new instance.
     */
    public static MessagesConfig createDefault() {
        MessagesConfig cfg = new MessagesConfig();
        cfg.teamSelectionTitle = "Choose a Team";
        cfg.leaderboardTitle = "CobbleTeams Leaderboard";
        cfg.leaderboardLore.add("Team: {team}");
        cfg.leaderboardLore.add("Score: {score}");
        cfg.leaderboardLore.add("Wins: {wins} Captures: {captures} Losses: {losses}");
        return cfg;
    }
}
