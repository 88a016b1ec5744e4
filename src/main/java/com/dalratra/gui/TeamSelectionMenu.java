/*
 * Shows configured teams as icons in a two-row chest and passes a click on a team to a supplied
 * handler. Teams are placed in two passes: first those whose preferred slot is in range and free,
 * then the rest in the lowest free slots in list order. A parallel array records which team sits
 * in each slot, and clicks are resolved through it. Only the player the menu was opened for can
 * make a selection, and the chest slots never take or give items.
 */
package com.dalratra.gui;

import com.dalratra.config.TeamConfig;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Chest GUI for players to select their team.
 */
public class TeamSelectionMenu extends ChestMenu {
    private final List<TeamConfig> teams;
    /**
     * Indexed by container slot. A null entry means the slot is empty.
     */
    private final TeamConfig[] slotTeams;
    private final BiConsumer<ServerPlayer, TeamConfig> selectionHandler;
    private final ServerPlayer serverPlayer;

    public static TeamSelectionMenu create(int containerId, Inventory playerInv, ServerPlayer player,
                                           List<TeamConfig> teams, BiConsumer<ServerPlayer, TeamConfig> selectionHandler) {
        return new TeamSelectionMenu(MenuType.GENERIC_9x2, containerId, playerInv, new SimpleContainer(18), 2, player, teams, selectionHandler);
    }

    private TeamSelectionMenu(MenuType<?> menuType, int containerId, Inventory playerInv, Container container, int rows,
                      ServerPlayer player, List<TeamConfig> teams, BiConsumer<ServerPlayer, TeamConfig> selectionHandler) {
        super(menuType, containerId, playerInv, container, rows);
        this.teams = teams;
        this.selectionHandler = selectionHandler;
        this.serverPlayer = player;
        // Must be created before populate runs, because setSlot writes into it.
        this.slotTeams = new TeamConfig[container.getContainerSize()];
        populate(container);
    }

    private void populate(Container container) {
        // Marks slots already taken so the second pass does not overwrite them.
        boolean[] used = new boolean[container.getContainerSize()];
        for (TeamConfig team : teams) {
            // When two teams share a preferred slot, the first in the list keeps it and the other
            // falls to the second pass. Preferred slots outside 0 to 17 also fall through.
            if (team.slot >= 0 && team.slot < container.getContainerSize() && !used[team.slot]) {
                setSlot(container, team.slot, team);
                used[team.slot] = true;
            }
        }
        int cursor = 0;
        for (TeamConfig team : teams) {
            // The identity check skips exactly the teams placed in the first pass. For example, if
            // A and B both prefer slot 0 and C prefers -1, A ends up at 0, B at 1 and C at 2.
            if (team.slot >= 0 && team.slot < container.getContainerSize() && slotTeams[team.slot] == team) {
                continue;
            }
            while (cursor < container.getContainerSize() && used[cursor]) {
                cursor++;
            }
            // Once every slot is full, the remaining teams are not shown at all.
            if (cursor >= container.getContainerSize()) {
                break;
            }
            setSlot(container, cursor, team);
            used[cursor] = true;
            cursor++;
        }
    }

    private void setSlot(Container container, int index, TeamConfig team) {
        // A missing or unparsable icon id, or one not in the item registry, falls back to a
        // shield.
        ResourceLocation id = ResourceLocation.tryParse(team.iconItem == null ? "minecraft:shield" : team.iconItem);
        Item fallback = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", "shield"));
        Item item = id != null && BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : fallback;
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(team.name).withStyle(ChatFormatting.BOLD));
        container.setItem(index, stack);
        slotTeams[index] = team;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only process clicks from the server player for the slots in the container
        if (player instanceof ServerPlayer sp && sp == serverPlayer && slotId >= 0 && slotId < slotTeams.length) {
            TeamConfig selected = slotTeams[slotId];
            if (selected != null) {
                // The menu is closed before the handler runs, so a menu the handler opens is not
                // closed right after it appears.
                serverPlayer.closeContainer();
                selectionHandler.accept(serverPlayer, selected);
                return;
            }
        }
        // Allow normal behavior for player inventory or other slots; the menu's own slots take no items
        if (slotId < 0 || slotId >= slotTeams.length) {
            super.clicked(slotId, button, clickType, player);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
