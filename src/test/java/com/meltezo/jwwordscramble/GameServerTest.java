/*
 * Registers two players over the REST API and checks sign-in and the hint balance. It then gives
 * each player a socket manager and drives an invitation from the first player to the second until
 * both game lists show the new game at round 1. The session singleton's user id is set to each
 * player in turn before that player's manager is obtained. Teardown closes both sockets, resets
 * that id to 0 and stops the server.
 */
package com.meltezo.jwwordscramble;

import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.CoinsResponse;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.data.web.responses.RegistrationResponse;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static com.meltezo.jwwordscramble.Waits.waitFor;

/**
 * The app's own RestApi and SocketConnectionManager against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

    private GameServer server;
    /**
     * Kept in a field so teardown can close it even when the test fails after creating it.
     */
    private SocketConnectionManager second;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        CoreApp.getApp().getAppComponent().serviceConnectManager().closeSocket();
        if (second != null) {
            second.closeSocket();
        }
        // Resetting the id keeps the next test from starting with this test's player in the
        // session.
        SessionManager.getInstance().setUserId(0);
        server.stop();
    }

    @Test
    public void playersSignInAndStartAGameByInvitation() throws Exception {
        AppComponent component = CoreApp.getApp().getAppComponent();
        RestApi api = component.restApi();
        RegistrationResponse ann = api.getRegistration("ann", "secret", "ann@example.org", null).execute().body();
        RegistrationResponse bob = api.getRegistration("bob", "hidden", "bob@example.org", null).execute().body();
        SignInResponse signIn = api.getSignIn("ann", "secret", null).execute().body();
        // The sign-in result carries success as the string true, not as a boolean.
        assertEquals("true", signIn.data.succeed);
        assertEquals(ann.data.id, signIn.data.player.id);
        CoinsResponse coins = api.getHints(ann.data.id).execute().body();
        assertEquals(ann.data.hints, coins.data.hints);

        // The socket takes the session's user id when it connects, so bob's manager connects first.
        SessionManager session = SessionManager.getInstance();
        session.setUserId(bob.data.id);
        // Built straight from the module rather than taken from the component, so it is a second
        // manager separate from the component's own.
        second = new ServiceConnectModule().getServiceConnectManager(RuntimeEnvironment.getApplication());
        List<MatchRequest> requests = new ArrayList<>();
        List<GamesResponse> bobGames = new ArrayList<>();
        second.addGameRequestListener(requests::add);
        second.addGamesListListener(bobGames::add);
        second.getPlayedGames(bob.data.id);
        // Waiting for this first list confirms the second player's socket is answering before any
        // invitation is sent.
        waitFor(() -> !bobGames.isEmpty());

        session.setUser(signIn);
        SocketConnectionManager first = component.serviceConnectManager();
        List<GamesResponse> annGames = new ArrayList<>();
        first.addGamesListListener(annGames::add);
        first.getPlayedGames(ann.data.id);
        waitFor(() -> !annGames.isEmpty());

        first.makeGameRequest(ann.data.id, bob.data.id);
        waitFor(() -> !requests.isEmpty());
        // The request seen by the invited player names the inviter in opponentId; its userId and
        // opponentId are passed back unchanged to createGame.
        assertEquals(ann.data.id, requests.get(0).opponentId);
        second.createGame(requests.get(0).userId, requests.get(0).opponentId);

        // The first player does not ask for its list again, so this waits for a list the server
        // sends on its own after the game is created.
        waitFor(() -> hasNewGame(annGames, ann.data.id, bob.data.id));
        second.getPlayedGames(bob.data.id);
        waitFor(() -> hasNewGame(bobGames, bob.data.id, ann.data.id));
    }

    private static boolean hasNewGame(List<GamesResponse> responses, int me, int opponent) {
        for (GamesResponse response : responses) {
            for (GamesResponse.Games.Game game : response.getPlayerTurnGames()) {
                // A game counts only if it is in the player-turn list with the right two ids and
                // current round 1.
                if (game.me.id == me && game.opponent.id == opponent && game.getCurrentRound() == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
