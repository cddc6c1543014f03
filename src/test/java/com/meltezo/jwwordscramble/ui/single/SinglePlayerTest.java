/*
 * Runs the single-player flows under Robolectric against a GameServer started for each test, from
 * the home screen's button through the category and level chooser to the game and results screens.
 * The tests share the component's SingleGameManager, whose selected category and level both the
 * screens and the assertions read. Helpers open the chooser, play the first level, solve a level
 * by finding its answer on the shown tiles and dispatching touch gestures, solve levels until the
 * results screen opens, and hand a results button's outcome back to the game. idle moves the main
 * looper on in small steps so animations complete, and waitFor polls for answers from the server.
 * Some tests sign a player in; the others play without a signed-in user.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.WordMatrix;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.di.components.DaggerAppComponent;
import com.meltezo.jwwordscramble.di.modules.AppContextModule;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-player flows from the home screen's single-player button, against the stand-in game
 * server, whose first category "Animals" holds eight puzzles (ids 1-8, the first "CAT" in "C~AT").
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

    private GameServer server;
    private AppComponent component;
    /**
     * The component's own manager, shared with every screen the tests open, so the selected
     * category and level read here are the ones the screens use.
     */
    private SingleGameManager manager;

    @Before
    public void setUp() throws Exception {
        // Started before the component is used, so every REST call made by the screens reaches it.
        server = GameServer.start();
        component = CoreApp.getApp().getAppComponent();
        manager = component.singleGameManager();
    }

    @After
    public void tearDown() {
        // The session user id is reset to 0 so that a sign-in in one test does not carry into the
        // next.
        SessionManager.getInstance().setUserId(0);
        // The component's socket is closed before the server it talks to stops.
        component.serviceConnectManager().closeSocket();
        server.stop();
    }

    @Test
    public void categoriesAreFetchedOnceStoredAndOnlyAvailableOnesOpen() throws Exception {
        // needUpdate is true before the chooser opens and false after, so opening the chooser
        // fetches the categories and stores them.
        assertTrue(manager.needUpdate());
        SingleGameChooserActivity chooser = openChooser();
        assertFalse(manager.needUpdate());
        assertEquals(4, component.categoriesRepository().getAllCategories().size());
        View animals = row(chooser, R.id.rv_available_categories, 0);
        View fruit = row(chooser, R.id.rv_available_categories, 1);
        assertEquals("Animals", text(animals, android.R.id.text1));
        // An available category is fully opaque and a locked one half transparent.
        assertEquals(1f, animals.getAlpha(), 0);
        assertEquals(0.5f, fruit.getAlpha(), 0);

        // Clicking the locked category opens no level list; clicking Animals opens its eight
        // levels.
        fruit.performClick();
        idle();
        assertNull(chooser.findViewById(R.id.rv_available_levels));
        animals.performClick();
        idle();
        assertEquals(8, ((RecyclerView) chooser.findViewById(R.id.rv_available_levels)).getAdapter().getItemCount());
    }

    @Test
    public void levelsOfTheCategoryShowAlsoWhenTurnedAndAnAvailableOnePlays() throws Exception {
        ActivityController<SingleGameChooserActivity> screen = openChooserScreen();
        row(screen.get(), R.id.rv_available_categories, 0).performClick();
        idle();
        // The chooser is recreated after a category is chosen; the level list and its title must
        // come back.
        screen.recreate();
        idle();
        SingleGameChooserActivity chooser = screen.get();
        assertEquals("Animals", text(chooser, R.id.tv_title_level_list));
        assertEquals(1f, row(chooser, R.id.rv_available_levels, 0).getAlpha(), 0);
        assertEquals(0.5f, row(chooser, R.id.rv_available_levels, 1).getAlpha(), 0);

        // A locked level starts nothing; the open first level starts the game and becomes the
        // selected level, id 1.
        row(chooser, R.id.rv_available_levels, 1).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        row(chooser, R.id.rv_available_levels, 0).performClick();
        Intent game = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SinglePlayerGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, manager.getSelectedLevel().id);

        // Back from the levels returns to the category list.
        chooser.onBackPressed();
        idle();
        assertNull(chooser.findViewById(R.id.rv_available_levels));
        assertEquals("Animals", text(row(chooser, R.id.rv_available_categories, 0), android.R.id.text1));
    }

    @Test
    public void emptyCellsOfTheGridAreNeverPickedAndATildeSplitsTheAnswerLikeASpace() throws Exception {
        SingleGameChooserActivity chooser = openChooser();
        row(chooser, R.id.rv_available_categories, 0).performClick();
        idle();
        // Level 6 from the list of levels, at index 5, lends its question and description to a
        // level built with a "COW~CALF" answer.
        Level cowAndCalf = manager.getLevelsForSelectedCategory().get(5);

        // Three letters in a grid of two by two, whose last cell is empty.
        manager.setSelectedLevel(new Level(1, false, new WordMatrix(1, "CAT", "CAT", "A small pet.")));
        SinglePlayerGameActivity game = Robolectric.buildActivity(SinglePlayerGameActivity.class).setup().get();
        idle();
        ViewGroup field = (ViewGroup) game.findViewById(R.id.rl_letters_field);
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        // The grid is two tiles wide, so 1.5 tile widths from the field's corner on both axes is
        // the centre of the empty bottom-right cell.
        float tile = field.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up on the empty cell; the field must still hold its three tiles
            // afterwards, and tracing CAT then solves the level and moves on to id 2.
            game.dispatchTouchEvent(MotionEvent.obtain(down, down, action, at[0] + 1.5f * tile, at[1] + 1.5f * tile, 0));
        }
        idle();
        assertEquals(3, field.getChildCount());
        trace(game, "CAT");
        assertEquals(2, manager.getSelectedLevel().id);

        manager.setSelectedLevel(new Level(6, false, new WordMatrix(6, cowAndCalf.matrix.question, "COW~CALF",
                cowAndCalf.matrix.description)));
        game = Robolectric.buildActivity(SinglePlayerGameActivity.class).setup().get();
        idle();
        // The slot at index 3 matches the tilde in the answer and is hidden as a space's would be;
        // tracing the two words solves level 6 and selects 7.
        assertEquals(View.INVISIBLE, hintSlots(game).getChildAt(3).getVisibility());
        trace(game, "COW CALF");
        idle();
        assertEquals(7, manager.getSelectedLevel().id);
    }

    @Test
    public void tracingTheWordFillsTheAnswerAndMovesOnAWrongOneIsRefused() throws Exception {
        SinglePlayerGameActivity game = play().get();
        assertEquals("A small pet that purrs when it is happy.", text(game, R.id.tv_description));
        ViewGroup field = (ViewGroup) game.findViewById(R.id.rl_letters_field);
        assertEquals(3, field.getChildCount());

        // Tracing the letters in the wrong order is refused: the three tiles stay, all fully
        // opaque, and the level is unchanged.
        trace(game, "TAC");
        idle();
        assertEquals(3, field.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(1f, field.getChildAt(i).getAlpha(), 0);
        }
        assertEquals(1, manager.getSelectedLevel().id);

        ViewGroup hints = (ViewGroup) game.findViewById(R.id.tv_hint_holder);
        // The C and T tiles are kept before the correct trace to check that they move onto hint
        // slots 0 and 2, within a pixel.
        View c = field.getChildAt(0);
        View t = field.getChildAt(2);
        trace(game, "CAT");
        idle();
        assertEquals("C", text(c, R.id.tv_letter));
        assertEquals(hints.getLeft() + hints.getChildAt(0).getLeft(), c.getX(), 1);
        assertEquals(hints.getLeft() + hints.getChildAt(2).getLeft(), t.getX(), 1);
        // Solving marks level 1 solved, selects level 2 and rebuilds the field with that level's
        // five tiles.
        assertTrue(manager.getLevelsForSelectedCategory().get(0).isSolved);
        assertEquals(2, manager.getSelectedLevel().id);
        assertEquals(5, ((ViewGroup) game.findViewById(R.id.rl_letters_field)).getChildCount());
    }

    @Test
    public void aHintShowsALetterAndIsSpentOnTheServerUntilTheShopOpens() throws Exception {
        SinglePlayerGameActivity guest = play().get();
        // Without a signed-in player the counter shows 0; a click neither opens the shop nor
        // reveals a letter.
        assertEquals("0", text(guest, R.id.tv_hint_counter));
        guest.findViewById(R.id.tv_hint_counter).performClick();
        idle();
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertEquals("", text(hintSlots(guest).getChildAt(0), 0));

        int userId = signIn("ann");
        SinglePlayerGameActivity game = Robolectric.buildActivity(SinglePlayerGameActivity.class).setup().get();
        idle();
        // The signed-in player starts with 3 hints; one reveals only the first letter, C, and
        // leaves 2.
        assertEquals("3", text(game, R.id.tv_hint_counter));
        game.findViewById(R.id.tv_hint_counter).performClick();
        idle();
        assertEquals("C", text(hintSlots(game).getChildAt(0), 0));
        assertEquals("", text(hintSlots(game).getChildAt(1), 0));
        assertEquals("2", text(game, R.id.tv_hint_counter));
        RestApi api = component.restApi();
        // The local credit going back to 0 shows that the spent hint has been sent; the server
        // then holds 2.
        waitFor(() -> component.itemsInventory().getItemCredit(ItemsInventory.HINTS_CREDIT) == 0);
        assertEquals(2, api.getHints(userId).execute().body().data.hints);

        // Two more hints bring the counter to 0 without opening the shop; the next click with none
        // left opens ShopActivity.
        for (int hintsLeft = 1; hintsLeft >= 0; hintsLeft--) {
            game.findViewById(R.id.tv_hint_counter).performClick();
            idle();
            assertEquals(String.valueOf(hintsLeft), text(game, R.id.tv_hint_counter));
        }
        assertNull(shadowOf(game).getNextStartedActivity());
        game.findViewById(R.id.tv_hint_counter).performClick();
        idle();
        assertEquals(ShopActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shuffleRebuildsTheUnusedTilesSkipAndPreviousMoveOverSolvedLevels() throws Exception {
        SinglePlayerGameActivity game = play().get();
        View skip = game.findViewById(R.id.tv_btn_skip);
        View previous = game.findViewById(R.id.tv_btn_back);
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.GONE, previous.getVisibility());
        // Levels are solved until level 6 is selected, with ten tries as the limit.
        for (int i = 0; manager.getSelectedLevel().id < 6; i++) {
            assertTrue("level 6 not reached", i < 10);
            solve(game);
        }
        assertEquals("COW CALF", manager.getSelectedLevel().matrix.answer);
        // Skip is hidden on the unsolved level 6 while previous is shown.
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        ViewGroup field = (ViewGroup) game.findViewById(R.id.rl_letters_field);
        trace(game, "COW");
        idle();
        // After COW is traced the first tile left is kept, so the shuffle can be seen to replace
        // it.
        View before = field.getChildAt(0);

        game.findViewById(R.id.btn_random).performClick();
        idle();
        // Shuffle rebuilds the four tiles of CALF as new, fully opaque views; tracing CALF then
        // solves the level and selects 7.
        assertEquals(4, field.getChildCount());
        assertNotSame(before, field.getChildAt(0));
        assertEquals(1f, field.getChildAt(0).getAlpha(), 0);
        trace(game, "CALF");
        idle();
        assertEquals(7, manager.getSelectedLevel().id);

        // Previous goes back to the now solved level 6, where skip is shown; skip moves on to
        // level 7, whose answer is "LION CUB".
        previous.performClick();
        idle();
        assertEquals(6, manager.getSelectedLevel().id);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle();
        assertEquals(7, manager.getSelectedLevel().id);
        assertEquals("LION CUB", manager.getSelectedLevel().matrix.answer);
    }

    @Test
    public void theLastLevelShowsTheResultsWhoseButtonsLeadOnAndItsScoreReachesThePlayersTotal() throws Exception {
        int userId = signIn("ann");
        RestApi api = component.restApi();
        ActivityController<SinglePlayerGameActivity> game = play();
        SinglePlayerResultActivity results = finishCategory(game);
        // Finishing the first category scores 300 against a best of 0, and the results root holds
        // four child views.
        assertEquals("300", text(results, R.id.user_scores));
        assertEquals("0", text(results, R.id.best_scores));
        assertEquals(4, ((ViewGroup) results.findViewById(R.id.root)).getChildCount());
        // Next moves on to category 2 and its first level, id 9.
        handOn(game, results, R.id.tv_next);
        assertEquals(2, manager.getSelectedCategory().id);
        assertEquals(9, manager.getSelectedLevel().id);
        // The server's total is polled every 50 ms, at most 100 times, until the 300 points have
        // arrived.
        for (int i = 0; api.getHints(userId).execute().body().data.points < 300; i++) {
            assertTrue("the score did not reach the server's total", i < 100);
            Thread.sleep(50);
        }
        ActivityController<OldGameActivity> home = Robolectric.buildActivity(OldGameActivity.class).setup();
        waitFor(() -> SessionManager.getInstance().getPoints() == 300);
        // Pausing and resuming the home screen makes it show the session's updated 300 points.
        home.pause().resume();
        assertEquals("300", text(home.get(), R.id.tv_player_points));

        // Going back from level 9 returns to level 8; finishing the category again scores 0.
        game.get().findViewById(R.id.tv_btn_back).performClick();
        idle();
        assertEquals(8, manager.getSelectedLevel().id);
        results = finishCategory(game);
        assertEquals("0", text(results, R.id.user_scores));
        // Retry restarts category 1 from level 1.
        handOn(game, results, R.id.tv_retry);
        assertEquals(1, manager.getSelectedCategory().id);
        assertEquals(1, manager.getSelectedLevel().id);

        // Seven skips pass over solved levels 1 to 7; finishCategory then solves level 8 and opens
        // the results.
        for (int i = 1; i < 8; i++) {
            game.get().findViewById(R.id.tv_btn_skip).performClick();
            idle();
        }
        results = finishCategory(game);
        // A proxy of the activity client controller passes navigateUpTo to UpNavigation; the
        // finally restores the earlier controller even when the button fails.
        UpNavigation up = new UpNavigation();
        IActivityClientController system = ActivityClient.setActivityClientController(
                ReflectionHelpers.createDelegatingProxy(IActivityClientController.class, up));
        try {
            handOn(game, results, R.id.iv_back_to_menu);
        } finally {
            ActivityClient.setActivityClientController(system);
        }
        // Back-to-menu navigates up to the home screen, and the server total stays at 300.
        assertEquals(OldGameActivity.class.getName(), up.target.getComponent().getClassName());
        assertEquals("a solved category's results add nothing", 300, api.getHints(userId).execute().body().data.points);
    }

    @Test
    public void solvedLevelsAndCategoriesStaySolvedForAFreshGraphOnTheSameDatabase() throws Exception {
        ActivityController<SinglePlayerGameActivity> game = play();
        SinglePlayerResultActivity results = finishCategory(game);
        // Back from the results gives the BACK_TO_MENU result.
        results.onBackPressed();
        assertEquals(SinglePlayerResultActivity.BACK_TO_MENU, shadowOf(results).getResultCode());

        // A new component built on the same application context makes a new manager that reads the
        // same stored data.
        SingleGameManager fresh = DaggerAppComponent.builder()
                .appContextModule(new AppContextModule(CoreApp.getApp())).build().singleGameManager();
        // The new manager needs no fetch, sees category 1 and all its levels solved, category 2
        // unsolved but available and category 3 locked.
        assertFalse(fresh.needUpdate());
        List<Category> categories = fresh.getCategories();
        assertTrue(categories.get(0).isSolved);
        assertFalse(categories.get(1).isSolved);
        assertTrue(fresh.isCategoryAvailable(categories.get(1)));
        assertFalse(fresh.isCategoryAvailable(categories.get(2)));
        fresh.setSelectedCategory(categories.get(0));
        for (Level level : fresh.getLevelsForSelectedCategory()) {
            assertTrue(level.isSolved);
        }
    }

    /**
     * The system's side of up-navigation, which Robolectric has no task stack for: it takes the
     * activity the app asks to go up to.
     */
    public static class UpNavigation {
        /**
         * The intent the app asked to navigate up to; null until navigateUpTo is called.
         */
        Intent target;

        /**
         * The delegating proxy routes the controller's navigateUpTo here by name and parameters;
         * returning true reports the navigation as done.
         */
        public boolean navigateUpTo(IBinder token, Intent target, String type, int code, Intent data) {
            this.target = target;
            return true;
        }
    }

    /** Two seconds of the main looper in frame-sized steps, so that animations run to their end. */
    private static void idle() {
        // 100 steps of 20 ms move the looper on two seconds in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String text(View parent, int id) {
        // An id of 0 takes the given view itself as the TextView, which is how the hint slots'
        // children are read.
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The activity overload looks the view up first, then reads it with id 0.
        return text(activity.findViewById(id), 0);
    }

    private static ViewGroup hintSlots(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.tv_hint_holder);
    }

    private static View row(Activity activity, int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // idle before reading rows.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in a newly registered player the way LoginActivity does; returns the player id. */
    private int signIn(String name) throws Exception {
        RestApi api = component.restApi();
        // Registration takes an empty address; its response is not checked, and the sign-in below
        // reads the new player's id.
        api.getRegistration(name, "secret", "", null).execute();
        SignInResponse body = api.getSignIn(name, "secret", null).execute().body();
        SessionManager.getInstance().setUser(body);
        ItemsInventory inventory = component.itemsInventory();
        // The local hint count is the server's hints plus any credit not yet sent.
        inventory.setHints(body.data.player.hints + inventory.getItemCredit(ItemsInventory.HINTS_CREDIT));
        return body.data.player.id;
    }

    private SingleGameChooserActivity openChooser() throws Exception {
        return openChooserScreen().get();
    }

    private ActivityController<SingleGameChooserActivity> openChooserScreen() throws Exception {
        OldGameActivity home = Robolectric.buildActivity(OldGameActivity.class).setup().get();
        // The chooser is built from the intent the home screen starts, so it gets whatever extras
        // the home screen sets.
        home.findViewById(R.id.tv_single_game).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SingleGameChooserActivity> chooser = Robolectric.buildActivity(SingleGameChooserActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) chooser.get().findViewById(R.id.rv_available_categories);
        // Waits for the categories from the server, then idles so their rows are laid out before
        // callers use row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idle();
        return chooser;
    }

    /** Opens the first level of the first category from the home screen. */
    private ActivityController<SinglePlayerGameActivity> play() throws Exception {
        SingleGameChooserActivity chooser = openChooser();
        row(chooser, R.id.rv_available_categories, 0).performClick();
        idle();
        row(chooser, R.id.rv_available_levels, 0).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        ActivityController<SinglePlayerGameActivity> game = Robolectric.buildActivity(SinglePlayerGameActivity.class, intent).setup();
        idle();
        // Every start so far is listed for results too; only the game's own starts matter later.
        while (shadowOf(game.get()).getNextStartedActivityForResult() != null) {
        }
        return game;
    }

    /** Solves the selected level and the ones after it up to the results screen, which it opens. */
    private SinglePlayerResultActivity finishCategory(ActivityController<SinglePlayerGameActivity> game) {
        ShadowActivity shadow = shadowOf(game.get());
        // Each solve is followed by a check for a started activity; twenty levels is the limit.
        for (int i = 0; shadow.getNextStartedActivity() == null; i++) {
            assertTrue("no results screen after 20 levels", i < 20);
            solve(game.get());
        }
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        // The results screen must be started with the game's REQUEST_CODE, since the result comes
        // back under it.
        assertEquals(SinglePlayerGameActivity.REQUEST_CODE, result.requestCode);
        // The game is paused while the results screen is in front, as it would be on a device.
        game.pause();
        SinglePlayerResultActivity results = Robolectric.buildActivity(SinglePlayerResultActivity.class, result.intent).setup().get();
        // Three rounds of idle, six seconds in all, let the results screen's animations finish.
        for (int i = 0; i < 3; i++) {
            idle();
        }
        return results;
    }

    /** Presses a results button and hands its result back to the game, which then resumes. */
    private void handOn(ActivityController<SinglePlayerGameActivity> game, SinglePlayerResultActivity results, int button) {
        results.findViewById(button).performClick();
        assertTrue(results.isFinishing());
        // When the results screen sets no intent, a plain one naming it is passed, so
        // receiveResult gets an intent either way.
        shadowOf(game.get()).receiveResult(shadowOf(results).getResultIntent() == null
                ? new Intent(game.get(), SinglePlayerResultActivity.class) : shadowOf(results).getResultIntent(),
                shadowOf(results).getResultCode(), null);
        // Resuming the game after the result lets it act on the result code.
        game.resume();
        idle();
    }

    private void solve(Activity game) {
        trace(game, manager.getSelectedLevel().matrix.answer);
        idle();
    }

    /**
     * Swipes each space-separated word over the tiles shown: a touch goes down on the centre of the
     * first tile, moves over the centre of each next one and is lifted, dispatched to the window
     * in screen coordinates as a finger's would be.
     */
    private void trace(Activity activity, String words) {
        // The grid's side is the square root of the question's length, rounded up; a question of 9
        // characters gives 3, one of 5 also gives 3, with cells left empty.
        int side = (int) Math.ceil(Math.sqrt(manager.getSelectedLevel().matrix.question.length()));
        ViewGroup field = (ViewGroup) activity.findViewById(R.id.rl_letters_field);
        float tile = field.getWidth() / (float) side;
        char[] grid = new char[side * side];
        for (int i = 0; i < field.getChildCount(); i++) {
            View letter = field.getChildAt(i);
            // Each tile's cell is its row times side plus its column, both rounded from its
            // position in tile units; empty cells stay '\0' and match no letter.
            grid[Math.round(letter.getY() / tile) * side + Math.round(letter.getX() / tile)] = text(letter, R.id.tv_letter).charAt(0);
        }
        List<Integer> path = new ArrayList<>();
        // The path is found over all the answer's letters joined, so a word can start next to
        // where the last one ended.
        assertTrue(findPath(new String(grid), side, words.replace(" ", ""), path));
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        // first is the path index where the current word begins.
        int first = 0;
        for (String word : words.split(" ")) {
            long down = SystemClock.uptimeMillis();
            // word.length() + 1 events: down on the first cell, a move onto each next one, and an
            // up repeated on the last cell. Cell x is column (cell % side) plus 0.5 tiles and y is
            // row (cell / side) plus 0.5, plus the field's screen position.
            for (int i = 0; i <= word.length(); i++) {
                int cell = path.get(first + Math.min(i, word.length() - 1));
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i < word.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                        at[0] + (cell % side + 0.5f) * tile, at[1] + (cell / side + 0.5f) * tile, 0));
            }
            first += word.length();
            // 100 ms between words lets the field handle one gesture before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Cells holding the letters in order, each next to the one before and none used twice. */
    private static boolean findPath(String grid, int side, String letters, List<Integer> path) {
        if (path.size() == letters.length()) {
            return true;
        }
        int last = path.isEmpty() ? -1 : path.get(path.size() - 1);
        for (int cell = 0; cell < grid.length(); cell++) {
            // Cells are neighbours when their columns and rows differ by at most 1, so diagonals
            // count; with side 3, the centre cell 4 neighbours all other eight. For the first
            // letter last is -1 and any cell fits.
            boolean near = last < 0 || Math.abs(cell % side - last % side) <= 1 && Math.abs(cell / side - last / side) <= 1;
            if (near && !path.contains(cell) && grid.charAt(cell) == letters.charAt(path.size())) {
                path.add(cell);
                if (findPath(grid, side, letters, path)) {
                    return true;
                }
                // Backtracks by removing the last cell so the loop can try the next candidate.
                path.remove(path.size() - 1);
            }
        }
        return false;
    }
}
