/*
 * Mutable record of one player's name, team id, capture, win and loss counts and glow flag, with a
 * derived ranking score.
 */
package com.dalratra.data;

import java.util.UUID;

/**
 * Persisted player statistics and team membership.
 */
public class PlayerData {
    public UUID uuid;
    public String name;
    public String teamId;

    public int captures;
    public int wins;
    public int losses;

    public boolean glowEnabled = true;
    public long lastUpdated;

    public PlayerData() {
    }

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Wins count double, so 3 wins, 4 captures and 2 losses give 6 + 4 - 2 = 8.
     */
    public int score() {
        return wins * 2 + captures - losses;
    }
}
