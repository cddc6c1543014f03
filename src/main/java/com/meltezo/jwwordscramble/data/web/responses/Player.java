package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Player available to play, as listed by get_players and srh_players; points may be null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name",
        "photo",
        "points"
})
public class Player {

    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("photo")
    public String photo;
    // Boxed so that a missing points value stays null; with NON_NULL, serializing such a player
    // leaves the field out instead of writing null.
    @JsonProperty("points")
    public Integer points;

}
