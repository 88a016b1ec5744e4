/*
 * Chooses the player store at startup: JSON files unless the config selects mysql, compared
 * without regard to case. For MySQL it sanitizes the table prefix in the config, creates the
 * table, copies JSON rows missing from the database, and returns the MySQL store. Any exception
 * during that setup falls back to the JSON store for this run and is logged as a warning.
 */
package com.dalratra.state;

import com.dalratra.config.CobbleTeamsConfig;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PlayerDataStoreFactory {
	private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Storage");

	private PlayerDataStoreFactory() {
	}

	public static PlayerDataStore create(Path playerDir, CobbleTeamsConfig config) {
		JsonPlayerDataStore jsonStore = new JsonPlayerDataStore(playerDir, config.defaultGlowEnabled);
		if (config.storage == null || !"mysql".equalsIgnoreCase(config.storage.type)) {
			return jsonStore;
		}

		try {
			config.storage.mysql.tablePrefix = StorageSettings.sanitizeTablePrefix(config.storage.mysql.tablePrefix);
			JdbcSqlPlayerDataDao dao = new JdbcSqlPlayerDataDao(config.storage.mysql);
			dao.initializeSchema();
			MySqlPlayerDataStore mysqlStore = new MySqlPlayerDataStore(dao, config.defaultGlowEnabled);
			mysqlStore.importMissingLocalRows(jsonStore.all());
			LOGGER.info("[CobbleTeams] MySQL storage enabled");
			return mysqlStore;
		} catch (Exception ex) {
			LOGGER.warn("[CobbleTeams] MySQL storage unavailable, using JSON storage for this run: {}", ex.toString());
			return jsonStore;
		}
	}
}
