/*
 * Sends text to other apps through the system share sheet, wrapping a plain-text ACTION_SEND
 * intent in a chooser that carries the given title.
 */
package notification;

import android.content.Context;
import android.content.Intent;

/**
 * 系统分享工具
 */
public final class ShareUtils {

    /**
     * 以 text/plain 分享文本，title 为选择器标题
     */
    public static void share(Context context, String content, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
