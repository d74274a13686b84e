/*
 * Gson target for one member entry, holding two ids, a display name, a profile image String and a
 * nested UserDetail, all readable through getters only.
 */
package com.app.footshots.apiModels.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member of a group or broadcast list. member_id is the membership's own id, which
 * remove_group_member sends.
 */
public class Member {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    /**
     * The member's user id, kept apart from memberId; the two must not be swapped when a call
     * needs one of them.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("profileimage")
    @Expose
    private String profileimage;
    /**
     * Gson leaves this null when the response has no user_detail object, so check it before
     * reading through it.
     */
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;

    public String getMemberId() {
        return memberId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }
}
