/*
 * Robolectric tests that run the app through MainActivity and NotificationService, with
 * SnoozeShadow recording snooze calls. Helpers grant or revoke notification access through the
 * secure setting, build the service, post notifications into the shadow's active list and launch
 * the activity. They idle the main looper so queued work runs before assertions. Tests then tap
 * rows, menu items and the hint, trigger a refresh or send event-bus messages, and check the list,
 * status icons, toasts, dialogs, started intents and the recorded snooze durations.
 */
package com.tordabex.ongoingclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;
import util.Events;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnoozeShadow.class)
public class AppTest {
    /**
     * 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms, which is more than the int maximum of
     * 2,147,483,647, so the first factor must be long. This is the duration a hide is expected to
     * use.
     */
    private static final long THIRTY_DAYS = 1000L * 60 * 60 * 24 * 30;

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> serviceController;
    private ActivityController<MainActivity> activityController;

    @After
    public void tearDown() {
        if (activityController != null) {
            // Walking the activity down to ON_DESTROY is what makes EventLiveData drop the
            // observers it registered. Each controller stays null in tests that never created it.
            activityController.pause().stop().destroy();
        }
        if (serviceController != null) {
            serviceController.destroy();
        }
    }

    private void grantAccess(boolean granted) {
        // NotificationManagerCompat reads this secure setting for enabled listeners, so it decides
        // what isListenerEnabled returns. An empty string means no listener is enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationService.class).flattenToString() : "");
    }

    private NotificationService startService() {
        // Access is granted before create so the service starts as an enabled listener.
        grantAccess(true);
        serviceController = Robolectric.buildService(NotificationService.class).create();
        return serviceController.get();
    }

    private SnoozeShadow snooze() {
        // Because of the @Config shadows, the shadow attached to the service is a SnoozeShadow.
        return Shadow.extract(serviceController.get());
    }

    private String post(String pkg, int id, String title, boolean ongoing) {
        Notification notification = new Notification.Builder(app, "c").setContentTitle(title)
                .setContentText(title + " text").setSmallIcon(android.R.drawable.ic_media_play)
                .setOngoing(ongoing).build();
        // The returned key is what snoozeNotification and the durations map use to name this
        // notification.
        return snooze().addActiveNotification(pkg, id, notification);
    }

    private MainActivity launch() {
        // setup runs create, start and resume. Idling then runs the main-thread work queued during
        // start-up, such as loading the list.
        activityController = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return activityController.get();
    }

