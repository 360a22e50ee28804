/*
 * Static logging helpers at fixed priorities. Each line goes to logcat and also to LogWriter as a
 * LogMsg.
 */
package us.renbenix.common.log;

import android.util.Log;

/**
 * Logging facade: writes to logcat and hands each line to LogWriter (which keeps it only while a
 * log file is being written).
 */
public final class L {

    /**
     * The tag used by the methods that do not take one.
     */
    private static final String TAG = "L";

    private L() {
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, TAG, format(format, args));
    }

    public static void dt(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void it(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args));
    }

    public static void w(Throwable tr) {
        log(Log.WARN, TAG, Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, TAG, Log.getStackTraceString(tr));
    }

    /**
     * Without args the text is used as it is, so a lone % passes through. With args, L.d("took %d
     * ms", 12) logs "took 12 ms".
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static void log(int priority, String tag, String msg) {
        // String.valueOf turns a null message into "null" for logcat.
        Log.println(priority, tag, String.valueOf(msg));
        // The priority is passed as its number in text, for example "3" for DEBUG.
        LogWriter.offerLog(new LogMsg(tag, String.valueOf(priority), msg));
    }
}
