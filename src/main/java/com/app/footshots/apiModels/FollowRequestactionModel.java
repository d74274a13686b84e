/*
 * Gson-mapped follow-request reply: "err_code" as a long, 0 when missing, plus "message" text.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowRequestactionModel {

    @SerializedName("err_code")
    @Expose
    public long errCode;

    @SerializedName("message")
    @Expose
    public String message;

}
