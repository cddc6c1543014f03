/*
 * Drives MultilayerGameManager through one multiplayer round, with the word lists fetched from a
 * local HTTP server. The games list in GAMES is parsed with Jackson and given to the manager, and
 * its only your-turn game is made current. loadRound then fetches the words over the network, and
 * Waits.waitFor runs the main looper until the listener reports the load. The assertions then
 * check the word count, the points each solved word adds, and that advancing stops at the eighth
 * word.
 */
package com.meltezo.jwwordscramble.data.game;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A round of game 7 as the server hands it out: the player has played round 1, so round 2's words load.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerRoundTest {

    /**
     * In game 7, round_1 already holds 75 and rounds 2 and 3 hold -1, so round 2 is the one to
     * load. The id 7 must match the path that serveQuestions answers.
     */
    private static final String GAMES = "{\"games\":{\"finished\":[],\"opponent_turn\":[],\"your_turn\":[{\"id\":7,"
            + "\"me\":{\"id\":1,\"name\":\"ann\",\"photo\":\"\",\"points\":0,\"rounds\":{\"round_1\":75,\"round_2\":-1,\"round_3\":-1}},"
            + "\"opponent\":{\"id\":2,\"name\":\"bob\",\"photo\":\"\",\"points\":0,\"rounds\":{\"round_1\":-1,\"round_2\":-1,\"round_3\":-1}},"
            + "\"notReadMessage\":0,\"isResign\":0}]}}";

    private HttpServer server;
    /**
     * A one-element array, so the anonymous listener can set the flag that waitFor polls.
     */
    private boolean[] loaded = new boolean[1];

    @Before
    public void serveQuestions() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/scramble2/api/game/get/7.json", exchange -> {
            byte[] body = questions().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property carries this server's base URL; stop() clears it so later tests start
        // without it.
        System.setProperty("scramble.rest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("scramble.rest.url");
    }

    private static String questions() {
        // Three categories, one per round, each with eight words whose ids are round*10+i: 20 to
        // 27 for round 2.
        StringBuilder json = new StringBuilder("{\"data\":{\"succeed\":true,\"category\":[");
        for (int round = 1; round <= 3; round++) {
            json.append(round > 1 ? "," : "").append("{\"id\":").append(round).append(",\"name\":\"r\",\"words\":[");
            for (int i = 0; i < 8; i++) {
                // Round 2 starts with a six-letter word in a nine-cell grid, then a seven-letter one.
                String answer = round + (i % 2 == 0 ? "TEMPL" : "PROPHE");
                // Pads the answer with '~' to nine cells. "2TEMPL" has 6 characters and 6 % 9 = 6,
                // so substring(6) leaves three and the grid has 9; "2PROPHE" has 7 and gets two.
                String grid = answer + "~~~~~~~~~".substring(answer.length() % 9);
                json.append(i > 0 ? "," : "").append("{\"id\":").append(round * 10 + i).append(",\"word\":\"")
                        .append(grid).append("\",\"word_correct\":\"").append(answer).append("\",\"clue\":\"c\"}");
            }
            json.append("]}");
        }
        return json.append("]}}").toString();
    }

    @Test
    public void loadsTheCurrentRoundScoresByWordLengthAndStopsAtTheLastWordWithAllSolved() throws Exception {
        MultilayerGameManager manager = CoreApp.getApp().getAppComponent().gameManager();
        manager.onPlayedGameList(new ObjectMapper().readValue(GAMES, GamesResponse.class));
        manager.setCurrentGame(manager.getYourTurnGames().get(0));
        manager.loadRound(new MultilayerGameManager.LoadingListener() {
            @Override
            public void onRoundLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onLoadingFailed() {
                fail("round not loaded");
            }
        });
        waitFor(() -> loaded[0]);

        assertEquals(8, manager.getWordsCount());
        assertEquals("2TEMPL", manager.getSelectedWordLevel().matrix.answer);
        // Solving the six-letter first word gives 25; solving the seven-letter second word raises
        // the round's gain to 75, so that word adds 50.
        manager.setSelectedWordSolved();
        assertEquals(25, manager.getRoundPointsGain());
        manager.changeToNextAvailableLevel();
        manager.setSelectedWordSolved();
        assertEquals(75, manager.getRoundPointsGain());
        assertEquals(2, manager.getRoundWordsSolved());

        // Covers words three to eight. Before each move there is still a next word, and until the
        // eighth is solved not all words are solved.
        for (int i = 2; i < 8; i++) {
            assertFalse(manager.isLastWord());
            manager.changeToNextAvailableLevel();
            assertFalse(manager.isAllWordsSolved());
            manager.setSelectedWordSolved();
        }
        assertTrue(manager.isLastWord());
        assertTrue("all eight words solved", manager.isAllWordsSolved());
        // Past the eighth word changeToNextAvailableLevel throws IllegalStateException, and the
        // selection stays on that word, the odd-indexed "2PROPHE".
        try {
            manager.changeToNextAvailableLevel();
            fail("moved past the last word");
        } catch (IllegalStateException expected) {
            assertEquals("2PROPHE", manager.getSelectedWordLevel().matrix.answer);
        }
    }
}
