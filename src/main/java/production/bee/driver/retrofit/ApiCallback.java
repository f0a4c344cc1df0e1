/*
 * Lets a screen supply only what to do with a successful model. send checks connectivity, shows
 * the shared loading dialog and starts the call. Both success and failure dismiss the dialog.
 * success then reads the flag from the raw body and routes to complete, the server's error popup
 * or connection_lost.
 */
package production.bee.driver.retrofit;

import android.app.Activity;

import java.util.function.Consumer;

import org.json.JSONObject;

import production.bee.driver.MyApplication;
import production.bee.driver.R;
import production.bee.driver.datastructure.ApiResponseFlags;
import production.bee.driver.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Ends a server call the way AddFundsActivity does: a loading dialog while it runs, the server's
 * error on ACTION_FAILED, and connection_lost when offline or on any other answer or failure.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private final Activity activity;

    public ApiCallback(Activity activity) {
        this.activity = activity;
    }

    /** Gets the model of an ACTION_COMPLETE answer. */
    public abstract void complete(T model);

    /** Hands this callback to the call, or shows connection_lost when offline. */
    public void send(Consumer<ApiCallback<T>> call) {
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
            // The dialog opens before the call starts, so the dismiss in success or failure has a
            // dialog to close.
            call.accept(this);
        } else {
            connectionLost();
        }
    }

    @Override
    public void success(T model, Response response) {
        DialogPopup.dismissLoadingDialog();
        try {
            // The body is parsed again because the model need not carry the flag; another body
            // type, bad JSON or a missing int flag lands in the catch and shows connection_lost.
            JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
            int flag = jsonObject.getInt("flag");
            // Example: flag 400 pops up the answer's error text, 200 calls complete, and any other
            // number, such as 500, shows connection_lost.
            if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                DialogPopup.alertPopup(activity, "", jsonObject.getString("error"));
            } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                complete(model);
            } else {
                connectionLost();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            connectionLost();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DialogPopup.dismissLoadingDialog();
        connectionLost();
    }

    private void connectionLost() {
        DialogPopup.alertPopup(activity, "", activity.getString(R.string.connection_lost));
    }
}
