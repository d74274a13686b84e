/*
 * Holds one broadcast list row that Gson fills from four JSON keys, all kept as Strings. The row
 * can be written to a Parcel and rebuilt from one. writeToParcel and the Parcel constructor handle
 * the same four fields in the same order, and that shared order is all that keeps the values in
 * their places.
 */
package com.app.footshots.apiModels.BroadcastList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One broadcast list row of broadcast_list / search_broadcast_list. Parcelable because
 * BroadCastListModel reads its result list back with this class loader.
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

    /**
     * Reads must follow writeToParcel's order exactly. A field added in one method and not at the
     * same position in the other shifts every later value into the wrong field.
     */
    protected Result(Parcel in) {
        chatId = in.readString();
        chatName = in.readString();
        lastMessage = in.readString();
        lastUpdate = in.readString();
    }

    /**
     * Required by the Parcelable contract. newArray lets arrays of rows be rebuilt as well as
     * single ones.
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

    /**
     * 0 means the parcelled contents hold no file descriptors.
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
    }
}
