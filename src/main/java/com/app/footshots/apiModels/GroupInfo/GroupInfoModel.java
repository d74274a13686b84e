package com.app.footshots.apiModels.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of group_chat_info: err_code, message and a result holding the chat's info and its
 * members. err_code is boxed and compared with ==, so the server must always send it.
 */
public class GroupInfoModel {

    @SerializedName("err_code")
    @Expose
    private Integer errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;

    public Integer getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
