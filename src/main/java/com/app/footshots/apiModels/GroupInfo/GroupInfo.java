/*
 * Gson target for the chat block of a group info response, holding its id, name and user1 as
 * Strings, readable through getters and with no setters or Parcel support.
 */
package com.app.footshots.apiModels.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chat part of group_chat_info. user1 is the owner's user id.
 */
public class GroupInfo {

    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("chat_name")
    @Expose
    private String chatName;
    @SerializedName("user1")
    @Expose
    private String user1;

    public String getChatId() {
        return chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public String getUser1() {
        return user1;
    }
}
