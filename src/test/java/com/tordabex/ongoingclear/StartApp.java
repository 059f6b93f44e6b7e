/*
 * Runs as a JUnit test but acts as a launcher. It renders the real app with native graphics,
 * checks nothing, and ends in error only if start-up, drawing or writing the file throws.
 */
package com.tordabex.ongoingclear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as the host: grants notification access, connects
 * NotificationService as the system would, posts two ongoing notifications, launches MainActivity,
 * prints the rows of the list and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this setting the activity opens the permission dialog, as AppTest checks, and
        // that dialog would cover the list in the picture.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Here the listener is connected by hand before anything is posted, because no system
        // binds it.
        service.onListenerConnected();
        String[] titles = { "正在播放", "正在下载" };
        for (int i = 0; i < titles.length; i++) {
            // Posts ids 0 and 1 under the app's own package. i + 1 makes the content text count
            // from 1, so the first row reads "第1条固定通知".
            shadowOf(service).addActiveNotification(app.getPackageName(), i, new Notification.Builder(app, "c")
                    .setContentTitle(titles[i]).setContentText("第" + (i + 1) + "条固定通知")
                    .setSmallIcon(android.R.drawable.ic_media_play).setOngoing(true).build());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the list load and lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows laid out on screen are printed. Each row's adapter position maps it back to
        // its item, because a row shows hidden or shown only as an icon.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            System.out.println(text(row, R.id.tv_app_name) + " | " + text(row, R.id.tv_title) + " | "
                    + text(row, R.id.tv_content) + " | " + (activity.adapter.items.get(activity.recyclerView.getChildAdapterPosition(row)).isHide() ? "hidden" : "shown"));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so the window must already be laid out,
        // which setup and the idle above ensure.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws. The try block
        // closes the file even if compress fails, and PNG is lossless, so the quality value 100
        // does not change the output.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
