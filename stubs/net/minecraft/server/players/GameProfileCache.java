// Stand-in for Minecraft's GameProfileCache: the profiles of players who have joined.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.class_3312;

public class GameProfileCache implements class_3312 {
    /**
     * Kept only in memory, whereas Minecraft's cache also saves profiles to a file.
     */
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public void add(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public Optional<GameProfile> get(UUID uuid) {
        return Optional.ofNullable(profiles.get(uuid));
    }
}
