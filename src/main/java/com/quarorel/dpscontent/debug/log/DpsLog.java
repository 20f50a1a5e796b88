/*
 * Static helpers that send every message to android.util.Log, using the category's enum name as
 * the tag. The v, d, w and e levels run their pattern through one private format helper, and the
 * overloads that take a Throwable pass it to Log so the stack trace is written too. toast logs at
 * info level and also posts a short on-screen message to the main thread.
 */
package com.quarorel.dpscontent.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.quarorel.dpscontent.MainApplication;

/**
 * Logs to android.util.Log, tagged with the category. Messages are String.format patterns.
 */
public final class DpsLog {

    private DpsLog() { }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    /**
     * String.valueOf turns a throwable with no message into the text "null", so Log is always
     * handed a non-null message.
     */
    public static void e(DpsLogCategory category, Throwable throwable) {
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    /**
     * Logs the message and shows it as a short toast on the UI thread.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.name(), message);
        // The log line is written at once on the caller's thread, but the Toast is made on the
        // main looper, because Toast needs a thread with a Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no arguments the pattern is returned unchanged, so a plain message such as "100%" is
     * logged as is instead of being parsed by String.format.
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
