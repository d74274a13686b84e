/*
 * Maps a chat-list response from JSON through Gson: an error code, a message, a has_more flag and
 * a list of chat entries. Each Result entry names two users and gives the chat id, type, name,
 * last message, timestamps and an unread count. It also nests a UserDetail holding a user's
 * profile and account fields. All entry and user values are kept as strings, even the counts.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatListModel {

    @Expose
    @SerializedName("err_code")
    public long errCode;
    @Expose
    @SerializedName("result")
    public ArrayList<Result> result = null;
    @Expose
    @SerializedName("message")
    public String message;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * A primitive, so a missing has_more key leaves it false rather than null. isHas_more and
     * setHas_more read and write this field.
     */
    @Expose
    @SerializedName("has_more")
    public boolean has_more;


    public class Result {

        @Expose
        @SerializedName("user2")
        public String user2;
        @Expose
        @SerializedName("date_of_creation")
        public String dateOfCreation;
        @Expose
        @SerializedName("last_update")
        public String lastUpdate;
        @Expose
        @SerializedName("chat_type")
        public String chat_type;
        @Expose
        @SerializedName("last_message")
        public String lastMessage;
        @Expose
        @SerializedName("user1")
        public String user1;
        @Expose
        @SerializedName("chat_id")
        public String chatId;
        @Expose
        @SerializedName("user_detail")
        public UserDetail userDetail;

        public String getTotal_unread_message() {
            return total_unread_message;
        }

        public void setTotal_unread_message(String total_unread_message) {
            this.total_unread_message = total_unread_message;
        }

        /**
         * Kept as text, such as "3", so any numeric comparison needs parsing first. Its getter and
         * setter sit just above.
         */
        @Expose
        @SerializedName("total_unread_message")
        public String total_unread_message;

        @Expose
        @SerializedName("chat_name")
        public String chat_name;


        /**
         * Mirrors the user_detail object of each chat entry. Every field here is a String,
         * including counts such as total_post and total_your_followers.
         */
        public class UserDetail {

            @Expose
            @SerializedName("user_id")
            public String userId;
            @Expose
            @SerializedName("is_followed")
            public String isFollowed;
            @Expose
            @SerializedName("total_your_followers")
            public String totalYourFollowers;
            @Expose
            @SerializedName("status")
            public String status;
            @Expose
            @SerializedName("is_private")
            public String isPrivate;
            @Expose
            @SerializedName("profileimage")
            public String profileimage;
            @Expose
            @SerializedName("total_post")
            public String totalPost;
            @Expose
            @SerializedName("is_following")
            public String isFollowing;
            @Expose
            @SerializedName("useremail")
            public String useremail;
            @Expose
            @SerializedName("last_activity")
            public String lastActivity;
            @Expose
            @SerializedName("total_you_following")
            public String totalYouFollowing;
            @Expose
            @SerializedName("device_type")
            public String deviceType;
            @Expose
            @SerializedName("login_token")
            public String loginToken;
            @Expose
            @SerializedName("password")
            public String password;
            @Expose
            @SerializedName("device_token")
            public String deviceToken;
            @Expose
            @SerializedName("fullname")
            public String fullname;
            @Expose
            @SerializedName("date_of_creation")
            public String dateOfCreation;

        }

    }

}
