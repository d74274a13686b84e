/*
 * Models one comment as Gson reads it. It has string ids, text, type, status and creation date, a
 * nested UserDetail, a date_dfference string and three Integer counters. It is Parcelable, so a
 * comment can be passed between Android components. The Parcel constructor reads the twelve values
 * in exactly the order writeToParcel writes them, and the nested UserDetail is written as a whole
 * Parcelable inside the same parcel.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentDetail implements Parcelable {

    @SerializedName("comment_id")
    @Expose
    private String commentId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("comment_text")
    @Expose
    private String commentText;
    @SerializedName("comment_type")
    @Expose
    private String commentType;
    @SerializedName("comment_status")
    @Expose
    private String commentStatus;
    @SerializedName("date_of_creation")
    @Expose
    private String dateOfCreation;
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;
    /**
     * Gson matches this key character for character, so the annotation must keep the exact
     * spelling date_dfference used in the JSON.
     */
    @SerializedName("date_dfference")
    @Expose
    private String dateDfference;
    @SerializedName("total_foots")
    @Expose
    private Integer totalFoots;
    @SerializedName("total_reply")
    @Expose
    private Integer totalReply;
    /**
     * An Integer rather than a boolean. The code shown puts no limit on its values, and it stays
     * null when the key is absent.
     */
    @SerializedName("you_like")
    @Expose
    private Integer youLike;

    /**
     * Each read must line up with the matching write. Swapping two reads of the same type, such as
     * commentText and commentType, would not fail but would silently exchange their values. A
     * mismatch between types makes the cast throw ClassCastException.
     */
    protected CommentDetail(Parcel in) {
        commentId = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        postId = (String) in.readValue(String.class.getClassLoader());
        commentText = (String) in.readValue(String.class.getClassLoader());
        commentType = (String) in.readValue(String.class.getClassLoader());
        commentStatus = (String) in.readValue(String.class.getClassLoader());
        dateOfCreation = (String) in.readValue(String.class.getClassLoader());
        // readValue finds UserDetail's CREATOR through this class loader and rebuilds the nested
        // object. A null userDetail written by writeValue comes back as null.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        dateDfference = (String) in.readValue(String.class.getClassLoader());
        totalFoots = (Integer) in.readValue(Integer.class.getClassLoader());
        totalReply = (Integer) in.readValue(Integer.class.getClassLoader());
        youLike = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CommentDetail> CREATOR = new Creator<CommentDetail>() {
        @Override
        public CommentDetail createFromParcel(Parcel in) {
            return new CommentDetail(in);
        }

        @Override
        public CommentDetail[] newArray(int size) {
            return new CommentDetail[size];
        }
    };

    /**
     * Used by Gson, which then fills the fields present in the JSON. Missing fields stay null.
     */
    public CommentDetail() {}

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getDateOfCreation() {
        return dateOfCreation;
    }

    public void setDateOfCreation(String dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getDateDfference() {
        return dateDfference;
    }

    public void setDateDfference(String dateDfference) {
        this.dateDfference = dateDfference;
    }

    public Integer getTotalFoots() {
        return totalFoots;
    }

    public void setTotalFoots(Integer totalFoots) {
        this.totalFoots = totalFoots;
    }

    public Integer getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(Integer totalReply) {
        this.totalReply = totalReply;
    }

    public Integer getYouLike() {
        return youLike;
    }

    public void setYouLike(Integer youLike) {
        this.youLike = youLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(commentId);
        dest.writeValue(userId);
        dest.writeValue(postId);
        dest.writeValue(commentText);
        dest.writeValue(commentType);
        dest.writeValue(commentStatus);
        dest.writeValue(dateOfCreation);
        // writeValue stores the UserDetail as a Parcelable: it writes the class name, then calls
        // its writeToParcel. This places all seventeen of its strings inside this parcel at this
        // position.
        dest.writeValue(userDetail);
        dest.writeValue(dateDfference);
        // The three counters go last, in the same order the constructor reads them.
        dest.writeValue(totalFoots);
        dest.writeValue(totalReply);
        dest.writeValue(youLike);
    }
}
