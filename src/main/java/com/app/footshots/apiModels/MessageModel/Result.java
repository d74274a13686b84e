/*
 * Gson fills a message from JSON, and the Parcelable half copies it through a Parcel so it can
 * cross Android component boundaries. writeToParcel and the Parcel constructor must walk the
 * fields in the same order: six strings, then the sender and the shared post as nested values.
 * Both nested types are written with writeValue, which records the value's type first, so either
 * may be null and comes back as null.
 */
package com.app.footshots.apiModels.MessageModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message. message_type is "text", "image" (chat_message holds the picture) or
 * "timeline" (a shared post in timeline_detail). date_of_message is UTC "yyyy-MM-dd HH:mm:ss".
 * user_detail is the sender. Parcelable: a pushed message reaches the open chat as an Intent
 * extra.
 */
public class Result implements Parcelable {

    @SerializedName("message_id")
    @Expose
    private String messageId;
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("from_id")
    @Expose
    private String fromId;
    @SerializedName("message_type")
    @Expose
    private String messageType;
    @SerializedName("chat_message")
    @Expose
    private String chatMessage;
    @SerializedName("date_of_message")
    @Expose
    private String dateOfMessage;
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;
    @SerializedName("timeline_detail")
    @Expose
    private TimelineDetail timelineDetail;

    public String getMessageId() {
        return messageId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public String getDateOfMessage() {
        return dateOfMessage;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public TimelineDetail getTimelineDetail() {
        return timelineDetail;
    }

    /**
     * Reads in the exact order writeToParcel writes. A field added to one side must be added at
     * the same position on the other, or every later field is read shifted.
     */
    protected Result(Parcel in) {
        messageId = in.readString();
        chatId = in.readString();
        fromId = in.readString();
        messageType = in.readString();
        chatMessage = in.readString();
        dateOfMessage = in.readString();
        // readValue needs a class loader that can find UserDetail so it can rebuild it through
        // that class's CREATOR.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        timelineDetail = (TimelineDetail) in.readValue(TimelineDetail.class.getClassLoader());
    }

    /**
     * Parcel looks up this public static field by name to rebuild instances and arrays.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(chatId);
        dest.writeString(fromId);
        dest.writeString(messageType);
        dest.writeString(chatMessage);
        dest.writeString(dateOfMessage);
        dest.writeValue(userDetail);
        dest.writeValue(timelineDetail);
    }
}
