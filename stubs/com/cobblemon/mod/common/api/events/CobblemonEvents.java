// Stand-in for Cobblemon's CobblemonEvents: a Pokémon caught, a battle won. The stand-in server
// makes them anew at each start.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;

public class CobblemonEvents {
    public static SimpleObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new SimpleObservable<>();
    public static SimpleObservable<BattleVictoryEvent> BATTLE_VICTORY = new SimpleObservable<>();
}
