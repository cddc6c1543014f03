/*
 * Holds a players list initialised empty, so it is non-null when the JSON lacks the players
 * member; an explicit null in the JSON still sets it to null.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class WantsToPlayResponse {

    public List<Player> players = new ArrayList<>();
}
