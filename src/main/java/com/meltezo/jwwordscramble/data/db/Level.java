/*
 * Immutable value that ties a level id and a solved flag to its word matrix, which the repository
 * leaves null when no matrix row exists.
 */
package com.meltezo.jwwordscramble.data.db;

import com.meltezo.jwwordscramble.data.game.WordMatrix;

public class Level {
    public final int id;
    public final boolean isSolved;
    public final WordMatrix matrix;

    public Level(int id, boolean isSolved, WordMatrix matrix) {
        this.id = id;
        this.isSolved = isSolved;
        this.matrix = matrix;
    }
}
