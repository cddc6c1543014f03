/*
 * Wraps a players list read from the JSON member players; a null list is left out on output.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "players"
})
public class SearchResponse {
    @JsonProperty("players")
    public List<Player> players;
}
