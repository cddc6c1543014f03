/*
 * Registration result: succeed as a string rather than a boolean, an id, points, hints, freezes
 * and an Error.
 */
package com.meltezo.jwwordscramble.data.web.responses;

public class RegistrationResponse {

    public Data data;

    public static class Data {
        public String succeed;
        public int id;
        public int points;
        public int hints;
        public int freezes;
        public Error error;
    }
}
