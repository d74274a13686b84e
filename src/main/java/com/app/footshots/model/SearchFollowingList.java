package com.app.footshots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of search_following_list: the users the viewer follows whose name matches the search
 * text (all of them for an empty text).
 */
public class SearchFollowingList {

    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private boolean hasMore;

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
    }
}
