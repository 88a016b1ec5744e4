/*
 * Runs each job test against a new server started in a temporary directory, loading the mod
 * through the start class that a subclass names, so the same checks cover both starts. Tests drive
 * the server with text lines passed to server.run, then check chat, open menus, scoreboard teams
 * and the JSON files the mod writes under config/CobbleTeams. The helpers read a player's saved
 * file back with Gson, rewrite a config file on disk, and join players, optionally clicking a team
 * slot. The @BeforeEach start must run first, because every helper that touches server or the
 * config folder depends on it.
 */
package com.dalratra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.state.PlayerData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.management.UnixOperatingSystemMXBean;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.class_3222;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of CobbleTeams, each through the start that a subclass names, as the stand-in server loads it. */
public abstract class JobsTest {
    /**
     * JUnit gives each test a new empty directory, so every test begins as a first start with no
     * config or player data.
     */
    @TempDir
    protected Path dir;
    /**
     * One test reassigns this after a restart, so the helpers called later act on the new server.
     */
    protected DedicatedServer server;

    /**
     * Fully qualified name of the class the server loads as the mod's start; CobbleTeamsTest and
     * CobbleTeamsNeoForgeTest each give one.
     */
    protected abstract String modClass();

    @BeforeEach
    void start() throws Exception {
        // Runs before every test, so the mod is already started and its default files already
        // exist when a test body begins.
        server = DedicatedServer.start(dir, modClass());
    }

    protected Path configDir() {
        // The mod's files all lie under this folder: config.json, messages.json and the
        // player_data folder.
        return dir.resolve("config/CobbleTeams");
    }

    protected PlayerData stored(class_3222 player) throws Exception {
        // Parses the player's file, named by UUID, into PlayerData, so a test sees what was saved
        // rather than the live state; Files.readString throws if no file has been written yet.
        return new Gson().fromJson(Files.readString(configDir().resolve("player_data/" + player.getUUID() + ".json")), PlayerData.class);
    }

    /**
     * Parses the file, lets the change edit the JSON tree, then writes it back compact; the
     * running mod sees the edit only after /cobbleteams reload or a new start.
     */
    protected void edit(String file, Consumer<JsonObject> change) throws Exception {
        Path path = configDir().resolve(file);
        JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        change.accept(json);
        Files.writeString(path, json.toString());
    }

    /**
     * A player joining for the first time also gets the team menu opened, as
     * joiningOpensTheSelectionForANewPlayerAndGivesATeamBack checks.
     */
    protected class_3222 join(String name) {
        server.run("join " + name);
        return server.player(name);
    }

    /**
     * Clicks a slot in the menu that opens on a first join; with the default config, slot 3 is
     * ember, 4 is tide and 5 is grove.
     */
    protected class_3222 joinTeam(String name, int slot) {
        server.run("join " + name);
        server.run(name + " click " + slot);
        return server.player(name);
    }

    protected static String lastChat(class_3222 player) {
        // Text of the newest line in the player's chat list.
        return player.chat.get(player.chat.size() - 1).getString();
    }

    private static Item item(class_3222 player, int slot) {
        return player.containerMenu.getContainer().getItem(slot).getItem();
    }

    private static String name(class_3222 player, int slot) {
        // If the stack has no custom name, get returns null and getString then throws.
        return player.containerMenu.getContainer().getItem(slot).get(DataComponents.CUSTOM_NAME).getString();
    }

    // A stack of the player's, picked up and put down in the menu's slot 0, or shift-clicked, stays the player's.
    private void assertTheMenuTakesNoItems(class_3222 player, int hotbarSlot) {
        // A diamond in inventory slot 0, the first hotbar slot, which hotbarSlot addresses inside
        // the open menu.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND));
        // Picks the diamond up, tries to put it into menu slot 0, puts it back on the hotbar, then
        // shift-clicks it; menu slot 0 must be empty after every step.
        for (String click : List.of(" click " + hotbarSlot, " click 0", " click " + hotbarSlot, " shift-click " + hotbarSlot)) {
            server.run(player.getScoreboardName() + click);
            // The click text is the failure message, so a failure names the step that put an item
            // into the menu.
            assertTrue(player.containerMenu.getContainer().getItem(0).isEmpty(), click);
        }
        // The diamond ends where it began, so the clicks neither lost nor moved it.
        assertEquals(Items.DIAMOND, player.getInventory().getItem(0).getItem());
    }

