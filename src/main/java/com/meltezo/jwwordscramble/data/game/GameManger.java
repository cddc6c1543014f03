/*
 * Contract for moving to the next level and reading the selected one.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.db.Level;

interface GameManger {

    void changeToNextAvailableLevel();

    Level getSelectedLevel();

}
