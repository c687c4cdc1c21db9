/*
 * Each method checks the static isDebug flag before it forwards to android.util.Log at the
 * matching level. Nothing is logged until some code sets isDebug to true.
 */
package mzh.plantcamera.util.regular;

import android.util.Log;

/**
 * Log wrapper: lines reach android.util.Log only while isDebug is true.
 */
public class LogUtils {
    private static final String TAG = "plantcamera";
    public static boolean isDebug = false;

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    /**
     * Uses the fixed plantcamera tag when the caller gives none.
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
