// Stand-in for Fabric API's ServerEntityWorldChangeEvents: a player moved to another dimension
// (here the worlds are known by their dimension ids).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;
import net.minecraft.resources.ResourceLocation;

public final class ServerEntityWorldChangeEvents {
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = new Event<>(listeners -> (player, origin, destination) ->
            listeners.forEach(l -> l.afterChangeWorld(player, origin, destination)));

    @FunctionalInterface
    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, ResourceLocation origin, ResourceLocation destination);
    }
}
