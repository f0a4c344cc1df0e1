/*
 * Robolectric test that hosts a ContactsCompletionView in a bare Activity, adds contacts as tokens
 * and checks each token's name text and typeface, then checks that completing unmatched typed text
 * adds a contact with an empty name.
 */
package production.bee.driver.widgets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import production.bee.driver.R;
import production.bee.driver.emergency.models.ContactBean;
import production.bee.driver.utils.Fonts;

@RunWith(RobolectricTestRunner.class)
public class ContactsCompletionViewTest {
    @Test
    public void contactsShowAsNamedTokensInTheLightFontAndUnknownTextAsABlankContact() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsCompletionView view = new ContactsCompletionView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        // Idling the main looper lets work posted while the view attaches run before tokens are
        // added.
        shadowOf(getMainLooper()).idle();
        view.addObject(new ContactBean("Ann", "555 0101", "+966", "family"));
        view.addObject(new ContactBean("Bob", "555 0102", "+966", "friend"));
        shadowOf(getMainLooper()).idle();
        List<ContactBean> contacts = view.getObjects();
        assertEquals(2, contacts.size());
        for (int i = 0; i < 2; i++) {
            TextView name = view.getViewForObject(contacts.get(i)).findViewById(R.id.name);
            assertEquals(i == 0 ? "Ann" : "Bob", name.getText().toString());
            // assertSame holds only if Fonts.mavenLight returns the same Typeface instance on
            // every call.
            assertSame(Fonts.mavenLight(activity), name.getTypeface());
        }

        view.append("Zed");
        view.performCompletion();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, view.getObjects().size());
        // The typed "Zed" becomes a third object whose name is empty, not "Zed".
        assertEquals("", view.getObjects().get(2).getName());
    }
}
