/*
 * Gson model for a change-password reply; unlike the similar models, err_code and result are
 * parsed here as strings.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword {


    @Expose
    @SerializedName("err_code")
    public String err_code;
    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("message")
    public String message;


}
