/*
 * Implements PlayerDataStore by delegating to a SqlPlayerDataDao, and supplies the configured glow
 * default for new records and counter increments.
 */
package com.dalratra.state;

import java.util.Collection;
import java.util.UUID;

public class MySqlPlayerDataStore implements PlayerDataStore {
	private final SqlPlayerDataDao dao;
	private final boolean defaultGlowEnabled;

	public MySqlPlayerDataStore(SqlPlayerDataDao dao, boolean defaultGlowEnabled) {
		this.dao = dao;
		this.defaultGlowEnabled = defaultGlowEnabled;
	}

	@Override
	public PlayerData getOrCreate(UUID uuid, String name) {
		// A stored record is rewritten only when a non-null name differs from the stored one.
		PlayerData existing = this.dao.get(uuid);
		if (existing != null) {
			if (name != null && !name.equals(existing.name)) {
				existing.name = name;
				save(existing);
			}
			return existing;
		}
		// A missing player is saved immediately with the glow default, so later reads find the
		// row.
		PlayerData created = new PlayerData(uuid, name);
		created.glowEnabled = this.defaultGlowEnabled;
		save(created);
		return created;
	}

	@Override
	public Collection<PlayerData> all() {
		return this.dao.all();
	}

	@Override
	public void save(PlayerData data) {
		this.dao.upsert(data);
	}

	@Override
	public void incrementCaptures(UUID uuid, String name) {
		this.dao.increment(uuid, name, StatColumn.CAPTURES, this.defaultGlowEnabled);
	}

	@Override
	public void incrementWins(UUID uuid, String name) {
		this.dao.increment(uuid, name, StatColumn.WINS, this.defaultGlowEnabled);
	}

	@Override
	public void incrementLosses(UUID uuid, String name) {
		this.dao.increment(uuid, name, StatColumn.LOSSES, this.defaultGlowEnabled);
	}

	public void importMissingLocalRows(Collection<PlayerData> localRows) {
		for (PlayerData local : localRows) {
			if (local == null || local.uuid == null) {
				continue;
			}
			// Only players absent from the database are copied, so stored rows win over local
			// ones; null entries and rows without a uuid are skipped.
			if (this.dao.get(local.uuid) == null) {
				this.dao.upsert(local);
			}
		}
	}
}
