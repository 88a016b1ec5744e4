/*
 * Asks a player to confirm a chosen team, using a one-row chest with a confirm button and a back
 * button. When the player the menu was opened for clicks either button, the menu closes and then
 * calls the matching handler, passing the chosen team on confirm. Every other chest slot is inert,
 * while the player's own inventory keeps its usual behaviour.
 */
package com.dalratra.gui;

import com.dalratra.config.TeamConfig;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Confirmation modal shown before a player switches teams.
 */
public class TeamSwitchConfirmationMenu extends ChestMenu {
    /**
     * Slots 3 and 5 of the nine place the buttons on either side of the empty centre slot 4.
     */
    private static final int CONFIRM_SLOT = 3;
    private static final int CANCEL_SLOT = 5;

    private final TeamConfig selectedTeam;
    private final ServerPlayer serverPlayer;
    private final BiConsumer<ServerPlayer, TeamConfig> confirmHandler;
    private final Consumer<ServerPlayer> cancelHandler;

    public static TeamSwitchConfirmationMenu create(int containerId, Inventory playerInv, ServerPlayer player,
                                                    TeamConfig selectedTeam,
                                                    BiConsumer<ServerPlayer, TeamConfig> confirmHandler,
                                                    Consumer<ServerPlayer> cancelHandler) {
        // The nine-slot container matches the single row passed to the superclass.
        return new TeamSwitchConfirmationMenu(MenuType.GENERIC_9x1, containerId, playerInv, new SimpleContainer(9), player,
                selectedTeam, confirmHandler, cancelHandler);
    }

    private TeamSwitchConfirmationMenu(MenuType<?> menuType, int containerId, Inventory playerInv, Container container,
                                       ServerPlayer player, TeamConfig selectedTeam,
                                       BiConsumer<ServerPlayer, TeamConfig> confirmHandler,
                                       Consumer<ServerPlayer> cancelHandler) {
        super(menuType, containerId, playerInv, container, 1);
        this.selectedTeam = selectedTeam;
        this.serverPlayer = player;
        this.confirmHandler = confirmHandler;
        this.cancelHandler = cancelHandler;
        populate(container);
    }

    private void populate(Container container) {
        ItemStack confirm = new ItemStack(Items.LIME_CONCRETE);
        // The label shows the team's display name, for example "Confirm Red".
        confirm.set(DataComponents.CUSTOM_NAME, Component.literal("Confirm " + selectedTeam.name)
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
        container.setItem(CONFIRM_SLOT, confirm);

        ItemStack cancel = new ItemStack(Items.RED_CONCRETE);
        cancel.set(DataComponents.CUSTOM_NAME, Component.literal("Go Back")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        container.setItem(CANCEL_SLOT, cancel);
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Clicks from any other player skip the buttons, and on chest slots they are then ignored
        // by the range check below.
        if (player instanceof ServerPlayer sp && sp == serverPlayer) {
            if (slotId == CONFIRM_SLOT) {
                // Closing first lets a handler open another menu without that menu being closed at
                // once.
                serverPlayer.closeContainer();
                confirmHandler.accept(serverPlayer, selectedTeam);
                return;
            }
            if (slotId == CANCEL_SLOT) {
                serverPlayer.closeContainer();
                cancelHandler.accept(serverPlayer);
                return;
            }
        }
        // Only ids outside the nine chest slots, meaning the player's inventory or negative ids,
        // reach the default handling. Clicks on empty chest slots do nothing.
        if (slotId < 0 || slotId >= getContainer().getContainerSize()) {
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
