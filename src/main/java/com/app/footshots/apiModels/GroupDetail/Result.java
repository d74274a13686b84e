/*
 * Holds one group chat row that Gson fills from six JSON keys, every value kept as a String. It
 * travels through a Parcel with the same six fields written and read in the same order. Getters
 * expose each field, and no setters exist, so a row changes only by being parsed or unparcelled
 * again.
 */
package com.app.footshots.apiModels.GroupDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One group chat row of group_chat_list / search_group_chat_list. user1 is the owner's user id.
 * Parcelable because GroupChatListingModel reads its result list back with this class loader.
 */
public class Result implements Parcelable {

    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("chat_name")
    @Expose
    private String chatName;
    @SerializedName("last_message")
    @Expose
    private String lastMessage;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("user1")
    @Expose
    private String user1;
    /**
     * The unread count stays the String the server sent, so it must be parsed before any
     * arithmetic or comparison with zero.
     */
    @SerializedName("total_unread_message")
    @Expose
    private String total_unread_message;

    /**
     * Six reads in the same order as the six writes in writeToParcel. Adding a field means
     * inserting it at the same position in both methods.
     */
    protected Result(Parcel in) {
        chatId = in.readString();
        chatName = in.readString();
        lastMessage = in.readString();
        lastUpdate = in.readString();
        user1 = in.readString();
        total_unread_message = in.readString();
    }

    /**
     * The Parcelable contract needs this CREATOR to rebuild single rows and arrays of them.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getChatId() {
        return chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getUser1() {
        return user1;
    }

    public String getTotal_unread_message() {
        return total_unread_message;
    }

    /**
     * 0: the contents carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeString(chatName);
        dest.writeString(lastMessage);
        dest.writeString(lastUpdate);
        dest.writeString(user1);
        dest.writeString(total_unread_message);
    }
}
