/*
 * Drives the vehicle list end to end against the local server from StubServer, which supplies four
 * vehicles. Each test opens HomeActivity, taps one of the two list buttons and waits for the rows.
 * It then checks each row's texts and the visibility and checked state of its controls. Server
 * changes show only after the list reloads, so they end in await.
 */
package production.bee.driver.ui.multipleVehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static production.bee.driver.StubServer.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import production.bee.driver.HomeActivity;
import production.bee.driver.R;
import production.bee.driver.StubServer;
import production.bee.driver.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MyVehiclesFragmentTest {
    @Rule
    public StubServer stubServer = new StubServer();

    private HomeActivity home;
    private RecyclerView list;

    private void openVehicles(int button) throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        // idle commits the fragment transaction; the fragment's RecyclerView is the container's
        // only child, and await lets the fetch_vehicles answer bind four rows.
        shadowOf(getMainLooper()).idle();
        list = (RecyclerView) ((ViewGroup) home.findViewById(R.id.container)).getChildAt(0);
        await(() -> list.getChildCount() == 4);
    }

    /**
     * Treats child index as adapter position, which holds while all four rows are laid out.
     */
    private View row(int position) {
        return list.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private RadioButton radio(int position) {
        return row(position).findViewById(R.id.vehicle_select);
    }

    @Test
    public void listsVehiclesAndCheckingAnotherApprovedOneMakesItPrimary() throws InterruptedException {
        openVehicles(R.id.buttonMyVehicles);
        assertEquals("Toyota - Camry", text(0, R.id.make_model));
        assertEquals("ABC 123", text(0, R.id.plate_number));
        String[] statuses = {"REJECTED", "PENDING", "APPROVED", "APPROVED"};
        for (int i = 0; i < 4; i++) {
            assertEquals(statuses[i], text(i, R.id.vehicle_status));
            // Only row 2, the primary vehicle, starts checked.
            assertEquals(i == 2, radio(i).isChecked());
        }
        // Checking row 3 sends make_vehicle_primary; the reload, not the click, unchecks row 2,
        // hence the await.
        radio(3).performClick();
        await(() -> !radio(2).isChecked());
        assertTrue(radio(3).isChecked());
    }

    @Test
    public void checkingAVehicleThatIsNotApprovedUnchecksIt() throws InterruptedException {
        openVehicles(R.id.buttonMyVehicles);
        // An unapproved vehicle's radio is hidden, yet performClick still fires its listener,
        // which must undo the check and show a toast instead.
        assertEquals(View.INVISIBLE, radio(1).getVisibility());
        radio(1).performClick();
        assertFalse(radio(1).isChecked());
        assertEquals("Your vehicle is not approved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewVehicle() throws InterruptedException {
        openVehicles(R.id.buttonMyVehicles);
        MyVehicleListAdaptor adaptor = (MyVehicleListAdaptor) list.getAdapter();
        View rejectedRow = row(0), approvedRow = row(3);
        // Rebinds two existing holders to other positions as recycling would: row 0's views now
        // hold the primary vehicle and row 3's the pending one.
        adaptor.onBindViewHolder((MyVehicleListAdaptor.VehicleViewHolder) list.getChildViewHolder(rejectedRow), 2);
        adaptor.onBindViewHolder((MyVehicleListAdaptor.VehicleViewHolder) list.getChildViewHolder(approvedRow), 1);
        RadioButton primary = rejectedRow.findViewById(R.id.vehicle_select);
        // The rebound rows must take the new vehicle's state rather than keep the old row's.
        assertTrue(primary.isChecked());
        assertEquals(View.VISIBLE, primary.getVisibility());
        assertEquals(View.VISIBLE, approvedRow.findViewById(R.id.idEditVehicle).getVisibility());
        // No toast shows that setting the checked state while binding did not fire the
        // not-approved warning.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteEditAndDetailsGoThroughTheServer() throws InterruptedException {
        openVehicles(R.id.buttonMyVehicles);
        // The primary vehicle offers no delete.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.idDeleteVehicle).getVisibility());
        row(3).findViewById(R.id.idDeleteVehicle).performClick();
        // Deleting row 3 reloads the list down to three rows.
        await(() -> list.getChildCount() == 3);

        row(0).findViewById(R.id.idEditVehicle).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("XYZ 999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(0, R.id.plate_number).equals("XYZ 999"));

        // Tapping the row itself opens the details popup; row 0's status code maps to REJECTED.
        row(0).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Toyota - Camry", shadowOf(dialog).getTitle().toString());
        assertEquals("XYZ 999\nREJECTED", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void goOnlinePicksAVehicleAndHomeSendsTheChange() throws InterruptedException {
        openVehicles(R.id.buttonGoOnline);
        // In picking mode a row shows none of its edit, delete or primary controls.
        for (int id : new int[] {R.id.idEditVehicle, R.id.idDeleteVehicle, R.id.vehicle_select}) {
            assertEquals(View.INVISIBLE, row(3).findViewById(id).getVisibility());
        }
        row(3).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tapped row starts an activity; opening that intent as a second HomeActivity plays
        // the return from the list.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Reading with a default of true shows that false was really saved rather than absent.
        assertFalse(Prefs.with(again).getBoolean("ISSOURCETOGGLE", true));
        TextView message = again.findViewById(R.id.textViewMessage);
        await(() -> message.length() > 0);
        // The text is the change_availability answer for the picked vehicle, set after the
        // background call returns.
        assertEquals("You are online with Nissan Sunny (JKL 012)", message.getText().toString());
    }
}
