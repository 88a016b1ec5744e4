/*
 * Checks TeamSwitchFlow's two decisions on pairs of current and chosen team ids.
 */
package com.dalratra.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TeamSwitchFlowTest {
    @Test
    void onlyAMoveToAnotherTeamNeedsConfirmation() {
        // Only two different real ids need confirmation; a null or blank current team, an empty
        // choice, or ids equal ignoring case need none.
        assertTrue(TeamSwitchFlow.requiresConfirmation("ember", "tide"));
        assertFalse(TeamSwitchFlow.requiresConfirmation(null, "tide"));
        assertFalse(TeamSwitchFlow.requiresConfirmation(" ", "tide"));
        assertFalse(TeamSwitchFlow.requiresConfirmation("ember", "EMBER"));
        assertFalse(TeamSwitchFlow.requiresConfirmation("ember", ""));
    }

    @Test
    void turningSwitchingOffBlocksOnlyAMoveToAnotherTeam() {
        // Blocked only when switching is off and the move goes to a different team; a first pick
        // or the same team passes.
        assertTrue(TeamSwitchFlow.isSwitchBlocked("ember", "tide", false));
        assertFalse(TeamSwitchFlow.isSwitchBlocked("ember", "tide", true));
        assertFalse(TeamSwitchFlow.isSwitchBlocked(null, "tide", false));
        assertFalse(TeamSwitchFlow.isSwitchBlocked("ember", "ember", false));
    }
}
