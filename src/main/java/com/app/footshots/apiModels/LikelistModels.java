/*
 * Gson fills these classes from a reply's JSON by the keys in @SerializedName. The outer object
 * gives err_code, message, has_more and a list whose entries each wrap one user's detail. Keys
 * absent from the reply leave fields at their Java defaults, so the list stays null, err_code
 * reads as 0 and has_more as false. Only the follow state has a setter, so it is the one value
 * that can change in place after parsing.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged list of the users who liked a post or comment (like_list), each with the follow states
 * seen from the viewer.
 */
public class LikelistModels {

    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply has no result key; check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    /**
     * False when the key is missing, so a missing key reads as the last page.
     */
    @SerializedName("has_more")
    @Expose
    private boolean hasMore;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public boolean getHasMore() {
        return hasMore;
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
     * is_following / is_followed are "active", "request" or "" and are compared with equals, so
     * they must not be null.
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
        @SerializedName("total_post")
        @Expose
        private String totalPost;
        @SerializedName("is_following")
        @Expose
        private String isFollowing;
        @SerializedName("is_followed")
        @Expose
        private String isFollowed;
        @SerializedName("is_private")
        @Expose
        private String isPrivate;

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

        public String getIsFollowing() {
            return isFollowing;
        }

        /**
         * Lets the shown follow state be changed locally without parsing a new reply.
         */
        public void setIsFollowing(String isFollowing) {
            this.isFollowing = isFollowing;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public String getIsPrivate() {
            return isPrivate;
        }
    }
}
