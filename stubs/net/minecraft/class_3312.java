// Stand-in: Fabric's intermediary name for Minecraft's GameProfileCache (UserCache), which implements it.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.players.GameProfileCache;

public interface class_3312 {
    default Optional<GameProfile> method_14512(UUID uuid) {
        return ((GameProfileCache) this).get(uuid);
    }
}
