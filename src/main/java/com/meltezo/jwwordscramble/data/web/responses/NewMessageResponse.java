/*
 * One chat message's date as text, chat id, text and two user ids, bound by name from JSON.
 */
package com.meltezo.jwwordscramble.data.web.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NewMessageResponse {

    @JsonProperty("date")
    public String date;
    @JsonProperty("id_chat")
    public int id_chat;
    @JsonProperty("text")
    public String text;
    @JsonProperty("user_get")
    public int user_get;
    @JsonProperty("user_send")
    public int user_send;
}