    private static long openFiles() {
        // The cast needs a JVM whose operating-system bean implements UnixOperatingSystemMXBean;
        // otherwise it throws ClassCastException.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    void firstStartWritesTheDefaultConfigAndMessages() throws Exception {
        // Reads the file the first start wrote, not the mod's in-memory config.
        CobbleTeamsConfig config = new Gson().fromJson(Files.readString(configDir().resolve("config.json")), CobbleTeamsConfig.class);
        // Three default teams in this order, in slots 3, 4 and 5, which the other tests click by
        // number.
        assertEquals(List.of("ember", "tide", "grove"), config.teams.stream().map(t -> t.id).toList());
        assertEquals(List.of(3, 4, 5), config.teams.stream().map(t -> t.slot).toList());
        assertEquals("minecraft:diamond", config.teamRewards.items.get(0).itemId);
        assertEquals("minecraft:netherite_ingot", config.leaderRewards.items.get(0).itemId);
        // Checked as text, so it depends on the writer putting a space after each colon.
        assertTrue(Files.readString(configDir().resolve("messages.json")).contains("\"teamSelectionTitle\": \"Choose a Team\""));
    }

    @Test
    void serverStartMakesAScoreboardTeamForEachTeamInItsColour() {
        // Each team's colour name becomes its scoreboard team's ChatFormatting: ember red, tide
        // blue, grove green.
        assertEquals(ChatFormatting.RED, server.getScoreboard().getPlayerTeam("ember").getColor());
        assertEquals(ChatFormatting.BLUE, server.getScoreboard().getPlayerTeam("tide").getColor());
        assertEquals(ChatFormatting.GREEN, server.getScoreboard().getPlayerTeam("grove").getColor());
    }

    @Test
    void selectingATeamJoinsIt() throws Exception {
        class_3222 ash = join("Ash");
        // The menu is already open from the join; select opens it again.
        server.run("Ash /cobbleteams select");
        assertEquals("Choose a Team", ash.menuTitle.getString());
        assertEquals(2, ash.containerMenu.getRowCount());
        assertEquals(Items.RED_BANNER, item(ash, 3));
        assertEquals("Ember Hawks", name(ash, 3));
        assertEquals("Grove Stags", name(ash, 5));
        // 45 is hotbar slot 0 in this two-row menu: 18 menu slots and 27 main inventory slots come
        // before it.
        assertTheMenuTakesNoItems(ash, 45);

        // Clicking a team saves it, adds the name to the scoreboard team, turns glow on, sends the
        // joined message in the team's colour and closes the menu.
        server.run("Ash click 3");
        assertEquals("ember", stored(ash).teamId);
        assertEquals(Set.of("Ash"), server.getScoreboard().getPlayerTeam("ember").getPlayers());
        assertTrue(ash.hasGlowingTag());
        Component joined = ash.chat.get(ash.chat.size() - 1);
        assertEquals("You joined team Ember Hawks.", joined.getString());
        assertEquals(List.of(ChatFormatting.RED), joined.getStyle());
        assertNull(ash.containerMenu);
    }

