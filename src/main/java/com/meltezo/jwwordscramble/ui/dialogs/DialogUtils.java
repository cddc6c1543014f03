/*
 * Builds and shows custom non-cancelable alert dialogs from an inflated layout that holds a title,
 * a message and clickable button views. Each public method inflates a layout, fills its texts,
 * creates and shows the dialog, then sets its window width and clears its window background.
 * Button listeners are attached after the dialog is shown; each dismisses the dialog and then runs
 * an optional DialogAction, where null means just dismiss.
 */
package com.meltezo.jwwordscramble.ui.dialogs;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltezo.jwwordscramble.R;

public class DialogUtils {

    /**
     * The cancel view runs onUserDeny and the confirm view runs onUserConfirm; either may be null.
     */
    public static AlertDialog showConfirmationDialog(Activity activity, String title, String message, DialogAction onUserConfirm, DialogAction onUserDeny) {
        final View dialogView = createDialogView(activity, title, message, R.layout.dialog_confirmation);

        final AlertDialog.Builder builder = createDialog(activity);

        final AlertDialog dialog = showDialog(activity, builder, dialogView);

        setButtonAction(dialog, R.id.iv_cancel, onUserDeny, dialogView);

        setButtonAction(dialog, R.id.iv_confirm, onUserConfirm, dialogView);

        return dialog;
    }

    public static AlertDialog showNotificationDialog(Activity activity, String title, String message, DialogAction onUserNotified) {
        final View dialogView = createDialogView(activity, title, message, R.layout.dialog_info_new);

        final AlertDialog.Builder builder = createDialog(activity);

        final AlertDialog dialog = showDialog(activity, builder, dialogView);

        setButtonAction(dialog, R.id.iv_confirm, onUserNotified, dialogView);

        return dialog;
    }

    /**
     * Passes a null action, so the confirm view only dismisses the dialog.
     */
    public static AlertDialog showNotificationDialog(Activity activity, String title, String message) {
        return showNotificationDialog(activity, title, message, null);
    }

    @NonNull
    private static AlertDialog.Builder createDialog(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    @NonNull
    private static AlertDialog showDialog(final Activity activity, final AlertDialog.Builder builder, final View dialogView) {
        // Not cancelable, so the back key and outside taps do not close it and the user must press
        // one of the layout's buttons.
        builder.setCancelable(false);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.show();

        setStandardWidth(activity, dialog);
        setTransparentBackground(dialog);

        return dialog;
    }

    private static void setButtonAction(final AlertDialog dialog, int rId, final DialogAction action, final View dialogView) {
        // Dismisses before running the action, so the callback receives an already dismissed
        // dialog.
        dialogView.findViewById(rId).setOnClickListener(view -> {
            dialog.dismiss();

            if (action != null) {
                action.perform(dialog);
            }
        });
    }

    @NonNull
    private static View createDialogView(Activity activity, String title, String message, int viewRes) {
        final View dialogView = View.inflate(activity, viewRes, null);
        // The layout must contain tv_dialog_message and tv_dialog_title; a null text hides its
        // view with GONE instead of showing it empty.
        showText(message, (TextView) dialogView.findViewById(R.id.tv_dialog_message));
        showText(title, (TextView) dialogView.findViewById(R.id.tv_dialog_title));
        return dialogView;
    }

    private static void showText(String text, TextView textView) {
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private static void setTransparentBackground(AlertDialog dialog) {
        final Window window = dialog.getWindow();

        if (window != null) {
            // With a transparent window background, only the inflated layout draws a background.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static void setStandardWidth(Activity activity, AlertDialog dialog) {
        final Window window = dialog.getWindow();

        if (window != null) {
            final WindowManager.LayoutParams attr = window.getAttributes();
            // getDimension returns pixels as a float, and the cast truncates it, so 300.7 becomes
            // 300.
            attr.width = (int) activity.getResources().getDimension(R.dimen.dialog_credits_width);
            window.setAttributes(attr);
        }
    }

    /**
     * Callback for a button press; it receives the dialog that was just dismissed.
     */
    public interface DialogAction { void perform(AlertDialog dialog); }
}
