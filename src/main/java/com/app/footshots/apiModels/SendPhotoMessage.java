package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of update_message_pic. result is the stored picture's reference, sent next as the text
 * of an "image" message.
 */
public class SendPhotoMessage {

    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private String result;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
