/*
 * Checks that each share entry point starts the expected activity. That is either the system
 * chooser wrapping a plain-text ACTION_SEND whose text names the app and LINK, or FacebookActivity
 * with a feed or share action. Each test starts a GameServer and reaches its screen through a real
 * sign-in, a single-player update or a loaded multiplayer round, then clicks the share views.
 * click idles the main looper, and each assert helper takes the next started activity, so clicks
 * and checks must alternate one for one. tearDown closes the socket and clears the session and the
 * Facebook token, so the next test starts signed out.
 */
package com.meltezo.jwwordscramble.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeAppCallAttachmentStore;
import com.facebook.internal.NativeProtocol;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment;
import com.meltezo.jwwordscramble.ui.top.TopListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import standin.GameServer;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shares itself by the system's share sheet and through Facebook's share dialog, from
 * settings, the top list and both results screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    private static final String LINK = "https://play.google.com/store/apps/details?id=com.meltezo.jwwordscramble";

    private GameServer server;
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        component = CoreApp.getApp().getAppComponent();
    }

    @After
    public void tearDown() {
        component.serviceConnectManager().closeSocket();
        SessionManager.getInstance().setUserId(0);
        SessionManager.getInstance().setUserName(null);
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    @Test
    public void settingsSharesTheAppBySheetAndInvitesThroughFacebook() throws Exception {
        signIn("ann");
        OldGameActivity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.btn_settings);
        // The settings button puts SettingsFragment into fragment_container, so the share views
        // below are on screen.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);

        click(home, R.id.tv_share_app);
        assertShareSheet(home);

        click(home, R.id.iv_invite_via_fb);
        // The invite goes through the web feed dialog, carrying LINK as its link parameter.
        assertEquals(LINK, facebookDialogParams(home, "feed").getString("link"));
    }

    @Test
    public void topListInvitesBySheet() throws Exception {
        signIn("ann");
        OldGameActivity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.ll_user_pic);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TopListFragment);

        click(home, R.id.tv_btn_invite);
        assertShareSheet(home);
    }

    @Test
    public void singlePlayerResultsInviteBySheetAndSharePictureOnFacebook() throws Exception {
        SingleGameManager manager = component.singleGameManager();
        boolean[] updated = new boolean[1];
        // Loads the single-player categories. The callback sets the flag waitFor polls; a failure
        // leaves it false, so waitFor times out.
        manager.update(new UpdateStrategy.UpdateCallback() {
            @Override
            public void onSuccess() {
                updated[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(() -> updated[0]);
        manager.setSelectedCategory(manager.getCategories().get(0));
        int levels = manager.getLevelsForSelectedCategory().size();
        // The results screen is built with the first category's last level selected.
        manager.setSelectedLevel(manager.getLevelsForSelectedCategory().get(levels - 1));

        assertResultsScreenShares(Robolectric.buildActivity(SinglePlayerResultActivity.class).setup().get());
    }

    @Test
    public void multiPlayerResultsInviteBySheetAndSharePictureOnFacebook() throws Exception {
        // bob is registered only to be ann's opponent; his id comes from the registration
        // response.
        int bob = component.restApi().getRegistration("bob", "secret", "bob@example.org", null).execute().body().data.id;
        int ann = signIn("ann");
        MultilayerGameManager manager = component.gameManager();
        // The new game reaches ann as a your-turn game, which waitFor polls for. Its round is then
        // loaded and the selected word solved before the results screen is built.
        component.serviceConnectManager().createGame(ann, bob);
        waitFor(() -> !manager.getYourTurnGames().isEmpty());
        manager.setCurrentGame(manager.getYourTurnGames().get(0));
        boolean[] loaded = new boolean[1];
        manager.loadRound(new MultilayerGameManager.LoadingListener() {
            @Override
            public void onRoundLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onLoadingFailed() {
            }
        });
        waitFor(() -> loaded[0]);
        manager.setSelectedWordSolved();

        assertResultsScreenShares(Robolectric.buildActivity(MultiPlayerResultsActivity.class).setup().get());
    }

    private void assertResultsScreenShares(Activity results) throws Exception {
        click(results, R.id.tv_send_invite);
        assertShareSheet(results);

        // A player signed in through Facebook: the SDK shows photos in its dialog then.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "1",
                null, null, null, null, null));
        click(results, R.id.tv_share_app);
        // The share dialog's media array holds the picture's content URI, whose path is the call's
        // UUID followed by the attachment name.
        Uri picture = Uri.parse(facebookDialogParams(results, "share").getStringArray("media")[0]);
        // The SDK stored the picture, and the app declares the provider that serves it by this name.
        List<String> path = picture.getPathSegments();
        // openAttachment finds the stored file by those two segments; a non-empty file shows the
        // picture was written.
        assertTrue(NativeAppCallAttachmentStore.openAttachment(UUID.fromString(path.get(0)), path.get(1)).length() > 0);
        assertNotNull(results.getPackageManager().resolveContentProvider(picture.getAuthority(), 0));
    }

    private int signIn(String name) throws Exception {
        RestApi api = component.restApi();
        // The registration result is not read; the sign-in that follows gives the player id and
        // the session data.
        api.getRegistration(name, "secret", name + "@example.org", null).execute();
        SignInResponse body = api.getSignIn(name, "secret", null).execute().body();
        // setUser puts the signed-in player into the session; tearDown resets its id and name.
        SessionManager.getInstance().setUser(body);
        return body.data.player.id;
    }

    private static void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        // isShown is false if the view or any ancestor is hidden, so this checks the button is
        // reachable on the current screen.
        assertTrue(button.isShown());
        button.performClick();
        // Runs the work the click posted to the main looper, such as fragment transactions and
        // started activities, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShareSheet(Activity activity) {
        // getNextStartedActivity consumes the intent, so each share is checked once, in the order
        // the activities were started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a mismatch shows what was sent.
        assertTrue(text, text.contains("Word Scramble") && text.contains(LINK));
    }

    /** Facebook's web dialog, started as the SDK does where no Facebook app is installed. */
    private static Bundle facebookDialogParams(Activity activity, String action) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // The SDK packs the dialog's action and parameters into the intent;
        // getMethodArgumentsFromIntent reads them back.
        Bundle args = NativeProtocol.getMethodArgumentsFromIntent(dialog);
        assertEquals(action, args.getString("action"));
        // Returns only the params bundle, for example "link" for feed or "media" for share.
        return args.getBundle("params");
    }
}
