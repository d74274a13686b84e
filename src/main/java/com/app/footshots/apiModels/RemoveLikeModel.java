/*
 * Gson-mapped remove-like reply: "err_code" as a long, 0 if absent, and "message".
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveLikeModel {

    @SerializedName("err_code")
    @Expose
    public long errCode;

    @SerializedName("message")
    @Expose
    public String message;

}
