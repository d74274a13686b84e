/*
 * Gson-mapped general reply holding "err_code" as a String plus a "message" text.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonModelApi {

    @SerializedName("err_code")
    @Expose
    public String err_code;

    @SerializedName("message")
    @Expose
    public String message;

}
