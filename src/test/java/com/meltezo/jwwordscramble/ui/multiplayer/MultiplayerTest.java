/*
 * Runs the app's multiplayer screens under Robolectric against a GameServer started fresh for each
 * test, with ann signed in on the app component's own socket and bob, plus any player added
 * through connect, on separate SocketConnectionManager instances. signIn registers both players,
 * opens bob's socket, signs ann in and waits for ann's first games list, so each test starts with
 * the game manager holding ann's lists. Helpers create games through ann's socket, poll bob's view
 * of a game, lay out RecyclerView rows, confirm dialogs, trace answers over letter tiles and reach
 * private fields by reflection. Asynchronous socket and REST answers are awaited with
 * Waits.waitFor, and UI work runs by idling the main looper. signOut closes every socket before it
 * stops the server.
 */
package com.meltezo.jwwordscramble.ui.multiplayer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.CoinsResponse;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.data.web.responses.QuestionsResponse;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentActivity;
import com.meltezo.jwwordscramble.ui.main.GameTimer;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.util.HashingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import retrofit2.Call;
import standin.GameServer;

import static android.os.Looper.getMainLooper;
import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multiplayer flows from the "vs player" screens, as ann on this device against bob and others,
 * who are connected to the stand-in game server through sockets of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    private GameServer server;
    private AppComponent component;
    private RestApi api;
    /**
     * Player ids returned by registration; they are the user ids sent to the server and compared
     * against game sides.
     */
    private int ann, bob;
    private SocketConnectionManager bobSocket;
    /**
     * Every socket opened by connect, bob's included, so that signOut can close them all.
     */
    private final List<SocketConnectionManager> others = new ArrayList<>();
    /**
     * Filled by the listener on bob's socket and cleared by askBob before each new request, so
     * waitForBob searches only recent answers.
     */
    private final List<GamesResponse> bobGames = new ArrayList<>();
    /**
     * Invitations that reach bob's socket, in arrival order; the rematch test reads the first one.
     */
    private final List<MatchRequest> bobRequests = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Started before any REST or socket call below, since every one of them goes to this
        // server.
        server = GameServer.start();
        component = CoreApp.getApp().getAppComponent();
        api = component.restApi();
        ann = register("ann");
        bob = register("bob");
        // connect reads the ann field when it restores the session id, so ann must be registered
        // before bob's socket is opened.
        bobSocket = connect(bob, bobGames);
        bobSocket.addGameRequestListener(bobRequests::add);
        // ann is stored as the session user after bob's socket has connected, so the app's own
        // socket and screens act as ann from here on.
        SessionManager.getInstance().setUser(api.getSignIn("ann", "secret", null).execute().body());
        List<GamesResponse> annGames = new ArrayList<>();
        // The listener is added before the request so that the first answer is not missed.
        component.serviceConnectManager().addGamesListListener(annGames::add);
        component.gameManager(); // made once, it keeps the game lists that the socket answers
        component.serviceConnectManager().getPlayedGames(ann);
        // Blocks until ann's lists have arrived, so that newGame can count the your-turn games
        // from a filled list.
        waitFor(() -> !annGames.isEmpty());
    }

    @After
    public void signOut() {
        // The component's socket is shared with the screens the tests opened and is closed first,
        // before the other players' sockets.
        component.serviceConnectManager().closeSocket();
        for (SocketConnectionManager other : others) {
            other.closeSocket();
        }
        // The session user id is reset to 0 so that the next test's setup does not begin as ann.
        SessionManager.getInstance().setUserId(0);
        // Stopped last, after every socket that talks to it has been closed.
        server.stop();
    }

    /**
     * Registers with the password "secret" and an address built from the name, and returns the id
     * from the response body; with Retrofit a non-success response leaves body() null, so the
     * chain fails with a NullPointerException.
     */
    private int register(String name) throws Exception {
        return api.getRegistration(name, "secret", name + "@example.org", null).execute().body().data.id;
    }

    /** Another player's socket; it takes the session's user id when it connects. */
    private SocketConnectionManager connect(int userId, List<GamesResponse> games) throws Exception {
        // The new socket reads the session's user id when it connects, so the id is switched to
        // this player first and switched back to ann at the end.
        SessionManager.getInstance().setUserId(userId);
        SocketConnectionManager socket = new ServiceConnectModule().getServiceConnectManager(RuntimeEnvironment.getApplication());
        socket.addGamesListListener(games::add);
        socket.getPlayedGames(userId);
        // Waiting for the first list makes sure the socket is connected and answering under this
        // player's id before the session returns to ann.
        waitFor(() -> !games.isEmpty());
        // With ann restored, the app's own socket and any screen opened later act as ann again.
        SessionManager.getInstance().setUserId(ann);
        others.add(socket);
        return socket;
    }

    /** A new game of ann and bob, as ann's accepting an invitation makes it; returns its id. */
    private int newGame() throws Exception {
        MultilayerGameManager games = component.gameManager();
        // Counting first lets the wait below notice the one added game even when ann already has
        // other games on her turn.
        int before = games.getYourTurnGames().size();
        component.serviceConnectManager().createGame(ann, bob);
        waitFor(() -> games.getYourTurnGames().size() > before);
        // The last entry of ann's your-turn list is taken as the new game, so this relies on the
        // manager adding new games at the end.
        return latest(games.getYourTurnGames()).id;
    }

    /** Asks for bob's games (pushes make his socket ask with the session's id, ann's) until one matches. */
    private void waitForBob(int gameId, Predicate<GamesResponse.Games.Game> condition) throws Exception {
        // A one-element array lets the lambda move the time of the next ask; starting at 0 makes
        // the first check ask at once. The condition short-circuits, so askBob runs at most once a
        // second and, since it returns true, only adds its side effect. Each collected response is
        // searched in its finished, your-turn and opponent-turn lists, and only entries whose
        // me.id is bob count, because lists fetched under ann's session id show ann's side.
        long[] ask = {0};
        // Asked again each second: a list that bob's socket fetched for the shared session may come in between.
        waitFor(() -> (System.currentTimeMillis() < ask[0] || askBob(ask)) && bobGames.stream().flatMap(r -> Stream.of(r.games.finished, r.games.your_turn, r.games.opponent_turn))
                .flatMap(List::stream).anyMatch(g -> g.id == gameId && g.me.id == bob && condition.test(g)));
    }

    private boolean askBob(long[] ask) {
        // The next ask is set one second ahead, which spaces out the requests made while the wait
        // keeps polling.
        ask[0] = System.currentTimeMillis() + 1000;
        // Earlier answers are dropped so that a match must come from a list fetched after this
        // request.
        bobGames.clear();
        bobSocket.getPlayedGames(bob);
        // It returns true in every case so that it can sit inside the && chain of waitForBob
        // purely for its side effect.
        return true;
    }

    private static <T> T latest(List<T> list) {
        // An empty list makes this call get(-1) and throw.
        return list.get(list.size() - 1);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring at an exact width of 480 pixels with an unspecified height and then laying out
        // at the measured size makes the list bind a child view for each item, so no row is left
        // off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // The child index matches the adapter position only because every row is laid out from the
        // top with nothing scrolled away.
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        // The cast means the id must name a TextView inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Only the most recently shown dialog is confirmed; any earlier dialog stays as it is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_confirm).performClick();
    }

    @Test
    public void gamesListShowsTurnsAndFinishedGamesRefreshesAndClearsFinished() throws Exception {
        // Three games with bob: the first stays on ann's turn, the second is played by ann and the
        // third is resigned, giving two pending rows and one completed row.
        newGame();
        int theirTurn = newGame();
        int finished = newGame();
        // After ann reports on the second game it is no longer her turn; the list shows that game
        // as row 0 with a wait button and "Round 2".
        component.serviceConnectManager().setWordsSolved(theirTurn, ann, 1, 2, 50);
        // ann's socket closed, as signing out leaves it: the resign opens it again.
        component.serviceConnectManager().closeSocket();
        // The resign goes through ann's socket, which reopens here after being closed on the line
        // above.
        component.serviceConnectManager().resign(finished);
        ActivityController<ChooseOpponentActivity> screen = Robolectric.buildActivity(ChooseOpponentActivity.class).setup();
        ChooseOpponentActivity activity = screen.get();
        RecyclerView pending = (RecyclerView) activity.findViewById(R.id.rv_pending_games);
        RecyclerView completed = (RecyclerView) activity.findViewById(R.id.rv_completed_games);
        // Both counts are waited for together, because the lists come from socket answers that may
        // arrive after the screen is set up.
        waitFor(() -> pending.getAdapter().getItemCount() == 2 && completed.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, row(pending, 0).findViewById(R.id.tv_wait_button).getVisibility());
        assertEquals(View.VISIBLE, row(pending, 1).findViewById(R.id.tv_play_btn).getVisibility());
        assertEquals("Round 2", text(row(pending, 0), R.id.tv_game_round));
        assertEquals("Resigned", text(row(completed, 0), R.id.tv_result));

        // Gives bob 40 points on the server; only a fresh fetch of the lists can show them in
        // ann's rows.
        api.addItems("points", bob, "40", HashingUtils.generateKey(bob)).execute();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.srl_game_list);
        refresh.setRefreshing(true);
        // The layout's private listener is fetched by reflection and called directly in place of a
        // swipe; refreshing is set first so the wait below can see the refresh end.
        SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener)
                field(refresh, SwipeRefreshLayout.class, "mListener");
        listener.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // Row 1 is the game still on ann's turn, whose opponent column shows bob's 40 points.
        assertEquals("40", text(row(pending, 1), R.id.tv_opponent_points));

        // Clearing asks for confirmation; after it, the completed section is hidden while the two
        // open games stay.
        activity.findViewById(R.id.tv_clear_list).performClick();
        confirmDialog();
        waitFor(() -> activity.findViewById(R.id.ll_completed_games_holder).getVisibility() == View.GONE);
        assertEquals(2, pending.getAdapter().getItemCount());

        screen.recreate(); // turned
        assertEquals("one games list", 1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.fl_fragment_container).count());
    }

    @Test
    public void choosingAnOpponentListsPlayersOnlineSearchesFromTwoLettersAndRefusesACurrentOpponent() throws Exception {
        // An open game with bob makes choosing bob later bring up the refusal dialog.
        newGame();
        // dora is registered but has no socket, so she is missing from the online list and is
        // found only by searching.
        register("dora");
        ChooseOpponentActivity activity = Robolectric.buildActivity(ChooseOpponentActivity.class).setup().get();
        activity.findViewById(R.id.tv_new_game).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView players = (RecyclerView) activity.findViewById(R.id.rv_available_players);
        // With bob as the only other connected player, the list holds one row and does not include
        // ann.
        waitFor(() -> players.getAdapter().getItemCount() == 1);
        assertEquals("Player: bob", text(row(players, 0), R.id.tv_player_name));

        List<MatchRequest> carlRequests = new ArrayList<>();
        // carl connects, and the main looper is then moved on fifteen seconds so that the screen's
        // later fetches of online players can run and add him.
        connect(register("carl"), new ArrayList<>()).addGameRequestListener(carlRequests::add);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> players.getAdapter().getItemCount() == 2);

        // Row 0 is bob, already in a game with ann, so the click only shows the dialog; row 1 is
        // carl, whose socket then receives an invitation naming ann.
        row(players, 0).performClick();
        assertEquals("You are already playing with this player.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        shadowOf(getMainLooper()).idle();
        row(players, 1).performClick();
        waitFor(() -> !carlRequests.isEmpty());
        assertEquals(ann, carlRequests.get(0).opponentId);

        EditText search = (EditText) activity.findViewById(R.id.et_search_player_name);
        // A single letter leaves the list unfiltered at two rows; the second letter starts the
        // search, which finds only dora.
        search.setText("d");
        shadowOf(getMainLooper()).idle();
        assertEquals(2, players.getAdapter().getItemCount());
        search.setText("do");
        waitFor(() -> players.getAdapter().getItemCount() == 1);
        assertEquals("Player: dora", text(row(players, 0), R.id.tv_player_name));
    }

    @Test
    public void anInvitationAcceptedOnTheHomeScreenStartsTheGameInBothLists() throws Exception {
        // The home screen is opened so that there is a screen to show bob's invitation dialog.
        Robolectric.buildActivity(OldGameActivity.class).setup();
        // bob invites ann through his socket; confirming the dialog on ann's side creates the
        // game.
        bobSocket.makeGameRequest(bob, ann);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("bob wants to play with you. Accept?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        confirmDialog();

        ChooseOpponentActivity activity = Robolectric.buildActivity(ChooseOpponentActivity.class).setup().get();
        RecyclerView pending = (RecyclerView) activity.findViewById(R.id.rv_pending_games);
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        assertEquals("bob", text(row(pending, 0), R.id.tv_player_name));
        // The game is checked from bob's side too: ann is his opponent and his list reports the
        // turn as his.
        waitForBob(component.gameManager().getYourTurnGames().get(0).id, game -> game.opponent.id == ann && game.isPlayerTurn());
    }

    @Test
    public void invitationsOnTheOpponentsScreenAreAskedOneAtATime() throws Exception {
        int carl = register("carl");
        SocketConnectionManager carlSocket = connect(carl, new ArrayList<>());
        // With the opponents screen open, invitations arrive through ann's socket; the extra
        // listener counts them so the test knows both have arrived.
        Robolectric.buildActivity(ChooseOpponentActivity.class).setup();
        List<MatchRequest> received = new ArrayList<>();
        component.serviceConnectManager().addGameRequestListener(received::add);
        bobSocket.makeGameRequest(bob, ann);
        waitFor(() -> received.size() == 1);
        carlSocket.makeGameRequest(carl, ann);
        waitFor(() -> received.size() == 2);
        // Two invitations but one dialog: the second waits until the first is answered.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        confirmDialog();
        // Confirming bob's invitation brings up carl's as the second dialog shown.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Do you want to play with carl", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
    }

    @Test
    public void aGamesProgressShowsEachSidesRoundPointsAndLeadsToPlayAndChat() throws Exception {
        int id = newGame();
        // Both sides report round 1, ann with 75 points and bob with 100, which the progress
        // screen shows per round and in the totals.
        component.serviceConnectManager().setWordsSolved(id, ann, 1, 3, 75);
        bobSocket.setWordsSolved(id, bob, 1, 4, 100);
        ChooseOpponentActivity activity = Robolectric.buildActivity(ChooseOpponentActivity.class).setup().get();
        RecyclerView pending = (RecyclerView) activity.findViewById(R.id.rv_pending_games);
        // The play button is awaited as well as the row, because the turn comes back to ann only
        // after both reports have been handled.
        waitFor(() -> pending.getAdapter().getItemCount() == 1
                && row(pending, 0).findViewById(R.id.tv_play_btn).getVisibility() == View.VISIBLE);
        row(pending, 0).findViewById(R.id.tv_play_btn).performClick();
        shadowOf(getMainLooper()).idle();
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("75 100", text(screen, R.id.tv_player_score_round_1) + " " + text(screen, R.id.tv_opponent_score_round_1));
        assertEquals("75 100", text(screen, R.id.tv_player_total_solved) + " " + text(screen, R.id.tv_opponent_total_solved));
        // The rematch button stays hidden while the game is unfinished.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_rematch_button).getVisibility());

        screen.findViewById(R.id.tv_play_button).performClick();
        // Play opens the game screen and moves the manager's current game on to round 2.
        assertEquals(MultiPlayerGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, component.gameManager().getCurrentGame().getCurrentRound());
        shadowOf(getMainLooper()).idle();
        // The chat icon puts ChatFragment into the shared fragment container.
        screen.findViewById(R.id.iv_chat).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof ChatFragment);
    }

    @Test
    public void resigningEndsTheGameForBothAndTheFinishedGameOffersARematch() throws Exception {
        int id = newGame();
        ChooseOpponentActivity activity = Robolectric.buildActivity(ChooseOpponentActivity.class).setup().get();
        RecyclerView pending = (RecyclerView) activity.findViewById(R.id.rv_pending_games);
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        // Opening the game's progress from its row brings up the resign button handled below.
        row(pending, 0).findViewById(R.id.tv_play_btn).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.tv_resign_button).performClick();
        confirmDialog();
        shadowOf(getMainLooper()).idle();
        RecyclerView completed = (RecyclerView) activity.findViewById(R.id.rv_completed_games);
        // After the confirmed resign the game leaves the pending list and appears once in the
        // completed one.
        waitFor(() -> completed.getAdapter().getItemCount() == 1);
        assertEquals("Resigned", text(row(completed, 0), R.id.tv_result));
        // bob's side must also see the game as resigned and finished.
        waitForBob(id, game -> game.isResign() && game.isGameFinished());

        row(completed, 0).performClick();
        shadowOf(getMainLooper()).idle();
        // A finished game shows rematch in place of resign; rematch sends bob an invitation naming
        // ann as the opponent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_rematch_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_resign_button).getVisibility());
        activity.findViewById(R.id.tv_rematch_button).performClick();
        waitFor(() -> !bobRequests.isEmpty());
        assertEquals(ann, bobRequests.get(0).opponentId);
    }

    @Test
    public void aRoundPlaysItsEightWordsInOrderAgainstTheTimerWithHintsAndTwoFreezes() throws Exception {
        ItemsInventory inventory = component.itemsInventory();
        // Items are fetched from the server first; the wait makes sure three freezes are in the
        // inventory before the round begins.
        inventory.syncWithServer();
        waitFor(() -> inventory.getFreezes() == 3);
        int id = newGame();
        // The questions are fetched straight from the REST API so that the clues and answers shown
        // can be compared with them.
        List<QuestionsResponse.Data.Category.Word> words = api.getQuestions(id).execute().body().data.categories.get(0).words;
        // The game screen plays the manager's current game, so it is set before the activity is
        // built.
        component.gameManager().setCurrentGame(component.gameManager().getYourTurnGames().get(0));
        ActivityController<MultiPlayerGameActivity> controller = Robolectric.buildActivity(MultiPlayerGameActivity.class).setup();
        MultiPlayerGameActivity activity = controller.get();
        View screen = activity.findViewById(android.R.id.content);
        waitFor(() -> screen.findViewById(R.id.tv_description) != null);
        assertEquals(8, words.size());
        assertEquals(words.get(0).clue, text(screen, R.id.tv_description));
        // The pattern accepts 0:50 to 0:58, so the timer has started and ticked down before the
        // first word is traced.
        waitFor(() -> text(screen, R.id.tv_timer).matches("0:5[0-8]"));

        // The first answer is traced over the field of the fragment in the game's container; the
        // next clue then appears.
        trace(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container).getView(), words.get(0).word_correct);
        waitFor(() -> text(screen, R.id.tv_description).equals(words.get(1).clue));

        // One hint taken brings the counter to 2.
        screen.findViewById(R.id.tv_hint_counter).performClick();
        assertEquals("2", text(screen, R.id.tv_hint_counter));
        GameTimer timer = (GameTimer) field(activity, MultiPlayerGameActivity.class, "gameTimer");
        // Three presses: the first two use freezes and the third is refused with a toast, leaving
        // the counter at 1. Setting freezeTime to 0 after each press ends that freeze, so a later
        // press is not held back by one still running.
        for (String freezesLeft : new String[] {"2", "1", "1"}) {
            shadowOf(getMainLooper()).idle();
            screen.findViewById(R.id.ll_freezer).performClick();
            assertEquals(freezesLeft, text(screen, R.id.tv_freeze_counter));
            field(timer, GameTimer.class, "freezeTime", 0); // the ten seconds of a freeze have run out
        }
        assertEquals("You can freeze timer only 2 times per game", ShadowToast.getTextOfLatestToast());
        // The spent hint and freezes must also reach the server, leaving it with 2 hints and 1
        // freeze.
        waitFor(() -> server(api.getHints(ann)).hints == 2 && server(api.getHints(ann)).freezes == 1);

        // The seven remaining words are completed by calling onQuizCompleted directly, checking
        // after each that the clues come in the fetched order.
        for (int word = 1; word < 8; word++) {
            assertEquals(words.get(word).clue, text(screen, R.id.tv_description));
            activity.onQuizCompleted();
            shadowOf(getMainLooper()).idle();
        }
        // The results screen is started for a result; the game is paused while it shows, and its
        // result is handed back before the game resumes and finishes.
        Intent results = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiPlayerResultsActivity.class.getName(), results.getComponent().getClassName());
        controller.pause();
        MultiPlayerResultsActivity shown = Robolectric.buildActivity(MultiPlayerResultsActivity.class, results).setup().get();
        shown.findViewById(R.id.tv_next).performClick();
        shadowOf(activity).receiveResult(results, shadowOf(shown).getResultCode(), null);
        controller.resume();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void aSecondRoundsResultsOfferTheNextRoundAlsoAfterTheListsAreRefreshed() throws Exception {
        int id = newGame();
        MultilayerGameManager manager = component.gameManager();
        // Both sides report round 1 with no words, which moves the game to round 2 on ann's turn,
        // as the wait checks.
        component.serviceConnectManager().setWordsSolved(id, ann, 1, 0, 0);
        bobSocket.setWordsSolved(id, bob, 1, 0, 0);
        waitFor(() -> manager.getYourTurnGames().size() == 1 && manager.getYourTurnGames().get(0).getCurrentRound() == 2
                && manager.getYourTurnGames().get(0).isPlayerTurn());
        manager.setCurrentGame(manager.getYourTurnGames().get(0));
        MultiPlayerGameActivity activity = Robolectric.buildActivity(MultiPlayerGameActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_description) != null);
        // All eight words of the round are completed directly, which ends the round and starts the
        // results screen.
        for (int word = 0; word < 8; word++) {
            activity.onQuizCompleted();
            shadowOf(getMainLooper()).idle();
        }
        Intent results = shadowOf(activity).getNextStartedActivity();
        // The lists' answer to the round's result may come before the results screen reads the round.
        waitFor(() -> manager.getCurrentGame().hasPlayerPlayedRound(2));
        MultiPlayerResultsActivity shown = Robolectric.buildActivity(MultiPlayerResultsActivity.class, results).setup().get();
        shown.findViewById(R.id.tv_next).performClick();
        // In round 2 the results screen's next button closes it, leading on to the next round.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theRoundsResultsReachBothSidesAndTheThirdRoundsFinishTheGame() throws Exception {
        int id = newGame();
        MultilayerGameManager manager = component.gameManager();
        // Both sides report rounds 1 and 2 with no words, leaving round 3 on ann's turn.
        for (int round = 1; round <= 2; round++) {
            component.serviceConnectManager().setWordsSolved(id, ann, round, 0, 0);
            bobSocket.setWordsSolved(id, bob, round, 0, 0);
        }
        waitFor(() -> manager.getYourTurnGames().size() == 1 && manager.getYourTurnGames().get(0).getCurrentRound() == 3
                && manager.getYourTurnGames().get(0).isPlayerTurn());
        manager.setCurrentGame(manager.getYourTurnGames().get(0));
        ActivityController<MultiPlayerGameActivity> controller = Robolectric.buildActivity(MultiPlayerGameActivity.class).setup();
        MultiPlayerGameActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.tv_description) != null);
        // Three words are solved, and the manager's points for the round are noted before the
        // round ends.
        for (int word = 0; word < 3; word++) {
            activity.onQuizCompleted();
            shadowOf(getMainLooper()).idle();
        }
        int points = manager.getRoundPointsGain();
        // The private timer is paused, its remaining time set to 0 and resumed, so the round ends
        // on the timer with three words solved.
        GameTimer timer = (GameTimer) field(activity, MultiPlayerGameActivity.class, "gameTimer");
        timer.pause();
        field(timer, GameTimer.class, "millisLeft", 0);
        timer.resume();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop().start(); // the player leaves the app on the results and comes back
        MultiPlayerResultsActivity shown = Robolectric.buildActivity(MultiPlayerResultsActivity.class, results).setup().get();
        View screen = shown.findViewById(R.id.root);
        // The round's points are shown both as the player's score and as the best score.
        assertEquals(points + " " + points, text(screen, R.id.user_scores) + " " + text(screen, R.id.best_scores));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the dialog and one star, for three words of eight", 2, ((ViewGroup) screen).getChildCount());
        shown.findViewById(R.id.tv_next).performClick();
        // After the last round next does not close the screen; back-to-menu does, with the
        // BACK_TO_MENU result, which is handed to the game.
        assertFalse(shown.isFinishing());
        shown.findViewById(R.id.iv_back_to_menu).performClick();
        assertEquals(MultiPlayerResultsActivity.BACK_TO_MENU, shadowOf(shown).getResultCode());
        shadowOf(activity).receiveResult(results, shadowOf(shown).getResultCode(), null);
        controller.resume();
        // Menu navigates up to the home screen (not seen here: Robolectric has no navigateUpTo), not back.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();

        // After the round ann's game waits for bob; bob must see ann's round-3 score equal to the
        // noted points and the turn as his.
        waitFor(() -> manager.getOpponentTurnGames().size() == 1);
        waitForBob(id, game -> game.getOpponentScoreForRound(3) == points && game.isPlayerTurn());
        assertEquals("the round's points once in ann's total", points, server(api.getHints(ann)).points);
        // bob finishes round 3 with no words, so ann's completed list shows her win by her points
        // to 0 and bob's side shows a negative result.
        bobSocket.setWordsSolved(id, bob, 3, 0, 0);
        ChooseOpponentActivity list = Robolectric.buildActivity(ChooseOpponentActivity.class).setup().get();
        RecyclerView completed = (RecyclerView) list.findViewById(R.id.rv_completed_games);
        waitFor(() -> completed.getAdapter().getItemCount() == 1);
        assertEquals("You won " + points + " : 0", text(row(completed, 0), R.id.tv_result) + " " + text(row(completed, 0), R.id.tv_game_score));
        waitForBob(id, game -> game.isGameFinished() && game.getResult() < 0);
    }

    /**
     * Runs the call synchronously and turns an IOException into an AssertionError, so that it can
     * be used inside waitFor lambdas that cannot throw checked exceptions.
     */
    private static CoinsResponse.Data server(Call<CoinsResponse> call) {
        try {
            return call.execute().body().data;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger traced over the field's tiles through neighbouring ones, one word of the answer at a time. */
    private static void trace(View field, String answer) {
        ViewGroup letters = (ViewGroup) field.findViewById(R.id.rl_letters_field);
        // Each space-separated word is traced as a separate gesture over the tiles still in the
        // field.
        for (String word : answer.split(" ")) {
            List<View> tiles = new ArrayList<>();
            for (int i = 0; i < letters.getChildCount(); i++) {
                tiles.add(letters.getChildAt(i));
            }
            // A word that cannot be found returns null, and the loop below then throws.
            List<View> path = path(tiles, word, new ArrayList<>());
            // path.size() + 1 events: down on the first tile, a move onto each next one and an up
            // repeated on the last; for "CAT" that is down C, move A, move T, up T. Coordinates
            // are tile centres offset by the letters field's position.
            for (int i = 0; i <= path.size(); i++) {
                View tile = path.get(Math.min(i, path.size() - 1));
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, letters.getX() + tile.getX() + tile.getWidth() / 2,
                        letters.getY() + tile.getY() + tile.getHeight() / 2, 0));
            }
            // One second of main looper time lets the field handle the gesture before the next
            // word.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Depth-first search with backtracking: a tile fits when it is unused, shows the next letter
     * and lies less than 1.5 tile widths from the previous one on both axes, which admits diagonal
     * neighbours. The width is used for both axes. On success the same used list is returned
     * filled; when no tile fits, null.
     */
    private static List<View> path(List<View> tiles, String word, List<View> used) {
        if (used.size() == word.length()) {
            return used;
        }
        View last = used.isEmpty() ? null : used.get(used.size() - 1);
        for (View tile : tiles) {
            if (!used.contains(tile) && text(tile, R.id.tv_letter).charAt(0) == word.charAt(used.size()) && (last == null
                    || Math.abs(tile.getX() - last.getX()) < 1.5f * tile.getWidth() && Math.abs(tile.getY() - last.getY()) < 1.5f * tile.getWidth())) {
                used.add(tile);
                if (path(tiles, word, used) != null) {
                    return used;
                }
                used.remove(tile);
            }
        }
        return null;
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only at the given class, so the name must be declared there and
        // not in a superclass.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void field(Object target, Class<?> type, String name, int value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // setInt needs the field to be an int or a type an int widens to.
        field.setInt(target, value);
    }
}
