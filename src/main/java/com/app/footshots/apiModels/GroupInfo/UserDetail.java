/*
 * Gson target for a member's nested user record, holding id, full name and post count, each as a
 * String.
 */
package com.app.footshots.apiModels.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's user record.
 */
public class UserDetail {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    /**
     * A String as received; parse it before any numeric use.
     */
    @SerializedName("total_post")
    @Expose
    private String totalPost;

    public String getUserId() {
        return userId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getTotalPost() {
        return totalPost;
    }
}
