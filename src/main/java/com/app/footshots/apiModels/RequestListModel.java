/*
 * Decodes a list response with Gson: message, err_code and has_more at the top, plus a result
 * array whose items each hold follow record fields and a nested user_detail profile.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestListModel {

@Expose
@SerializedName("message")
public String message;
/**
 * Primitive long and boolean fields take 0 and false when their keys are absent, unlike boxed
 * fields, which stay null.
 */
@Expose
@SerializedName("err_code")
public long errCode;
@Expose
@SerializedName("has_more")
public boolean hasMore;
/**
 * Stays null when result is missing or JSON null; an empty JSON array gives an empty list.
 */
@Expose
@SerializedName("result")
public ArrayList<Result> result = null;

/**
 * Non-static inner class, so creating one with new needs an enclosing RequestListModel instance.
 */
public class Result {

    @Expose
    @SerializedName("follow_id")
    public String followId;
    @Expose
    @SerializedName("last_updated")
    public String lastUpdated;
    @Expose
    @SerializedName("from_id")
    public String fromId;
    @Expose
    @SerializedName("to_id")
    public String toId;
    @Expose
    @SerializedName("follow_status")
    public String followStatus;
    @Expose
    @SerializedName("date_of_creation")
    public String dateOfCreation;
    @Expose
    @SerializedName("user_detail")
    public UserDetail userDetail;

    public class UserDetail {

        @Expose
        @SerializedName("user_id")
        public String userId;
        @Expose
        @SerializedName("fullname")
        public String fullname;
        @Expose
        @SerializedName("profileimage")
        public String profileimage;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("total_post")
        public String totalPost;
        @Expose
        @SerializedName("total_you_following")
        public String totalYouFollowing;
        @Expose
        @SerializedName("total_your_followers")
        public String totalYourFollowers;
        @Expose
        @SerializedName("is_following")
        public String isFollowing;
        /**
         * The Java field name need not match the key; only the is_public string decides which JSON
         * value binds here.
         */
        @Expose
        @SerializedName("is_public")
        public String ispublic;
        @Expose
        @SerializedName("is_followed")
        public String is_followed;

    }

}

}
