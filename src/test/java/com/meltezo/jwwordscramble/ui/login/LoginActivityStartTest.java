package com.meltezo.jwwordscramble.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts the way a launcher starts it: the manifest's launcher activity on top of CoreApp,
 * with nothing saved, so no sign-in request is made.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityStartTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The Robolectric application must be CoreApp itself, so the activity runs on the app's
        // own dependency graph.
        assertTrue(CoreApp.getApp() == context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        assertShown(activity, R.id.btn_play, "Play");
        assertShown(activity, R.id.button_registration_register, "Register");
        assertShown(activity, R.id.button_login_facebook_login, "Log in with Facebook");
        assertShown(activity, R.id.button_registration_show_sign_in, "I have an account");

        activity.findViewById(R.id.button_registration_show_sign_in).performClick();
        // The sign-in form appears from work posted to the main looper, so a second is run before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertShown(activity, R.id.button_sign_in, "Sign in");
    }

    private static void assertShown(Activity activity, int id, String text) {
        TextView view = (TextView) activity.findViewById(id);
        assertTrue(view.isShown());
        assertEquals(text, view.getText().toString());
    }
}
