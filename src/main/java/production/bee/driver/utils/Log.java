/*
 * Forwards info and debug messages unchanged, with their tag, to android.util.Log.
 */
package production.bee.driver.utils;

public class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