    private View row(MainActivity activity, String title) {
        // Idling first lets the adapter and laid-out rows catch up with the latest change before a
        // row is looked up by its title.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            if (activity.adapter.items.get(i).getTitle().equals(title)) {
                return activity.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int status(View row) {
        // Returns the resource id the status icon's drawable was built from, for example
        // R.drawable.ic_hide.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsActionBarAndMenu() {
        grantAccess(true);
        MainActivity activity = launch();
        assertTrue(activity.getSupportActionBar().isShowing());
        // The options menu holds four items: about, guide, permission and share.
        assertEquals(4, shadowOf(activity).getOptionsMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void withoutAccessThePermissionDialogLeadsToSettings() {
        grantAccess(false);
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        // The back press must leave the dialog open, so the dialog cannot be cancelled. Only the
        // positive button closes it and opens the settings screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withAccessListsTheOngoingNotifications() {
        startService();
        post(app.getPackageName(), 1, "Music", true);
        post("com.example.unknown", 2, "Sync", true);
        // Three notifications are posted but only two are ongoing, and two rows are expected, so
        // the list leaves out non-ongoing ones.
        post("com.example.mail", 3, "Mail", false);
        MainActivity activity = launch();
        // Launching with access granted must ask the system to rebind the listener at least once.
        assertTrue(ShadowNotificationListenerService.getRebindRequestCount() > 0);
        assertEquals(2, activity.adapter.items.size());
        View music = row(activity, "Music");
        // For the app's own package, the row shows the app's own label.
        assertEquals("隐藏固定通知", text(music, R.id.tv_app_name));
        assertEquals("Music text", text(music, R.id.tv_content));
        assertEquals(R.drawable.ic_visible, status(music));
        assertEquals("com.example.unknown", text(row(activity, "Sync"), R.id.tv_app_name));
    }

    @Test
    public void connectingTheListenerReloadsTheScreen() {
        NotificationService service = startService();
        MainActivity activity = launch();
        // The activity is launched before anything is posted, so it starts empty. Calling
        // onListenerConnected must reload the list, stop the spinner and hide the empty view.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        post(app.getPackageName(), 1, "Music", true);
        service.onListenerConnected();
        assertEquals("Music", activity.adapter.items.get(0).getTitle());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void aRequestBeforeTheListenerConnectsEndsTheRefresh() {
        startService();
        // unbound makes both notification lists null, as before the listener connects. A clear
        // request then must still end the refresh and keep the empty view rather than fail.
        snooze().unbound = true;
        MainActivity activity = launch();
        activity.listener.onClear();
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void tappingAShownRowHidesIt() {
        startService();
        String key = post(app.getPackageName(), 1, "Music", true);
        MainActivity activity = launch();
        row(activity, "Music").performClick();
        assertEquals("'Music'已隐藏", ShadowToast.getTextOfLatestToast());
        // A tap on a shown row snoozes it for thirty days, marks the item hidden, swaps the icon
        // to ic_hide and shows a toast.
        assertEquals(THIRTY_DAYS, (long) snooze().durations.get(key));
        assertTrue(activity.adapter.items.get(0).isHide());
        assertEquals(R.drawable.ic_hide, status(row(activity, "Music")));
    }

    @Test
    public void tappingASnoozedRowShowsIt() {
        NotificationService service = startService();
        String key = post(app.getPackageName(), 1, "Music", true);
        service.snoozeNotification(key, THIRTY_DAYS);
        MainActivity activity = launch();
        assertEquals(R.drawable.ic_hide, status(row(activity, "Music")));
        row(activity, "Music").findViewById(R.id.iv_status).performClick();
        // Showing a snoozed row snoozes it again for only 100 ms, which is expected to bring it
        // back. The item is marked visible with ic_visible.
        assertEquals(100L, (long) snooze().durations.get(key));
        assertFalse(activity.adapter.items.get(0).isHide());
        assertEquals(R.drawable.ic_visible, status(row(activity, "Music")));
    }

    @Test
    public void aHiddenSystemNotificationPostedAgainIsSnoozedAgain() {
        NotificationService service = startService();
        String system = post("android", 1, "Keyboard", true);
        String other = post("com.example.unknown", 2, "Sync", true);
        // Both notifications are snoozed for 1 ms and then reposted from the snoozed list after a
        // getNotifications event. durations keeps the last value per key, so 30 days for the
        // android package and 1 ms for the other mean only the system notification was hidden
        // again.
        service.snoozeNotification(system, 1L);
        service.snoozeNotification(other, 1L);
        Events.request("getNotifications").send("");
        for (StatusBarNotification sbn : service.getSnoozedNotifications()) {
            service.onNotificationPosted(sbn);
        }
        assertEquals(THIRTY_DAYS, (long) snooze().durations.get(system));
        assertEquals(1L, (long) snooze().durations.get(other));
        // The service asks to be restarted by the system after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void commandsStopReachingTheServiceAfterItEnds() {
        startService();
        String key = post(app.getPackageName(), 1, "Music", true);
        // The shadow is kept before destroy because serviceController is cleared next, which also
        // stops tearDown from destroying the service twice.
        SnoozeShadow snooze = snooze();
        serviceController.destroy();
        serviceController = null;
        Events.request("hideNotifications").send(key);
        // No duration is recorded, so after onDestroy the service no longer acts on
        // hideNotifications events.
        assertNull(snooze.durations.get(key));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        startService();
        MainActivity activity = launch();
        post(app.getPackageName(), 1, "Music", true);
        // The pull gesture ends in the spinner's animation, which only a drawn frame finishes, so
        // the test shows the spinner and calls the listener that the gesture would call.
        SwipeRefreshLayout srl = activity.swipeRefreshLayout;
        srl.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private field holding the listener the activity set,
        // read by reflection so it can be called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        assertEquals("Music", activity.adapter.items.get(0).getTitle());
        // The refresh must reload the list with the notification posted after launch and then
        // clear the spinner.
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void menuItemsOpenAboutGuidePermissionAndShare() {
        grantAccess(true);
        MainActivity activity = launch();
        // getNextStartedActivity removes each intent it returns, so every later check sees the
        // intent started by the click just before it.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals("隐藏固定通知 V1.0-beta", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_instruction);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        // The guide item opens its page through AppUtils.openUrl's ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("https://mp.weixin.qq.com/s/mgcm7UASKL1b3HB-xtbHdw", guide.getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_permission);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through ShareUtils, so the started intent is a chooser whose EXTRA_INTENT
        // carries the share_content text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingTheHintOpensTheInputMethodDialog() {
        grantAccess(true);
        MainActivity activity = launch();
        // Tapping the empty-list hint must open the dialog about input-method notifications.
        activity.findViewById(R.id.tv_empty).performClick();
        assertEquals("不显示选择输入法的通知？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
