/*
 * Maps ranking results from getTopList and getFriends: summary statistics and a page of players,
 * all held as strings, plus succeed and an Error.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import java.util.List;

//
//data
//	players=XXX
//	playersCounts=XXX
//	completedGames=XXX
//	myPlace=XXX
//	bestPointsGame=XXX
//	bestPointsRound=XXX
//	inviteCounts=XXX
//	succeed='true'
//	error:
//		code=01
//		message = some message
public class TopListResponse {

    public Data data;

    public static class Data {
        public static class Player {

            public String id;
            public String name;
            public String photo;
            public String points;

            /**
             * Prints each field quoted, so id 5 and points 120 give Player{id='5', name='x',
             * photo='null', points='120'}; a null field prints as the text null.
             */
            @Override
            public String toString() {
                return "Player{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", photo='" + photo + '\'' +
                        ", points='" + points + '\'' +
                        '}';
            }
        }
        /**
         * Without annotations each field name must equal its JSON member name exactly.
         */
        public String inviteCounts;
        public String playersCounts;
        public String bestPointsRound;
        public String completedGames;

        public String myPlace;
        public String bestPointsGame;
        public List<Player> players;
        public String succeed;
        public Error error;
    }
}
