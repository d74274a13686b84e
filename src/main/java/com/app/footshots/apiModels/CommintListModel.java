/*
 * Gson-mapped reply for one page of comments: a has_more paging flag, an is_my_post number, an
 * error code, a message and a list of Result comments. Each Result holds one comment, the poster's
 * fields and a nested UserDetail. Result and UserDetail are both Parcelable, so a comment can be
 * put in a Bundle or Intent and rebuilt later. Each writeToParcel and its matching Parcel
 * constructor must handle the same fields in the same order. Result.total_reply has no Gson
 * annotations, so it is set by code rather than filled from the JSON.
 */
package com.app.footshots.apiModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommintListModel {

    /**
     * Taken from the "has_more" key. isHas_more and setHas_more read and write this same public
     * field, so either access path gives the same value.
     */
    @SerializedName("has_more")
    @Expose
    public boolean has_more;

    /**
     * This is a primitive int, so if the key is missing it stays 0.
     */
    @SerializedName("is_my_post")
    @Expose
    public int is_my_post;

    /**
     * Also a primitive, so a reply without "err_code" leaves 0, and an absent key can't be told
     * apart from a code of 0.
     */
    @SerializedName("err_code")
    @Expose
    public int errCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Stays null when the reply has no "result" key, so check it for null before iterating or
     * reading its size.
     */
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * Static nested class, so it can be created without an outer CommintListModel. It has no
     * no-argument constructor, and Gson then allocates it without running any constructor; the
     * total_reply = 0 initializer is skipped, but the int default is 0 anyway.
     */
    public static class Result implements Parcelable {

        @SerializedName("comment_id")
        @Expose
        public String commentId;
        /**
         * Kept as a String, not a boolean, so callers compare the text the server sends.
         */
        @SerializedName("you_like")
        @Expose
        public String you_like;
        @SerializedName("user_id")
        @Expose
        public String userId;
        /**
         * Count held as text; code that changes it must parse it and then write the result back
         * through setTotal_foots.
         */
        @SerializedName("total_foots")
        @Expose
        public String total_foots;
        /**
         * Nested object that may be null. writeValue and readValue in the Parcel code handle a
         * null here.
         */
        @SerializedName("user_detail")
        @Expose
        public UserDetail userDetail;
        @SerializedName("post_id")
        @Expose
        public String postId;
        @SerializedName("comment_text")
        @Expose
        public String commentText;
        @SerializedName("comment_type")
        @Expose
        public String commentType;
        @SerializedName("comment_status")
        @Expose
        public String commentStatus;
        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;
        /**
         * The key is spelled exactly "date_dfference" to match the JSON, so correcting the
         * spelling would stop this field from filling.
         */
        @SerializedName("date_dfference")
        @Expose
        public String dateDfference;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("profileimage")
        @Expose
        public String profileimage;

        public int total_reply=0;

        public String getYou_like() {
            return you_like;
        }

        public void setYou_like(String you_like) {
            this.you_like = you_like;
        }

        /**
         * This overload differs from the one below only in taking total_reply as an int, so a call
         * that passes an int literal resolves here.
         */
        public Result(String commentId, String you_like, String userId, String total_foots,int total_reply, UserDetail userDetail, String postId, String commentText, String commentType, String commentStatus, String dateOfCreation, String dateDfference, String fullname, String profileimage) {
            this.commentId = commentId;
            this.you_like = you_like;
            this.userId = userId;
            this.total_foots = total_foots;
            this.total_reply = total_reply;
            this.userDetail = userDetail;
            this.postId = postId;
            this.commentText = commentText;
            this.commentType = commentType;
            this.commentStatus = commentStatus;
            this.dateOfCreation = dateOfCreation;
            this.dateDfference = dateDfference;
            this.fullname = fullname;
            this.profileimage = profileimage;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: commentId, you_like,
         * userId, total_foots, then the int total_reply, and so on. Moving one read without moving
         * the matching write shifts every field after it.
         */
        protected Result(Parcel in) {
            commentId = in.readString();
            you_like = in.readString();
            userId = in.readString();
            total_foots = in.readString();
            total_reply = in.readInt();
            // Pairs with writeValue(userDetail) in writeToParcel. The UserDetail class loader lets
            // the Parcel find UserDetail.CREATOR when it rebuilds the object.
            userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
            postId = in.readString();
            commentText = in.readString();
            commentType = in.readString();
            commentStatus = in.readString();
            dateOfCreation = in.readString();
            dateDfference = in.readString();
            fullname = in.readString();
            profileimage = in.readString();
        }

        /**
         * Same as the int overload, but a call that passes an Integer object uses this one. A null
         * total_reply throws NullPointerException when it is unboxed into the int field.
         */
        public Result(String commentId, String you_like, String userId, String total_foots, Integer total_reply, UserDetail userDetail, String postId, String commentText, String commentType, String commentStatus, String dateOfCreation, String dateDfference, String fullname, String profileimage) {
            this.commentId = commentId;
            this.you_like = you_like;
            this.userId = userId;
            this.total_foots = total_foots;
            this.total_reply = total_reply;
            this.userDetail = userDetail;
            this.postId = postId;
            this.commentText = commentText;
            this.commentType = commentType;
            this.commentStatus = commentStatus;
            this.dateOfCreation = dateOfCreation;
            this.dateDfference = dateDfference;
            this.fullname = fullname;
            this.profileimage = profileimage;
        }

        public int getTotal_reply() {
            return total_reply;
        }

        public void setTotal_reply(int total_reply) {
            this.total_reply = total_reply;
        }

        public String getTotal_foots() {
            return total_foots;
        }

        public void setTotal_foots(String total_foots) {
            this.total_foots = total_foots;
        }

        /**
         * Writes fourteen values, thirteen strings plus the int total_reply, in the order the
         * Parcel constructor reads them. The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commentId);
            dest.writeString(you_like);
            dest.writeString(userId);
            dest.writeString(total_foots);
            dest.writeInt(total_reply);
            dest.writeValue(userDetail);
            dest.writeString(postId);
            dest.writeString(commentText);
            dest.writeString(commentType);
            dest.writeString(commentStatus);
            dest.writeString(dateOfCreation);
            dest.writeString(dateDfference);
            dest.writeString(fullname);
            dest.writeString(profileimage);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild a Result from a Parcel. newArray
         * supplies typed arrays for Parcel array reads.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static nested Parcelable user summary. All ten fields are Strings, including counts and
         * flags such as totalPost and is_private, so callers parse them before doing numbers or
         * checks.
         */
        public static class UserDetail implements Parcelable {

            @SerializedName("fullname")
            @Expose
            public String fullname;
            @SerializedName("profileimage")
            @Expose
            public String profileimage;
            @SerializedName("total_post")
            @Expose
            public String totalPost;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("user_id")
            @Expose
            public String userId;
            /**
             * This flag is held as text, not a boolean.
             */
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

            public UserDetail(String fullname, String profileimage, String totalPost, String status, String userId, String is_private, String totalYouFollowing, String totalYourFollowers, String isFollowing, String isFollowed) {
                this.fullname = fullname;
                this.profileimage = profileimage;
                this.totalPost = totalPost;
                this.status = status;
                this.userId = userId;
                this.is_private = is_private;
                this.totalYouFollowing = totalYouFollowing;
                this.totalYourFollowers = totalYourFollowers;
                this.isFollowing = isFollowing;
                this.isFollowed = isFollowed;
            }

            /**
             * Reads the ten strings in the same order as writeToParcel below, from fullname to
             * isFollowed. Keep the two lists aligned.
             */
            protected UserDetail(Parcel in) {
                fullname = in.readString();
                profileimage = in.readString();
                totalPost = in.readString();
                status = in.readString();
                userId = in.readString();
                is_private = in.readString();
                totalYouFollowing = in.readString();
                totalYourFollowers = in.readString();
                isFollowing = in.readString();
                isFollowed = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(fullname);
                dest.writeString(profileimage);
                dest.writeString(totalPost);
                dest.writeString(status);
                dest.writeString(userId);
                dest.writeString(is_private);
                dest.writeString(totalYouFollowing);
                dest.writeString(totalYourFollowers);
                dest.writeString(isFollowing);
                dest.writeString(isFollowed);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * readValue in Result's Parcel constructor finds this through the class loader to
             * rebuild the nested user.
             */
            public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
                @Override
                public UserDetail createFromParcel(Parcel in) {
                    return new UserDetail(in);
                }

                @Override
                public UserDetail[] newArray(int size) {
                    return new UserDetail[size];
                }
            };
        }
    }
}
