/*
 * Serves the current round's words in pages of WORDS_PER_PAGE and keeps a solved flag on each
 * word, which is found by its id. One shared instance is created in the static block. Every page
 * or id lookup fetches the full word list again through getAllWordsForCurrentRound.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.web.responses.QuestionsResponse.Data.Category;
import com.meltezo.jwwordscramble.data.web.responses.QuestionsResponse.Data.Category.Word;

import java.util.ArrayList;
import java.util.List;

public class WordsRepository {

    public static final int WORDS_PER_PAGE = 4;
    private static WordsRepository INSTANCE;
    private MultilayerGameManager multilayerGameManager;

    static {
        INSTANCE = new WordsRepository(null);
    }

    public WordsRepository(MultilayerGameManager multilayerGameManager) {
        this.multilayerGameManager = multilayerGameManager;
    }

    public static WordsRepository getInstance() {
        return INSTANCE;
    }

    private MultilayerGameManager getMultilayerGameManager() {
        return multilayerGameManager;
    }


    public List<Word> getAllWordsForCurrentRound() {
        return null;
    }

    public void saveQuestions(List<Category> categories) {

    }

    public String getCurrentRoundTitle() {
        return null;
    }

    /**
     * Collects the words from index pageStart up to, but not including, pageEnd, so a page that
     * starts at or past the end of the list comes back empty.
     */
    public List<Word> getPage(int pageNumber) {
        List<Word> questions = new ArrayList<>();
        List<Word> currentRoundWords = getAllWordsForCurrentRound();
        for(int i = pageStart(pageNumber); i < pageEnd(pageNumber); i++) {
            questions.add(currentRoundWords.get(i));
        }
        return questions;
    }

    private int pageStart(int pageNumber) {
        return pageNumber * WORDS_PER_PAGE;
    }

    /**
     * Caps the end of the page at the list size. With 10 words, page 1 ends at 8, while page 2
     * starts at 8 and ends at 10 rather than 12.
     */
    private int pageEnd(int page) {
        List<Word> currentRoundWords = getAllWordsForCurrentRound();
        int size = currentRoundWords.size();
        return size >= pageStart(page) + WORDS_PER_PAGE ? pageStart(page) + WORDS_PER_PAGE : size;
    }


    public boolean isWordSolved(int id) {
        return getWordById(id).isSolved;
    }

    public void setWordSolved(int id) {
        getWordById(id).isSolved = true;
    }

    /**
     * Searches the list in order by id. An unknown id throws IllegalArgumentException, and
     * isWordSolved and setWordSolved pass that exception on.
     */
    public Word getWordById(int id) {
        for (Word word : getAllWordsForCurrentRound()) {
            if(word.id == id) {
                return word;
            }
        }
        throw new IllegalArgumentException("Wrong word id: " + id);
    }

}
