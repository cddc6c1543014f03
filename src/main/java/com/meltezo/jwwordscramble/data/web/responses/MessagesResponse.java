/*
 * Holds a chat's lock flag and id together with its list of Message entries.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MessagesResponse {

    @JsonProperty("isLock")
    public int isLock;
    @JsonProperty("id")
    public int id;

    public static class Message {

        @JsonProperty("id")
        public int id;
        @JsonProperty("text")
        public String text;
        @JsonProperty("user_send")
        public int user_send;
        @JsonProperty("user_get")
        public int user_get;
        @JsonProperty("date")
        public String date;
        /**
         * isRead and isBad are strings, so their flag values are kept as text.
         */
        @JsonProperty("isRead")
        public String isRead;
        @JsonProperty("isBad")
        public String isBad;
        /**
         * The JSON member id_chat is bound to the Java field chat_id.
         */
        @JsonProperty("id_chat")
        public int chat_id;
    }

    /**
     * Not annotated, so Jackson binds it by the field name messages.
     */
    public List<Message> messages;
}
