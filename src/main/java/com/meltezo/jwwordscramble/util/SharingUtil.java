/*
 * Builds a store link from the app's package name. It hands that link either to the system share
 * chooser as plain text or to a Facebook share dialog as link content.
 */
package com.meltezo.jwwordscramble.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meltezo.jwwordscramble.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Invites friends to the app with its store link.
 */
public class SharingUtil {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public static void shareAppUsingIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, "Play " + appName + " with me! " + getAppLink(activity));
        // createChooser always shows the picker titled Invite friends instead of going straight to
        // a default app.
        activity.startActivity(Intent.createChooser(intent, "Invite friends"));
    }

    public static void shareAppUsingFacebook(Activity activity) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getAppLink(activity)))
                .build();
        new ShareDialog(activity).show(content);
    }

    private static String getAppLink(Activity activity) {
        // The link ends in the running package's name, so it follows whatever application id the
        // build uses.
        return STORE_LINK + activity.getPackageName();
    }
}
