/*
 * Adds device_type and the device's language code to a request map in place, replacing any values
 * already under those keys.
 */
package production.bee.driver;

import java.util.HashMap;
import java.util.Locale;

public class HomeUtil {
    /**
     * Adds the parameters that every request to the server carries.
     */
    public static void putDefaultParams(HashMap<String, String> params) {
        params.put("device_type", "0");
        params.put("locale", Locale.getDefault().getLanguage());
    }
}
