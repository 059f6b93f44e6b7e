/*
 * An item decoration that draws dividers between vertically stacked RecyclerView rows using
 * divider_vertical. If that drawable lookup returns null, the default divider is kept.
 */
package com.tordabex.ongoingclear;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

public final class VerticalDivider extends DividerItemDecoration {

    public VerticalDivider(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = ContextCompat.getDrawable(context, R.drawable.divider_vertical);
        if (horizontalDivider != null) {
            this.setDrawable(horizontalDivider);
        }
    }
}
