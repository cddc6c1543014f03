package com.meltezo.jwwordscramble.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One modal loading indicator for the whole app; showing a new one closes the previous one.
 */
public class UiUtils {

    /**
     * Static, so it refers to the dialog of whichever activity showed it last.
     */
    private static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        // The owner is stored so hideLoading() can check whether that activity is finishing.
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no indicator is showing or its activity is already finishing.
     */
    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !loadingDialog.getOwnerActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when not dismissed, so a later call never touches a dialog from a finished
        // activity.
        loadingDialog = null;
    }
}
