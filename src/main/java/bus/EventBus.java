/*
 * Keeps one EventLiveData per event name, created on the first lookup, so every sender and
 * observer that uses the same name shares one channel.
 */
package bus;

import java.util.HashMap;
import java.util.Map;

import event.EventLiveData;

/**
 * 事件总线：每个事件名对应同一个 EventLiveData
 */
public final class EventBus {
    private static final Map<String, EventLiveData<?>> events = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> EventLiveData<T> get(String name, Class<T> type) {
        EventLiveData<?> event = events.get(name);
        if (event == null) {
            event = new EventLiveData<T>();
            events.put(name, event);
        }
        // The type argument is not checked here, so the same channel comes back whatever type
        // later callers pass.
        return (EventLiveData<T>) event;
    }
}
