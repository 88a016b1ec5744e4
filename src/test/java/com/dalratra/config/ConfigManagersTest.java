/*
 * Checks the two config loaders on files written by hand. Fields a file lacks are filled in from
 * defaults and saved back, and a file that can't be parsed gives the defaults while the file
 * itself is left as it is.
 */
package com.dalratra.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagersTest {
    @TempDir
    Path dir;

    @Test
    void aConfigWithFieldsMissingGetsThemFilledInAndSavedBack() throws Exception {
        Path file = dir.resolve("config.json");
        // Tide lacks colour, icon and slot; comets, an id with no default team, has only a slot;
        // mysql has port 0 and no table prefix.
        Files.writeString(file, "{\"teamSwitchingEnabled\": false, \"teams\": [{\"id\": \"tide\", \"name\": \"Tide\"},"
                + " {\"id\": \"comets\", \"name\": \"Comets\", \"slot\": 7}], \"storage\": {\"type\": \"mysql\", \"mysql\": {\"port\": 0}}}");
        CobbleTeamsConfig config = new ConfigManager(file).load();
        assertEquals(false, config.teamSwitchingEnabled);
        assertEquals("CobbleTeams", config.prefix);
        TeamConfig tide = config.teams.get(0);
        // A known id gets that team's defaults: tide becomes blue, with a blue banner, in slot 4.
        assertEquals(List.of("blue", "minecraft:blue_banner", 4), List.of(tide.color, tide.iconItem, tide.slot));
        TeamConfig comets = config.teams.get(1);
        // An id with no default team gets white and a shield but keeps its own slot 7.
        assertEquals(List.of("white", "minecraft:shield", 7), List.of(comets.color, comets.iconItem, comets.slot));
        assertEquals("mysql", config.storage.type);
        // Port 0 counts as missing and becomes 3306.
        assertEquals(3306, config.storage.mysql.port);
        assertEquals("cobbleteams_", config.storage.mysql.tablePrefix);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"prefix\": \"CobbleTeams\"") && saved.contains("\"port\": 3306"), saved);
    }

    @Test
    void anUnreadableConfigFallsBackToTheDefaults() throws Exception {
        Path file = dir.resolve("config.json");
        Files.writeString(file, "{\"teams\": [");
        CobbleTeamsConfig config = new ConfigManager(file).load();
        assertEquals(List.of("ember", "tide", "grove"), config.teams.stream().map(t -> t.id).toList());
        // Loading again still gives the three default teams, and the broken file is not
        // overwritten.
        assertEquals(3, new ConfigManager(file).load().teams.size());
        assertEquals("{\"teams\": [", Files.readString(file));
    }

    @Test
    void messagesWithFieldsMissingGetThemFilledInAndAnUnreadableFileFallsBack() throws Exception {
        Path file = dir.resolve("messages.json");
        // An empty leaderboardLore list is replaced by the three default lines.
        Files.writeString(file, "{\"teamJoined\": \"Welcome to {teamName}!\", \"leaderboardLore\": []}");
        MessagesConfig messages = new MessagesConfigManager(file).load();
        assertEquals("Welcome to {teamName}!", messages.teamJoined);
        assertEquals("Glow enabled.", messages.glowEnabled);
        assertEquals(3, messages.leaderboardLore.size());
        assertTrue(Files.readString(file).contains("\"glowEnabled\": \"Glow enabled.\""));

        Files.writeString(file, "[");
        // A bare '[' is not an object, so the default join text comes back.
        assertEquals("You joined team {teamName}.", new MessagesConfigManager(file).load().teamJoined);
    }
}
