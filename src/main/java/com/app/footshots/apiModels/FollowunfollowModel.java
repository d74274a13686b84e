/*
 * Gson-mapped follow/unfollow reply with "err_code" kept as text and a "message".
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowunfollowModel {

    @SerializedName("err_code")
    @Expose
    public String err_code;

    @SerializedName("message")
    @Expose
    public String message;

}
