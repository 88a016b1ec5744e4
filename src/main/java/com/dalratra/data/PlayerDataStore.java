/*
 * Keeps one in-memory PlayerData per UUID, backed by one pretty-printed JSON file per player in a
 * single directory. getOrCreate returns the cached object if there is one; otherwise it reads the
 * file, and failing that it builds a new record with the default glow setting and saves it at
 * once. A file that cannot be parsed is renamed to .broken first. Callers change the returned
 * object directly and must call save to persist it, while all merges every file on disk into the
 * cache without replacing entries already held.
 */
package com.dalratra.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads and saves {@link PlayerData} as &lt;uuid&gt;.json files in the player directory.
 */
public class PlayerDataStore {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Players");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path playerDir;
    /**
     * Holds the same PlayerData instances handed to callers, so edits made elsewhere are seen here
     * even before they are saved.
     */
    private final Map<UUID, PlayerData> cache = new HashMap<>();
    private final boolean defaultGlowEnabled;

    public PlayerDataStore(Path playerDir, boolean defaultGlowEnabled) {
        this.playerDir = playerDir;
        this.defaultGlowEnabled = defaultGlowEnabled;
    }

    /**
     * The name is refreshed on every call but only reaches disk when the record is new or a later
     * save happens.
     */
    public PlayerData getOrCreate(UUID uuid, String name) {
        PlayerData existing = cache.get(uuid);
        if (existing != null) {
            existing.name = name;
            return existing;
        }

        Path file = fileFor(uuid);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                PlayerData data = gson.fromJson(reader, PlayerData.class);
                // Gson yields null for an empty document; that case falls through, and a fresh
                // record then overwrites the file.
                if (data != null) {
                    cache.put(uuid, data);
                    data.name = name;
                    return data;
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to read player file {}, keeping it as {}.broken", file, file.getFileName(), e);
                try {
                    // Renaming, for example <uuid>.json to <uuid>.json.broken, keeps the bad
                    // content aside before the fresh record below is saved under the original
                    // name; an older .broken copy is replaced.
                    Files.move(file, file.resolveSibling(file.getFileName() + ".broken"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception moveEx) {
                    LOGGER.error("Failed to keep player file {} aside", file, moveEx);
                }
            }
        }

        PlayerData data = new PlayerData(uuid, name);
        data.glowEnabled = defaultGlowEnabled;
        cache.put(uuid, data);
        save(data);
        return data;
    }

    public Collection<PlayerData> all() {
        try {
            ensureDir();
            try (Stream<Path> files = Files.list(playerDir)) {
                files
                    .filter(Files::isRegularFile)
                    .filter(file -> file.getFileName().toString().endsWith(".json"))
                    .forEach(file -> {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            PlayerData data = gson.fromJson(reader, PlayerData.class);
                            // The cache key comes from the uuid inside the file, not from its
                            // filename, and putIfAbsent keeps unsaved in-memory edits over what is
                            // on disk.
                            if (data != null && data.uuid != null) {
                                cache.putIfAbsent(data.uuid, data);
                            }
                        } catch (Exception e) {
                            LOGGER.warn("Failed loading player {}", file.getFileName(), e);
                        }
                    });
            }
        } catch (Exception e) {
            LOGGER.error("Failed to enumerate player data", e);
        }
        return cache.values();
    }

    public void save(PlayerData data) {
        try {
            ensureDir();
            Path file = fileFor(data.uuid);
            // Opening the writer truncates the existing file; failures are only logged, so callers
            // cannot tell that a save failed.
            try (Writer writer = Files.newBufferedWriter(file)) {
                gson.toJson(data, writer);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to save player {}", data.uuid, e);
        }
    }

    private Path fileFor(UUID uuid) {
        return playerDir.resolve(uuid.toString() + ".json");
    }

    private void ensureDir() throws Exception {
        if (!Files.exists(playerDir)) {
            Files.createDirectories(playerDir);
        }
    }
}
