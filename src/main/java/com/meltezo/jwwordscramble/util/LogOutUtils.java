package com.meltezo.jwwordscramble.util;

import android.app.Activity;
import android.content.Intent;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.ui.login.LoginActivity;
import com.facebook.login.LoginManager;

/**
 * Ends the session: forgets the saved sign-in, closes the socket and goes back to the login screen.
 */
public class LogOutUtils {

    /**
     * Clears the saved sign-in and the in-memory session, then opens the login screen.
     */
    public static void logOut(Activity activity, PreferenceHelper preferenceHelper) {
        preferenceHelper.saveUserCredentials(null, null);
        preferenceHelper.saveFacebookToken(null);
        preferenceHelper.setIsLoggedViaFb(false);
        // Also signs out of the Facebook SDK, so the next Facebook login is not picked up from its
        // cached state.
        LoginManager.getInstance().logOut();

        SessionManager sessionManager = SessionManager.getInstance();
        // 0 is the same id restoreSession() gives when nothing was saved.
        sessionManager.setUserId(0);
        sessionManager.setUserName(null);
        sessionManager.setUserEmail(null);
        sessionManager.setUserPhotoLink(null);
        sessionManager.setPoints(0);
        // The socket is opened with the user id, so the next login needs a new one.
        CoreApp.getApp().getAppComponent().serviceConnectManager().closeSocket();

        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a signed-in
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
