// Stand-in for Cobblemon's PokemonCapturedEvent: who caught the Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import net.minecraft.class_3222;

public class PokemonCapturedEvent {
    private final class_3222 player;

    public PokemonCapturedEvent(class_3222 player) {
        this.player = player;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
