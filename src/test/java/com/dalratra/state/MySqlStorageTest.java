/*
 * Runs the mod's mysql storage against the database named in COBBLETEAMS_TEST_MYSQL, skipping
 * those tests when the variable is unset or doesn't match the pattern. Each database test first
 * drops test_players, then writes a config.json that selects mysql, starts the server through the
 * NeoForge start, and reads rows directly over JDBC. The test with nothing listening needs no
 * database and checks the fallback to JSON files; the prefix test calls
 * StorageSettings.sanitizeTablePrefix on its own.
 */
package com.dalratra.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.dalratra.neoforge.CobbleTeamsNeoForge;
import com.google.gson.Gson;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.Container;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13 with storage.type "mysql": against the database that COBBLETEAMS_TEST_MYSQL names (user:password@host:port/database). */
class MySqlStorageTest {
    /**
     * An unset variable becomes the empty string, which never matches; user:pw@host:3306/db gives
     * user, pw, host, 3306 and db.
     */
    private static final Matcher DATABASE = Pattern.compile("(.*):(.*)@(.*):(\\d+)/(.*)")
            .matcher(Objects.toString(System.getenv("COBBLETEAMS_TEST_MYSQL"), ""));

    @TempDir
    Path dir;

    private static MySqlStorageSettings database() throws Exception {
        // Aborts the test as skipped, not failed, when no database is named.
        assumeTrue(DATABASE.matches(), "COBBLETEAMS_TEST_MYSQL names no test database");
        MySqlStorageSettings mysql = new MySqlStorageSettings();
        mysql.username = DATABASE.group(1);
        mysql.password = DATABASE.group(2);
        mysql.host = DATABASE.group(3);
        mysql.port = Integer.parseInt(DATABASE.group(4));
        mysql.database = DATABASE.group(5);
        // With the test_ prefix the table is test_players; dropping it first gives each test an
        // empty table.
        mysql.tablePrefix = "test_";
        try (Connection connection = connect(mysql)) {
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS test_players");
        }
        return mysql;
    }

    private static Connection connect(MySqlStorageSettings mysql) throws Exception {
        // The jdbc:mariadb URL needs the MariaDB driver on the test classpath.
        return DriverManager.getConnection("jdbc:mariadb://" + mysql.host + ":" + mysql.port + "/" + mysql.database, mysql.username, mysql.password);
    }

