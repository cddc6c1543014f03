/*
 * Plain holder for a lock flag and a chat id, both read as ints.
 */
package com.meltezo.jwwordscramble.data.web.responses;

public class BlockedResponse {
    public int isLock;
    public int idChat;
}
