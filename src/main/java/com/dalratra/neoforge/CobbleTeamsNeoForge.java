/*
 * Connects the mod to NeoForge and holds the state every handler shares. The constructor registers
 * the listeners. Common setup loads the config and messages from the CobbleTeams config folder and
 * builds the player store. Server start builds the team and reward managers, makes sure the teams
 * exist and hooks the Cobblemon events. Commands, login, dimension change and the periodic tick
 * all read the same fields, so setup must run before server start. The reload command swaps
 * config, messages and both managers in place, and each handler picks up the new instances on its
 * next call.
 */
package com.dalratra.neoforge;

import com.dalratra.config.CobbleTeamsConfig;
import com.dalratra.config.ConfigManager;
import com.dalratra.config.MessagesConfig;
import com.dalratra.config.MessagesConfigManager;
import com.dalratra.config.TeamConfig;
import com.dalratra.feature.reward.RewardManager;
import com.dalratra.feature.team.TeamManager;
import com.dalratra.neoforge.internal.CobblemonHooks;
import com.dalratra.neoforge.internal.NeoUi;
import com.dalratra.state.PlayerData;
import com.dalratra.state.PlayerDataStore;
import com.dalratra.state.PlayerDataStoreFactory;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("cobbleteams")
public class CobbleTeamsNeoForge {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams-NeoForge");

    /**
     * These are not final because the reload command reassigns config, messages, teamManager and
     * rewardManager. The command and event lambdas read the fields when they run, so they never
     * hold an old instance.
     */
    private CobbleTeamsConfig config;
    private MessagesConfig messages;
    private ConfigManager configManager;
    private MessagesConfigManager messagesManager;
    private PlayerDataStore playerStore;
    private TeamManager teamManager;
    private RewardManager rewardManager;

    public CobbleTeamsNeoForge(IEventBus modBus) {
        // Setup listens on the mod bus, which carries lifecycle events; every other handler
        // listens on the game bus.
        modBus.addListener(this::setup);
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(this::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> LOGGER.info("[CobbleTeams] NeoForge server stopping"));
    }

    /**
     * Everything lives under config/CobbleTeams. The store is built last because the factory
     * receives the loaded config.
     */
    private void setup(FMLCommonSetupEvent event) {
        Path cfgDir = FMLPaths.CONFIGDIR.get().resolve("CobbleTeams");
        configManager = new ConfigManager(cfgDir.resolve("config.json"));
        messagesManager = new MessagesConfigManager(cfgDir.resolve("messages.json"));
        config = configManager.load();
        messages = messagesManager.load();
        playerStore = PlayerDataStoreFactory.create(cfgDir.resolve("player_data"), config);
    }

