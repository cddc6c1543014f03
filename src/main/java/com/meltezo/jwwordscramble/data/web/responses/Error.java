/*
 * Code and message pair used under data in several responses; inside this package the simple name
 * Error means this class, not java.lang.Error.
 */
package com.meltezo.jwwordscramble.data.web.responses;

public class Error {

    public String code;
    public String message;
}
