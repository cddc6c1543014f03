/*
 * Maps the player's games, which arrive already split into finished, opponent-turn and your-turn
 * lists, and derives round state from each game's per-player score maps. Each Player's rounds map
 * is read under the keys round_1 to round_3, and -1 marks a round not yet played; every score
 * helper of Game goes through getScoreForRound. The three getters on the outer class return the
 * lists of the nested games object, which must be non-null.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class GamesResponse {

    public static class Games {
        public static class Game {


            public static class Player {
                @JsonProperty("id")
                public int id;
                @JsonProperty("name")
                public String name;
                @JsonProperty("photo")
                public String photo;
                @JsonProperty("points")
                public int points;
                @JsonProperty("rounds")
                public Map<String, Integer> rounds;
            }

            /**
             * Sentinel score for an unplayed round; getCurrentScore clamps it to zero, so it never
             * lowers a total.
             */
            private static final int NOT_PLAYED = -1;

            public static final int ROUND_1 = 1;
            public static final int ROUND_2 = 2;
            public static final int ROUND_3 = 3;

            @JsonProperty("id")
            public int id;
            @JsonProperty("me")
            public Player me;
            @JsonProperty("opponent")
            public Player opponent;
            @JsonProperty("notReadMessage")
            public int notReadMessage;
            @JsonProperty("isResign")
            public int isResign;

            /**
             * Returns the first round the player has not played, scanning 1 to 3, and stays at 3
             * once all are played; round_1=40, round_2=-1 gives 2. Expects all three keys in the
             * map.
             */
            public int getCurrentRound() {
                final Map<String, Integer> rounds = me.rounds;
                for (int i = ROUND_1; i <= ROUND_3; i++) {
                    final Integer roundResult = getScoreForRound(rounds, i);
                    if (roundResult.equals(NOT_PLAYED)) {
                        return i;
                    }
                }
                return ROUND_3;
            }

            /**
             * The player has to wait only if some round has a player score while the opponent's is
             * still -1; me round_1=30 with opponent round_1=-1 gives false.
             */
            public boolean isPlayerTurn() {
                for (int i = ROUND_1; i <= ROUND_3; i++) {
                    if (!getPlayerScoreForRound(i).equals(NOT_PLAYED) && getOpponentScoreForRound(i).equals(NOT_PLAYED)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The Integer is unboxed against the int sentinel, so this compares values, not
             * references.
             */
            public boolean hasPlayerPlayedRound(int round) {
                return getPlayerScoreForRound(round) != NOT_PLAYED;
            }

            public boolean hasOpponentPlayedRound(int round) {
                return getOpponentScoreForRound(round) != NOT_PLAYED;
            }

            public Integer getPlayerScoreForRound(int round) {
                return getScoreForRound(me.rounds, round);
            }

            public Integer getOpponentScoreForRound(int round) {
                return getScoreForRound(opponent.rounds, round);

            }

            /**
             * Positive when the player leads; player 50+30+0 against opponent 40+20+10 gives 80-70
             * = 10.
             */
            public int getResult() {
                return getPlayerScore() - getOpponentScore();
            }

            public int getPlayerScore() {
                return getCurrentScore(me.rounds);
            }

            /**
             * Sums rounds 1 to 3, counting -1 as 0; scores 25, -1, -1 total 25.
             */
            private int getCurrentScore(Map<String, Integer> playerRounds) {
                int result = 0;
                for (int i = ROUND_1; i <= ROUND_3; i++) {
                    result += Math.max(0, getScoreForRound(playerRounds, i));
                }
                return result;
            }

            /**
             * Builds the key from the round number, so 2 gives round_2; returns null when the map
             * lacks that key.
             */
            private Integer getScoreForRound(Map<String, Integer> playerRounds, int round) {
                return playerRounds.get("round_" + round);
            }

            public int getOpponentScore() {
                return getCurrentScore(opponent.rounds);
            }

            /**
             * The server sends isResign as an int; any non-zero value counts as resigned.
             */
            public boolean isResign() {
                return isResign != 0;
            }

            public int getPlayerCompletedRounds() {
                return completedRounds(me.rounds);
            }

            /**
             * Counts every entry not equal to -1, whatever its key, so the result follows the
             * map's contents rather than the fixed rounds 1 to 3.
             */
            public int completedRounds(Map<String, Integer> rounds) {
                int roundsFinished = 0;
                for (String round : rounds.keySet()) {
                    if (rounds.get(round) != NOT_PLAYED) {
                        roundsFinished++;
                    }
                }
                return roundsFinished;
            }

            public int getOpponentCompletedRounds() {
                return completedRounds(opponent.rounds);
            }

            /**
             * True while the player has completed no more rounds than the opponent: 1 against 1 is
             * the player's turn, 2 against 1 is not. It uses counts, whereas isPlayerTurn checks
             * round by round.
             */
            public boolean isMyTurn() {
                return getPlayerCompletedRounds() <= getOpponentCompletedRounds();
            }

            /**
             * ROUND_3 serves here as the required number of completed rounds, 3.
             */
            public boolean isGameFinished() {
                /*
                    Game is finished if it was resigned or if each player has 3 rounds played
                 */
                return isResign() || (getPlayerCompletedRounds() == ROUND_3 && getOpponentCompletedRounds() == ROUND_3);
            }

            /**
             * Counts all map entries, played or not.
             */
            public int getRoundCount() {
                return me.rounds.size();
            }
        }

        @JsonProperty("finished")
        public List<Game> finished;
        @JsonProperty("opponent_turn")
        public List<Game> opponent_turn;
        @JsonProperty("your_turn")
        public List<Game> your_turn;
    }
    @JsonProperty("games")
    public Games games;



    public List<Games.Game> getFinishedGames() {
        return games.finished;
    }

    public List<Games.Game> getPlayerTurnGames() {
        return games.your_turn;
    }

    public List<Games.Game> getOpponentTurnGames() {
        return games.opponent_turn;
    }
}
