package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of suggestion_list: users the viewer may follow. The adapters edit the result list and
 * each user's is_following in place.
 */
public class SuggestionPeople {

    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("user_detail")
        @Expose
        private UserDetail userDetail;

        public UserDetail getUserDetail() {
            return userDetail;
        }
    }

    /**
     * is_following is "" when the viewer does not follow, "active" or "request" otherwise; the
     * adapters compare it with equalsIgnoreCase, so it must not be null.
     */
    public static class UserDetail {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("profileimage")
        @Expose
        private String profileimage;
        @SerializedName("total_post")
        @Expose
        private String totalPost;
        @SerializedName("is_following")
        @Expose
        private String isFollowing;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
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

        public String getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(String isFollowing) {
            this.isFollowing = isFollowing;
        }
    }
}
