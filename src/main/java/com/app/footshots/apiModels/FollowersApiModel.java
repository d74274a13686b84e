/*
 * Gson-mapped reply for one page of follow records: a hasMore flag, a long error code, a message
 * and a list of Result entries. Each Result holds the follow ids, status and timestamps, plus a
 * nested UserDetail with that user's profile fields and counts, all stored as Strings. Result and
 * UserDetail are inner, non-static classes and are not Parcelable.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowersApiModel {

    @SerializedName("has_more")
    @Expose
    public boolean hasMore;

    @SerializedName("err_code")
    @Expose
    public long errCode;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Null when the reply has no "result" key, so callers must check it before iterating.
     */
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;

    /**
     * An inner class, so creating one in Java code needs an enclosing FollowersApiModel instance.
     */
    public class Result {

        @SerializedName("follow_id")
        @Expose
        public String followId;

        @SerializedName("from_id")
        @Expose
        public String fromId;

        @SerializedName("to_id")
        @Expose
        public String toId;

        /**
         * Status kept as server text; no values are enforced here.
         */
        @SerializedName("follow_status")
        @Expose
        public String followStatus;

        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;

        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

        @SerializedName("user_detail")
        @Expose
        public UserDetail userDetail;

        /**
         * Also an inner class, bound to a Result instance. It holds the same keys as
         * FollowingApiModel's UserDetail but is a separate type, so the two can't be assigned to
         * each other.
         */
        public class UserDetail {

            @SerializedName("username")
            @Expose
            public String username;

            @SerializedName("fullname")
            @Expose
            public String fullname;

            @SerializedName("user_id")
            @Expose
            public String userId;

            @SerializedName("profileimage")
            @Expose
            public String profileimage;

            @SerializedName("total_post")
            @Expose
            public String totalPost;

            @SerializedName("status")
            @Expose
            public String status;

            @SerializedName("is_private")
            @Expose
            public String is_private;

            @SerializedName("total_you_following")
            @Expose
            public String totalYouFollowing;

            @SerializedName("total_your_followers")
            @Expose
            public String totalYourFollowers;

            @SerializedName("is_following")
            @Expose
            public String isFollowing;

            @SerializedName("is_followed")
            @Expose
            public String isFollowed;
        }
    }
}
