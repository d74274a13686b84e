/*
 * The user a notification concerns, as Gson fills it. Every field is a string, so counts and flags
 * stay as the reply sends them and must be parsed or compared as text.
 */
package com.app.footshots.apiModels.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user a notification is about.
 */
public class UserDetail {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("profileimage")
    @Expose
    private String profileimage;
    /**
     * Follower and following counts arrive as text; parse them before doing arithmetic.
     */
    @SerializedName("total_your_followers")
    @Expose
    private String total_your_followers;
    @SerializedName("total_you_following")
    @Expose
    private String total_you_following;
    /**
     * Each follow state and the privacy flag is null when its key is missing from the reply.
     */
    @SerializedName("is_following")
    @Expose
    private String is_following;
    @SerializedName("is_followed")
    @Expose
    private String is_followed;
    @SerializedName("is_private")
    @Expose
    private String is_private;

    public String getUser_id() {
        return user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getTotal_your_followers() {
        return total_your_followers;
    }

    public String getTotal_you_following() {
        return total_you_following;
    }

    public String getIs_following() {
        return is_following;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public String getIs_private() {
        return is_private;
    }
}
