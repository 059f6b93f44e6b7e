/*
 * Shows the ongoing notifications reported through CallbackRegistry and lets the user hide or show
 * each one. Loading works by request: loadNotifications sends a "getNotifications" event, and the
 * results arrive later in listener.onNotificationsUpdated, which fills the adapter, stops the
 * refresh spinner and switches the empty view on or off. onResume checks notification-listener
 * access each time the screen returns, then either shows a blocking permission dialog or starts
 * the service and loads. listener is registered in onCreate before the views exist and removed in
 * onDestroy, so its callbacks null-check every view field.
 */
package com.tordabex.ongoingclear;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notification.model.NotificationBean;
import notification.AppUtils;
import app.notification.CallbackRegistry;
import app.notification.NotificationListenerUtils;
import app.notification.OngoingLog;
import notification.ShareUtils;
import util.Events;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MainActivity extends AppCompatActivity {

    /**
     * Shown only while the last update was empty; setupListeners makes tapping it open the
     * input-method help dialog.
     */
    public TextView emptyView;

    public NotificationAdapter adapter;

    public AlertDialog dialog;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public final String TAG = "MainActivity";

    /**
     * Registered with CallbackRegistry for the activity's lifetime; loaded notifications reach the
     * adapter only through this callback.
     */
    public final CallbackRegistry.Callback listener = new CallbackRegistry.Callback() {
        @Override
        public void onNotificationsUpdated(List<NotificationBean> notifications) {
            Intrinsics.checkNotNullParameter(notifications, "notifications");
            // The fields can still be null if a callback fires before initViews runs, because
            // registration happens first in onCreate, or if the layout lacks the id.
            if (adapter != null) {
                adapter.setNotifications(notifications);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Example: an update with 3 items hides emptyView, and a later update with 0 items
            // shows it again, so the placeholder follows the latest update only.
            if (!notifications.isEmpty()) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClear() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadNotifications();
        }
    };

    /**
     * 显示权限申请对话框
     */
    public final void showPermissionDialog() {
        // Only a dialog that is currently showing is dismissed and cleared here; the field is
        // replaced with a new dialog in every case.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("为隐藏固定通知，APP需要开启读取通知的权限")
                .setTitle("权限申请");
        builder.setPositiveButton("去授权",
            (i, v) -> {
                // Opens the system notification-access settings; when the user returns, onResume
                // runs checkNotificationPermission again and rebuilds this dialog if access is
                // still off.
                NotificationListenerUtils.instance.openNotificationAccessSettings(
                    builder.getContext());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }).setNegativeButton("退出",
                (i, v) -> {
                    // Terminates the whole process rather than only finishing this activity.
                    System.exit(0);
                });
        builder.setCancelable(true);
        dialog = builder.create();
        if (dialog != null) {
            // The dialog itself is made non-cancelable after the builder set cancelable, so back
            // presses and outside taps do not close it; only the two buttons do.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 检查通知访问权限
     */
    public final void checkNotificationPermission() {
        // Runs from onResume, so the check repeats each time the activity comes to the foreground,
        // including after returning from the settings screen.
        if (!NotificationListenerUtils.instance.isListenerEnabled(this)) {
            showPermissionDialog();
        } else {
            // The service is started before the load request is sent.
            NotificationListenerUtils.instance.ensureServiceRunning(this);
            loadNotifications();
            OngoingLog.INSTANCE.logInfo(TAG, "has permission.", null);
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rv_hidden);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new NotificationAdapter(this);
        // The view fields are only null if the layout lacks the id; the list setup is skipped in
        // that case.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new VerticalDivider(this));
        }
        swipeRefreshLayout = findViewById(R.id.srl);
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh only sends the request; the spinner stays on until
            // onNotificationsUpdated clears it.
            swipeRefreshLayout.setOnRefreshListener(
                () -> loadNotifications());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering before initViews means an early callback sees null view fields, which the
        // listener tolerates.
        CallbackRegistry.INSTANCE.addCallback(listener);
        initViews();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackRegistry.INSTANCE.removeCallback(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The method returns true for every id, including unknown ones, so the selection is always
        // reported as handled.
        switch (item.getItemId()) {
            case R.id.action_about:
                showAboutDialog();
                break;
            case R.id.action_instruction:
                // 打开指南
                AppUtils.INSTANCE.openUrl(this, "https://mp.weixin.qq.com/s/mgcm7UASKL1b3HB-xtbHdw");
                break;
            case R.id.action_permission:
                NotificationListenerUtils.instance.openNotificationAccessSettings(this);
                break;
            case R.id.action_share:
                ShareUtils.share(this, getString(R.string.share_content), "分享");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNotificationPermission();
    }

    /**
     * 加载消息列表
     */
    public final void loadNotifications() {
        // Sends the request with an empty-string payload and returns nothing; the data comes back
        // through listener.
        Events.request("getNotifications").send("");
    }

    /**
     * 事件绑定
     */
    public final void setupListeners() {
        if (emptyView != null) {
            // Because emptyView is visible only when the list is empty, this help dialog is
            // reachable only then.
            emptyView.setOnClickListener(
               v -> {
                   showInputMethodDialog();
               }
            );
        }
        if (adapter != null) {
            // Until this runs, row taps do nothing, because the adapter skips a null
            // clickListener.
            adapter.setClickListener(
                    new NotificationClickHandler()
            );
        }
    }

    /**
     * 列表项点击处理：切换通知的隐藏/显示状态
     */
    public final class NotificationClickHandler extends Lambda implements Function2 {

        /**
         * The 2 passed to Lambda is the function's arity, matching the two parameters of
         * Function2.
         */
        public NotificationClickHandler() {
            super(2);
        }

        @Override
        public Object invoke(Object o, Object o1) {
            // Bridges the untyped Function2 signature to the typed overload; the casts throw
            // ClassCastException if anything other than a holder and a bean is passed.
            invoke((NotificationAdapter.ViewHolder) o, (NotificationBean) o1);
            return Unit.INSTANCE;
        }

        public final void invoke(NotificationAdapter.ViewHolder holder, NotificationBean item) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(item, "item");
            String eventType;
            String msg;
            // Example: a hidden item titled A sends "showNotifications" with its key and toasts
            // the show text around 'A'; a visible item sends "hideNotifications". Nothing on
            // screen changes here; the new hide state arrives with a later update.
            if (item.isHide()) {
                eventType = "showNotifications";
                msg = getString(R.string.toast_show_notifications) + "'" + item.getTitle() + "'" +
                        getString(R.string.toast_show_notifications2);
            } else {
                eventType = "hideNotifications";
                msg = "'" + item.getTitle() + "'" +
                        getString(R.string.toast_hide_notifications2);
            }
            // The item's key identifies the notification to the receiver of the event.
            Events.request(eventType).send(item.getKey());
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示关于对话框
     */
    public final void showAboutDialog() {
        // The Ref holder lets the button lambdas reach the dialog, which is only assigned after
        // they are created.
        final Ref.ObjectRef<AlertDialog> alertDialog = new Ref.ObjectRef<>();
        // The title is the introduction string followed by a fixed version label.
        final String title = getString(R.string.introduction) + "V1.0-beta";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("固定通知隐藏是一款能够隐藏固定通知的APP。\n" +
                        "如隐藏：XX程序正在其他应用的上层显示内容；选择输入法；XX程序正在运行等等。")
                .setTitle(title);
                builder.setPositiveButton(android.R.string.ok, (i, v) -> {
                    if (alertDialog.element != null) {
                        alertDialog.element.dismiss();
                    }
                }).setNegativeButton(android.R.string.cancel, (i, v) -> {
                    if (alertDialog.element != null) {
                        alertDialog.element.dismiss();
                    }
                });
        builder.setCancelable(true);
        alertDialog.element = builder.create();
        if (alertDialog.element != null) {
            // As with the permission dialog, only OK or Cancel closes it, and both just dismiss.
            alertDialog.element.setCancelable(false);
            alertDialog.element.show();
        }
    }

    public final void showInputMethodDialog() {
        // Uses the same Ref pattern as showAboutDialog, but this dialog keeps the default
        // cancelable behaviour, so back and outside taps also close it.
        final Ref.ObjectRef<AlertDialog> alertDialog = new Ref.ObjectRef<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("不显示选择输入法的通知？").setMessage(
            "“选择输入法”通知只在输入键盘弹出时显示，" +
                            "输入键盘消失时隐藏。\n\n" +
                            "隐藏方法：\n1、任意找个输入框，让输入键盘弹出一次；\n"+
                            "2、列表将显示选择输入法通知，点隐藏；\n3、任意找个输入框，" +
                            "让输入键盘再弹出一次，此时才会真正隐藏。\n完成上面步骤后就可以退出APP了，读取通知权限也可以关闭"
        );
        builder.setPositiveButton(android.R.string.ok, (i, v) -> {
            if (alertDialog.element != null) {
                alertDialog.element.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, (i, v) -> {
            if (alertDialog.element != null) {
                alertDialog.element.dismiss();
            }
        });
        alertDialog.element = builder.create();
        if (alertDialog.element != null) {
            alertDialog.element.show();
        }
    }

}
