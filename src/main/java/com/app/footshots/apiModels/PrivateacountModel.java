package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of change_account_privacy. result is the account's new privacy flag, "0" public or "1"
 * private.
 */
public class PrivateacountModel {

    @SerializedName("err_code")
    @Expose
    public long errCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public String result;

}
