/*
 * Callback invoked, with no arguments, when the user has been blocked.
 */
package com.meltezo.jwwordscramble.data.user;

public interface AdminBlockListener {

    void onUserBlocked();
}