    @Test
    void aTakenSlotOrAnUnknownIconFallsBackToTheNextFreeSlotAndAShield() throws Exception {
        // Gives tide ember's slot 3 and an item id that names no item.
        edit("config.json", json -> {
            JsonArray teams = json.getAsJsonArray("teams");
            teams.get(1).getAsJsonObject().addProperty("slot", 3);
            teams.get(1).getAsJsonObject().addProperty("iconItem", "minecraft:no_such_item");
        });
        // Reloaded from the console before Ash joins, so the first menu Ash sees comes from the
        // edited file.
        server.run("/cobbleteams reload");
        class_3222 ash = join("Ash");
        server.run("Ash /cobbleteams");
        assertEquals("Ember Hawks", name(ash, 3));
        // Ember, listed first, keeps slot 3; tide moves to the lowest free slot, 0, and shows a
        // shield for the unknown item.
        assertEquals("Tide Whales", name(ash, 0));
        assertEquals(Items.SHIELD, item(ash, 0));
        assertEquals("Grove Stags", name(ash, 5));
    }

    @Test
    void switchingTeamsAsksFirstAndCanBeTurnedOff() throws Exception {
        class_3222 ash = joinTeam("Ash", 3);
        server.run("Ash /cobbleteams select");
        // Ash is already in ember, so clicking tide's slot opens a confirm menu instead of
        // switching.
        server.run("Ash click 4");
        assertEquals("Switch to Tide Whales?", ash.menuTitle.getString());
        // Confirm sits at slot 3 as lime concrete, Go Back at slot 5.
        assertEquals(Items.LIME_CONCRETE, item(ash, 3));
        assertEquals("Go Back", name(ash, 5));
        // Here 36 is hotbar slot 0: 9 menu slots and 27 inventory slots come before it, so the
        // confirm menu has one row.
        assertTheMenuTakesNoItems(ash, 36);
        // Go Back returns to the team menu and saves nothing.
        server.run("Ash click 5");
        assertEquals("Choose a Team", ash.menuTitle.getString());
        assertEquals("ember", stored(ash).teamId);
        server.run("Ash click 4");
        // Picks tide again, then confirms at slot 3.
        server.run("Ash click 3");
        assertEquals("tide", stored(ash).teamId);
        assertEquals(Set.of("Ash"), server.getScoreboard().getPlayerTeam("tide").getPlayers());

        edit("config.json", json -> json.addProperty("teamSwitchingEnabled", false));
        server.run("/cobbleteams reload");
        server.run("Ash /cobbleteams select");
        // With switching off, the click on grove is refused straight from the team menu, before
        // any confirm menu, and the stored team stays tide.
        server.run("Ash click 5");
        assertEquals("Team switching is disabled.", lastChat(ash));
        assertEquals("tide", stored(ash).teamId);
    }

    @Test
    void joiningOpensTheSelectionForANewPlayerAndGivesATeamBack() throws Exception {
        class_3222 ash = join("Ash");
        assertEquals("Choose a Team", ash.menuTitle.getString());
        assertEquals("CobbleTeams: use /cobbleteams to manage your team.", lastChat(ash));
        // Ash picks tide from the menu that opened on join.
        server.run("Ash click 4");
        Path brockFile = configDir().resolve("player_data/" + joinTeam("Brock", 5).getUUID() + ".json");
        // Brock's file is overwritten with JSON that stops before its closing brace.
        Files.writeString(brockFile, "{\"teamId\": \"grove\", \"wins\": 7");

        // A second start on the same directory; assigning it to server makes join and the other
        // helpers use it.
        server = DedicatedServer.start(dir, modClass());
        join("Brock");
        // The unreadable text is kept, unchanged, in a sibling file with .broken appended to the
        // name.
        assertEquals("{\"teamId\": \"grove\", \"wins\": 7", Files.readString(brockFile.resolveSibling(brockFile.getFileName() + ".broken")));
        ash = join("Ash");
        // Ash already has a saved team, so no menu opens on this join, and Ash is put back on tide
        // with glow on.
        assertNull(ash.containerMenu);
        assertEquals(Set.of("Ash"), server.getScoreboard().getPlayerTeam("tide").getPlayers());
        assertTrue(ash.hasGlowingTag());
        assertEquals("CobbleTeams: use /cobbleteams to manage your team.", lastChat(ash));
    }

