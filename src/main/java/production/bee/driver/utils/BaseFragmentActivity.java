/*
 * Common AppCompatActivity base for the screens; it adds no behaviour of its own.
 */
package production.bee.driver.utils;

import androidx.appcompat.app.AppCompatActivity;

public class BaseFragmentActivity extends AppCompatActivity {
}
