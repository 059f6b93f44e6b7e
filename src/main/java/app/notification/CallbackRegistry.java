/*
 * Keeps a list of Callback listeners for notification events. addCallback appends to it,
 * removeCallback drops an entry, and both getters return that same list, which callers can iterate
 * to invoke onNotificationsUpdated or onClear. The list is a static field, so every
 * CallbackRegistry instance shares it, not only INSTANCE.
 */
package app.notification;

import java.util.ArrayList;
import java.util.List;

import app.notification.model.NotificationBean;
import util.Checks;

/**
 * 回调注册类，用于管理通知相关的回调
 */
public final class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public static final List<Callback> callbacks = new ArrayList<>();

    /** 回调接口，定义通知更新和清除的回调方法 */
    public interface Callback {
        void onClear();
        void onNotificationsUpdated(List<NotificationBean> list);
    }

    /**
     * 添加一个回调
     * @param callback 要添加的回调对象
     */
    public final void addCallback(Callback callback) {
        Checks.checkNotNull(callback, "callBack");
        // Duplicates are not filtered, so adding the same callback twice puts it in the list
        // twice.
        callbacks.add(callback);
    }

    /**
     * 获取所有回调的列表
     * @return 回调列表
     */
    public final List<Callback> getCallbacks() {
        return callbacks;
    }

    /**
     * 获取所有回调的列表（与getCallbacks功能相同）
     * @return 回调列表
     */
    public final List<Callback> getAllCallbacks() {
        return callbacks;
    }

    /**
     * 移除一个回调
     * @param callback 要移除的回调对象
     */
    public final void removeCallback(Callback callback) {
        Checks.checkNotNull(callback, "callBack");
        // List.remove deletes only the first equal entry, so a callback added twice stays
        // registered once after one removal.
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }
}
