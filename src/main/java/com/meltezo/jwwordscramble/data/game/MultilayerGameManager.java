/*
 * Holds the client-side state of a multiplayer game: the played-game lists (finished, your turn,
 * opponent's turn), the selected game, and the words of one loaded round. The constructor
 * registers the instance with the socket connection manager, so each game list that arrives
 * replaces the three lists and finds the selected game again by id. A round is played by calling
 * loadRound, which fetches the questions over REST. The caller then steps through the words with
 * changeToNextAvailableLevel and setSelectedWordSolved. Finally submitResult reports solved words
 * and points over the socket and asks for a fresh game list.
 */
package com.meltezo.jwwordscramble.data.game;

import android.support.annotation.Nullable;
import android.util.Log;

import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.QuestionsResponse;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultilayerGameManager implements SocketConnectionManager.AllGamesListener {

    private final static String TAG = "MultilayerGameManager";
    public static final int DEFAULT_ROUNDS_COUNT = 3;
    public static final int FIRST_ROUND = 0;
    public static final int SECOND_ROUND = 1;
    public static final int THIRD_ROUND = 2;

    public interface LoadingListener {
        void onRoundLoaded();

        void onLoadingFailed();
    }

    /**
     * Number of solved words a round needs before isAllWordsSolved reports true.
     */
    private static final int WORD_PER_ROUND = 8;
    private final RestApi api;
    private final PreferenceHelper preferenceHelper;
    private List<GamesResponse.Games.Game> finishedGames = new ArrayList<>();
    private List<GamesResponse.Games.Game> yourTurnGames = new ArrayList<>();
    private List<GamesResponse.Games.Game> opponentTurnGames = new ArrayList<>();
    /**
     * Words of the loaded round, null until the first successful loadRound; each word's isSolved
     * flag records the round's progress.
     */
    private List<QuestionsResponse.Data.Category.Word> roundWords;
    private int roundPointsGain;
    /**
     * Position in roundWords of the word being played; resetRoundResult sets it to 0 and only
     * changeToNextAvailableLevel advances it.
     */
    private int currentWordIndex;
    /**
     * Round number read from the current game when loadRound last succeeded; round n selects
     * response category n - 1.
     */
    private int loadedRound;
    private GamesResponse.Games.Game currentGame;
    private final SocketConnectionManager connectManager;
    private int gameCompensation;
    private int pointsToDisplay;


    @Inject
    public MultilayerGameManager(SocketConnectionManager connectManager, RestApi api, PreferenceHelper preferenceHelper) {
        this.api = api;
        this.connectManager = connectManager;
        // Registering here means onPlayedGameList receives game lists as soon as the instance
        // exists.
        this.connectManager.addGamesListListener(this);
        this.preferenceHelper = preferenceHelper;
    }

    public int getCurrentRound() {
        // Requires a selected game; throws NullPointerException while currentGame is null.
        return currentGame.getCurrentRound();
    }

    public void setGames(GamesResponse gamesResponse) {
        // The lists are cleared before adding, so each response fully replaces the previous lists
        // instead of adding to them.
        finishedGames.clear();
        yourTurnGames.clear();
        opponentTurnGames.clear();
        finishedGames.addAll(gamesResponse.games.finished);
        yourTurnGames.addAll(gamesResponse.games.your_turn);
        opponentTurnGames.addAll(gamesResponse.games.opponent_turn);
    }

    public void resetRoundResult() {
        roundPointsGain = 0;
        currentWordIndex = 0;
    }

    public boolean isAllWordsSolved() {
        Log.d(TAG, "isAllWordsSolved() called. currentWordIndex = [" + currentWordIndex + "]");
        // Counts isSolved flags rather than using currentWordIndex, which only the log line shows;
        // for example, 7 solved out of 8 gives false.
        return getRoundWordsSolved() == WORD_PER_ROUND;
    }

    public List<GamesResponse.Games.Game> getFinishedGames() {
        return finishedGames;
    }


    public List<GamesResponse.Games.Game> getYourTurnGames() {
        return yourTurnGames;
    }


    public List<GamesResponse.Games.Game> getOpponentTurnGames() {
        return opponentTurnGames;
    }

    @Override
    public void onPlayedGameList(GamesResponse response) {
        // The lists must be replaced before refreshCurrentGame looks up the selected game in them.
        setGames(response);
        refreshCurrentGame();
    }

    /**
     * Swaps the held game for the object with the same id from the new lists, so its round and
     * state are current; if no list has that id, currentGame becomes null.
     */
    private void refreshCurrentGame() {
        if (currentGame != null) {
            GamesResponse.Games.Game newCurrentGame = findGameWithId(currentGame.id);
            setCurrentGame(newCurrentGame);
        }
    }

    /**
     * Searches the finished games, then your-turn games, then opponent-turn games, and returns the
     * first match or null.
     */
    private GamesResponse.Games.Game findGameWithId(int id) {
        GamesResponse.Games.Game game = findGameInList(id, finishedGames);
        if (game == null) {
            game = findGameInList(id, yourTurnGames);
            if (game == null) {
                game = findGameInList(id, opponentTurnGames);
                return game;
            }
        }
        return game;
    }

    @Nullable
    private GamesResponse.Games.Game findGameInList(int id, List<GamesResponse.Games.Game> games) {
        for (GamesResponse.Games.Game game : games) {
            if (game.id == id) {
                return game;
            }
        }
        return null;
    }

    /**
     * Reads the solved count and points from the round state and sends them for the current game,
     * player and round, then asks again for the session user's played games.
     */
    public void submitResult() {
        int solvedWords = getRoundWordsSolved();
        int roundPointsGain = getRoundPointsGain();
        connectManager.setWordsSolved(currentGame.id, currentGame.me.id, getCurrentRound(), solvedWords, roundPointsGain);
        connectManager.getPlayedGames(SessionManager.getInstance().getUserId());
    }

    private int countSolvedWords(List<QuestionsResponse.Data.Category.Word> words) {
        WordsRepository wordsRepository = WordsRepository.getInstance();
        int counter = 0;
        for (QuestionsResponse.Data.Category.Word word : words) {
            if (wordsRepository.isWordSolved(word.id)) {
                counter++;
            }
        }
        return counter;
    }


    public GamesResponse.Games.Game getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(GamesResponse.Games.Game currentGame) {
        this.currentGame = currentGame;
    }

    /**
     * True when the player id is either side of any game in the list; an empty list gives false.
     */
    public boolean isInList(List<GamesResponse.Games.Game> gameList, int playerId) {
        for (GamesResponse.Games.Game game : gameList) {
            if (game.me.id == playerId || game.opponent.id == playerId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only unfinished games count, because the finished list is not checked.
     */
    public boolean checkIfIsCurrentlyPlaying(int playerId) {
        return isInList(getOpponentTurnGames(), playerId) ||
                        isInList(getYourTurnGames(), playerId);
    }

    public int getGameCompensation() {
        Log.d(TAG, "getGameCompensation() called " + gameCompensation);
        return gameCompensation;
    }

    public void setGameCompensation(int gameCompensation) {
        Log.d(TAG, "setGameCompensation() called with: gameCompensation = [" + gameCompensation + "]");
        this.gameCompensation = gameCompensation;
    }

    public Integer getPointsToDisplay() {
        return pointsToDisplay;
    }

    public void setPointsToDisplay(int pointsToDisplay) {
        Log.d(TAG, "setPointsToDisplay() called with: pointsToDisplay = [" + pointsToDisplay + "]");
        this.pointsToDisplay = pointsToDisplay;
    }

    public int getRoundPointsGain() {
        return roundPointsGain;
    }

    /**
     * Needs a loaded round; throws IllegalStateException on the last word instead of running past
     * the end of roundWords.
     */
    public void changeToNextAvailableLevel() {
        if (isLastWord()) {
            throw new IllegalStateException("this is last level");
        }
        currentWordIndex += 1;
    }

    /**
     * True when the index is on the final word, e.g. index 7 of 8 words; throws
     * NullPointerException before a round is loaded.
     */
    public boolean isLastWord() {
        return roundWords.size() - 1 == currentWordIndex;
    }

    /**
     * Needs a selected game. On a successful response it stores the round number, takes that
     * round's words, resets the points and the index, then notifies the listener. An error status
     * or a network failure only calls onLoadingFailed and leaves the previous round as it was.
     */
    public void loadRound(final LoadingListener listener) {
        Call<QuestionsResponse> questions = api.getQuestions(getCurrentGame().id);
        questions.enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                if (response.isSuccessful()) {
                    loadedRound = getCurrentRound();
                    roundWords = response.body().data.categories.get(loadedRound - 1).words;
                    resetRoundResult();
                    listener.onRoundLoaded();
                } else {
                    listener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
                listener.onLoadingFailed();
            }
        });
    }

    /**
     * Adds the current word's gain to the round total and marks the word solved, and
     * getRoundWordsSolved then counts it.
     */
    public void setSelectedWordSolved() {
        roundPointsGain += wordGain();
        getCurrentLevelWord().isSolved = true;
    }

    /**
     * Answers of up to six letters give 25 points and longer ones give 50; for example, a
     * seven-letter answer gives 50.
     */
    private int wordGain() {
        return getCurrentLevelWord().word_correct.length() <= 6 ? 25 : 50;
    }

    /**
     * Wraps the current word in a WordMatrix inside an unsolved Level with id 0; each call builds
     * a new Level.
     */
    public Level getSelectedWordLevel() {
        QuestionsResponse.Data.Category.Word word = getCurrentLevelWord();
        WordMatrix wordMatrix = new WordMatrix(word.id, word.word, word.word_correct, word.clue);
        return new Level(0, false, wordMatrix);
    }

    public int getWordsCount() {
        // Returns 0 instead of failing before a round is loaded.
        return roundWords == null ? 0 : roundWords.size();
    }

    private QuestionsResponse.Data.Category.Word getCurrentLevelWord() {
        return roundWords.get(currentWordIndex);
    }

    public int getRoundWordsSolved() {
        int counter = 0;
        if (roundWords != null) {
            for (QuestionsResponse.Data.Category.Word roundWord : roundWords) {
                if (roundWord.isSolved) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * Saves the round's points as the new best score when they beat the stored one, then returns
     * the stored value. For example, stored 100 and round 150 saves and returns 150, while round
     * 80 returns 100.
     */
    public int getBestScore() {
        int bestScore = preferenceHelper.getBestScore();
        int roundScore = getRoundPointsGain();
        if (roundScore > bestScore) {
            preferenceHelper.saveBestScore(roundScore);
        }
        return preferenceHelper.getBestScore();
    }

    public boolean isLastRound() {
        // Compares the round that loadRound loaded, not the current one, which a refreshed game list
        // may already have moved on, with DEFAULT_ROUNDS_COUNT (3).
        return loadedRound == DEFAULT_ROUNDS_COUNT;
    }
}
