// Stand-in for Minecraft's ResolvableProfile: the game profile (and so the skin) of a player head.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

public class ResolvableProfile {
    private final GameProfile gameProfile;

    public ResolvableProfile(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile gameProfile() {
        return gameProfile;
    }
}
