package com.app.footshots.fragments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of delete_post as HomeFragment reads it through API.ApiInterface.deletePost.
 */
public class DeleteModel {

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
