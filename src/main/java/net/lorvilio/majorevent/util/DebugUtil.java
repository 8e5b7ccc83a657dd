package net.lorvilio.majorevent.util;

public class DebugUtil {

    public static void debug(String msg, Object... params) {
    }

    public static void error(String msg, Object... params) {
    }

    public static void warning(String msg, Object... params) {
    }
}