    private DedicatedServer start(MySqlStorageSettings mysql) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config/CobbleTeams")).resolve("config.json");
        // Only the storage section is written; the loader fills in everything else from defaults.
        Files.writeString(config, new Gson().toJson(Map.of("storage", Map.of("type", "mysql", "mysql", mysql))));
        return DedicatedServer.start(dir, CobbleTeamsNeoForge.class.getName());
    }

    @Test
    void aPlayersTeamAndStatsAreKeptInTheTable() throws Exception {
        MySqlStorageSettings mysql = database();
        DedicatedServer server = start(mysql);
        // Ash picks ember and Brock tide; Ash captures once, wins one battle and loses the other,
        // so the row holds 1, 1 and 1.
        for (String line : List.of("join Ash", "Ash click 3", "join Brock", "Brock click 4", "capture Ash", "battle Ash Brock", "battle Brock Ash")) {
            server.run(line);
        }
        UUID ash = server.player("Ash").getUUID();
        try (Connection connection = connect(mysql);
             ResultSet row = connection.createStatement().executeQuery("SELECT * FROM test_players WHERE uuid = '" + ash + "'")) {
            assertTrue(row.next());
            assertEquals(List.of("Ash", "ember", 1, 1, 1), List.of(row.getString("name"), row.getString("team_id"),
                    row.getInt("captures"), row.getInt("wins"), row.getInt("losses")));
        }
        // With mysql storage, no JSON file is written for Ash.
        assertFalse(Files.exists(dir.resolve("config/CobbleTeams/player_data/" + ash + ".json")));
    }

    @Test
    void localPlayersAreCopiedInOnceAndTheLeaderboardReadsTheTable() throws Exception {
        MySqlStorageSettings mysql = database();
        // Two players saved as JSON files before the start: Gary with 5 wins and Misty with 9.
        JsonPlayerDataStore local = new JsonPlayerDataStore(dir.resolve("config/CobbleTeams/player_data"), true);
        PlayerData gary = local.getOrCreate(UUID.randomUUID(), "Gary");
        gary.wins = 5;
        local.save(gary);
        PlayerData misty = local.getOrCreate(UUID.randomUUID(), "Misty");
        misty.wins = 9;
        local.save(misty);
        JdbcSqlPlayerDataDao table = new JdbcSqlPlayerDataDao(mysql);
        table.initializeSchema();
        PlayerData mistyInTable = new PlayerData(misty.uuid, "Misty");
        mistyInTable.captures = 1;
        // Misty already has a row, with 1 capture and no wins, before the start.
        table.upsert(mistyInTable);

        DedicatedServer server = start(mysql);
        // The start copies Gary into the table but leaves Misty's existing row alone: 0 wins, not
        // the file's 9.
        assertEquals(5, table.get(gary.uuid).wins);
        assertEquals(0, table.get(misty.uuid).wins);
        server.run("join Ash");
        server.run("Ash /cobbleteams leaderboard");
        Container heads = server.player("Ash").containerMenu.getContainer();
        // Ranked from the table: Gary with 5 wins, then Misty with 1 capture, then Ash with
        // nothing.
        assertEquals(List.of("1. Gary", "2. Misty", "3. Ash"), List.of(0, 1, 2).stream()
                .map(slot -> heads.getItem(slot).get(DataComponents.CUSTOM_NAME).getString()).toList());
    }

    @Test
    void withNothingListeningTheStartFallsBackToJson() throws Exception {
        MySqlStorageSettings mysql = new MySqlStorageSettings();
        mysql.host = "localhost";
        // Binds a free port and closes it again, so nothing listens there when the server tries to
        // connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            mysql.port = socket.getLocalPort();
        }
        DedicatedServer server = start(mysql);
        server.run("join Ash");
        server.run("Ash click 3");
        String stored = Files.readString(dir.resolve("config/CobbleTeams/player_data/" + server.player("Ash").getUUID() + ".json"));
        // With the connection failing, the start uses JSON files, so Ash's choice lands in the
        // player file.
        assertTrue(stored.contains("\"teamId\": \"ember\""), stored);
    }

    @Test
    void incrementMakesTheRowOfAPlayerWhoHasNone() throws Exception {
        JdbcSqlPlayerDataDao table = new JdbcSqlPlayerDataDao(database());
        table.initializeSchema();
        UUID gary = UUID.randomUUID();
        table.increment(gary, "Gary", StatColumn.WINS, false);
        // The first call makes the row and the second adds to it, giving 2 wins; the other counts
        // stay 0, glow is off and there is no team.
        table.increment(gary, "Gary", StatColumn.WINS, true);
        PlayerData row = table.get(gary);
        assertEquals(List.of(2, 0, 0, false), List.of(row.wins, row.captures, row.losses, row.glowEnabled));
        assertNull(row.teamId);
    }

    @Test
    void anUnsafeTablePrefixIsMadeSafe() {
        // Each dash, semicolon and backquote becomes an underscore.
        assertEquals("x_y__", StorageSettings.sanitizeTablePrefix("x-y;`"));
        // A leading digit, a prefix with no letter or digit, and a blank one all give the default
        // cobbleteams_.
        assertEquals("cobbleteams_", StorageSettings.sanitizeTablePrefix("1abc"));
        assertEquals("cobbleteams_", StorageSettings.sanitizeTablePrefix("`;"));
        assertEquals("cobbleteams_", StorageSettings.sanitizeTablePrefix(" "));
    }
}
