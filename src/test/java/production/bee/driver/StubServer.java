/*
 * A JUnit rule for Robolectric tests that talk to a local server process. before starts the
 * process, waits for its port and signs in a driver of city 1; after kills the process. The static
 * helpers drive the main looper, read the latest popup and cut the network.
 */
package production.bee.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import production.bee.driver.datastructure.UserData;

/**
 * Starts the API server stand-in from stubs/ afresh on the api_url port and signs its driver in,
 * as the login would.
 */
public class StubServer extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Exception {
        // Using the api_url port lets the app's requests reach this process without changing the
        // endpoint.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
        process = new ProcessBuilder("python3", "stubs/api_server.py", "" + port).inheritIO().start();
        // Polls up to 201 times, 25 ms apart, about five seconds in all, and rethrows the last
        // connection error if the port never opens.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i == 200) throw e;
                Thread.sleep(25);
            }
        }
        Data.userData = new UserData("stub-driver-token", 1, "SAR");
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Real sleeps let Retrofit's background threads finish, and idleFor runs what they posted
        // to the paused main looper; 500 rounds give about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The message of the latest popup, once one shows. */
    public static String alertMessage() throws InterruptedException {
        // A ProgressDialog is also an AlertDialog, so the loading dialog is passed over until a
        // real popup shows.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * With no active network, isOnline is false and ApiCallback.send shows connection_lost without
     * calling the server.
     */
    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
