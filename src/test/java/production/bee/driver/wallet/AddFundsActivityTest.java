/*
 * Exercises AddFundsActivity against the local server: presets and currency, the failed-flag,
 * offline and empty-amount messages, choosing a preset or typing an amount, and the two pay
 * buttons that open WebViewAddCArdActivity. The tests read the activity's fields directly and wait
 * with await wherever a server answer must arrive first.
 */
package production.bee.driver.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static production.bee.driver.StubServer.alertMessage;
import static production.bee.driver.StubServer.await;
import static production.bee.driver.StubServer.goOffline;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import production.bee.driver.Data;
import production.bee.driver.R;
import production.bee.driver.StubServer;
import production.bee.driver.datastructure.UserData;

@RunWith(RobolectricTestRunner.class)
public class AddFundsActivityTest {
    @Rule
    public StubServer stubServer = new StubServer();

    private AddFundsActivity open() throws InterruptedException {
        AddFundsActivity activity = Robolectric.buildActivity(AddFundsActivity.class).setup().get();
        // A non-null adapter is taken as the sign that the presets have arrived.
        await(() -> activity.adapter != null);
        return activity;
    }

    private static View card(AddFundsActivity activity, int position) {
        // idle lets the RecyclerView lay out, so a holder exists for the requested position.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.recyclerViewImage.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensWithCurrencyAndTheCitysPresets() throws InterruptedException {
        AddFundsActivity activity = open();
        assertEquals("SAR", activity.txtCurrency.getText().toString());
        assertEquals(4, activity.recyclerViewImage.getAdapter().getItemCount());
        ImageView image = card(activity, 3).findViewById(R.id.imgCard);
        // The card image loads asynchronously, so the test waits for the drawable rather than
        // asserting it at once.
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void failedFlagOfflineAndNoAmountShowTheirMessages() throws InterruptedException {
        // City 9 makes the server answer ACTION_FAILED, and ApiCallback then shows that answer's
        // error text.
        Data.userData = new UserData("stub-driver-token", 9, "SAR");
        Robolectric.buildActivity(AddFundsActivity.class).setup();
        assertEquals("No preset amounts for this city", alertMessage());

        // Offline, no presets load, so the amount must be typed; with no amount, the next button
        // only shows a toast.
        goOffline();
        AddFundsActivity activity = Robolectric.buildActivity(AddFundsActivity.class).setup().get();
        activity.llAdd_fundNext.performClick();
        assertEquals("Please select amount", ShadowToast.getTextOfLatestToast());
        activity.et_AmountAdd.setText("50");
        activity.llAdd_fundNext.performClick();
        // Sending while offline shows connection_lost and opens no payment page.
        assertEquals("Connection lost. Please try again.", alertMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappedPresetOrTypedAmountBecomesTheAmount() throws InterruptedException {
        AddFundsActivity activity = open();
        // Tapping a second preset moves the selection: only item 1 stays selected, and its 100
        // becomes the amount.
        card(activity, 0).findViewById(R.id.imgCard).performClick();
        card(activity, 1).findViewById(R.id.imgCard).performClick();
        assertEquals(100, activity.amount);
        assertEquals("Add 100", activity.tvNext.getText().toString());
        assertTrue(activity.llAdd_fundNext.isEnabled() && activity.llAdd_STCNext.isEnabled());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, activity.amountListWalletList.get(i).isSelected());
        }
        assertEquals(View.VISIBLE, card(activity, 1).findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, card(activity, 0).findViewById(R.id.imgSelected).getVisibility());

        // Typing overrides the preset: the label follows the typed 50 and the preset loses its
        // selection. Clearing the field disables both pay buttons.
        activity.et_AmountAdd.setText("50");
        assertEquals("Add 50", activity.tvNext.getText().toString());
        assertFalse(activity.amountListWalletList.get(1).isSelected());
        activity.et_AmountAdd.setText("");
        assertFalse(activity.llAdd_fundNext.isEnabled() || activity.llAdd_STCNext.isEnabled());
        assertEquals("Add", activity.tvNext.getText().toString());
    }

    @Test
    public void payOpensThePaymentPageForTheMethodAndBackSlidesOut() throws InterruptedException {
        AddFundsActivity activity = open();
        activity.et_AmountAdd.setText("50");
        // llAdd_STCNext sends the payment request and starts the page once the server answers,
        // hence the await.
        activity.llAdd_STCNext.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("STC Pay", intent.getStringExtra("title"));
        // The URL carries the typed amount, the driver's currency and the method chosen by the
        // button.
        assertTrue(intent.getStringExtra("URL").endsWith("/payment_page?amount=50&currency=SAR&method=STC_PAY"));

        // Opened with that same intent, the page activity takes its title and loads the URL.
        WebViewAddCArdActivity page = Robolectric.buildActivity(WebViewAddCArdActivity.class, intent).setup().get();
        assertEquals("STC Pay", page.getTitle());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("URL"), shadowOf(webView).getLastLoadedUrl());
        // The card button follows the same flow under its own title.
        activity.llAdd_fundNext.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Pay with card", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        // A full back press, down then up, finishes the activity with the left_out exit animation.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
