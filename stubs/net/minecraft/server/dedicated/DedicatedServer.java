// Stand-in for Minecraft's dedicated server, with the mod loader's part: it loads the mod class named
// on its command line as NeoForge (an @Mod class) or Fabric (a DedicatedServerModInitializer) would,
// fires both loaders' events where they would fire, and runs the lines typed at its console.
package net.minecraft.server.dedicated;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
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

public class DedicatedServer extends MinecraftServer {
    private static final ResourceLocation OVERWORLD = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
    private static final ResourceLocation NETHER = ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether");
    private static final String HELP = """
            Console lines:
              join NAME | leave NAME | op NAME
              NAME /cobbleteams ...      a player types a command
              /cobbleteams ...           the console types it
              NAME click SLOT            clicks a slot of the player's open menu (shift-click: moves its stack)
              NAME dimension             moves the player between the overworld and the nether
              capture NAME | battle WINNER LOSER | tick [N]
              show NAME | help | stop""";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: DedicatedServer <mod class>, e.g. com.dalratra.neoforge.CobbleTeamsNeoForge");
            return;
        }
        DedicatedServer server = start(Path.of(""), args[0]);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        server.stop();
    }

    // Starts a server in gameDir (its config folder is gameDir/config) with the mod class loaded.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DedicatedServer start(Path gameDir, String modClass) throws Exception {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        Event.clearAll();
        CobblemonEvents.POKEMON_CAPTURED = new SimpleObservable<>();
        CobblemonEvents.BATTLE_VICTORY = new SimpleObservable<>();
        FMLPaths.loadAbsolutePaths(gameDir);
        FabricLoader.getInstance().setGameDir(gameDir);

        DedicatedServer server = new DedicatedServer();
        Class<?> mod = Class.forName(modClass);
        if (DedicatedServerModInitializer.class.isAssignableFrom(mod)) {
            ((DedicatedServerModInitializer) mod.getConstructor().newInstance()).onInitializeServer();
        } else if (mod.isAnnotationPresent(Mod.class)) {
            IEventBus modBus = BusBuilder.builder().build();
            // Only a constructor taking just the mod bus is tried, where NeoForge also accepts one
            // that takes a ModContainer or Dist.
            mod.getConstructor(IEventBus.class).newInstance(modBus);
            modBus.post(new FMLCommonSetupEvent());
        } else {
            throw new IllegalArgumentException(modClass + " is neither a NeoForge @Mod nor a Fabric DedicatedServerModInitializer");
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        CommandRegistrationCallback.EVENT.invoker().register((CommandDispatcher) server.getCommands().getDispatcher(), null, null);
        // No starting events fire before these, where Minecraft first fires NeoForge's
        // ServerStartingEvent and Fabric's SERVER_STARTING.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        server.say("Done: " + modClass + " is loaded. Type help for the console's lines.");
        return server;
    }

    // Runs one console line; returns what was printed meanwhile.
    public List<String> run(String line) {
        int from = output().size();
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                getCommands().performPrefixedCommand(createCommandSourceStack(), line.trim());
            } else {
                switch (words[0]) {
                    case "join" -> join(words[1]);
                    case "leave" -> {
                        // The player is dropped without logout events, where Minecraft fires
                        // NeoForge's PlayerLoggedOutEvent and Fabric's DISCONNECT.
                        getPlayerList().remove(player(words[1]));
                        say(words[1] + " left the game");
                    }
                    case "op" -> {
                        player(words[1]).permissionLevel = 4;
                        say("Made " + words[1] + " a server operator");
                    }
                    case "capture" -> CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(player(words[1])));
                    case "battle" -> CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(
                            List.of(new PlayerBattleActor(player(words[1]))), List.of(new PlayerBattleActor(player(words[2])))));
                    case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    case "show" -> show(player(words[1]));
                    case "help" -> say(HELP);
                    default -> playerLine(player(words[0]), words, line.trim().substring(words[0].length()).trim());
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            say(ex instanceof IllegalArgumentException && ex.getMessage() != null ? ex.getMessage() : "Not understood: " + line + "\n" + HELP);
        }
        runPendingTasks();
        return List.copyOf(output().subList(from, output().size()));
    }

    public class_3222 player(String name) {
        ServerPlayer player = getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return (class_3222) player;
    }

    private void playerLine(class_3222 player, String[] words, String rest) {
        if (rest.startsWith("/")) {
            getCommands().performPrefixedCommand(player.createCommandSourceStack(), rest);
        } else if (words[1].equals("click") || words[1].equals("shift-click")) {
            if (player.containerMenu == null) {
                say(player.getScoreboardName() + " has no menu open");
            } else {
                player.containerMenu.clicked(Integer.parseInt(words[2]), 0, words[1].equals("click") ? ClickType.PICKUP : ClickType.QUICK_MOVE, player);
            }
        } else if (words[1].equals("dimension")) {
            ResourceLocation from = player.dimension;
            player.dimension = from.equals(OVERWORLD) ? NETHER : OVERWORLD;
            say(player.getScoreboardName() + " went to " + player.dimension);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
            ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, from, player.dimension);
        } else {
            throw new IllegalArgumentException("Not understood: " + String.join(" ", words) + "\n" + HELP);
        }
    }

    private void join(String name) {
        if (getPlayerList().getPlayerByName(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        // Offline-mode ids: the same name has the same id at every start.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(this, profile);
        getPlayerList().add(player);
        getProfileCache().add(profile);
        say(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, this);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Only the end-of-tick events fire, where Minecraft also fires NeoForge's
            // ServerTickEvent.Pre and Fabric's START_SERVER_TICK before each tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
            runPendingTasks();
        }
        say("Ran " + count + " tick(s)");
    }

    private void show(ServerPlayer player) {
        String name = player.getScoreboardName();
        var team = getScoreboard().getPlayersTeam(name);
        say(name + ": team " + (team == null ? "none" : team) + ", glowing " + player.hasGlowingTag()
                + ", permission level " + player.permissionLevel + ", in " + player.dimension);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                say("  inventory slot " + slot + ": " + stack);
            }
        }
        player.dropped.forEach(stack -> say("  dropped: " + stack));
        showMenu(player);
    }

    public void stop() {
        // Only NeoForge's stopping event fires, where Minecraft also fires Fabric's
        // SERVER_STOPPING and both loaders' stopped events.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        say("Server stopped");
    }
}
