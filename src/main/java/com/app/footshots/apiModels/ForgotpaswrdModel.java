/*
 * Gson-mapped forgot-password reply holding "err_code" as a String and a "message".
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotpaswrdModel {

    @SerializedName("err_code")
    @Expose
    public String err_code;
    
    @SerializedName("message")
    @Expose
    public String message;

}
