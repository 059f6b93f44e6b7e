/*
 * Holds two helpers that need a Context: one turns a package name into the installed app's label,
 * and the other opens a URL through an ACTION_VIEW intent.
 */
package notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用信息与网页打开工具
 */
public final class AppUtils {
    public static final AppUtils INSTANCE = new AppUtils();

    /** 已安装应用的名称；包名未知时返回包名本身 */
    public final String getAppLabel(String pkgName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkgName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package, such as com.example.unknown in AppTest, is shown by its bare
            // package name instead of failing.
            return pkgName;
        }
    }

    public final void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