    @Test
    void changingDimensionAppliesTeamAndGlowAgain() {
        class_3222 ash = joinTeam("Ash", 3);
        // Moves Ash to grove on the scoreboard and clears glow without going through the mod.
        server.getScoreboard().addPlayerToTeam("Ash", server.getScoreboard().getPlayerTeam("grove"));
        ash.setGlowingTag(false);
        // The dimension change puts Ash back in ember and turns glow on again.
        server.run("Ash dimension");
        assertEquals(Set.of("Ash"), server.getScoreboard().getPlayerTeam("ember").getPlayers());
        assertTrue(ash.hasGlowingTag());
    }

    @Test
    void glowFlipsAndIsAppliedAgainEvery200Ticks() throws Exception {
        class_3222 ash = joinTeam("Ash", 3);
        // Toggling glow off also saves glowEnabled as false.
        server.run("Ash /cobbleteams glow");
        assertEquals("Glow disabled.", lastChat(ash));
        assertFalse(ash.hasGlowingTag());
        assertFalse(stored(ash).glowEnabled);
        ash.setGlowingTag(true);
        // Glow switched back on by hand survives 199 ticks and is cleared on the 200th, when the
        // mod applies the saved setting again.
        server.tick(199);
        assertTrue(ash.hasGlowingTag());
        server.tick(1);
        assertFalse(ash.hasGlowingTag());

        server.run("Ash /cobbleteams glow");
        assertEquals("Glow enabled.", lastChat(ash));
        assertTrue(ash.hasGlowingTag());
        ash.setGlowingTag(false);
        // With glow enabled, the next 200 ticks restore glow after it is cleared.
        server.tick(200);
        assertTrue(ash.hasGlowingTag());
    }

