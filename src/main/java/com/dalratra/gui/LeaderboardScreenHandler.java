/*
 * Builds a 3-row chest menu that lists the top players as player heads. On construction it reads
 * the ranked list from the supplier once and, for each entry that fits in the 27 slots, places a
 * head with the resolved profile, a numbered name and lore filled from the leaderboardLore
 * template in the team's color. Both overridden slot-interaction methods do nothing or return
 * class_1799.field_8037, so the menu only displays.
 */
package com.dalratra.gui;

import com.dalratra.config.MessagesConfig;
import com.dalratra.config.TeamConfig;
import com.dalratra.state.PlayerData;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

public class LeaderboardScreenHandler extends class_1707 {
    private final class_1263 backing;
    private final Function<PlayerData, GameProfile> profileResolver;

    public LeaderboardScreenHandler(int syncId, class_1661 playerInventory, String title, Supplier<List<PlayerData>> topPlayersSupplier, List<TeamConfig> teams, MessagesConfig messages, Function<PlayerData, GameProfile> profileResolver) {
        // The public constructor supplies a fresh 27-slot backing inventory, matching the 3 rows
        // given to the superclass.
        this(syncId, playerInventory, new class_1277(27), title, topPlayersSupplier, teams, messages, profileResolver);
    }

    private LeaderboardScreenHandler(int syncId, class_1661 playerInventory, class_1263 backing, String title, Supplier<List<PlayerData>> topPlayersSupplier, List<TeamConfig> teams, MessagesConfig messages, Function<PlayerData, GameProfile> profileResolver) {
        super(class_3917.field_17326, syncId, playerInventory, backing, 3);
        this.backing = backing;
        this.profileResolver = profileResolver;
        populate(title, topPlayersSupplier, teams, messages);
    }

    private void populate(String title, Supplier<List<PlayerData>> topPlayersSupplier, List<TeamConfig> teams, MessagesConfig messages) {
        // The list is read only once, when the menu opens, and is not refreshed while it is open;
        // entries past the inventory size are dropped, so 40 players fill only slots 0 to 26.
        List<PlayerData> topPlayers = topPlayersSupplier.get();
        for (int i = 0; i < topPlayers.size() && i < backing.method_5439(); i++) {
            PlayerData data = topPlayers.get(i);
            // Team lookup ignores case; an unmatched or null teamId leaves team null, which shows
            // as None in field_1080 color.
            TeamConfig team = teams.stream().filter(t -> t.id.equalsIgnoreCase(data.teamId)).findFirst().orElse(null);

            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft", "player_head")));
            GameProfile profile = profileResolver.apply(data);
            if (profile == null) {
                // When the resolver returns no profile, one is built from the stored uuid and
                // name.
                profile = new GameProfile(data.uuid, data.name);
            }
            stack.method_57379(class_9334.field_49617, new class_9296(profile));
            // Ranks are 1-based, so slot 0 is labelled "1. " followed by the name.
            stack.method_57379(class_9334.field_49631, class_2561.method_43470((i + 1) + ". " + data.name).method_27692(class_124.field_1065));

            class_124 color = team != null ? class_124.method_533(team.color) : class_124.field_1080;
            // Each template line gets {team}, {score}, {wins}, {captures} and {losses}
            // substituted, then every line is colored with the team color.
            List<class_2561> loreLines = messages.leaderboardLore.stream()
                    .map(line -> line.replace("{team}", team != null ? team.name : "None")
                            .replace("{score}", String.valueOf(data.score()))
                            .replace("{wins}", String.valueOf(data.wins))
                            .replace("{captures}", String.valueOf(data.captures))
                            .replace("{losses}", String.valueOf(data.losses)))
                    .map(txt -> class_2561.method_43470(txt).method_27692(color))
                    .collect(Collectors.toList());
            stack.method_57379(class_9334.field_49632, new class_9290(loreLines));
            backing.method_5447(i, stack);
        }
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // no action
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
