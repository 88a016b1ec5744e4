/*
 * Decides whether a team selection changes an existing membership, and whether that change must be
 * refused.
 */
package com.dalratra.gui;

/**
 * Shared policy helpers for UI flows that can mutate team membership.
 */
public final class TeamSwitchFlow {
    private TeamSwitchFlow() {
    }

    /**
     * Needs confirmation only when both ids are non-blank and differ ignoring case, as in "red" to
     * "Blue". A first join or reselecting "Red" needs none.
     */
    public static boolean requiresConfirmation(String currentTeamId, String selectedTeamId) {
        if (currentTeamId == null || currentTeamId.isBlank()) {
            return false;
        }
        if (selectedTeamId == null || selectedTeamId.isBlank()) {
            return false;
        }
        return !currentTeamId.equalsIgnoreCase(selectedTeamId);
    }

    /**
     * When switching is disabled, only real switches are blocked; first joins still pass.
     */
    public static boolean isSwitchBlocked(String currentTeamId, String selectedTeamId, boolean teamSwitchingEnabled) {
        return !teamSwitchingEnabled && requiresConfirmation(currentTeamId, selectedTeamId);
    }
}
