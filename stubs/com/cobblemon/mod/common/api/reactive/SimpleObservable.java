// Stand-in for Cobblemon's SimpleObservable: an event's subscribers, each handed every emitted event.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleObservable<T> {
    private final List<Consumer<T>> subscribers = new ArrayList<>();

    public void subscribe(Consumer<T> handler) {
        subscribers.add(handler);
    }

    public void emit(T event) {
        subscribers.forEach(handler -> handler.accept(event));
    }
}
