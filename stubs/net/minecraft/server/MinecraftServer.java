// Stand-in for Minecraft's MinecraftServer: the scoreboard, the players, the profile cache, the
// commands and the tasks queued for the server thread. It prints what players are told and the menus
// they open. Fabric's intermediary names (method_NNNN) stand beside the Mojang ones.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import net.minecraft.class_3312;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Scoreboard scoreboard = new Scoreboard();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<String> output = new ArrayList<>();

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "Server", 4, false);
    }

    // Queues a task for the server thread; it runs once the current event or console line is done.
    public void execute(Runnable task) {
        // The task is queued even when it comes from the server thread, where Minecraft's execute
        // runs it at once.
        tasks.add(task);
    }

    protected void runPendingTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public void say(String line) {
        System.out.println(line);
        output.add(line);
    }

    public List<String> output() {
        return output;
    }

    public void showMenu(ServerPlayer player) {
        if (player.containerMenu == null) {
            say("  no menu open");
            return;
        }
        Container container = player.containerMenu.getContainer();
        say("  menu \"" + player.menuTitle.getString() + "\", " + player.containerMenu.getRowCount() + " rows:");
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            ResolvableProfile profile = stack.get(DataComponents.PROFILE);
            say("  slot " + slot + ": " + stack.getItem() + " \"" + stack.get(DataComponents.CUSTOM_NAME) + "\""
                    + (profile == null ? "" : " (head of " + profile.gameProfile().getName() + ")"));
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore != null) {
                lore.lines().forEach(line -> say("      " + line));
            }
        }
        if (!player.containerMenu.carried.isEmpty()) {
            say("  carried: " + player.containerMenu.carried);
        }
    }

    public PlayerList method_3760() {
        return playerList;
    }

    public class_3312 method_3793() {
        return profileCache;
    }
}
