/*
 * Gson model for an add-like reply; err_code and message are annotated, but result lacks @Expose
 * and @SerializedName.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddLikeModels {


    @Expose
    @SerializedName("err_code")
    public int errCode;
    @Expose
    @SerializedName("message")
    public String message;
    public Integer result;


}
