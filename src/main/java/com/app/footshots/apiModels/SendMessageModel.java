/*
 * Gson fills only the error code and message of a send reply; a missing err_code reads as 0.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of send_message / send_broadcast_message: err_code 0, 300, 600 (chat gone) or 700.
 */
public class SendMessageModel {

    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }
}
