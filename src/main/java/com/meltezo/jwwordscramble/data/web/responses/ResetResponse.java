/*
 * Password-reset result with succeed as a string, an id and an Error.
 */
package com.meltezo.jwwordscramble.data.web.responses;

public class ResetResponse {

    public Data data;

    public static class Data {
        public String succeed;
        public int id;
        public Error error;
    }
}
