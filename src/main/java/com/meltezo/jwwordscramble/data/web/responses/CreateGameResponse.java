/*
 * Holds a created game's id and its players. id_game is private and has no getter here; Jackson
 * still binds it because the field carries @JsonProperty.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateGameResponse {

    @JsonProperty("id_game")
    private int id_game;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "id",
            "name",
            "img",
            "points",
            "socketId"
    })
    public static class Player {
        @JsonProperty("id")
        public int id;
        @JsonProperty("name")
        public String name;
        @JsonProperty("img")
        public String img;
        // points and socketId are strings, so a numeric JSON value is read as text.
        @JsonProperty("points")
        public String points;
        @JsonProperty("socketId")
        public String socketId;
    }

    @JsonProperty("players")
    public List<Player> players;
}
