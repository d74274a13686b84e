package com.app.footshots.apiModels.MessageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of message_list: one page of a chat's messages, newest first (the screen reverses each
 * page). err_code 600 means the chat is no longer open to the viewer.
 */
public class MessageListModel {

    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private boolean hasMore;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
