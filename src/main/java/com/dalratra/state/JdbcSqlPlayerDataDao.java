/*
 * Reads and writes player stat rows in one MySQL table over JDBC, opening a new connection per
 * operation. readRow maps a result row to PlayerData and bindRow fills the upsert parameters, so
 * both must follow the column list in the SQL. get, upsert, all and increment wrap failures in
 * IllegalStateException, while initializeSchema lets its exception reach the caller.
 */
package com.dalratra.state;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class JdbcSqlPlayerDataDao implements SqlPlayerDataDao {
	private final MySqlStorageSettings settings;
	private final String table;

	public JdbcSqlPlayerDataDao(MySqlStorageSettings settings) {
		this.settings = settings;
		// Fixed once as the sanitized prefix plus players, and placed into every statement through
		// formatted.
		this.table = StorageSettings.sanitizeTablePrefix(settings.tablePrefix) + "players";
	}

	@Override
	public void initializeSchema() throws Exception {
		// IF NOT EXISTS leaves an existing table and its rows untouched on later startups; the
		// uuid primary key is what the ON DUPLICATE KEY clauses below match on.
		try (Connection connection = openConnection();
		     PreparedStatement statement = connection.prepareStatement("""
					 CREATE TABLE IF NOT EXISTS %s (
					   uuid CHAR(36) NOT NULL,
					   name VARCHAR(32) NOT NULL,
					   team_id VARCHAR(64) NULL,
					   captures INT NOT NULL DEFAULT 0,
					   wins INT NOT NULL DEFAULT 0,
					   losses INT NOT NULL DEFAULT 0,
					   glow_enabled BOOLEAN NOT NULL DEFAULT TRUE,
					   last_updated BIGINT NOT NULL,
					   PRIMARY KEY (uuid)
					 )
					 """.formatted(this.table))) {
			statement.executeUpdate();
		}
	}

	@Override
	public PlayerData get(UUID uuid) {
		try (Connection connection = openConnection()) {
			try (PreparedStatement statement = connection.prepareStatement("""
					SELECT uuid, name, team_id, captures, wins, losses, glow_enabled, last_updated
					FROM %s
					WHERE uuid = ?
					""".formatted(this.table))) {
				statement.setString(1, uuid.toString());
				try (ResultSet rs = statement.executeQuery()) {
					if (rs.next()) {
						return readRow(rs);
					}
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to read player data from MySQL", ex);
		}
		// Reached only when no row matches, so null means the player is not stored yet.
		return null;
	}

	@Override
	public void upsert(PlayerData data) {
		long now = System.currentTimeMillis();
		// Set on the caller's object before the write, so it changes even if the save fails.
		data.lastUpdated = now;
		try (Connection connection = openConnection();
		     PreparedStatement statement = connection.prepareStatement("""
					 INSERT INTO %s (uuid, name, team_id, captures, wins, losses, glow_enabled, last_updated)
					 VALUES (?, ?, ?, ?, ?, ?, ?, ?)
					 ON DUPLICATE KEY UPDATE
					   name = VALUES(name),
					   team_id = VALUES(team_id),
					   captures = VALUES(captures),
					   wins = VALUES(wins),
					   losses = VALUES(losses),
					   glow_enabled = VALUES(glow_enabled),
					   last_updated = VALUES(last_updated)
					 """.formatted(this.table))) {
			bindRow(statement, data);
			statement.executeUpdate();
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to save player data to MySQL", ex);
		}
	}

	@Override
	public Collection<PlayerData> all() {
		Collection<PlayerData> rows = new ArrayList<>();
		// Loads every row into memory; an empty table gives an empty list, not null.
		try (Connection connection = openConnection();
		     PreparedStatement statement = connection.prepareStatement("""
					 SELECT uuid, name, team_id, captures, wins, losses, glow_enabled, last_updated
					 FROM %s
					 """.formatted(this.table));
		     ResultSet rs = statement.executeQuery()) {
			while (rs.next()) {
				rows.add(readRow(rs));
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to list player data from MySQL", ex);
		}
		return rows;
	}

	@Override
	public void increment(UUID uuid, String name, StatColumn column, boolean defaultGlowEnabled) {
		// A new uuid gets a row with the chosen counter at 1, the others at 0, no team and the
		// default glow. An existing row only gets that counter raised by one, plus a fresh name
		// and timestamp. For WINS with stored wins 4, wins becomes 5 and the other columns keep
		// their values.
		long now = System.currentTimeMillis();
		// The column name comes from the enum, so it is safe to place in the statement text.
		try (Connection connection = openConnection();
		     PreparedStatement statement = connection.prepareStatement("""
					 INSERT INTO %s (uuid, name, team_id, captures, wins, losses, glow_enabled, last_updated)
					 VALUES (?, ?, NULL, ?, ?, ?, ?, ?)
					 ON DUPLICATE KEY UPDATE
					   name = VALUES(name),
					   %s = %s + 1,
					   last_updated = VALUES(last_updated)
					 """.formatted(this.table, column.columnName(), column.columnName()))) {
			statement.setString(1, uuid.toString());
			statement.setString(2, name);
			statement.setInt(3, column == StatColumn.CAPTURES ? 1 : 0);
			statement.setInt(4, column == StatColumn.WINS ? 1 : 0);
			statement.setInt(5, column == StatColumn.LOSSES ? 1 : 0);
			statement.setBoolean(6, defaultGlowEnabled);
			statement.setLong(7, now);
			statement.executeUpdate();
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to increment player stat in MySQL", ex);
		}
	}

	private Connection openConnection() throws Exception {
		// Loads the MariaDB driver class, builds the URL from the host, port, database, SSL and
		// timeout settings, and returns a new connection that each caller closes with
		// try-with-resources.
		Class.forName("org.mariadb.jdbc.Driver");
		String url = "jdbc:mariadb://%s:%d/%s?useSSL=%s&connectTimeout=%d&socketTimeout=%d".formatted(
				this.settings.host,
				this.settings.port,
				this.settings.database,
				this.settings.useSsl,
				this.settings.connectTimeoutMs,
				this.settings.socketTimeoutMs
		);
		return DriverManager.getConnection(url, this.settings.username, this.settings.password);
	}

	private static PlayerData readRow(ResultSet rs) throws Exception {
		// A malformed uuid makes UUID.fromString throw, and the calling method wraps that
		// exception; getInt returns 0 for a SQL NULL.
		PlayerData data = new PlayerData(UUID.fromString(rs.getString("uuid")), rs.getString("name"));
		data.teamId = rs.getString("team_id");
		data.captures = rs.getInt("captures");
		data.wins = rs.getInt("wins");
		data.losses = rs.getInt("losses");
		data.glowEnabled = rs.getBoolean("glow_enabled");
		data.lastUpdated = rs.getLong("last_updated");
		return data;
	}

	private static void bindRow(PreparedStatement statement, PlayerData data) throws Exception {
		// Positions 1 to 8 follow the column order of the INSERT in upsert.
		statement.setString(1, data.uuid.toString());
		statement.setString(2, data.name);
		statement.setString(3, data.teamId);
		statement.setInt(4, data.captures);
		statement.setInt(5, data.wins);
		statement.setInt(6, data.losses);
		statement.setBoolean(7, data.glowEnabled);
		statement.setLong(8, data.lastUpdated);
	}
}
