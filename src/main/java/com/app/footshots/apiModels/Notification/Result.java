/*
 * One notification parsed by Gson, with a nested user and plain string fields. Only read_status
 * has a setter, so it alone can change after parsing, which lets a notification be marked read in
 * place.
 */
package com.app.footshots.apiModels.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification. timeline_id is the post id (for add_foot_reply the parent comment id, for
 * new_group_message the chat id); comment_id is the comment (for add_foot_reply the reply).
 * read_status "0" is unread.
 */
public class Result {

    @SerializedName("notification_id")
    @Expose
    private String notification_id;
    @SerializedName("notification_type")
    @Expose
    private String notification_type;
    /**
     * Kept as text, so unread is tested by string comparison, not as a number.
     */
    @SerializedName("read_status")
    @Expose
    private String read_status;
    @SerializedName("notif_text")
    @Expose
    private String notif_text;
    /**
     * The key's spelling must match the reply exactly; with any other key Gson leaves the field
     * null.
     */
    @SerializedName("date_dfference")
    @Expose
    private String date_dfference;
    @SerializedName("user_detail_image")
    @Expose
    private String user_detail_image;
    @SerializedName("timeline_id")
    @Expose
    private String timeline_id;
    @SerializedName("comment_id")
    @Expose
    private String comment_id;
    @SerializedName("chat_name")
    @Expose
    private String chat_name;
    /**
     * Null when the reply has no user_detail key, so check it before reading its fields.
     */
    @SerializedName("user_detail")
    @Expose
    private UserDetail user_detail;

    public String getNotification_id() {
        return notification_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getRead_status() {
        return read_status;
    }

    /**
     * Takes the string as given; nothing checks that it is one of the values the reply uses.
     */
    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getNotif_text() {
        return notif_text;
    }

    public String getDate_dfference() {
        return date_dfference;
    }

    public String getUser_detail_image() {
        return user_detail_image;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getChat_name() {
        return chat_name;
    }

    public UserDetail getUser_detail() {
        return user_detail;
    }
}
