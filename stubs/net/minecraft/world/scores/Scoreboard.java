// Stand-in for Minecraft's Scoreboard: its teams and which team each player is on.
package net.minecraft.world.scores;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new LinkedHashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }

    // A player is on one team at most: joining one leaves the last.
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam previous = teamsByPlayer.put(player, team);
        if (previous != null) {
            previous.getPlayers().remove(player);
        }
        return team.getPlayers().add(player);
    }
}
