/*
 * Static dialog helpers. A static field tracks one loading dialog at a time; showing another first
 * dismisses the current one, and dismissing with none open does nothing.
 */
package production.bee.driver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

public class DialogPopup {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity, String message) {
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(activity, "", message);
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call opens a new, untracked dialog, so alerts can stack.
     */
    public static void alertPopup(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
