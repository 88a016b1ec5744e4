/*
 * Row operations the MySQL store delegates to; the factory runs initializeSchema first, so the
 * table exists before any other call.
 */
package com.dalratra.state;

import java.util.Collection;
import java.util.UUID;

public interface SqlPlayerDataDao {
	void initializeSchema() throws Exception;

	PlayerData get(UUID uuid);

	void upsert(PlayerData data);

	Collection<PlayerData> all();

	void increment(UUID uuid, String name, StatColumn column, boolean defaultGlowEnabled);
}
