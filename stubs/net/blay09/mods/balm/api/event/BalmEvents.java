// Stand-in for Balm's event bus: handlers by event class.
package net.blay09.mods.balm.api.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class BalmEvents {
    private final Map<Class<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <T> void onEvent(Class<T> eventClass, Consumer<T> handler) {
        handlers.computeIfAbsent(eventClass, key -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public <T> void fireEvent(T event) {
        for (Consumer<?> handler : handlers.getOrDefault(event.getClass(), List.of())) {
            ((Consumer<T>) handler).accept(event);
        }
    }
}
