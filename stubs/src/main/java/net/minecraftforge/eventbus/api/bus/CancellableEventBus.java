// Stand-in for the host (Forge): a bus whose boolean listeners cancel the event by returning true.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.function.Predicate;

public class CancellableEventBus<T> extends EventBus<T> {
    public void addListener(Predicate<T> listener) {
        listeners.add(listener);
    }

    @Override
    public boolean post(T event) {
        for (Predicate<T> l : List.copyOf(listeners)) {
            if (l.test(event)) return true;
        }
        return false;
    }
}
