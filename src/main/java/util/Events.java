/*
 * Looks up event channels by name with Object as the value type, so any value can be sent.
 */
package util;

import bus.EventBus;
import event.EventLiveData;

/**
 * 发送事件的入口：request 取得事件名对应的 EventLiveData，再 send
 */
public final class Events {

    public static EventLiveData<Object> request(String name) {
        return EventBus.get(name, Object.class);
    }
}
