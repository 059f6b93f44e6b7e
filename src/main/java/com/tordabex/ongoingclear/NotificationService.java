/*
 * Keeps a map of ongoing and snoozed status-bar notifications, keyed by notification key, and
 * pushes a fresh list to every registered callback whenever the map changes. Ongoing posts and
 * removals rebuild the map from the system's active and snoozed lists. Three event-bus commands
 * are observed against this service's own lifecycle: "getNotifications" triggers a rebuild,
 * "hideNotifications" snoozes a key for thirty days and marks it hidden, and "showNotifications"
 * snoozes it for 100 ms and marks it visible. The lifecycle registry must exist before the
 * observers are bound in onCreate.
 */
package com.tordabex.ongoingclear;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import bus.EventBus;
import event.EventLiveData;
import app.notification.model.NotificationBean;
import app.notification.CallbackRegistry;
import app.notification.OngoingLog;

import com.tordabex.ongoingclear.utils.EventObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public final class NotificationService extends NotificationListenerService implements LifecycleOwner {

    public final String TAG = NotificationService.class.getSimpleName();
    public LifecycleRegistry lifecycleRegistry;

    /**
     * Map keys equal each bean's own key. Entries are only ever put or replaced, never removed, so
     * a key that leaves both system lists keeps its last bean.
     */
    public final HashMap<String, NotificationBean> notifications = new HashMap<String, NotificationBean>();

    /**
     * Each callback receives its own ArrayList copy of the values, so a callback that changes its
     * list leaves the map and the other callbacks untouched. HashMap gives the values in no set
     * order.
     */
    public final void notifyListeners() {
        for (CallbackRegistry.Callback callback : CallbackRegistry.INSTANCE.getAllCallbacks()) {
            callback.onNotificationsUpdated(new ArrayList<>(notifications.values()));
        }
    }

    /**
     * Active notifications that are not ongoing are skipped, while every snoozed one is stored
     * with hidden true. Snoozed entries are written second, so a key found in both lists ends up
     * hidden. Because the title and text lookups supply "" as the default, the toString calls
     * never see null.
     */
    public final void refreshNotifications() {
        // Both lists are null while the listener is not connected; the map is then sent unchanged.
        StatusBarNotification[] active = getActiveNotifications();
        for (StatusBarNotification statusBarNotification : active != null ? active : new StatusBarNotification[0]) {
            if (statusBarNotification.isOngoing()) {
                CharSequence ongoingTitle = statusBarNotification.getNotification().extras.getCharSequence("android.title", "");
                CharSequence ongoingText = statusBarNotification.getNotification().extras.getCharSequence("android.text", "");
                notifications.put(statusBarNotification.getKey(), new NotificationBean(statusBarNotification.getPackageName(), ongoingTitle.toString(), ongoingText.toString(), statusBarNotification.getKey(), false));
                OngoingLog.INSTANCE.logInfo(TAG, "active pkg=" + statusBarNotification.getPackageName() + ", title=" + ongoingTitle + ", key=" + statusBarNotification.getKey(), false);
            }
        }
        // snoozed notifications are the hidden ones
        StatusBarNotification[] snoozed = getSnoozedNotifications();
        for (StatusBarNotification statusBarNotification : snoozed != null ? snoozed : new StatusBarNotification[0]) {
            CharSequence ongoingTitle = statusBarNotification.getNotification().extras.getCharSequence("android.title", "");
            CharSequence ongoingText = statusBarNotification.getNotification().extras.getCharSequence("android.text", "");
            OngoingLog.INSTANCE.logInfo(TAG, "snoozed pkg=" + statusBarNotification.getPackageName() + ", title=" + ongoingTitle + ", key=" + statusBarNotification.getKey(), false);
            notifications.put(statusBarNotification.getKey(), new NotificationBean(statusBarNotification.getPackageName(), ongoingTitle.toString(), ongoingText.toString(), statusBarNotification.getKey(), true));
        }
        notifyListeners();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        registerCommandObservers();
        OngoingLog.INSTANCE.logInfo(TAG, "onCreate", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        OngoingLog.INSTANCE.logInfo(TAG, "onListenerConnected", false);
        for (CallbackRegistry.Callback callback : CallbackRegistry.INSTANCE.getCallbacks()) {
            callback.onClear();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        OngoingLog.INSTANCE.logInfo(TAG, "onListenerDisconnected", false);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Handle the newly posted notification.
        OngoingLog.INSTANCE.logInfo(TAG, "onNotificationPosted", false);
        // Posts that are not ongoing are ignored. Only ongoing posts from the "android" package
        // are checked for a hidden bean before the refresh.
        if (sbn != null && sbn.isOngoing()) {
            if ("android".equals(sbn.getPackageName())) {
                for (Map.Entry<String, NotificationBean> entry : notifications.entrySet()) {
                    // A match means the user hid this key, so it is snoozed again. The 30-day span
                    // is 2,592,000,000 ms, which is larger than Integer.MAX_VALUE; the 1000L keeps
                    // the arithmetic in long.
                    if (entry.getValue().getKey().equals(sbn.getKey()) && entry.getValue().isHide()) {
                        // keep a hidden notification snoozed for 30 days
                        snoozeNotification(sbn.getKey(), 1000L * 60 * 60 * 24 * 30);
                    }
                }
            }
            // Runs for every ongoing post, whether or not a re-snooze happened.
            refreshNotifications();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Notify the callbacks that the list of notifications has changed.
        if (sbn != null && sbn.isOngoing()) {
            refreshNotifications();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OngoingLog.INSTANCE.logInfo(TAG, "onStartCommand", true);
        return START_STICKY;
    }

    /**
     * Each command name array holds one name. Every name is bound to one observer whose lifecycle
     * owner is this service.
     */
    public final void registerCommandObservers() {
        String[] getNotifications = { "getNotifications" };
        EventObserver<String> refreshObserver = new EventObserver<>(key -> {
            refreshNotifications();
            return Unit.INSTANCE;
        });
        for (String getNotification : getNotifications) {
            EventLiveData<String> event = EventBus.get(getNotification, String.class);
            event.observe(this, refreshObserver);
        }
        String[] hideNotifications = { "hideNotifications" };
        EventObserver<String> hideObserver = new EventObserver<>(value -> {
            // The payload must be a String: any other type throws a ClassCastException, and null
            // throws at length(). An empty key does nothing.
            String key = (String) value;
            if (key.length() > 0) {
                boolean completedSnooze;
                try {
                    // hide by snoozing for 30 days
                    snoozeNotification(key, 1000L * 60 * 60 * 24 * 30);
                    completedSnooze = true;
                } catch (Throwable e) {
                    completedSnooze = false;
                }
                if (completedSnooze) {
                    NotificationBean notification = notifications.get(key);
                    if (notification != null) {
                        // The copy keeps the other fields and sets hidden to true.
                        notifications.put(key, notification.copy(notification.getPkgName(), notification.getTitle(), notification.getContent(), notification.getKey(), true));
                    }
                    // This runs even when the key is not in the map, so listeners are still
                    // notified with the unchanged list.
                    notifyListeners();
                }
            }
            return Unit.INSTANCE;
        });
        for (String hideNotification : hideNotifications) {
            EventLiveData<String> hideNotificationsEvent = EventBus.get(hideNotification, String.class);
            hideNotificationsEvent.observe(this, hideObserver);
        }
        String[] showNotifications = { "showNotifications" };
        EventObserver<String> showObserver = new EventObserver<>(value -> {
            String key = (String) value;
            if (key.length() > 0) {
                boolean completedSnooze;
                // Snoozing for 100 ms makes the notification come back almost at once.
                try {
                    // a short snooze brings the notification back
                    snoozeNotification(key, 100L);
                    completedSnooze = true;
                } catch (Throwable e) {
                    completedSnooze = false;
                }
                if (completedSnooze) {
                    // The bean is marked visible before the notification returns, so when it is
                    // reposted, the hidden check in onNotificationPosted finds false and does not
                    // snooze it again.
                    NotificationBean notification = notifications.get(key);
                    if (notification != null) {
                        // Same copy as in hide, but hidden is set to false.
                        notifications.put(key, notification.copy(notification.getPkgName(), notification.getTitle(), notification.getContent(), notification.getKey(), false));
                    }
                    notifyListeners();
                }
            }
            return Unit.INSTANCE;
        });
        for (String showNotification : showNotifications) {
            EventLiveData<String> showNotificationsEvent = EventBus.get(showNotification, String.class);
            showNotificationsEvent.observe(this, showObserver);
        }
    }
}
