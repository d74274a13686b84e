package com.app.footshots.apiModels.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of notification_list. err_code is compared as text ("0", "300", "700"). request is the
 * number of pending follow requests and unreadcount the number of unread notifications, both
 * shown as text.
 */
public class NotificationModel {

    @SerializedName("err_code")
    @Expose
    private String err_code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private boolean has_more;
    @SerializedName("request")
    @Expose
    private String request;
    @SerializedName("unreadcount")
    @Expose
    private String unreadcount;

    public String getErr_code() {
        return err_code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public boolean getHas_more() {
        return has_more;
    }

    public String getRequest() {
        return request;
    }

    public String getUnreadcount() {
        return unreadcount;
    }
}
