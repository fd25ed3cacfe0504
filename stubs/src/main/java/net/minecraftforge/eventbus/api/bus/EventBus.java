// Stand-in for the host (Forge): an event bus; listeners run in the order added.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventBus<T> {
    protected final List<Predicate<T>> listeners = new ArrayList<>();

    public void addListener(Consumer<T> listener) {
        listeners.add(e -> {
            listener.accept(e);
            return false;
        });
    }

    /** Returns true if a listener cancelled the event (only on a cancellable bus). */
    public boolean post(T event) {
        for (Predicate<T> l : List.copyOf(listeners)) l.test(event);
        return false;
    }
}
