/*
 * Shows a one-row, 9-slot confirmation menu for a team that has already been chosen. The
 * constructor fills slot 3 with a "Confirm <team name>" item and slot 5 with a "Go Back" item. A
 * click on slot 3 calls method_7346 on the player and then confirmHandler with the player and the
 * team. A click on slot 5 calls method_7346 and then cancelHandler. Other slots, and players that
 * are not class_3222, cause nothing.
 */
package com.dalratra.gui;

import com.dalratra.config.TeamConfig;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

public class TeamSwitchConfirmationScreenHandler extends class_1707 {
    /**
     * populate and method_7593 both read these indices, so changing one moves both the icon and
     * its click target. Both values must stay below the backing size of 9.
     */
    private static final int CONFIRM_SLOT = 3;
    private static final int CANCEL_SLOT = 5;
    private final class_1263 backing;
    private final TeamConfig selectedTeam;
    private final BiConsumer<class_3222, TeamConfig> confirmHandler;
    private final Consumer<class_3222> cancelHandler;

    public TeamSwitchConfirmationScreenHandler(int syncId, class_1661 playerInventory, TeamConfig selectedTeam,
                                               BiConsumer<class_3222, TeamConfig> confirmHandler,
                                               Consumer<class_3222> cancelHandler) {
        this(syncId, playerInventory, new class_1277(9), selectedTeam, confirmHandler, cancelHandler);
    }

    private TeamSwitchConfirmationScreenHandler(int syncId, class_1661 playerInventory, class_1263 backing, TeamConfig selectedTeam,
                                                BiConsumer<class_3222, TeamConfig> confirmHandler,
                                                Consumer<class_3222> cancelHandler) {
        super(class_3917.field_18664, syncId, playerInventory, backing, 1);
        this.backing = backing;
        this.selectedTeam = selectedTeam;
        this.confirmHandler = confirmHandler;
        this.cancelHandler = cancelHandler;
        // Only slots 3 and 5 are filled; the other seven stay as the new backing left them.
        populate();
    }

    private void populate() {
        class_1799 confirm = new class_1799(class_1802.field_8839);
        // The label is built by string concatenation, so a null team name shows as "Confirm null".
        confirm.method_57379(class_9334.field_49631, class_2561.method_43470("Confirm " + selectedTeam.name)
                .method_27695(class_124.field_1060, class_124.field_1067));
        backing.method_5447(CONFIRM_SLOT, confirm);

        class_1799 cancel = new class_1799(class_1802.field_8197);
        cancel.method_57379(class_9334.field_49631, class_2561.method_43470("Go Back")
                .method_27695(class_124.field_1061, class_124.field_1067));
        backing.method_5447(CANCEL_SLOT, cancel);
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Clicks from any other player type return here before either handler can run.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        if (slotIndex == CONFIRM_SLOT) {
            serverPlayer.method_7346();
            confirmHandler.accept(serverPlayer, selectedTeam);
            return;
        }
        // Any other index, including the empty slots in this row, falls through with no effect.
        if (slotIndex == CANCEL_SLOT) {
            serverPlayer.method_7346();
            cancelHandler.accept(serverPlayer);
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Ignores the player and slot and returns the same constant stack every time, as the
        // team-selection handler also does.
        return class_1799.field_8037;
    }
}
