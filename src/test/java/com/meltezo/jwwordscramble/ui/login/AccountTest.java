/*
 * Drives the login flows end to end through real activities under Robolectric, with a GameServer
 * started before and stopped after each test. Most tests register a player through the REST API
 * from the app's dependency graph, then act on LoginActivity through its views. Each started
 * intent is read from the shadow activity and rebuilt into the next activity, so a flow goes
 * login, then optionally the tutorial, then OldGameActivity or back to LoginActivity. The shared
 * state is the SessionManager instance, the preference helper, the Facebook current token and the
 * service socket, and reset() clears them so the next test starts signed out.
 */
package com.meltezo.jwwordscramble.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment;
import com.meltezo.jwwordscramble.ui.tutorial.TutorialActivity;
import com.meltezo.jwwordscramble.util.HashingUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.GameServer;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account flows from the login screen, against the stand-in game server: each ends on home
 * (OldGameActivity showing the player's name and points) or back on login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaced in each test by startServer(); reset() stops it.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    /**
     * The session instance and the Facebook current token are static, so without this they would
     * carry one test's sign-in into the next.
     */
    @After
    public void reset() {
        graph().serviceConnectManager().closeSocket();
        AccessToken.setCurrentAccessToken(null);
        SessionManager.getInstance().setUserId(0);
        server.stop();
    }

    @Test
    public void signInFillsSessionPreferencesAndInventoryAndOpensHome() throws Exception {
        // The registration call returns the new player's id; the points are then granted with a
        // key derived from that id, so sign-in should show 40 instead of the new player's 0.
        int id = register("alice1", "secret1", "alice@example.com");
        graph().restApi().addItems("points", id, "40", HashingUtils.generateKey(id)).execute();
        LoginActivity login = signIn("alice1", "secret1");

        Intent home = nextStarted(login);
        assertTrue(login.isFinishing());
        assertEquals(id, SessionManager.getInstance().getUserId());
        assertEquals("alice1", prefs().getUsername());
        assertEquals("secret1", prefs().getPassword());
        assertEquals(40, graph().itemsInventory().getPoints());
        // The 3 hints come from the account, not the test, since only points were granted.
        assertEquals(3, graph().itemsInventory().getHints());
        assertHome(home, "alice1", "40");
    }

    @Test
    public void signInRefusesShortNameOrPasswordAndReportsAnUnknownPlayer() throws Exception {
        // "ann" has 3 characters, under the 5-character minimum, so the name check fires before
        // the password is looked at.
        LoginActivity login = signIn("ann", "secret1");
        assertEquals("Name must be at least 5 char long", ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_sign_in_name, "annie");
        type(login, R.id.input_sign_in_password, "abc");
        click(login, R.id.button_sign_in);
        assertEquals("Password must be at least 5 character long", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_sign_in_password, "secret1");
        click(login, R.id.button_sign_in);
        // Both fields are now valid, so the request reaches the server, which has no "annie" and
        // answers with this message; no activity may start.
        assertEquals("User not found.", dialogText(R.id.tv_dialog_message));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerGoesThroughTheTutorialToHomeWithTheNewPlayersItems() throws Exception {
        LoginActivity login = fillRegistration("bobby1", "secret1", "bob@example.com");
        Intent tutorial = nextStarted(login);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // A positive id shows the server assigned one, unlike the guest's 0.
        assertTrue(SessionManager.getInstance().getUserId() > 0);
        assertEquals(3, graph().itemsInventory().getHints());
        assertEquals(3, graph().itemsInventory().getFreezes());
        assertEquals("bobby1", prefs().getUsername());

        assertHome(throughTutorial(tutorial), "bobby1", "0");
    }

    @Test
    public void registerReportsANameOrEmailInUse() throws Exception {
        register("carol1", "secret1", "carol@example.com");
        // "Carol1" differs from "carol1" only by case, so the expected refusal shows names are
        // compared without case; the email check below is the same with "CAROL@".
        fillRegistration("Carol1", "secret1", "other@example.com");
        assertEquals("This name is already in use.", dialogText(R.id.tv_dialog_message));
        LoginActivity login = fillRegistration("carol2", "secret1", "CAROL@example.com");
        assertEquals("This email is already in use.", dialogText(R.id.tv_dialog_message));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guestIsOfferedFacebookFirstAndLaterPlaysAsUserZero() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_play);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the Facebook offer, which lets Play continue as a guest.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent tutorial = nextStarted(login);
        assertEquals(0, SessionManager.getInstance().getUserId());
        // A guest gets 1000 hints, unlike the 3 of a registered player.
        assertEquals(1000, graph().itemsInventory().getHints());
        OldGameActivity home = assertHome(throughTutorial(tutorial), "Guest", "0");
        // The vs-player mode needs an account, so it is hidden for user 0.
        assertFalse(home.findViewById(R.id.button_game_vs_player).isShown());

        // After five Facebook offers taken, Play no longer asks.
        for (int i = 0; i < 5; i++) {
            prefs().incrementLaunchNumber();
        }
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_play);
        // This time no dialog is clicked; the tutorial intent shows Play went straight on.
        assertEquals(TutorialActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void resetPasswordShowsTheServersAnswer() throws Exception {
        register("dave11", "secret1", "dave@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        showSignIn(login);
        click(login, R.id.button_forgot_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("dave@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply comes back asynchronously, so the toast is polled for instead of read once.
        waitFor(() -> "A new password has been sent to your e-mail address".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nextLaunchSignsInFromTheSavedCredentials() throws Exception {
        int id = register("erin11", "secret1", "erin@example.com");
        // Saving credentials is what makes the next LoginActivity sign in on its own, with no
        // clicks.
        prefs().saveUserCredentials("erin11", "secret1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertHome(nextStarted(login), "erin11", "0");
        assertEquals(id, SessionManager.getInstance().getUserId());
    }

    @Test
    public void facebookLoginSignsInWithTheTokenFromTheLoginResult() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.button_login_facebook_login);
        // Clicking only starts the SDK's FacebookActivity; the result is played in by hand below.
        assertEquals(FacebookActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // The device's Facebook login answers: the SDK sets the current token and calls back.
        AccessToken token = new AccessToken("fb-token-1", "app", "fb-user", Collections.singleton("email"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
        AccessToken.setCurrentAccessToken(token);
        // The callback is the one LoginActivity registered with its callback manager, so onSuccess
        // runs the app's own handling of the result.
        registeredFacebookCallback(login).onSuccess(new LoginResult(token, token.getPermissions(), null));

        Intent home = nextStarted(login);
        assertTrue(prefs().isLoggedViaFb());
        assertEquals("fb-token-1", prefs().getFacebookToken());
        // The name comes from the session because the server picks it for a Facebook player.
        assertHome(home, SessionManager.getInstance().getUserName(), "0");
        assertTrue(SessionManager.getInstance().getUserId() > 0);
    }

    @Test
    public void tutorialFromSettingsClosesBackToSettings() throws Exception {
        OldGameActivity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.btn_settings);
        click(home, R.id.tv_show_tutorial);
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        // The default is true, so the assert fails if the extra is missing as well as if it is
        // true: opened from settings, the tutorial must not start the game.
        assertFalse(tutorial.getBooleanExtra("EXTRA_OPEN_GAME", true));

        TutorialActivity activity = pageThrough(tutorial);
        // Finishing the tutorial starts nothing, so the settings fragment below stays on top.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
    }

    @Test
    public void logOutFromSettingsForgetsTheSignIn() throws Exception {
        OldGameActivity home = signedInHome("frank1");
        click(home, R.id.btn_settings);
        click(home, R.id.tv_btn_exit);
        assertBackOnLoginForGood(home);
    }

    @Test
    public void userLockPushLogsOut() throws Exception {
        OldGameActivity home = signedInHome("grace1");
        int id = SessionManager.getInstance().getUserId();
        // The push's boolean result is the wait condition, so the wait ends once the server
        // reports the push was sent to this player.
        waitFor(() -> server.push(id, "user_lock"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your account has been blocked.", dialogText(R.id.tv_dialog_message));
        // Confirming the block dialog is what sends the player back to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
        assertBackOnLoginForGood(home);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static AppComponent graph() {
        // Every helper reaches the app's singletons through this component, the same graph the
        // activities use.
        return CoreApp.getApp().getAppComponent();
    }

    private static PreferenceHelper prefs() {
        return graph().preferenceHelper();
    }

    private static int register(String name, String password, String email) throws Exception {
        // execute() is synchronous, so the id is ready before the caller signs in.
        return graph().restApi().getRegistration(name, password, email, null).execute().body().data.id;
    }

    private OldGameActivity signedInHome(String name) throws Exception {
        register(name, "secret1", name + "@example.com");
        // A freshly registered player has 0 points.
        return assertHome(nextStarted(signIn(name, "secret1")), name, "0");
    }

    private static LoginActivity signIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        showSignIn(login);
        type(login, R.id.input_sign_in_name, name);
        type(login, R.id.input_sign_in_password, password);
        click(login, R.id.button_sign_in);
        return login;
    }

    private static void showSignIn(LoginActivity login) {
        click(login, R.id.button_registration_show_sign_in);
        // Runs main-thread work posted within the next second, so the sign-in form is shown before
        // its fields are typed into.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static LoginActivity fillRegistration(String name, String password, String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_registration_user_name, name);
        type(login, R.id.input_registration_user_password, password);
        type(login, R.id.input_registration_user_email, email);
        click(login, R.id.button_registration_register);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling first runs pending posts so the view is in place; idling after lets the click's
     * posted work run before the caller checks the result.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) throws Exception {
        // Dialogs can appear after a server round trip, so this waits for one holding the wanted
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so the poll keeps what it found in
     * the array instead of asking twice; the array is needed because a lambda can only capture an
     * effectively final variable.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static TutorialActivity pageThrough(Intent tutorial) {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        // Ends only when the tutorial finishes itself after its last page.
        while (!activity.isFinishing()) {
            click(activity, R.id.tv_btn_next);
        }
        return activity;
    }

    private static Intent throughTutorial(Intent tutorial) {
        // The default is false, so a missing extra fails too; here the tutorial must go on to the
        // game.
        assertTrue(tutorial.getBooleanExtra("EXTRA_OPEN_GAME", false));
        return shadowOf(pageThrough(tutorial)).getNextStartedActivity();
    }

    /**
     * The intent is rebuilt into a real activity because name and points are only filled in once
     * it is created.
     */
    private static OldGameActivity assertHome(Intent intent, String name, String points) {
        assertEquals(OldGameActivity.class.getName(), intent.getComponent().getClassName());
        OldGameActivity home = Robolectric.buildActivity(OldGameActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) home.findViewById(R.id.player_name)).getText().toString());
        assertEquals(points, ((TextView) home.findViewById(R.id.tv_player_points)).getText().toString());
        return home;
    }

    private void assertBackOnLoginForGood(Activity from) throws Exception {
        Intent login = nextStarted(from);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The saved name, password and Facebook token must all be cleared, not just the session
        // id.
        assertNull(prefs().getUsername());
        assertNull(prefs().getPassword());
        assertNull(prefs().getFacebookToken());
        assertEquals(0, SessionManager.getInstance().getUserId());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // A new login screen is given a second to run any auto sign-in; nothing started proves
        // none is left to use.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> registeredFacebookCallback(LoginActivity login) throws Exception {
        // The callback manager and its callback map are private, so they are read by reflection.
        Object manager = field(login, "callbackManager");
        // Callbacks are keyed by request code; the Login offset's code picks the one LoginManager
        // registered.
        Object registered = ((Map<Integer, ?>) field(manager, "callbacks"))
                .get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        // The entry keeps the FacebookCallback it wraps in a field of this name.
        return (FacebookCallback<LoginResult>) field(registered, "val$callback");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so each
        // name must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
