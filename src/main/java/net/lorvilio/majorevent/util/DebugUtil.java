/*
 * Wraps android.util.Log at debug, error and warning level, writing under Config.DEBUG_TAG only
 * while Config.DEBUG is true.
 */
package net.lorvilio.majorevent.util;

import android.util.Log;

import net.lorvilio.majorevent.Config;

public class DebugUtil {

    /**
     * msg is a format string, so a literal percent sign must be written as %%.
     */
    public static void debug(String msg, Object... params) {
        if (Config.DEBUG) Log.d(Config.DEBUG_TAG, String.format(msg, params));
    }

    public static void error(String msg, Object... params) {
        if (Config.DEBUG) Log.e(Config.DEBUG_TAG, String.format(msg, params));
    }

    public static void warning(String msg, Object... params) {
        if (Config.DEBUG) Log.w(Config.DEBUG_TAG, String.format(msg, params));
    }
}
