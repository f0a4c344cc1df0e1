/*
 * Builds HomeActivity through its full Robolectric lifecycle while the StubServer rule runs. It
 * then walks the window's views and prints each visible, non-empty text in tree order.
 */
package production.bee.driver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): the stand-in signed in, HomeActivity launched under Robolectric,
 * and the texts of the screen printed. Kept out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public StubServer stubServer = new StubServer();

    @Test
    public void start() {
        print(Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // Pre-order walk: a view's own text prints before its children's, and the loop's
        // instanceof test means a leaf runs no iterations.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
