/*
 * Holds the Gson-parsed reply to an add-comment request: a top-level error code and message, plus
 * a Result that describes one comment. Result carries the comment's text, ids, status, type,
 * counts, dates and creator fields. Every value except userDetail is kept as a string, just as it
 * arrives in the JSON. A Result can also be built locally from only the comment text through its
 * constructor.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCommentModel {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("err_code")
    public int err_code;



    private Result detail;

    public Result getResult() {
        return detail;
    }

    public void setResult(Result result) {
        this.detail = result;
    }


    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    /**
     * Static nested, so a Result can be created on its own, without an AddCommentModel instance,
     * as the constructor below allows.
     */
    public static class Result {

        @SerializedName("comment_id")
        @Expose
        public String commentId;

        public String getTotal_foots() {
            return total_foots;
        }

        public void setTotal_foots(String total_foots) {
            this.total_foots = total_foots;
        }

        @Expose
        @SerializedName("comment_status")
        public String commentStatus;
        @Expose
        @SerializedName("comment_text")
        public String commentText;

        @Expose
        @SerializedName("user_id")
        public String userId;
        @Expose
        @SerializedName("post_id")
        public String postId;
        @Expose
        @SerializedName("comment_type")
        public String commentType;
        /**
         * Kept as a String, like every field of Result except userDetail, so numeric values such
         * as "12" must be parsed before any arithmetic.
         */
        @Expose
        @SerializedName("total_foots")
        public String total_foots;
        @Expose
        @SerializedName("date_of_creation")
        public String dateOfCreation;
        @Expose
        @SerializedName("you_like")
        public String you_like;
        @Expose
        @SerializedName("fullname")
        public String fullname;

        @Expose
        @SerializedName("profileimage")
        public String profileimage;
        @Expose
        @SerializedName("date_dfference")
        public String dateDfference;

        /**
         * Typed with the nested UserDetail of CommintListModel.Result, so the user_detail object
         * is parsed with that class's field mapping.
         */
        @Expose
        @SerializedName("user_detail")
        public CommintListModel.Result.UserDetail userDetail;


        /**
         * The only constructor, and it sets commentText alone. A Result built this way has null
         * ids, counts, dates and user details until they are assigned.
         */
        public Result(String userComment) {
            this.commentText=userComment;
        }


        public class UserDetail {

            @Expose
            @SerializedName("user_id")
            public String userId;
            @Expose
            @SerializedName("total_your_followers")
            public String totalYourFollowers;
            @Expose
            @SerializedName("status")
            public String status;
            @Expose
            @SerializedName("total_you_following")
            public String totalYouFollowing;
            @Expose
            @SerializedName("fullname")
            public String fullname;
            @Expose
            @SerializedName("is_following")
            public String isFollowing;
            @Expose
            @SerializedName("is_followed")
            public String isFollowed;
            @Expose
            @SerializedName("is_private")
            public String is_private;
            @Expose
            @SerializedName("profileimage")
            public String profileimage;
            @Expose
            @SerializedName("total_post")
            public String totalPost;

        }


    }
}
