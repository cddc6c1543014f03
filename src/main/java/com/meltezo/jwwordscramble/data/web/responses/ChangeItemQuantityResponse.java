/*
 * Result wrapper whose nested data holds a success flag and an Error.
 */
package com.meltezo.jwwordscramble.data.web.responses;

public class ChangeItemQuantityResponse {

    public Data data;

    public class Data {
        public boolean succeed;
        public Error error;
    }
}
