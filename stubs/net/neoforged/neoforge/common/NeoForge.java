// Stand-in for NeoForge's NeoForge: the game event bus (NeoForge's real bus). The stand-in server
// gives it a new bus at each start.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