    @Test
    void theLeaderboardShowsHeadsBestScoreFirst() {
        class_3222 ash = joinTeam("Ash", 3);
        joinTeam("Brock", 4);
        server.run("capture Brock");
        server.run("capture Brock");
        // The first name is the winner: Ash gets one win and Brock one loss, as
        // capturesWinsAndLossesAreCounted checks.
        server.run("battle Ash Brock");
        server.run("capture Ash");
        server.run("Ash /cobbleteams leaderboard");
        // Clicking a head leaves the leaderboard open.
        server.run("Ash click 0");
        assertEquals("CobbleTeams Leaderboard", ash.menuTitle.getString());
        assertEquals(3, ash.containerMenu.getRowCount());
        ItemStack first = ash.containerMenu.getContainer().getItem(0);
        assertEquals(Items.PLAYER_HEAD, first.getItem());
        assertEquals("1. Ash", first.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals("Ash", first.get(DataComponents.PROFILE).gameProfile().getName());
        List<Component> lore = first.get(DataComponents.LORE).lines();
        // Ash, with one win and one capture, ranks first with score 3; Brock, with two captures
        // and a loss, ranks second.
        assertEquals(List.of("Team: Ember Hawks", "Score: 3", "Wins: 1 Captures: 1 Losses: 0"), lore.stream().map(Component::getString).toList());
        assertEquals(List.of(ChatFormatting.RED), lore.get(0).getStyle());
        assertEquals("2. Brock", name(ash, 1));
        // Only two players exist, so slot 2 stays empty.
        assertTrue(ash.containerMenu.getContainer().getItem(2).isEmpty());

        long open = openFiles();
        for (int i = 0; i < 20; i++) {
            server.run("Ash /cobbleteams leaderboard");
        }
        // Twenty more opens may add fewer than 10 open descriptors, so each read of the player
        // data must close what it opens.
        assertTrue(openFiles() - open < 10);
    }

    @Test
    void capturesWinsAndLossesAreCounted() throws Exception {
        class_3222 ash = joinTeam("Ash", 3);
        class_3222 brock = joinTeam("Brock", 4);
        server.run("capture Ash");
        server.run("battle Ash Brock");
        assertEquals(1, stored(ash).captures);
        assertEquals(1, stored(ash).wins);
        assertEquals(0, stored(brock).wins);
        // Read back from the saved files: Ash has one capture and one win, Brock one loss and no
        // win.
        assertEquals(1, stored(brock).losses);
    }

    @Test
    void rewardsGoToOnlineMembersAndTheLeader() {
        class_3222 ash = joinTeam("Ash", 3);
        class_3222 misty = joinTeam("Misty", 3);
        class_3222 brock = joinTeam("Brock", 4);
        server.run("capture Ash");
        // Fills Misty's 36 main slots with shields, so her reward stack has nowhere to go and is
        // dropped.
        for (int slot = 0; slot < 36; slot++) {
            misty.getInventory().setItem(slot, new ItemStack(Items.SHIELD));
        }
        // Run from the console; out holds the server's output lines, including the commands the
        // rewards run.
        List<String> out = server.run("/cobbleteams reward ember");
        assertEquals("3 minecraft:diamond", ash.getInventory().getItem(0).toString());
        // Team reward (3 diamonds) in Ash's slot 0 and the leader reward (1 netherite ingot) in
        // slot 1; the capture sets Ash apart from Misty as leader.
        assertEquals("1 minecraft:netherite_ingot", ash.getInventory().getItem(1).toString());
        assertEquals("You received leader rewards for Ember Hawks!", lastChat(ash));
        assertEquals("[3 minecraft:diamond]", misty.dropped.toString());
        // Brock is in tide and gets nothing from ember's reward.
        assertTrue(brock.getInventory().getItem(0).isEmpty());
        // Command rewards run as Minecraft commands with the player's name filled in: a give for
        // members and a title for the leader.
        assertTrue(out.contains("[Server] runs Minecraft's command: /give Misty minecraft:experience_bottle 8"));
        assertTrue(out.contains("[Server] runs Minecraft's command: /title Ash actionbar {\"text\":\"Leader bonus!\",\"color\":\"gold\"}"));
    }

    @Test
    void aRewardForAnUnknownTeamOrFromANonOperatorGivesNothing() {
        class_3222 ash = joinTeam("Ash", 3);
        // An unknown team id gives nothing.
        server.run("/cobbleteams reward nope");
        assertTrue(ash.getInventory().getItem(0).isEmpty());
        // A player who is not an operator can't reach the reward branch, so the command is
        // reported as unknown.
        server.run("Ash /cobbleteams reward ember");
        assertTrue(ash.getInventory().getItem(0).isEmpty());
        assertTrue(lastChat(ash).startsWith("Unknown or incomplete command"));
    }

    @Test
    void togglejoinFlipsTheJoinMessageAndSavesIt() throws Exception {
        class_3222 ash = join("Ash");
        server.run("Ash /cobbleteams togglejoin");
        assertTrue(lastChat(ash).startsWith("Unknown or incomplete command"));
        server.run("op Ash");
        // After op, the toggle works and the new value is written to config.json straight away.
        server.run("Ash /cobbleteams togglejoin");
        assertEquals("Join message now disabled.", lastChat(ash));
        assertTrue(Files.readString(configDir().resolve("config.json")).contains("\"joinMessageEnabled\": false"));
        // Brock is new, so this join brings no chat line at all.
        assertTrue(join("Brock").chat.isEmpty());
        server.run("Ash /cobbleteams togglejoin");
        assertEquals("Join message now enabled.", lastChat(ash));
    }

    @Test
    void reloadTakesInWhatChangedInBothFiles() throws Exception {
        // Both files are edited on disk while the server runs.
        edit("messages.json", json -> json.addProperty("teamJoined", "Welcome to {teamName}!"));
        edit("config.json", json -> json.getAsJsonArray("teams").get(0).getAsJsonObject().addProperty("name", "Ember Foxes"));
        // Only one line of reload's output begins with a bracket, its confirmation.
        assertEquals(List.of("[Server] CobbleTeams configs reloaded."), server.run("/cobbleteams reload").stream().filter(l -> l.startsWith("[")).toList());
        // The join message uses both the new message text and the new team name.
        assertEquals("Welcome to Ember Foxes!", lastChat(joinTeam("Ash", 3)));
    }
}
