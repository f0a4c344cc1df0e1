/*
 * Loads the light font from assets on the first call and caches it statically; later calls return
 * that Typeface whatever Context they pass.
 */
package production.bee.driver.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    private static Typeface mavenLight;

    public static Typeface mavenLight(Context context) {
        if (mavenLight == null) {
            mavenLight = Typeface.createFromAsset(context.getAssets(), "fonts/maven_pro_light.ttf");
        }
        return mavenLight;
    }
}
