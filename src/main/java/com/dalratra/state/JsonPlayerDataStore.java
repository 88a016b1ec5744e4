/*
 * Keeps one pretty-printed JSON file per player UUID in a directory, with an in-memory map in
 * front of it. getOrCreate looks in the map first, then reads the file, and otherwise builds a
 * record with the configured glow default and writes it at once. Each increment method goes
 * through getOrCreate, bumps one counter, stamps the time and saves. all() adds every readable
 * file to the map without replacing entries already held, so in-memory objects win over disk.
 */
package com.dalratra.state;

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

public class JsonPlayerDataStore implements PlayerDataStore {
	private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Players");

	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	private final Path playerDir;
	private final Map<UUID, PlayerData> cache = new HashMap<>();
	private final boolean defaultGlowEnabled;

	public JsonPlayerDataStore(Path playerDir, boolean defaultGlowEnabled) {
		this.playerDir = playerDir;
		this.defaultGlowEnabled = defaultGlowEnabled;
	}

	@Override
	public PlayerData getOrCreate(UUID uuid, String name) {
		PlayerData cached = cache.get(uuid);
		if (cached != null) {
			// The refreshed name lives only in memory until some later save writes the record.
			cached.name = name;
			return cached;
		}

		Path file = fileFor(uuid);
		if (Files.exists(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				PlayerData data = gson.fromJson(reader, PlayerData.class);
				// Gson yields null for an empty file; that case falls through and a fresh record
				// overwrites the file.
				if (data != null) {
					cache.put(uuid, data);
					data.name = name;
					return data;
				}
			} catch (Exception ex) {
				LOGGER.warn("Failed to read player file {}, keeping it as {}.broken", file, file.getFileName(), ex);
				try {
					// The unreadable file becomes "<uuid>.json.broken", replacing any earlier
					// copy, so the fresh record saved below does not destroy it; if the move
					// fails, that save overwrites the file.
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

	@Override
	public Collection<PlayerData> all() {
		try {
			ensureDir();
			try (Stream<Path> files = Files.list(playerDir)) {
				files
					.filter(Files::isRegularFile)
					.filter(path -> path.getFileName().toString().endsWith(".json"))
					.forEach(path -> {
						try (Reader reader = Files.newBufferedReader(path)) {
							PlayerData data = gson.fromJson(reader, PlayerData.class);
							if (data != null && data.uuid != null) {
								// Objects already cached stay as they are, so references callers
								// hold and unsaved changes remain valid; files with no uuid are
								// skipped.
								cache.putIfAbsent(data.uuid, data);
							}
						} catch (Exception ex) {
							LOGGER.warn("Failed loading player {}", path.getFileName(), ex);
						}
					});
			}
		} catch (Exception ex) {
			LOGGER.error("Failed to enumerate player data", ex);
		}

		// Read or listing failures are only logged, so this still returns the live map view of
		// whatever is cached.
		return cache.values();
	}

	@Override
	public void save(PlayerData data) {
		try {
			ensureDir();
			Path file = fileFor(data.uuid);
			// The file is truncated and rewritten whole; failures are logged, not thrown.
			try (Writer writer = Files.newBufferedWriter(file)) {
				gson.toJson(data, writer);
			}
		} catch (Exception ex) {
			LOGGER.error("Failed to save player {}", data.uuid, ex);
		}
	}

	@Override
	public void incrementCaptures(UUID uuid, String name) {
		increment(uuid, name, StatColumn.CAPTURES);
	}

	@Override
	public void incrementWins(UUID uuid, String name) {
		increment(uuid, name, StatColumn.WINS);
	}

	@Override
	public void incrementLosses(UUID uuid, String name) {
		increment(uuid, name, StatColumn.LOSSES);
	}

	private void increment(UUID uuid, String name, StatColumn column) {
		PlayerData data = getOrCreate(uuid, name);
		switch (column) {
			case CAPTURES -> data.captures += 1;
			case WINS -> data.wins += 1;
			case LOSSES -> data.losses += 1;
		}
		data.lastUpdated = System.currentTimeMillis();
		save(data);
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
