/*
 * Binds a list of NotificationBean items to rows showing the app label, icon, title, content and a
 * hidden/visible status icon. MainActivity feeds it through setNotifications and installs a click
 * callback with setClickListener. A tap on a row is forwarded to that row's status icon, whose
 * handler looks up the item at the holder's layout position and passes the holder and item to the
 * callback. The adapter never changes an item's hidden state itself.
 */
package com.tordabex.ongoingclear;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.model.NotificationBean;
import notification.AppUtils;
import app.notification.OngoingLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Owned by the adapter and changed in place by setNotifications; addAll copies the elements of
     * the caller's list, so the caller's list object is not kept.
     */
    public final List<NotificationBean> items;

    /**
     * Null until setClickListener is called; onStatusClick skips the call while it is null.
     */
    public Function2<? super ViewHolder, ? super NotificationBean, Unit> clickListener;

    public final Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView contentView;

        public TextView appNameView;

        public ImageView iconView;

        public ImageView statusView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getAppNameView() {
            return this.appNameView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final ImageView getStatusView() {
            return this.statusView;
        }

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View title = view.findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(title, "view.findViewById(R.id.tv_title)");
            this.titleView = (TextView) title;

            View content = view.findViewById(R.id.tv_content);
            Intrinsics.checkNotNullExpressionValue(content, "view.findViewById(R.id.tv_content)");
            this.contentView = (TextView) content;

            View appName = view.findViewById(R.id.tv_app_name);
            Intrinsics.checkNotNullExpressionValue(appName, "view.findViewById(R.id.tv_app_name)");
            this.appNameView = (TextView) appName;

            View icon = view.findViewById(R.id.iv_icon);
            Intrinsics.checkNotNullExpressionValue(icon, "view.findViewById(R.id.iv_icon)");
            this.iconView = (ImageView) icon;

            View status = view.findViewById(R.id.iv_status);
            Intrinsics.checkNotNullExpressionValue(status, "view.findViewById(R.id.iv_status)");
            this.statusView = (ImageView) status;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The label is looked up from the package name on every bind.
        holder.getAppNameView().setText(AppUtils.INSTANCE.getAppLabel(items.get(position).getPkgName(), context));
        try {
            // getApplicationIcon throws for a package that is not installed; any exception falls
            // back to the default app icon and logs the package name.
            Drawable drawable = context.getPackageManager().getApplicationIcon(items.get(position).getPkgName());
            holder.getIconView().setImageDrawable(drawable);
        } catch (Exception e) {
            holder.getIconView().setImageResource(android.R.drawable.sym_def_app_icon);
            OngoingLog.INSTANCE.logInfo("NotificationAdapter", "get icon error, pkg=" + items.get(position).getPkgName() + ",error=" + e, null);
        }

        holder.getTitleView().setText(items.get(position).getTitle());
        holder.getContentView().setText(items.get(position).getContent());
        // ic_hide is shown for hidden items and ic_visible for all others.
        holder.getStatusView().setImageResource(items.get(position).isHide() ? R.drawable.ic_hide : R.drawable.ic_visible);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_notification, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.layout.item_notification, parent, false)");
        final ViewHolder viewHolder = new ViewHolder(view);
        // Both listeners are attached once per holder, not on each bind, so the item is resolved
        // at click time from the holder's position.
        viewHolder.itemView.setOnClickListener(
                v -> onIconClick(viewHolder, v));
        viewHolder.getStatusView().setOnClickListener(
                v -> onStatusClick(this, viewHolder, v));
        return viewHolder;
    }

    /**
     * Replaces the whole contents: it clears the list, copies the new list (null leaves it empty)
     * and redraws every row. synchronized serializes overlapping calls to this method, and any
     * throwable inside is caught and ignored.
     */
    public final synchronized void setNotifications(List<NotificationBean> notifications) {
        try {
            if (!this.items.isEmpty()) {
                this.items.clear();
            }
            if (notifications != null) {
                this.items.addAll(notifications);
            }
            notifyDataSetChanged();
        } catch (Throwable e) {
            // failures are swallowed, as with runCatching
        }
    }

    public final void setClickListener(Function2<? super ViewHolder, ? super NotificationBean, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    public NotificationAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
    }

    public static final void onIconClick(ViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reuses the status icon's click handler, so a tap anywhere on the row behaves like a tap
        // on the icon.
        holder.getStatusView().performClick();
    }

    public static final void onStatusClick(NotificationAdapter adapter, ViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getOrNull returns null for a position outside the list, such as NO_POSITION (-1) during
        // layout changes, so such taps are ignored.
        NotificationBean item = CollectionsKt.getOrNull(adapter.items, holder.getLayoutPosition());
        if (item != null) {
            if (adapter.clickListener != null) {
                adapter.clickListener.invoke(holder, item);
            }
        }
    }
}
