/*
 * Drives the shop, settings, chat and top-list screens through Robolectric against a GameServer.
 * Before each test, "ann" is registered with 55 points and signed in, and her server balance is
 * copied into ItemsInventory. Screens are reached from OldGameActivity by clicking views, and each
 * later activity is built from the intent the previous screen started. Network results are awaited
 * with waitFor on loaded(), which watches the last shown dialog. The chat tests add "bob" with his
 * own socket through connectSecondPlayer, so messages and blocks travel between two connections;
 * signOut closes both sockets, resets the session and stops the server.
 */
package com.meltezo.jwwordscramble.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.CoinsResponse;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.MessagesResponse;
import com.meltezo.jwwordscramble.data.web.responses.NewMessageResponse;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.SelectGameTypeFragment;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.ui.tutorial.TutorialActivity;
import com.meltezo.jwwordscramble.util.HashingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.GameServer;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop, settings, chat and top-list flows, signed in as "ann" against the stand-in server and
 * reached from the home screen the way the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsChatTopTest {

    private GameServer server;
    private AppComponent component;
    private RestApi api;
    /**
     * bob's connection in the chat tests; it stays null in the others, which signOut checks before
     * closing it.
     */
    private SocketConnectionManager second;
    /**
     * ann's player id from registration, used as the owner of games, messages and blocks.
     */
    private int ann;

    @Before
    public void signIn() throws Exception {
        server = GameServer.start();
        component = CoreApp.getApp().getAppComponent();
        api = component.restApi();
        // 55 puts ann in the middle of the players made in
        // topListShowsTopTenGlobalPagesAndFriends.
        ann = register("ann", 55);
        SignInResponse signIn = api.getSignIn("ann", "secret", null).execute().body();
        SessionManager.getInstance().setUser(signIn);
        // Stored so the password test can see the saved password change from "secret" to
        // "better1".
        component.preferenceHelper().saveUserCredentials("ann", "secret");
        // The inventory starts from the server's balance, so local and server counts agree before
        // the shop test compares them.
        component.itemsInventory().setHints(signIn.data.player.hints);
        component.itemsInventory().setFreezes(signIn.data.player.freezes);
        component.itemsInventory().setPoints(signIn.data.player.points);
    }

    @After
    public void signOut() {
        component.serviceConnectManager().closeSocket();
        if (second != null) {
            second.closeSocket();
        }
        SessionManager.getInstance().setUserId(0);
        // Purchases in the shop test set ads removed on the shared session; it is reset so that
        // flag does not carry into later tests.
        SessionManager.getInstance().setAdsRemoved(false);
        server.stop();
    }

    @Test
    public void shopRefusesUnpaidPurchasesAndGrantsPaidOnes() throws Exception {
        ItemsInventory inventory = component.itemsInventory();
        Activity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.btn_shop);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // Without the billing confirmation these clicks start no activity and change nothing: the
        // server and the inventory both still report 3 hints.
        click(shop, R.id.tv_buy_50_hints_button);
        click(shop, R.id.tv_remove_ads_button);
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals(3, api.getHints(ann).execute().body().data.hints);
        assertEquals(3, inventory.getHints());

        // A paid purchase, as the billing library reports it.
        shop.onProductPurchased(ShopActivity.JW_50HINTS, null);
        // Each purchase is passed straight to onProductPurchased, the billing callback, and the
        // test waits for the request it sends to be answered before the next one.
        waitFor(ShopSettingsChatTopTest::loaded);
        assertEquals("You've successfully bought 50 hints", ShadowToast.getTextOfLatestToast());
        shop.onProductPurchased(ShopActivity.JW_20_FREEZES, null);
        waitFor(ShopSettingsChatTopTest::loaded);
        shop.onProductPurchased(ShopActivity.JW_REMOVEADS, null);
        waitFor(ShopSettingsChatTopTest::loaded);

        CoinsResponse.Data balance = api.getHints(ann).execute().body().data;
        // 53 is the 3 hints from before plus the 50 bought; the 23 freezes include the 20 bought.
        assertEquals(53, balance.hints);
        assertEquals(23, balance.freezes);
        assertEquals(53, inventory.getHints());
        assertEquals(23, inventory.getFreezes());
        assertTrue(SessionManager.getInstance().isAdsRemoved());
        // The remove-ads purchase shows both in the session and in the player's sign-in data on
        // the server.
        assertTrue(api.getSignIn("ann", "secret", null).execute().body().data.player.removeads);
    }

    @Test
    public void settingsChangeEmailAndPassword() throws Exception {
        Activity home = openSettings();
        click(home, R.id.rl_change_email);
        // The change-email view opens a dialog, which ShadowDialog.getLatestDialog returns for
        // filling in.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_new_value)).setText("ann@example.com");
        email.findViewById(R.id.btn_save).performClick();
        waitFor(ShopSettingsChatTopTest::loaded);
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        // The settings email field shows the saved value, and a fresh sign-in returns the same
        // value from the server.
        assertEquals("ann@example.com", text(home, R.id.et_email_input));
        assertEquals("ann@example.com", api.getSignIn("ann", "secret", null).execute().body().data.player.email);

        click(home, R.id.change_pass);
        // One dialog serves all four attempts below, so each refused attempt must leave it open;
        // savePassword returns the toast shown.
        Dialog password = ShadowDialog.getLatestDialog();
        // Each of the three refused attempts breaks one rule: a wrong old password, a four-letter
        // new password ("best") outside the 5-12 range, and a repeat that differs.
        assertEquals("Old password is wrong", savePassword(password, "secrets", "better1", "better1"));
        assertEquals("New password must be 5-12 character long", savePassword(password, "secret", "best", "best"));
        assertEquals("Confirmation pass doesn't match", savePassword(password, "secret", "better1", "better2"));
        savePassword(password, "secret", "better1", "better1");
        waitFor(ShopSettingsChatTopTest::loaded);
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        // The accepted password replaces the stored one locally and on the server, where "better1"
        // now signs ann in.
        assertEquals("better1", component.preferenceHelper().getPassword());
        assertEquals(ann, api.getSignIn("ann", "better1", null).execute().body().data.player.id);
    }

    @Test
    public void settingsChangePhotoSendsItResized() throws Exception {
        // The picture lives in the app's files dir, so the Gallery provider can name a real path
        // for it.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A black 1600 by 1200 PNG; its width is what the upload is checked against.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", picture);
        Gallery.path = picture.getPath();
        Gallery.namesNoFile = false;
        // Registers Gallery under the authority test.gallery, the one used in the content URIs
        // below.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

        Activity home = openSettings();
        click(home, R.id.ll_change_photo);
        // The user grants the storage permission and picks the picture.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permission is granted on the shadow as well as reported through
        // onRequestPermissionsResult, which answers the request code the app last asked with. The
        // grant also lets the second pick below go straight to the picker.
        shadowOf(home).grantPermissions(storage);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // The app starts a chooser whose wrapped intent is ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked image comes back as a content URI under Gallery's authority, whose query
        // answers with the file path.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        waitFor(ShopSettingsChatTopTest::loaded);

        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        // After the change the session's photo link points at a local file.
        assertTrue(SessionManager.getInstance().getUserPhotoLink().startsWith("file:"));
        String photo = api.getSignIn("ann", "secret", null).execute().body().data.player.img;
        // 1600 pixels wide is stored as 400, and the second pick, 800 wide, is stored as 200: a
        // quarter each time.
        assertEquals(400, ImageIO.read(new URL(photo)).getWidth());

        // A document provider names no file for the next picture.
        ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "png", picture);
        Gallery.namesNoFile = true;
        // This URI's query gives only a display name, so the picture has to come from the stream
        // registered for it on the content resolver.
        Uri document = Uri.parse("content://test.gallery/document/2");
        shadowOf(home.getContentResolver()).registerInputStream(document, new FileInputStream(picture));
        click(home, R.id.ll_change_photo);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(document));
        waitFor(ShopSettingsChatTopTest::loaded);
        photo = api.getSignIn("ann", "secret", null).execute().body().data.player.img;
        assertEquals(200, ImageIO.read(new URL(photo)).getWidth());
    }

    @Test
    public void settingsSoundCreditsTutorialAndFacebook() throws Exception {
        Activity home = openSettings();
        click(home, R.id.rl_sound_control);
        // One click turns sound off, shown both in the preference and in the indicator's drawable.
        assertFalse(component.preferenceHelper().isSoundEnabled());
        assertEquals(R.drawable.ic_sound_off,
                shadowOf(((ImageView) home.findViewById(R.id.iv_sound_indicator)).getDrawable()).getCreatedFromResId());

        click(home, R.id.tv_show_credits);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(home, R.id.tv_show_tutorial);
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial activity is built from the started intent to check its text is shown.
        Activity pages = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        assertTrue(pages.findViewById(R.id.tv_tutorial_text).isShown());

        click(home, R.id.tv_connect_to_facebook);
        // Facebook login is started for a result through FacebookActivity.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void topListShowsTopTenGlobalPagesAndFriends() throws Exception {
        MultilayerGameManager games = component.gameManager();
        // Makes eleven opponents, p1 to p11 with 10 to 110 points, each in a game with ann.
        for (int i = 1; i <= 11; i++) {
            component.serviceConnectManager().createGame(ann, register("p" + i, 10 * i));
        }
        // ann gets a Facebook id on the server, and the same value is saved as her token, before
        // the friends view is opened.
        api.setPlayerProfile(ann, null, null, "fb-ann", null, null).execute();
        component.preferenceHelper().saveFacebookToken("fb-ann");
        // Waits until all eleven games have come back over ann's socket.
        waitFor(() -> games.getYourTurnGames().size() == 11);

        Activity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.ll_user_pic);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_top_list);
        waitFor(ShopSettingsChatTopTest::loaded);
        // The first page holds ten rows. ann is 7th, because of p1 to p11 only p6 to p11 (60 to
        // 110 points) are above her 55.
        assertEquals(10, rows(list));
        assertEquals("7", text(home, R.id.tv_my_position));
        assertEquals("ann", text(home, R.id.tv_player_name));
        // The total shown for ann is her 55 points, and she has no completed games.
        assertEquals("55", text(home, R.id.tv_total_points_counter));
        assertEquals("0", text(home, R.id.tv_indicator_completed_games));
        assertEquals("p11", rowName(list, 0));
        click(home, R.id.tv_top_ten_players_button);
        waitFor(ShopSettingsChatTopTest::loaded);
        // The top-ten view does not page: after a scroll to the end nothing is loading.
        scrollToEnd(home);
        assertTrue(loaded());

        click(home, R.id.tv_global_top_list_button);
        waitFor(ShopSettingsChatTopTest::loaded);
        scrollToEnd(home);
        // The global list pages on scrolling: its second page brings it to 12 rows, the eleven
        // players and ann.
        waitFor(() -> rows(list) == 12);

        // Two pages of the eleven friends and ann, who is left out of the rows.
        click(home, R.id.tv_list_of_friends_button);
        waitFor(ShopSettingsChatTopTest::loaded);
        scrollToEnd(home);
        // Waits for the first page's rows and for the indicator to go down before scrolling for
        // the second page.
        waitFor(() -> loaded() && rows(list) > 10);
        scrollToEnd(home);
        waitFor(ShopSettingsChatTopTest::loaded);
        // Eleven rows, with p11, who has the most points, first and p1 last.
        assertEquals(11, rows(list));
        assertEquals("p11", rowName(list, 0));
        assertEquals("p1", rowName(list, 10));

        // Back on the home screen, whose view is made anew: its games-list listener is the new one alone.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // gamesListeners is read by reflection; counting only SelectGameTypeFragment entries
        // leaves out listeners of other kinds.
        List<?> listeners = ReflectionHelpers.getField(component.serviceConnectManager(), "gamesListeners");
        assertEquals(1, listeners.stream().filter(listener -> listener instanceof SelectGameTypeFragment).count());
    }

    @Test
    public void chatAgreementHistoryMessagesAndBlock() throws Exception {
        List<NewMessageResponse> received = new ArrayList<>();
        List<Integer> blocked = new ArrayList<>();
        // connectSecondPlayer leaves the session on ann, so openChat shows ann's side.
        int bob = connectSecondPlayer(received, blocked);
        second.sendMessage(bob, ann, "Hi ann");

        Activity games = openChat();
        synchronized (server) { // the server answers the history only after this
            // Accepts the chat agreement, then tries a block while the history is still held back.
            // The count asserted at the end shows that only the later block reached bob.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            click(games, R.id.tv_btn_block);
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
        }
        RecyclerView dialog = (RecyclerView) games.findViewById(R.id.rv_dialog);
        // Once the history is shown, bob's greeting is the only message.
        waitFor(() -> messages(dialog).size() == 1);
        assertEquals("Hi ann", messages(dialog).get(0).text);

        ((EditText) games.findViewById(R.id.et_message_input)).setText(" Hello bob ");
        // The input is sent trimmed: bob receives "Hello bob", and the new message goes to index
        // 0, ahead of bob's greeting.
        click(games, R.id.tv_send);
        waitFor(() -> received.size() == 1 && messages(dialog).size() == 2);
        assertEquals("Hello bob", received.get(0).text);
        assertEquals("Hello bob", messages(dialog).get(0).text);

        click(games, R.id.tv_btn_block);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
        waitFor(() -> !blocked.isEmpty());
        assertEquals("blocked once, when the chat was known", 1, blocked.size());
        // The block carries the chat id the messages share, and it closes the chat view.
        assertEquals(messages(dialog).get(0).chat_id, (int) blocked.get(0));
        assertNull(games.findViewById(R.id.rv_dialog));
    }

    @Test
    public void chatReportsAMessageAndTheBlockReachesBothSides() throws Exception {
        List<Integer> blocked = new ArrayList<>();
        int bob = connectSecondPlayer(new ArrayList<>(), blocked);
        second.sendMessage(bob, ann, "Rude words");
        // With the agreement already accepted no agreement dialog opens, so the latest dialog is
        // the report one.
        component.preferenceHelper().setAgreementAccepted(true);

        Activity games = openChat();
        RecyclerView dialog = (RecyclerView) games.findViewById(R.id.rv_dialog);
        waitFor(() -> messages(dialog).size() == 1);
        // Each message row has its own report button; position 0 holds bob's message.
        dialog.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_report_message).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((RadioButton) report.findViewById(R.id.rb_offensive_language)).setChecked(true);
        report.findViewById(R.id.iv_confirm).performClick();
        // Reporting with a reason blocks the chat, which bob's block listener receives.
        waitFor(() -> blocked.size() == 1);
        assertNull(games.findViewById(R.id.rv_dialog));

        // A blocked chat's history request answers {"isLock":1,"idChat":n}: reported as a block.
        second.getMessages(bob, ann);
        waitFor(() -> blocked.size() == 2);
        // Both notices name the same chat.
        assertEquals(blocked.get(0), blocked.get(1));
    }

    @Test
    public void chatClosesWhenTheOpponentBlocksIt() throws Exception {
        List<Integer> blocked = new ArrayList<>();
        int bob = connectSecondPlayer(new ArrayList<>(), blocked);
        second.sendMessage(bob, ann, "Bye");
        component.preferenceHelper().setAgreementAccepted(true);
        Activity games = openChat();
        RecyclerView dialog = (RecyclerView) games.findViewById(R.id.rv_dialog);
        waitFor(() -> messages(dialog).size() == 1);

        // bob blocks the chat from his side by its id. ann's screen then shows a dialog titled
        // "This chat is blocked" and closes the chat once it is confirmed.
        second.blockCurrentUser(messages(dialog).get(0).chat_id, ann);
        // dialogText returns null until that dialog is shown, so the wait keeps polling.
        waitFor(() -> "This chat is blocked".equals(dialogText(R.id.tv_dialog_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(games.findViewById(R.id.rv_dialog));
    }

    /** bob's own socket, connected first because the socket takes the session's user id. */
    private int connectSecondPlayer(List<NewMessageResponse> received, List<Integer> blocked) throws Exception {
        int bob = register("bob", 0);
        SessionManager session = SessionManager.getInstance();
        // The session is set to bob before the manager is built, and set back to ann once his
        // games list has arrived.
        session.setUserId(bob);
        // A second SocketConnectionManager, separate from the app component's, built the way
        // ServiceConnectModule builds it.
        second = new ServiceConnectModule().getServiceConnectManager(RuntimeEnvironment.getApplication());
        List<GamesResponse> games = new ArrayList<>();
        second.addGamesListListener(games::add);
        second.addBlockListener(blocked::add);
        second.addMessageListener(new SocketConnectionManager.MessageListener() {
            @Override
            public void onNewMessage(NewMessageResponse message) {
                received.add(message);
            }

            @Override
            public void onMessageAvailable(MessagesResponse messages) {
            }
        });
        // bob creates the game with ann that openChat later opens; a games list reaching his
        // listener shows his socket is answering.
        second.createGame(bob, ann);
        waitFor(() -> !games.isEmpty());
        session.setUserId(ann);
        return bob;
    }

    /** Home, "vs player", the game with bob, its chat button. */
    private Activity openChat() throws Exception {
        Activity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.button_game_vs_player);
        Activity games = Robolectric.buildActivity(ChooseOpponentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView pending = (RecyclerView) games.findViewById(R.id.rv_pending_games);
        // Waits for the game with bob to show as the only pending game.
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play_btn).performClick();
        // The chat opens within this activity, where the chat views are then looked up.
        click(games, R.id.iv_chat);
        return games;
    }

    private static List<MessagesResponse.Message> messages(RecyclerView dialog) {
        // Reads the adapter's messages list directly; as the tests show, index 0 is the newest
        // message.
        return ((ChatFragment.DialogAdapter) dialog.getAdapter()).messages;
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the dialog has no such view, letting waitFor keep
        // polling.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Home, then its settings button. */
    private Activity openSettings() {
        Activity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        click(home, R.id.btn_settings);
        return home;
    }

    /** Fills the change-password dialog, saves, and gives back the message shown. */
    private static String savePassword(Dialog dialog, String old, String password, String repeat) {
        ((EditText) dialog.findViewById(R.id.et_old_pass)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText(password);
        ((EditText) dialog.findViewById(R.id.et_repeat_pass)).setText(repeat);
        dialog.findViewById(R.id.btn_save).performClick();
        // Returns the latest toast, which is whatever was shown last if saving showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The gallery's content provider: the DATA column names the picked picture's file, or no column does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test sets these before
         * each pick.
         */
        static String path;
        static boolean namesNoFile;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With namesNoFile false the cursor has exactly the columns asked for and one row
            // holding path. With it true there is only DISPLAY_NAME, which gives a name but no
            // file path.
            MatrixCursor cursor = new MatrixCursor(namesNoFile ? new String[]{OpenableColumns.DISPLAY_NAME} : projection);
            cursor.addRow(new Object[]{namesNoFile ? "picked.png" : path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private int register(String name, int points) throws Exception {
        int id = api.getRegistration(name, "secret", name + "@example.org", null).execute().body().data.id;
        // Adds the starting points through addItems, passing a key that HashingUtils derives from
        // the id.
        api.addItems("points", id, String.valueOf(points), HashingUtils.generateKey(id)).execute();
        return id;
    }

    private static void click(Activity activity, int id) {
        // Idles first, so views added by earlier posted work exist before the lookup; the second
        // idle runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UiUtils' loading indicator is down: the screen's last request has been answered. */
    private static boolean loaded() {
        // Reads the dialog shown last, so an earlier dialog already dismissed also reads as
        // loaded. A dialog must have been shown before this is called.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String rowName(RecyclerView list, int position) {
        // The position must have a row bound on screen, or findViewHolderForAdapterPosition gives
        // no holder.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_player_name)).getText().toString();
    }

    private static void scrollToEnd(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.nsv_root_view);
        // Scrolling to the top first makes the scroll to the end a real change even when the view
        // is already there, since scrollTo does nothing for an unchanged position. The end is the
        // height of the scroll view's child.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }
}
