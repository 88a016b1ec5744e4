// Stand-in: Fabric's intermediary name for Minecraft's ResolvableProfile (ProfileComponent).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.item.component.ResolvableProfile;

public class class_9296 extends ResolvableProfile {
    public class_9296(GameProfile profile) {
        super(profile);
    }
}
