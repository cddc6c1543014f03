/*
 * Maps the response of RestApi.getSingleGamesCategories: data has succeed and categories, each
 * category an id, a name, a description and words. Ids are strings here, unlike QuestionsResponse
 * where they are ints, and word_correct is bound to the camel-case field wordCorrect. Null fields
 * are omitted whenever these objects are serialized.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "data"
})
public class SingleGameCategoriesResponse {

    @JsonProperty("data")
    public Data data;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "categories",
            "succeed"
    })
    public static class Data {

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonPropertyOrder({
                "id",
                "name",
                "description",
                "words"
        })
        public static class Category {

            @JsonInclude(JsonInclude.Include.NON_NULL)
            @JsonPropertyOrder({
                    "id",
                    "word",
                    "word_correct",
                    "clue"
            })
            public static class Word {

                // Text even when the JSON value is numeric.
                @JsonProperty("id")
                public String id;
                @JsonProperty("word")
                public String word;
                @JsonProperty("word_correct")
                public String wordCorrect;
                @JsonProperty("clue")
                public String clue;

            }

            @JsonProperty("id")
            public String id;
            @JsonProperty("name")
            public String name;
            @JsonProperty("description")
            public String description;
            // Explicitly null, the same as the default, so an absent words member leaves it null
            // and NON_NULL omits it on output.
            @JsonProperty("words")
            public List<Word> words = null;
        }

        // Boxed, so an absent succeed stays null rather than false.
        @JsonProperty("succeed")
        public Boolean succeed;                 //{true, false}
        @JsonProperty("categories")
        public List<Category> categories = null;
    }
}
