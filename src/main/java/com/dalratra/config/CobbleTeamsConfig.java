/*
 * Holds the plugin-wide settings as public mutable fields with built-in defaults: toggles, titles,
 * storage settings, the team list and two reward pools. createDefault fills the empty team and
 * reward lists with three sample teams and sample rewards. getTeam resolves a team from that list
 * by id.
 */
package com.dalratra.config;

import com.dalratra.state.StorageSettings;

import java.util.ArrayList;
import java.util.List;

public class CobbleTeamsConfig {
    public String prefix = "CobbleTeams";
    public boolean joinMessageEnabled = true;
    public boolean openSelectionOnFirstJoin = true;
    public boolean teamSwitchingEnabled = true;
    public boolean defaultGlowEnabled = true;
    public String leaderboardTitle = "CobbleTeams Leaderboard";
    public boolean allowGlowToggle = true;
    public StorageSettings storage = new StorageSettings();
    public List<TeamConfig> teams = new ArrayList<>();
    public RewardPool teamRewards = new RewardPool();
    public RewardPool leaderRewards = new RewardPool();

    public static CobbleTeamsConfig createDefault() {
        CobbleTeamsConfig config = new CobbleTeamsConfig();
        // A freshly constructed instance always starts with empty lists, so each of these guards
        // passes and the samples are added exactly once per call.
        if (config.teams.isEmpty()) {
            TeamConfig ember = new TeamConfig("ember", "Ember Hawks", "red", "minecraft:red_banner");
            // Each sample team replaces the TeamConfig slot default of -1 with an explicit value:
            // 3, 4 and 5.
            ember.slot = 3;
            TeamConfig tide = new TeamConfig("tide", "Tide Whales", "blue", "minecraft:blue_banner");
            tide.slot = 4;
            TeamConfig grove = new TeamConfig("grove", "Grove Stags", "green", "minecraft:green_banner");
            grove.slot = 5;
            config.teams.add(ember);
            config.teams.add(tide);
            config.teams.add(grove);
        }
        if (config.teamRewards.items.isEmpty()) {
            config.teamRewards.items.add(new RewardItem("minecraft:diamond", 3, null));
            // The {player} token is stored as literal text in the command string.
            config.teamRewards.commands.add("give {player} minecraft:experience_bottle 8");
        }
        if (config.leaderRewards.items.isEmpty()) {
            config.leaderRewards.items.add(new RewardItem("minecraft:netherite_ingot", 1, null));
            config.leaderRewards.commands.add("title {player} actionbar {\"text\":\"Leader bonus!\",\"color\":\"gold\"}");
        }
        return config;
    }

    /**
     * Scans in list order and returns the first team whose id matches ignoring case, so "EMBER"
     * finds the "ember" team. A null or unknown id matches nothing and yields null.
     */
    public TeamConfig getTeam(String id) {
        for (TeamConfig team : teams) {
            if (team.id.equalsIgnoreCase(id)) {
                return team;
            }
        }
        return null;
    }
}
