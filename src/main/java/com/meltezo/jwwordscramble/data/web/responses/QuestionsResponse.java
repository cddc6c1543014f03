/*
 * Maps the words from RestApi.getQuestions: data holds a success flag and categories, each with an
 * id, a name and words that carry word, word_correct and a clue. Unknown JSON members are skipped
 * at every level except Word.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionsResponse {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Category {

            /**
             * Word lacks ignoreUnknown, so an extra member inside a word object fails
             * deserialization unless the mapper is configured to allow it.
             */
            public static class Word {
                public int id;
                public String word;
                public String word_correct;
                public String clue;
                @JsonIgnore
                public boolean isSolved;
            }

            public int id;
            public String name;
            public List<Word> words;
        }

        public boolean succeed;
        /**
         * The singular JSON member category maps to the list categories.
         */
        @JsonProperty("category")
        public List<Category> categories;
    }



    public Data data;
}
