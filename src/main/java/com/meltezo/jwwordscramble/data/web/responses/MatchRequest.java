/*
 * Describes a match between two users: their ids plus a users list with id, name, photo, points,
 * socket id, play key and push token. getOpponentName finds the opponent by comparing each user's
 * id with the id that SessionManager returns.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id_user",
        "id_anotheruser",
        "users"
})
public class MatchRequest {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "id",
            "name",
            "photo",
            "points",
            "socketId",
            "playKey"
    })
    public static class User {

        @JsonProperty("id")
        public int id;
        @JsonProperty("name")
        public String name;
        @JsonProperty("photo")
        public String photo;
        @JsonProperty("points")
        public String points;
        @JsonProperty("socketId")
        public String socketId;
        @JsonProperty("playKey")
        public String playKey;
        // tokenPush is bound but absent from the property order list, so on output it comes after
        // the listed properties.
        @JsonProperty("tokenPush")
        public String tokenPush;

    }

    @JsonProperty("id_user")
    public int userId;
    @JsonProperty("id_anotheruser")
    public int opponentId;
    @JsonProperty("users")
    public List<User> userList;


    // Returns the name of the first user whose id differs from the session id, or an empty string
    // when the list is empty or every id matches; with users 12 and 34 and session id 12 it
    // returns user 34's name.
    public String getOpponentName() {
        for (User user : userList) {
            if (user.id != SessionManager.getInstance().getUserId()) {
                return user.name;
            }
        }
        return "";
    }
}
