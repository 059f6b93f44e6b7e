/*
 * Wraps the three steps the app needs for notification access: checking whether its own package
 * holds listener access, asking the system to rebind NotificationService, and opening the system
 * screen where the user grants that access. The methods share no state, and the single instance
 * only gives callers one object to call them on.
 */
package app.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

import com.tordabex.ongoingclear.NotificationService;

/**
 * 通知读取权限相关工具
 */
public final class NotificationListenerUtils {
    public static final NotificationListenerUtils instance = new NotificationListenerUtils();

    /** 本应用是否在已开启的通知监听者之中 */
    public final boolean isListenerEnabled(Context context) {
        // The check compares package names only, so any enabled listener component of this package
        // makes it true.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** 请求系统重新绑定 NotificationService */
    public final void ensureServiceRunning(Context context) {
        NotificationListenerService.requestRebind(new ComponentName(context, NotificationService.class));
    }

    /** 打开系统的通知读取权限设置页 */
    public final void openNotificationAccessSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
