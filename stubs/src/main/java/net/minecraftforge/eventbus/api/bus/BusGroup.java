// Stand-in for the host (Forge): a named group holding one bus per event type (a mod's bus group).
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    private BusGroup(String name) {
        this.name = name;
    }

    public static BusGroup create(String name) {
        return new BusGroup(name);
    }

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> eventType) {
        return (EventBus<T>) buses.computeIfAbsent(eventType, k -> new EventBus<>());
    }

    @Override
    public String toString() {
        return "BusGroup[" + name + "]";
    }
}
