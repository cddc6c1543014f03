/*
 * Maps a JSON object whose data member holds succeed, hints, points and freezes; RestApi.getHints
 * returns it.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "data"
})
public class CoinsResponse {

    @JsonProperty("data")
    public Data data;

    // freezes is not in the property order list, so on output it follows the listed properties.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "succeed",
            "hints",
            "points",
    })
    public static class Data {

        // Boxed, so an absent succeed stays null, whereas the int counters default to 0.
        @JsonProperty("succeed")
        public Boolean succeed;
        @JsonProperty("hints")
        public int hints;
        @JsonProperty("points")
        public int points;
        @JsonProperty("freezes")
        public int freezes;

    }
}
