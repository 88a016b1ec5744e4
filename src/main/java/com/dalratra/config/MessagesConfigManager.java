/*
 * Loads the message strings from a JSON file into MessagesConfig, following the same steps as the
 * main settings loader. When the file is absent it is created from MessagesConfig.createDefault();
 * otherwise it is parsed to a tree and to the typed object, and missing entries are filled from a
 * fresh default instance. The file is rewritten only if something was filled, and load errors are
 * logged and answered with the default messages.
 */
package com.dalratra.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages the config file for customizable message strings.
 */
public class MessagesConfigManager {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Messages");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;

    public MessagesConfigManager(Path path) {
        this.path = path;
    }

    /**
     * Exceptions are logged here rather than thrown; the caller gets either the merged file
     * contents or a fresh default instance.
     */
    public MessagesConfig load() {
        try {
            if (!Files.exists(path)) {
                createParents();
                MessagesConfig defaults = MessagesConfig.createDefault();
                save(defaults);
                return defaults;
            }
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonElement tree = JsonParser.parseReader(reader);
                MessagesConfig cfg = gson.fromJson(tree, MessagesConfig.class);
                if (cfg == null) {
                    // A null result, as from an empty file, is turned into an exception so it
                    // takes the default fallback path.
                    throw new IllegalStateException("Parsed messages config is null");
                }
                MessagesConfig defaults = MessagesConfig.createDefault();
                boolean changed = applyDefaults(cfg, defaults, tree);
                if (changed) {
                    save(cfg);
                }
                return cfg;
            }
        } catch (Exception ex) {
            LOGGER.error("Failed to load messages config, using defaults", ex);
            MessagesConfig defaults = MessagesConfig.createDefault();
            try {
                // Defaults are written only when no file exists, so a file that failed to parse
                // stays on disk unchanged.
                if (!Files.exists(path)) {
                    save(defaults);
                }
            } catch (Exception e) {
                LOGGER.error("Also failed to save default messages", e);
            }
            return defaults;
        }
    }

    /**
     * Declared to throw Exception, so callers must catch broadly; parent directories are created
     * before the file is replaced.
     */
    public void save(MessagesConfig cfg) throws Exception {
        createParents();
        try (Writer writer = Files.newBufferedWriter(path)) {
            gson.toJson(cfg, writer);
        }
    }

    /**
     * Nothing is created when the path has no parent or the parent already exists.
     */
    private void createParents() throws Exception {
        Path parent = this.path.getParent();
        if (parent != null && !Files.exists(parent)) {
            Files.createDirectories(parent);
        }
    }

    /**
     * Returns true when at least one entry was reset. Each entry is reset when its typed value is
     * null or its key is absent from the raw tree; for example, a file without a teamJoined key
     * gets the default text and is rewritten by load.
     */
    private boolean applyDefaults(MessagesConfig cfg, MessagesConfig defaults, JsonElement tree) {
        boolean changed = false;
        // A root that is not a JSON object is treated as having no keys, so every entry counts as
        // missing.
        JsonObject obj = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();

        if (cfg.teamSelectionTitle == null || !obj.has("teamSelectionTitle")) {
            cfg.teamSelectionTitle = defaults.teamSelectionTitle;
            changed = true;
        }
        if (cfg.leaderboardTitle == null || !obj.has("leaderboardTitle")) {
            cfg.leaderboardTitle = defaults.leaderboardTitle;
            changed = true;
        }
        // The lore list is also reset when empty, so "leaderboardLore": [] comes back as the
        // default list.
        if (cfg.leaderboardLore == null || cfg.leaderboardLore.isEmpty() || !obj.has("leaderboardLore")) {
            cfg.leaderboardLore = defaults.leaderboardLore;
            changed = true;
        }
        if (cfg.joinPrompt == null || !obj.has("joinPrompt")) {
            cfg.joinPrompt = defaults.joinPrompt;
            changed = true;
        }
        if (cfg.teamJoined == null || !obj.has("teamJoined")) {
            cfg.teamJoined = defaults.teamJoined;
            changed = true;
        }
        if (cfg.teamSwitchingDisabledMessage == null || !obj.has("teamSwitchingDisabledMessage")) {
            cfg.teamSwitchingDisabledMessage = defaults.teamSwitchingDisabledMessage;
            changed = true;
        }
        if (cfg.glowEnabled == null || !obj.has("glowEnabled")) {
            cfg.glowEnabled = defaults.glowEnabled;
            changed = true;
        }
        if (cfg.glowDisabled == null || !obj.has("glowDisabled")) {
            cfg.glowDisabled = defaults.glowDisabled;
            changed = true;
        }
        if (cfg.joinMessageToggle == null || !obj.has("joinMessageToggle")) {
            cfg.joinMessageToggle = defaults.joinMessageToggle;
            changed = true;
        }
        if (cfg.reloadMessage == null || !obj.has("reloadMessage")) {
            cfg.reloadMessage = defaults.reloadMessage;
            changed = true;
        }
        if (cfg.leaderReward == null || !obj.has("leaderReward")) {
            cfg.leaderReward = defaults.leaderReward;
            changed = true;
        }

        return changed;
    }
}
