/*
 * Listens to Cobblemon's capture and battle-victory events through reflection alone, so there is
 * no compile-time link to that mod. tryRegister reads each static event field, findSubscribe picks
 * a one-argument subscribe method, and createHandler builds a dynamic proxy of that method's
 * parameter interface. The proxy hands the event object to a callback. The callbacks read players
 * through reflective getters and raise the capture, win and loss counters in the store. Hooks are
 * registered in order, so if the capture hook succeeds and the victory hook then fails, captures
 * stay counted.
 */
package com.dalratra.neoforge.internal;

import com.dalratra.state.PlayerDataStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CobblemonHooks {
    private static final Logger LOGGER = LogManager.getLogger("CobbleTeams/Cobblemon");

    public static void tryRegister(PlayerDataStore store) {
        try {
            Class<?> eventsClass = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
            // Captures
            Field capturedField = eventsClass.getField("POKEMON_CAPTURED");
            // The field is static, so it is read with a null receiver.
            Object capturedEvent = capturedField.get(null);
            Method subscribeCaptured = findSubscribe(capturedEvent.getClass());
            // The handler implements whatever interface the chosen subscribe method declares as
            // its single parameter.
            Object captureHandler = createHandler(subscribeCaptured.getParameterTypes()[0], (evt) -> onCaptureEvent(evt, store));
            subscribeCaptured.invoke(capturedEvent, captureHandler);
            LOGGER.info("[CobbleTeams] Hooked CobblemonEvents.POKEMON_CAPTURED via {}", subscribeCaptured);

            // Battle victories
            Field victoryField = eventsClass.getField("BATTLE_VICTORY");
            Object victoryEvent = victoryField.get(null);
            Method subscribeVictory = findSubscribe(victoryEvent.getClass());
            Object victoryHandler = createHandler(subscribeVictory.getParameterTypes()[0], (evt) -> handleBattleVictory(evt, store));
            subscribeVictory.invoke(victoryEvent, victoryHandler);
            LOGGER.info("[CobbleTeams] Hooked CobblemonEvents.BATTLE_VICTORY via {}", subscribeVictory);
        } catch (Throwable t) {
            LOGGER.warn("[CobbleTeams] Cobblemon hooks not available (captures/wins/losses disabled): {}", t.toString());
        }
    }

    private static void onCaptureEvent(Object event, PlayerDataStore store) {
        try {
            Method getPlayer = event.getClass().getMethod("getPlayer");
            Object playerObj = getPlayer.invoke(event);
            // Anything other than a ServerPlayer, null included, is ignored.
            if (playerObj instanceof ServerPlayer sp) {
                store.incrementCaptures(sp.getUUID(), sp.getScoreboardName());
            }
        } catch (Exception ex) {
            LOGGER.warn("[CobbleTeams] Could not count a capture: {}", ex.toString());
        }
    }

    /**
     * Scans the public methods for subscribe with one interface parameter. A kotlin Function1
     * parameter wins at once; otherwise the last match in getMethods order is kept, and that order
     * is not specified.
     */
    private static Method findSubscribe(Class<?> observableType) throws NoSuchMethodException {
        Method best = null;
        for (Method method : observableType.getMethods()) {
            if (!method.getName().equals("subscribe")) continue;
            if (method.getParameterCount() != 1) continue;
            Class<?> param = method.getParameterTypes()[0];
            if (param.isInterface()) {
                best = method;
                if (param.getName().equals("kotlin.jvm.functions.Function1")) {
                    break;
                }
            }
        }
        if (best != null) {
            // Made accessible so that Java access checks do not reject the reflective invoke.
            best.setAccessible(true);
            return best;
        }
        throw new NoSuchMethodException(observableType.getName() + ".subscribe(<one-arg functional>)");
    }

    private static Object createHandler(Class<?> functionalType, Consumer<Object> onEvent) throws Exception {
        if (!functionalType.isInterface()) {
            throw new IllegalArgumentException("Unsupported subscribe type: " + functionalType);
        }
        return Proxy.newProxyInstance(
                CobblemonHooks.class.getClassLoader(),
                new Class[]{ functionalType },
                (proxy, method, args) -> {
                    // Any proxy method called with at least one argument passes its first argument
                    // to the callback.
                    if (args != null && args.length >= 1) {
                        onEvent.accept(args[0]);
                    }
                    // Returns Unit.INSTANCE when the declared return type is kotlin.Unit.
                    // Otherwise, or if Unit cannot be loaded, it returns null.
                    if (method.getReturnType().getName().equals("kotlin.Unit")) {
                        try {
                            Class<?> unit = Class.forName("kotlin.Unit");
                            return unit.getField("INSTANCE").get(null);
                        } catch (Throwable ignored) {
                            return null;
                        }
                    }
                    return null;
                }
        );
    }

    private static void handleBattleVictory(Object event, PlayerDataStore store) {
        try {
            Method getWinners = event.getClass().getMethod("getWinners");
            Method getLosers = event.getClass().getMethod("getLosers");
            Object winners = getWinners.invoke(event);
            Object losers = getLosers.invoke(event);

            // Winners are counted before losers. Each group is read from its own getter.
            incrementActors(winners, store, true);
            incrementActors(losers, store, false);
        } catch (Exception ex) {
            LOGGER.warn("[CobbleTeams] Could not count a battle victory: {}", ex.toString());
        }
    }

    private static void incrementActors(Object actors, PlayerDataStore store, boolean win) {
        // A result that is not Iterable, null included, is skipped with no warning.
        if (!(actors instanceof Iterable<?> iterable)) return;
        for (Object actor : iterable) {
            try {
                // Each actor is resolved on its own, and an exception is swallowed per actor, so
                // one bad actor does not stop the rest from being counted.
                Method getEntity = actor.getClass().getMethod("getEntity");
                Object entity = getEntity.invoke(actor);
                if (entity instanceof ServerPlayer sp) {
                    if (win) {
                        store.incrementWins(sp.getUUID(), sp.getScoreboardName());
                    } else {
                        store.incrementLosses(sp.getUUID(), sp.getScoreboardName());
                    }
                }
            } catch (Exception ignored) {}
        }
    }
}
