/*
 * Builds a clickable menu of team icons in an 18-slot backing inventory and reports which team a
 * server-side player picked. The constructor creates the backing, sizes slotTeams to match it and
 * calls populate, which places each team through setSlot. slotTeams then maps slot indices back to
 * TeamConfig objects for method_7593. A click is ignored unless it comes from a class_3222 player
 * and lands on an index that holds a team; otherwise method_7346 is called on that player and then
 * the selection handler receives the player and the team.
 */
package com.dalratra.gui;

import com.dalratra.config.TeamConfig;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public class TeamSelectionScreenHandler extends class_1707 {
    private final class_1263 backing;
    private final List<TeamConfig> teams;
    private final BiConsumer<class_3222, TeamConfig> selectionHandler;
    /**
     * Parallel to backing: index i holds the team whose icon sits in slot i, or null if the slot
     * is empty; only setSlot writes to it.
     */
    private final TeamConfig[] slotTeams;

    public TeamSelectionScreenHandler(int syncId, class_1661 playerInventory, List<TeamConfig> teams, BiConsumer<class_3222, TeamConfig> selectionHandler) {
        this(syncId, playerInventory, new class_1277(18), teams, selectionHandler);
    }

    private TeamSelectionScreenHandler(int syncId, class_1661 playerInventory, class_1263 backing, List<TeamConfig> teams, BiConsumer<class_3222, TeamConfig> selectionHandler) {
        super(class_3917.field_18665, syncId, playerInventory, backing, 2);
        this.backing = backing;
        this.teams = teams;
        this.selectionHandler = selectionHandler;
        this.slotTeams = new TeamConfig[backing.method_5439()];
        populate();
    }

    // Teams with a free configured slot go there first; the rest fill the remaining free slots in order
    private void populate() {
        // Marks claimed slots and is shared by both passes, so the second pass never overwrites a
        // slot the first pass placed.
        boolean[] used = new boolean[backing.method_5439()];
        for (TeamConfig team : teams) {
            // A team asking for a slot that an earlier team already claimed is skipped here and
            // handled by the second pass. For example, if A and B both ask for slot 3, A gets 3
            // and B gets the lowest free slot.
            if (team.slot >= 0 && team.slot < backing.method_5439() && !used[team.slot]) {
                setSlot(team.slot, team);
                used[team.slot] = true;
            }
        }
        int cursor = 0;
        for (TeamConfig team : teams) {
            // Uses identity (==), so only the team actually placed in its slot is skipped; a team
            // that lost a duplicate claim still gets placed.
            if (team.slot >= 0 && team.slot < backing.method_5439() && slotTeams[team.slot] == team) continue;
            while (cursor < backing.method_5439() && used[cursor]) cursor++;
            // Once every slot is used, the remaining teams get no icon and cannot be selected.
            if (cursor >= backing.method_5439()) break;
            setSlot(cursor, team);
            used[cursor] = true;
            cursor++;
        }
    }

    private void setSlot(int index, TeamConfig team) {
        if (index < 0 || index >= backing.method_5439()) return;
        // A null iconItem becomes the shield id. A string that method_12829 cannot parse leaves id
        // null.
        class_2960 id = class_2960.method_12829(team.iconItem == null ? "minecraft:shield" : team.iconItem);
        class_1792 fallback = class_7923.field_41178.method_10223(new class_2960("minecraft", "shield"));
        // A null id, or an id missing from the registry, both fall back to the shield item.
        class_1792 item = id != null ? class_7923.field_41178.method_17966(id).orElse(fallback) : fallback;
        class_1799 stack = new class_1799(item);
        // Labels the icon with the team name, formatted with class_124.field_1067.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(team.name).method_27692(class_124.field_1067));
        backing.method_5447(index, stack);
        slotTeams[index] = team;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (!(player instanceof class_3222 serverPlayer)) return;
        // Indices at or past slotTeams.length, and negative ones, never reach the array lookup.
        if (slotIndex < 0 || slotIndex >= slotTeams.length) return;
        TeamConfig selected = slotTeams[slotIndex];
        if (selected == null) return;
        // method_7346 is called on the player before the handler runs.
        serverPlayer.method_7346();
        selectionHandler.accept(serverPlayer, selected);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Ignores the player and slot and always returns the same constant stack.
        return class_1799.field_8037;
    }
}
