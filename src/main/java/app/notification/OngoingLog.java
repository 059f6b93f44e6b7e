package app.notification;

import android.util.Log;
import util.Checks;

/**
 * 用于输出日志信息的单例类。
 */
public final class OngoingLog {
    public static final OngoingLog INSTANCE = new OngoingLog();
    public static String TAG = "OngoingClear";

    /**
     * 记录错误级别的日志信息
     * @param tag 日志标签，用于标识日志来源
     * @param msg 日志消息内容
     * @param isConnected 附加标志，当前未使用
     */
    public final void logError(String tag, String msg, Boolean isConnected) {
        Checks.checkNotNull(tag, "tag");
        Checks.checkNotNull(msg, "msg");
        // The Android log tag is always the static TAG. The tag argument only prefixes the
        // message, for example "Sync : failed".
        Log.e(TAG, tag + " : " + msg);
    }

    /**
     * 记录错误级别的日志信息（isConnected参数默认为false）
     * @param tag 日志标签，用于标识日志来源
     * @param msg 日志消息内容
     */
    public static void logError$default(OngoingLog ongoingLog, String tag, String msg, Boolean isConnected, int mask, Object unused) {
        // Bit 4 stands for the third argument, isConnected. It is replaced by false, which
        // logError ignores anyway.
        if ((mask & 4) != 0) {
            isConnected = false;
        }
        ongoingLog.logError(tag, msg, isConnected);
    }

    /**
     * 记录信息级别的日志信息
     * @param tag 日志标签，用于标识日志来源
     * @param msg 日志消息内容
     * @param isConnected 附加标志，当前未使用
     */
    public final void logInfo(String tag, String msg, Boolean isConnected) {
        Checks.checkNotNull(tag, "tag");
        Checks.checkNotNull(msg, "msg");
        Log.i(TAG, tag + " : " + msg);
    }
}
