/*
 * Runs the home screen. The wallet button opens WalletBalanceActivity. Both vehicle buttons put a
 * new MyVehiclesFragment into the container, after saving ISSOURCETOGGLE as false for browsing or
 * true for picking a vehicle. When the activity starts with from_vehicle_list, onCreate clears the
 * flag and sends the availability change for the ids held in Prefs.
 */
package production.bee.driver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import production.bee.driver.ui.multipleVehicles.MyVehicleListAdaptor;
import production.bee.driver.ui.multipleVehicles.MyVehiclesFragment;
import production.bee.driver.utils.BaseFragmentActivity;
import production.bee.driver.utils.Prefs;
import production.bee.driver.wallet.WalletBalanceActivity;

/**
 * The home screen: the wallet, the driver's vehicles, and going online with a picked vehicle.
 */
public class HomeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.buttonWallet).setOnClickListener(
                view -> startActivity(new Intent(this, WalletBalanceActivity.class)));
        findViewById(R.id.buttonMyVehicles).setOnClickListener(view -> showVehicles(false));
        // In source-toggle mode a tap on a vehicle picks it and comes back here with from_vehicle_list.
        findViewById(R.id.buttonGoOnline).setOnClickListener(view -> showVehicles(true));
        if (getIntent().getBooleanExtra("from_vehicle_list", false)) {
            Prefs.with(this).save("ISSOURCETOGGLE", false);
            changeAvailability();
        }
    }

    private void showVehicles(boolean sourceToggle) {
        // The mode reaches the list only through Prefs, since the fragment gets no arguments;
        // replace swaps out any list already shown, so repeated taps leave one.
        Prefs.with(this).save("ISSOURCETOGGLE", sourceToggle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyVehiclesFragment()).commit();
    }

    /**
     * Goes online with the vehicle picked from the list. The request blocks, so it runs off the
     * main thread.
     */
    private void changeAvailability() {
        TextView textViewMessage = findViewById(R.id.textViewMessage);
        MyVehicleListAdaptor adaptor = new MyVehicleListAdaptor(this);
        // Both ids are stored as strings; a missing key parses as 0.
        int vehicleMappingId = Integer.parseInt(Prefs.with(this).getString("vehicle_mapping_id", "0"));
        int cityId = Integer.parseInt(Prefs.with(this).getString("city_id", "0"));
        // Views and ids are read on the main thread; only the blocking call runs here, and
        // runOnUiThread brings the text back to the main thread.
        new Thread(() -> {
            String message = adaptor.changeAvailability(vehicleMappingId, cityId);
            // A null result shows connection_lost instead.
            runOnUiThread(() -> textViewMessage.setText(message != null ? message : getString(R.string.connection_lost)));
        }).start();
    }
}
