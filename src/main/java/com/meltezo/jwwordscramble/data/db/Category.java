/*
 * Immutable value that pairs a category id and name with a solved flag.
 */
package com.meltezo.jwwordscramble.data.db;

public class Category {
    public final int id;
    public final String name;
    public final boolean isSolved;

    public Category(int id, String name, boolean isSolved) {
        this.id = id;
        this.name = name;
        this.isSolved = isSolved;
    }
}
