/*
 * Reads a JSON settings file into CobbleTeamsConfig with Gson, creating the file from
 * CobbleTeamsConfig.createDefault() when it is absent. load parses the file into a raw JsonElement
 * tree and then maps that tree to the typed object, so applyDefaults can tell a key missing from
 * the file apart from one present with a default-looking value. Any field that is missing, null or
 * out of range is filled from a fresh default instance. The merged object is written back through
 * save only when something changed, and load failures are logged and answered with defaults.
 */
package com.dalratra.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigManager {

    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Config");

    /**
     * Pretty printing keeps the file readable, since load may rewrite it after merging defaults.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path configPath;

    public ConfigManager(Path configPath) {
        this.configPath = configPath;
    }

    /**
     * Exceptions are not passed to the caller: any Exception ends in the catch branch, which
     * returns a fresh default instance.
     */
    public CobbleTeamsConfig load() {
        try {
            // On first run the directory chain is created and the defaults are written, so the
            // file exists afterwards.
            if (!Files.exists(configPath)) {
                createParents();
                CobbleTeamsConfig defaults = CobbleTeamsConfig.createDefault();
                save(defaults);
                return defaults;
            }

            try (Reader reader = Files.newBufferedReader(configPath)) {
                // Parsing to a tree first keeps the raw key set for applyDefaults; the same tree
                // is then mapped to the typed object without reading the file again.
                JsonElement tree = JsonParser.parseReader(reader);
                CobbleTeamsConfig loaded = gson.fromJson(tree, CobbleTeamsConfig.class);
                // An empty file parses to a JSON null tree, which Gson maps to null; throwing
                // sends that case to the default fallback below.
                if (loaded == null) {
                    throw new IOException("Config parsed as null");
                }
                CobbleTeamsConfig defaults = CobbleTeamsConfig.createDefault();
                boolean changed = applyDefaults(loaded, defaults, tree);
                // A file that already has every field is not rewritten, so it stays exactly as
                // written.
                if (changed) {
                    save(loaded);
                }
                return loaded;
            }
        } catch (Exception ex) {
            LOGGER.error("Failed to load config, using defaults", ex);
            CobbleTeamsConfig defaults = CobbleTeamsConfig.createDefault();
            try {
                // Only a missing file gets defaults written; a file that exists but failed to
                // parse is not overwritten, and the defaults returned here are not saved.
                if (!Files.exists(configPath)) {
                    save(defaults);
                }
            } catch (IOException ioException) {
                LOGGER.error("Also failed to save defaults", ioException);
            }
            return defaults;
        }
    }

    /**
     * Creates parent directories before replacing the whole file with the serialized config.
     */
    public void save(CobbleTeamsConfig config) throws IOException {
        createParents();
        try (Writer writer = Files.newBufferedWriter(configPath)) {
            gson.toJson(config, writer);
        }
    }

    /**
     * getParent is null for a bare file name with no directory part, and then there is nothing to
     * create.
     */
    private void createParents() throws IOException {
        Path parent = configPath.getParent();
        if (parent != null && !Files.exists(parent)) {
            Files.createDirectories(parent);
        }
    }

    /**
     * Ensures older or partially filled configs still contain all expected fields.
     *
     * @return true if any default values were re-applied.
     */
    private boolean applyDefaults(CobbleTeamsConfig loaded, CobbleTeamsConfig defaults, JsonElement tree) {
        boolean changed = false;
        // Key checks run against this object; a root that is not a JSON object is treated as
        // having no keys.
        JsonObject obj = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();

        // String fields are reset when null or when their key is absent; a key present with an
        // empty string is kept.
        if (loaded.prefix == null || !obj.has("prefix")) {
            loaded.prefix = defaults.prefix;
            changed = true;
        }
        if (loaded.leaderboardTitle == null || !obj.has("leaderboardTitle")) {
            loaded.leaderboardTitle = defaults.leaderboardTitle;
            changed = true;
        }
        // Only key presence is tested here, so any value written in the file is kept.
        if (!obj.has("defaultGlowEnabled")) {
            loaded.defaultGlowEnabled = defaults.defaultGlowEnabled;
            changed = true;
        }
        if (!obj.has("teamSwitchingEnabled")) {
            loaded.teamSwitchingEnabled = defaults.teamSwitchingEnabled;
            changed = true;
        }

        // A missing storage section replaces the whole storage object with the default one;
        // otherwise its fields are checked one by one.
        if (loaded.storage == null || !obj.has("storage")) {
            loaded.storage = defaults.storage;
            changed = true;
        } else {
            if (loaded.storage.type == null || loaded.storage.type.isBlank()) {
                loaded.storage.type = defaults.storage.type;
                changed = true;
            }
            if (loaded.storage.mysql == null) {
                loaded.storage.mysql = defaults.storage.mysql;
                changed = true;
            } else {
                // obj.get("storage") is non-null here because this branch runs only when the key
                // exists; a non-object storage value or a missing mysql object yields an empty
                // object, so every mysql key below counts as missing.
                JsonObject storageObj = obj.get("storage").isJsonObject() ? obj.getAsJsonObject("storage") : new JsonObject();
                JsonObject mysqlObj = storageObj.has("mysql") && storageObj.get("mysql").isJsonObject()
                        ? storageObj.getAsJsonObject("mysql")
                        : new JsonObject();
                if (loaded.storage.mysql.host == null || !mysqlObj.has("host")) {
                    loaded.storage.mysql.host = defaults.storage.mysql.host;
                    changed = true;
                }
                // The port is also reset when not positive: "port": 0 or -1 gets the default port.
                if (!mysqlObj.has("port") || loaded.storage.mysql.port <= 0) {
                    loaded.storage.mysql.port = defaults.storage.mysql.port;
                    changed = true;
                }
                if (loaded.storage.mysql.database == null || !mysqlObj.has("database")) {
                    loaded.storage.mysql.database = defaults.storage.mysql.database;
                    changed = true;
                }
                if (loaded.storage.mysql.username == null || !mysqlObj.has("username")) {
                    loaded.storage.mysql.username = defaults.storage.mysql.username;
                    changed = true;
                }
                if (loaded.storage.mysql.password == null || !mysqlObj.has("password")) {
                    loaded.storage.mysql.password = defaults.storage.mysql.password;
                    changed = true;
                }
                if (loaded.storage.mysql.tablePrefix == null || !mysqlObj.has("tablePrefix")) {
                    loaded.storage.mysql.tablePrefix = defaults.storage.mysql.tablePrefix;
                    changed = true;
                }
                if (!mysqlObj.has("useSsl")) {
                    loaded.storage.mysql.useSsl = defaults.storage.mysql.useSsl;
                    changed = true;
                }
                // Timeouts under 1000 ms are replaced: "connectTimeoutMs": 500 becomes the default
                // value, while 1000 is kept.
                if (!mysqlObj.has("connectTimeoutMs") || loaded.storage.mysql.connectTimeoutMs < 1000) {
                    loaded.storage.mysql.connectTimeoutMs = defaults.storage.mysql.connectTimeoutMs;
                    changed = true;
                }
                if (!mysqlObj.has("socketTimeoutMs") || loaded.storage.mysql.socketTimeoutMs < 1000) {
                    loaded.storage.mysql.socketTimeoutMs = defaults.storage.mysql.socketTimeoutMs;
                    changed = true;
                }
            }
        }

        // Rewards
        if (loaded.teamRewards == null) {
            // Reward sections are replaced only when null; an existing section is kept as is, with
            // no per-field merge.
            loaded.teamRewards = defaults.teamRewards;
            changed = true;
        }
        if (loaded.leaderRewards == null) {
            loaded.leaderRewards = defaults.leaderRewards;
            changed = true;
        }

        // Teams
        if (loaded.teams == null || loaded.teams.isEmpty()) {
            // A null or empty team list is replaced wholesale by the default teams, so the loaded
            // config never has zero teams.
            loaded.teams = defaults.teams;
            changed = true;
        } else {
            // The raw teams array is matched to loaded.teams by index, so element i in the file is
            // the source for team i when checking the slot key.
            JsonArray teamArray = obj.has("teams") && obj.get("teams").isJsonArray()
                    ? obj.getAsJsonArray("teams")
                    : new JsonArray();
            for (int i = 0; i < loaded.teams.size(); i++) {
                TeamConfig team = loaded.teams.get(i);
                // Color and icon come from the default team with the same id; an id with no
                // default team falls back to "white" or "minecraft:shield".
                if (team.color == null) {
                    team.color = defaults.getTeam(team.id) != null ? defaults.getTeam(team.id).color : "white";
                    changed = true;
                }
                if (team.iconItem == null) {
                    TeamConfig def = defaults.getTeam(team.id);
                    team.iconItem = def != null ? def.iconItem : "minecraft:shield";
                    changed = true;
                }
                boolean slotMissing = false;
                // The bounds check covers a list longer than the raw array; a non-object element
                // is not treated as missing a slot.
                if (i < teamArray.size()) {
                    JsonElement elem = teamArray.get(i);
                    if (elem.isJsonObject() && !elem.getAsJsonObject().has("slot")) {
                        slotMissing = true;
                    }
                }
                if (slotMissing) {
                    var def = defaults.getTeam(team.id);
                    // A missing slot is filled only for ids that have a default team; other teams
                    // keep the slot value Gson produced and do not mark the config changed.
                    if (def != null) {
                        team.slot = def.slot;
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }
}
