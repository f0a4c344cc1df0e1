/*
 * Robolectric tests for the wallet screen, run against the StubServer rule, that check the
 * saved-card list, the delete dialog and the error alerts. Cards arrive asynchronously, so each
 * test goes through open(), which waits for rows before reading them. Rows are read by position:
 * label() takes the card text and the icon view's background gives the brand drawable. The failure
 * test swaps the global user data and then goes offline, so its two activities hit different error
 * paths.
 */
package production.bee.driver.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static production.bee.driver.StubServer.alertMessage;
import static production.bee.driver.StubServer.await;
import static production.bee.driver.StubServer.goOffline;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import production.bee.driver.Data;
import production.bee.driver.R;
import production.bee.driver.StubServer;
import production.bee.driver.datastructure.UserData;

@RunWith(RobolectricTestRunner.class)
public class WalletBalanceActivityTest {
    @Rule
    public StubServer stubServer = new StubServer();

    /**
     * setup() drives the activity through create, start and resume, but the cards only appear
     * after the server replies, so this waits until the list has at least one row; reading rows
     * earlier would find none.
     */
    private WalletBalanceActivity open() throws InterruptedException {
        WalletBalanceActivity activity = Robolectric.buildActivity(WalletBalanceActivity.class).setup().get();
        await(() -> activity.recyclerViewCards.getChildCount() > 0);
        return activity;
    }

    /**
     * Despite its id, img_cardNumber is cast to a TextView, and its text is the brand-and-digits
     * label such as "VISA-1234".
     */
    private static String label(RecyclerView recyclerView, int position) {
        return ((TextView) recyclerView.getChildAt(position).findViewById(R.id.img_cardNumber)).getText().toString();
    }

    @Test
    public void listsSavedCardsWithBrandIconsAndOpensAddFunds() throws InterruptedException {
        WalletBalanceActivity activity = open();
        assertEquals(3, activity.recyclerViewCards.getChildCount());
        assertEquals("VISA-1234", label(activity.recyclerViewCards, 0));
        assertEquals("MADA-5678", label(activity.recyclerViewCards, 1));
        // Icons are listed in row order; getCreatedFromResId checks which drawable resource each
        // row's background was inflated from.
        int[] icons = {R.drawable.visa, R.drawable.mada, R.drawable.mastercard};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], shadowOf(activity.recyclerViewCards.getChildAt(i).findViewById(R.id.img_cardIC)
                    .getBackground()).getCreatedFromResId());
        }
        activity.findViewById(R.id.buttonAddFunds).performClick();
        assertEquals(AddFundsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheCardOnTheServerAndCancelKeepsIt() throws InterruptedException {
        WalletBalanceActivity activity = open();
        activity.recyclerViewCards.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the delete dialog leaves the card alone, so all three rows must remain.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals(3, activity.recyclerViewCards.getChildCount());

        activity.recyclerViewCards.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        // Item 0 confirms deletion; after the server round trip the list drops to two and the
        // third card (AMEX-9012) moves up to position 1.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        await(() -> activity.recyclerViewCards.getChildCount() == 2);
        assertEquals("VISA-1234", label(activity.recyclerViewCards, 0));
        assertEquals("AMEX-9012", label(activity.recyclerViewCards, 1));
    }

    @Test
    public void failuresShowTheServerErrorOrConnectionLost() throws InterruptedException {
        // A token the stub rejects makes the alert show the server's own error text.
        Data.userData = new UserData("unknown-token", 1, "SAR");
        Robolectric.buildActivity(WalletBalanceActivity.class).setup();
        assertEquals("Unknown access token", alertMessage());
        // After goOffline the request fails without a reply, so the alert shows the fixed
        // connection-lost message instead.
        goOffline();
        Robolectric.buildActivity(WalletBalanceActivity.class).setup();
        assertEquals("Connection lost. Please try again.", alertMessage());
    }
}
