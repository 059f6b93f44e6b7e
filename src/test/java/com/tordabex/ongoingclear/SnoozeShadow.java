package com.tordabex.ongoingclear;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * Test stand-in for Android's notification snooze, which Robolectric's shadow leaves out: a
 * snoozed key moves from the active list to the snoozed list, and each duration is recorded.
 * While unbound is set, both lists are null, as Android gives them before the listener connects.
 */
@Implements(NotificationListenerService.class)
public class SnoozeShadow extends ShadowNotificationListenerService {
    /**
     * Notifications moved out of the active list by snoozeNotification, in snooze order.
     */
    public final List<StatusBarNotification> snoozed = new ArrayList<>();
    /**
     * The last duration requested for each key, even when that key is not active.
     */
    public final Map<String, Long> durations = new HashMap<>();
    public boolean unbound;

    @Implementation
    protected void snoozeNotification(String key, long durationMs) {
        durations.put(key, durationMs);
        // This call goes through the override below, so it honors unbound.
        for (StatusBarNotification sbn : getActiveNotifications(null, 0)) {
            if (sbn.getKey().equals(key)) {
                // Cancelling takes it out of the active list, as a real snooze would.
                cancelNotification(key);
                snoozed.add(sbn);
            }
        }
    }

    @Implementation
    protected StatusBarNotification[] getActiveNotifications(String[] keys, int trim) {
        return unbound ? null : super.getActiveNotifications(keys, trim);
    }

    @Implementation
    protected StatusBarNotification[] getSnoozedNotifications() {
        // A fresh array each call, so callers can repost while the list keeps changing.
        return unbound ? null : snoozed.toArray(new StatusBarNotification[0]);
    }
}
