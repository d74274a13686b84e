/*
 * Gson fills one page of follow requests: a long error code, a message, has_more and entries that
 * each wrap a user with an id, a name, a picture and a post count.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Follow requests the viewer sent that are still pending.
 */
public class SentFollowRequestModel {

    /**
     * Declared long, not int as in the other reply models; a missing key reads as 0.
     */
    @SerializedName("err_code")
    @Expose
    private long errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("has_more")
    @Expose
    private boolean hasMore;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;

    public long getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * A wrapper whose only content is the user, matching the reply's user_detail nesting.
     */
    public static class Result {

        @SerializedName("user_detail")
        @Expose
        private UserDetail userDetail;

        public UserDetail getUserDetail() {
            return userDetail;
        }
    }

    /**
     * Unlike the like-list user, this one carries no follow state and no privacy flag.
     */
    public static class UserDetail {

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
         * The post count is kept as text, exactly as the reply sends it.
         */
        @SerializedName("total_post")
        @Expose
        private String totalPost;

        public String getUserId() {
            return userId;
        }

        public String getFullname() {
            return fullname;
        }

        public String getProfileimage() {
            return profileimage;
        }

        public String getTotalPost() {
            return totalPost;
        }
    }
}