    private void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // The managers are built here rather than in setup because RewardManager needs the running
        // MinecraftServer.
        teamManager = new TeamManager(config, playerStore, messages);
        rewardManager = new RewardManager(server, config, playerStore, teamManager, messages);
        teamManager.ensureTeamsExist(server);
        // If the Cobblemon event classes cannot be found, tryRegister logs a warning and returns,
        // and server start carries on.
        CobblemonHooks.tryRegister(playerStore);
        LOGGER.info("CobbleTeams has started! Created by Riven Hale | Hollowbrook Studio");
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The bare command and "select" both open the selection screen. A source that is not a
        // player, such as the console, gets a null player, so nothing opens, but the command still
        // returns 1.
        dispatcher.register(Commands.literal("cobbleteams")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayer();
                    if (player != null) {
                        NeoUi.openTeamSelection(player, config, teamManager, messages);
                    }
                    return 1;
                })
                .then(Commands.literal("select").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayer();
                    if (player != null) {
                        NeoUi.openTeamSelection(player, config, teamManager, messages);
                    }
                    return 1;
                }))
                .then(Commands.literal("leaderboard").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayer();
                    if (player != null) {
                        NeoUi.openLeaderboard(player, ctx.getSource().getServer(), config, teamManager, messages);
                    }
                    return 1;
                }))
                .then(Commands.literal("glow").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayer();
                    // Unlike the other player commands, glow reports failure with 0 when it is not
                    // run by a player.
                    if (player == null) return 0;
                    PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
                    // The flag is flipped and saved before the team lookup. A player with no team
                    // still has the setting stored, but sees no visual change and gets no message.
                    data.glowEnabled = !data.glowEnabled;
                    data.lastUpdated = System.currentTimeMillis();
                    playerStore.save(data);
                    TeamConfig team = teamManager.getTeamFor(data);
                    if (team != null) {
                        teamManager.applyTeamVisuals(player, team, data.glowEnabled);
                        String msg = data.glowEnabled ? messages.glowEnabled : messages.glowDisabled;
                        player.sendSystemMessage(Component.literal(msg));
                    }
                    LOGGER.info("[CobbleTeams] Player {} glow toggled {}", player.getGameProfile().getName(), data.glowEnabled);
                    return 1;
                }))
                .then(Commands.literal("togglejoin").requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            config.joinMessageEnabled = !config.joinMessageEnabled;
                            trySaveConfig();
                            String state = config.joinMessageEnabled ? "enabled" : "disabled";
                            // The second argument, true, also broadcasts the feedback to other
                            // operators.
                            ctx.getSource().sendSuccess(() -> Component.literal(messages.joinMessageToggle.replace("{state}", state)), true);
                            LOGGER.info("[CobbleTeams] Join message toggled: {}", config.joinMessageEnabled);
                            return 1;
                        }))
                .then(Commands.literal("reward").requires(src -> src.hasPermission(2))
                        .then(Commands.argument("teamId", StringArgumentType.word())
                                .executes(ctx -> {
                                    String teamId = StringArgumentType.getString(ctx, "teamId");
                                    rewardManager.grantTeamRewards(teamId);
                                    ctx.getSource().sendSuccess(() -> Component.literal("Granted rewards to team " + teamId), true);
                                    return 1;
                                })))
                .then(Commands.literal("reload").requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            // Config and messages reload first, then TeamManager, because
                            // RewardManager takes the new TeamManager. The player store is not
                            // rebuilt, so the store path and type chosen in setup stay in use.
                            config = configManager.load();
                            messages = messagesManager.load();
                            teamManager = new TeamManager(config, playerStore, messages);
                            rewardManager = new RewardManager(ctx.getSource().getServer(), config, playerStore, teamManager, messages);
                            teamManager.ensureTeamsExist(ctx.getSource().getServer());
                            ctx.getSource().sendSuccess(() -> Component.literal(messages.reloadMessage), true);
                            LOGGER.info("[CobbleTeams] Config and messages reloaded.");
                            return 1;
                        }))
        );
    }

    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
        TeamConfig team = teamManager.getTeamFor(data);
        if (team != null) {
            teamManager.applyTeamVisuals(player, team, data.glowEnabled);
        } else if (config.openSelectionOnFirstJoin) {
            // For a player with no team, the selection screen is passed to the server's executor
            // instead of being opened directly from the event.
            player.getServer().execute(() -> NeoUi.openTeamSelection(player, config, teamManager, messages));
        }
        // The join prompt goes to every player on login, with or without a team, and {prefix} is
        // replaced by config.prefix.
        if (config.joinMessageEnabled) {
            String msg = messages.joinPrompt.replace("{prefix}", config.prefix);
            player.sendSystemMessage(Component.literal(msg));
        }
    }

    private void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
        // Team visuals are applied again after a dimension change, using the stored glow flag.
        TeamConfig team = teamManager.getTeamFor(data);
        if (team != null) {
            teamManager.applyTeamVisuals(player, team, data.glowEnabled);
        }
    }

    /**
     * Counts only the ticks after teamManager exists, because the null check returns before the
     * increment.
     */
    private int tickCounter = 0;

    private void onServerTick(ServerTickEvent.Post event) {
        if (teamManager == null) return;
        tickCounter++;
        // Runs one pass every 200 ticks, which is about every 10 seconds at the normal 20 ticks
        // per second.
        if (tickCounter % 200 != 0) return;

        MinecraftServer server = event.getServer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerData data = playerStore.getOrCreate(player.getUUID(), player.getScoreboardName());
            TeamConfig team = teamManager.getTeamFor(data);
            // Players with no team are left as they are.
            if (team == null) continue;
            // With glow off, the glowing tag is cleared directly and applyTeamVisuals is skipped.
            // This undoes glow set by anything else.
            if (!data.glowEnabled) {
                player.setGlowingTag(false);
                continue;
            }
            teamManager.applyTeamVisuals(player, team, true);
        }
    }

    /**
     * Logs a save failure without rethrowing, so the calling command still completes.
     */
    private void trySaveConfig() {
        try {
            configManager.save(config);
        } catch (Exception ex) {
            LOGGER.error("Unable to save config", ex);
        }
    }
}
