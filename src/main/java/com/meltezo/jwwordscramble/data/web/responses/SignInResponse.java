/*
 * Sign-in result from both login methods: data holds succeed as text, an Error and the player's
 * profile and item counts.
 */
package com.meltezo.jwwordscramble.data.web.responses;

/**
 * {@link RestApi#getSignIn(String, String, String)}
 * {@link RestApi#getSignInFacebook(String, String)}
 */
public class SignInResponse {

    public Data data;

    public static class Data {
        public String succeed;
        public Player player;
        public Error error;

        /**
         * Nothing here is annotated, so each field name must equal its JSON member name; free_play
         * and removeads are booleans, the counters ints.
         */
        public static class Player {
            public int id;
            public String name;
            public String img;
            public String email;
            public int points;
            public int freezes;
            public int hints;
            public boolean free_play;
            public int letters;
            public int clues;
            public boolean removeads;
        }
    }
}
