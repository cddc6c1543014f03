package com.meltezo.jwwordscramble.data.game;

/**
 * Immutable puzzle of one level or round word: question is the letter grid read row by row ('~' or
 * ' ' for an empty cell), answer holds the solution words separated by spaces, description is the
 * clue.
 */
public class WordMatrix {
    /**
     * Every field is final and set once in the constructor, so a puzzle never changes after it is
     * built.
     */
    public final int id;
    public final String question;
    public final String answer;
    public final String description;

    /**
     * Stores the values exactly as given, with no null or format checks.
     */
    public WordMatrix(int id, String question, String answer, String description) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.description = description;
    }
}
