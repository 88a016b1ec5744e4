/*
 * Player record storage: fetch or create by UUID, list, save, and raise one capture, win or loss
 * counter.
 */
package com.dalratra.state;

import java.util.Collection;
import java.util.UUID;

public interface PlayerDataStore {
	PlayerData getOrCreate(UUID uuid, String name);

	Collection<PlayerData> all();

	void save(PlayerData data);

	void incrementCaptures(UUID uuid, String name);

	void incrementWins(UUID uuid, String name);

	void incrementLosses(UUID uuid, String name);
}
