// Stand-in for Architectury's Event: registered listeners, each told of what is fired.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Event<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    public void register(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void fire(T event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
