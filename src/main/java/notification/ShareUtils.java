package notification;

import android.content.Context;
import android.content.Intent;

/**
 * 系统分享工具
 */
public final class ShareUtils {

    /**
     * 以 text/plain 分享文本（title参数默认为"分享"）
     * @param mask 位 2 表示 title 取默认值
     */
    public static void share(Context context, String content, String title, int mask, Object unused) {
        if ((mask & 2) != 0) {
            title = "分享";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
