/*
 * Gson-mapped follow/unfollow reply with "is_following", a long "err_code", "message" and a string
 * "result".
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUnfollowModels {

    @SerializedName("is_following")
    @Expose
    public String is_following;

    @SerializedName("err_code")
    @Expose
    public long errCode;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("result")
    @Expose
    public String result;


    /**
     * Not annotated, so JSON never fills it. It starts as an empty string, not null, until
     * setDonation_message replaces it.
     */
    public String donation_message ="";

    public String getDonation_message() {
        return donation_message;
    }

    public void setDonation_message(String donation_message) {
        this.donation_message = donation_message;
    }
}
