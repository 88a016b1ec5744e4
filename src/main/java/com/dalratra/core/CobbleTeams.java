/*
 * Wires the mod into the dedicated server: at startup it loads config.json and messages.json from
 * the CobbleTeams config folder and builds the player data store, then at server start creates the
 * team and reward managers and subscribes to Cobblemon capture and battle events. Join, world
 * change and a tick counter each restore team visuals from the player's stored record, while the
 * cobbleteams command tree reads and toggles the same PlayerData and config. Handlers and commands
 * read the config, messages and manager fields when they run, so the objects that reload swaps in
 * are used from then on without registering anything again.
 */
package com.dalratra.core;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.ConfigManager;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.MessagesConfigManager;
import com.dalratra.config.TeamConfig;
import com.dalratra.feature.reward.RewardManager;
import com.dalratra.feature.team.TeamManager;
import com.dalratra.gui.UiScreens;
import com.dalratra.state.PlayerData;
import com.dalratra.state.PlayerDataStore;
import com.dalratra.state.PlayerDataStoreFactory;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CobbleTeams implements DedicatedServerModInitializer {
    public static final String MOD_ID = "cobbleteams";
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams");
    /**
     * Replaced as a whole by the reload command; togglejoin changes it in place and persists it
     * through trySaveConfig.
     */
    private CobbleTeamsConfig config;
    private ConfigManager configManager;
    private MessagesConfig messages;
    private MessagesConfigManager messagesManager;
    private PlayerDataStore playerStore;
    private TeamManager teamManager;
    private RewardManager rewardManager;
    /**
     * Counts server ticks and is used only to space out glow reapplication.
     */
    private int tickCounter = 0;

    @Override
    public void onInitializeServer() {
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve("CobbleTeams");
        configManager = new ConfigManager(configDir.resolve("config.json"));
        config = configManager.load();
        messagesManager = new MessagesConfigManager(configDir.resolve("messages.json"));
        messages = messagesManager.load();
        // The store is built once, before the server starts, so it exists for the first join;
        // reload never rebuilds it, so whatever the factory reads from config stays fixed until
        // restart.
        playerStore = PlayerDataStoreFactory.create(configDir.resolve("player_data"), config);

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Both managers are created here, when the server object exists; RewardManager takes
            // the TeamManager, so TeamManager must be built first, and ensureTeamsExist runs only
            // after both exist.
            teamManager = new TeamManager(config, playerStore, messages);
            rewardManager = new RewardManager(server, config, playerStore, teamManager, messages);
            teamManager.ensureTeamsExist(server);
            registerCobblemonHooks();
            LOGGER.info("CobbleTeams has started! Created by Sample Author | Sample Studio");
        });

        // Reapply team glow every 200 ticks
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // The counter is incremented before the check, so reapplication runs on ticks 200,
            // 400, 600 and so on, which is every 10 seconds at the normal 20 ticks per second.
            if (tickCounter % 200 == 0) {
                reapplyGlow(server);
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
            TeamConfig team = teamManager.getTeamFor(data);
            // A player whose record resolves to a team gets visuals with their saved glow
            // preference; otherwise the selection screen opens when openSelectionOnFirstJoin is
            // set, which applies on every join where no team resolves.
            if (team != null) {
                teamManager.applyTeamVisuals(player, team, data.glowEnabled);
            } else if (config.openSelectionOnFirstJoin) {
                // Opening is queued with execute onto the server's task queue instead of running
                // inside the join callback.
                player.method_5682().execute(() -> UiScreens.openTeamSelection(player, config, teamManager, messages));
            }
            if (config.joinMessageEnabled) {
                // The {prefix} placeholder in joinPrompt is replaced with config.prefix.
                String msg = messages.joinPrompt.replace("{prefix}", config.prefix);
                player.method_7353(class_2561.method_43470(msg), false);
            }
        });

        // After a world change, visuals are reapplied with the stored glow preference; players
        // without a team are left untouched.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
            TeamConfig team = teamManager.getTeamFor(data);
            if (team != null) {
                teamManager.applyTeamVisuals(player, team, data.glowEnabled);
            }
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
    }

    /**
     * Builds one cobbleteams literal: the bare command and select both open team selection,
     * leaderboard and glow have no permission check, and togglejoin, reward and reload require
     * permission level 2. Every executor returns 1 as its result.
     */
    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("cobbleteams")
                .executes(ctx -> {
                    UiScreens.openTeamSelection(ctx.getSource().method_44023(), config, teamManager, messages);
                    return 1;
                })
                .then(class_2170.method_9247("select")
                        .executes(ctx -> {
                            UiScreens.openTeamSelection(ctx.getSource().method_44023(), config, teamManager, messages);
                            return 1;
                        }))
                .then(class_2170.method_9247("leaderboard")
                        .executes(ctx -> {
                            UiScreens.openLeaderboard(ctx.getSource().method_44023(), config, teamManager, messages);
                            return 1;
                        }))
                .then(class_2170.method_9247("glow")
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_44023();
                            PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
                            // The toggle is saved before the team lookup, so the preference is
                            // kept even for a player without a team, who then gets no message and
                            // no visual change.
                            data.glowEnabled = !data.glowEnabled;
                            playerStore.save(data);
                            TeamConfig team = teamManager.getTeamFor(data);
                            if (team != null) {
                                teamManager.applyTeamVisuals(player, team, data.glowEnabled);
                                String msg = data.glowEnabled ? messages.glowEnabled : messages.glowDisabled;
                                player.method_7353(class_2561.method_43470(msg), false);
                                LOGGER.info("[CobbleTeams] Player {} glow toggled {} for team {}", player.method_7334().getName(), data.glowEnabled, team.id);
                            }
                            return 1;
                        }))
                .then(class_2170.method_9247("togglejoin")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> {
                            // The flag changes in memory first; trySaveConfig only logs a failed
                            // write, so the new value still holds until the next reload or
                            // restart.
                            config.joinMessageEnabled = !config.joinMessageEnabled;
                            trySaveConfig();
                            // The {state} placeholder becomes the word enabled or disabled.
                            String state = config.joinMessageEnabled ? "enabled" : "disabled";
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    messages.joinMessageToggle.replace("{state}", state)
                            ), true);
                            LOGGER.info("[CobbleTeams] Join message toggled: {}", config.joinMessageEnabled);
                            return 1;
                        }))
                .then(class_2170.method_9247("reward")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("teamId", class_2232.method_9441())
                                .executes(ctx -> {
                                    class_2960 id = ctx.getArgument("teamId", class_2960.class);
                                    // Only the path of the parsed identifier is used as the team
                                    // id, so an argument written as foo:red and one written as
                                    // plain red both become red.
                                    String teamId = id.method_12832();
                                    rewardManager.grantTeamRewards(teamId);
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Granted rewards to team " + teamId), true);
                                    LOGGER.info("[CobbleTeams] Rewards granted to team {}", teamId);
                                    return 1;
                                })))
                .then(class_2170.method_9247("reload")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> {
                            // Reload rebuilds both managers from freshly loaded files but keeps
                            // the same player store, so player stats carry over; the Cobblemon
                            // subscriptions stay in place because they reach the store and fields
                            // at call time.
                            config = configManager.load();
                            messages = messagesManager.load();
                            teamManager = new TeamManager(config, playerStore, messages);
                            rewardManager = new RewardManager(ctx.getSource().method_9211(), config, playerStore, teamManager, messages);
                            teamManager.ensureTeamsExist(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(() -> class_2561.method_43470(messages.reloadMessage), true);
                            LOGGER.info("[CobbleTeams] Config and messages reloaded.");
                            return 1;
                        }))
        );
    }

    /**
     * Catches and logs any exception so a failed write never aborts the calling command.
     */
    private void trySaveConfig() {
        try {
            configManager.save(config);
        } catch (Exception ex) {
            LOGGER.error("Unable to save config", ex);
        }
    }

    private void registerCobblemonHooks() {
        // Without Cobblemon loaded, no captures, wins or losses are counted; the rest of the setup
        // is unaffected.
        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            LOGGER.warn("Cobblemon not present; capture/win/loss tracking disabled.");
            return;
        }
        CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> {
            class_3222 player = event.getPlayer();
            // Capture events without a player are ignored.
            if (player == null) return;
            PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
            // Each counter change is saved immediately rather than batched.
            data.captures += 1;
            playerStore.save(data);
        });

        CobblemonEvents.BATTLE_VICTORY.subscribe(this::handleBattleVictory);
    }

    private void handleBattleVictory(BattleVictoryEvent event) {
        // Winners and losers are scanned separately, actors that are not PlayerBattleActor are
        // skipped, and each player actor with a non-null entity gets one win or one loss per
        // battle.
        for (BattleActor actor : event.getWinners()) {
            if (actor instanceof PlayerBattleActor playerActor) {
                class_3222 player = playerActor.getEntity();
                if (player != null) {
                    PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
                    data.wins += 1;
                    playerStore.save(data);
                }
            }
        }
        for (BattleActor actor : event.getLosers()) {
            if (actor instanceof PlayerBattleActor playerActor) {
                class_3222 player = playerActor.getEntity();
                if (player != null) {
                    PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
                    data.losses += 1;
                    playerStore.save(data);
                }
            }
        }
    }

    private void reapplyGlow(MinecraftServer server) {
        // Runs over every online player: those with no team are skipped, those with glow disabled
        // get method_5834(false) on each pass, and the rest get full team visuals with glow passed
        // as true.
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerData data = playerStore.getOrCreate(player.method_5667(), player.method_5820());
            TeamConfig team = teamManager.getTeamFor(data);
            if (team == null) continue;
            if (!data.glowEnabled) {
                player.method_5834(false);
            } else {
                teamManager.applyTeamVisuals(player, team, true);
            }
        }
    }
}
