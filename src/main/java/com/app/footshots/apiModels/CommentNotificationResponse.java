/*
 * Carries one comment notification, filled by Gson from JSON keys and passed between Android
 * components as a Parcelable. Gson maps each key to a private field through @SerializedName, and
 * the getters and setters give access afterwards. For parceling, writeToParcel writes every field
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The nested UserDetail is embedded with writeValue and restored with readValue
 * through its own CREATOR. Both sides must change together: a Parcel holds no field names, so a
 * single mismatch shifts every later read.
 */
package com.app.footshots.apiModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Its only constructor is the protected Parcel one. Outside the package and subclasses, instances
 * come from CREATOR or from a reflective JSON parser such as Gson.
 */
public class  CommentNotificationResponse implements Parcelable {

    @SerializedName("comment_text")
    @Expose
    private String commentText;
    /**
     * Integer rather than int, so an absent you_like stays null. The parcel code keeps that null
     * apart from 0 with a presence byte.
     */
    @SerializedName("you_like")
    @Expose
    private Integer youLike;
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;
    @SerializedName("date_dfference")
    @Expose
    private String dateDfference;
    /**
     * One of five Integer fields, along with youLike, commentId, totalReply and totalFoots. Each
     * is parceled as a presence byte followed, when non-null, by an int.
     */
    @SerializedName("total_unread_notification")
    @Expose
    private Integer totalUnreadNotification;
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("comment_status")
    @Expose
    private String commentStatus;
    @SerializedName("total_reply")
    @Expose
    private Integer totalReply;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("other_user_id")
    @Expose
    private String otherUserId;
    @SerializedName("other_user_name")
    @Expose
    private String otherUserName;
    @SerializedName("comment_type")
    @Expose
    private String commentType;
    /**
     * An Integer here, whereas AddCommentModel.Result holds total_foots as a String.
     */
    @SerializedName("total_foots")
    @Expose
    private Integer totalFoots;
    @SerializedName("date_of_creation")
    @Expose
    private String dateOfCreation;

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public Integer getYouLike() {
        return youLike;
    }

    public void setYouLike(Integer youLike) {
        this.youLike = youLike;
    }

    /**
     * Returns the stored UserDetail itself, not a copy, so edits made through it change this
     * response.
     */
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

    public Integer getTotalUnreadNotification() {
        return totalUnreadNotification;
    }

    public void setTotalUnreadNotification(Integer totalUnreadNotification) {
        this.totalUnreadNotification = totalUnreadNotification;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public Integer getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(Integer totalReply) {
        this.totalReply = totalReply;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public Integer getTotalFoots() {
        return totalFoots;
    }

    public void setTotalFoots(Integer totalFoots) {
        this.totalFoots = totalFoots;
    }

    public String getDateOfCreation() {
        return dateOfCreation;
    }

    public void setDateOfCreation(String dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    /**
     * Android finds this through the public static final field named CREATOR when rebuilding the
     * object from a Parcel. The name and modifiers must stay as they are.
     */
    public static final Creator<CommentNotificationResponse> CREATOR = new Creator<CommentNotificationResponse>() {
        @Override
        public CommentNotificationResponse createFromParcel(Parcel in) {
            return new CommentNotificationResponse(in);
        }

        @Override
        public CommentNotificationResponse[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CommentNotificationResponse[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Strings come back through
     * readString, and each Integer first reads its presence byte.
     */
    protected CommentNotificationResponse(Parcel in) {
        commentText = in.readString();
        // A byte of 0 means null was written and no int follows, so the int read is skipped; any
        // other value means an int follows. For example, youLike 0 is written as byte 1 then int 0
        // and reads back as 0, while null writes only byte 0 and reads back as null.
        byte tmpYouLike = in.readByte();
        youLike = tmpYouLike == 0 ? null : in.readInt();
        // readValue reads the type tag written by writeValue and, for a Parcelable, rebuilds it
        // through UserDetail.CREATOR, found with the given class loader. A null written by
        // writeValue comes back as null.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        dateDfference = in.readString();
        byte tmpTotalUnreadNotification = in.readByte();
        totalUnreadNotification = tmpTotalUnreadNotification == 0 ? null : in.readInt();
        byte tmpCommentId = in.readByte();
        commentId = tmpCommentId == 0 ? null : in.readInt();
        commentStatus = in.readString();
        byte tmpTotalReply = in.readByte();
        totalReply = tmpTotalReply == 0 ? null : in.readInt();
        postId = in.readString();
        userId = in.readString();
        otherUserId = in.readString();
        otherUserName = in.readString();
        commentType = in.readString();
        byte tmpTotalFoots = in.readByte();
        totalFoots  = tmpTotalFoots == 0 ? null : in.readInt();
        // Last read, matching the final writeString in writeToParcel.
        dateOfCreation = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this object nor UserDetail holds file descriptors.
        return 0;
    }

    /**
     * Writes all fifteen fields, and the flags argument is not used. writeString also records
     * null, so only the Integer fields need an explicit marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(commentText);
        if (youLike == null) {
            // A marker of 0 alone stands for null; the constructor reads no int after it.
            dest.writeByte((byte) 0);
        } else {
            // Marker 1 followed by the value, so youLike 5 becomes byte 1 then int 5.
            dest.writeByte((byte) 1);
            dest.writeInt(youLike);
        }
        // writeValue records a type tag before the object, so it handles a null userDetail. It
        // must be read back with readValue, as the constructor does, not with readParcelable.
        dest.writeValue(userDetail);
        dest.writeString(dateDfference);
        if (totalUnreadNotification == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalUnreadNotification);
        }
        // Same presence-byte scheme as youLike, at the position where the constructor reads
        // commentId.
        if (commentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentId);
        }
        dest.writeString(commentStatus);
        // Same scheme for totalReply, kept between commentStatus and postId to match the read
        // order.
        if (totalReply == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalReply);
        }
        dest.writeString(postId);
        dest.writeString(userId);
        dest.writeString(otherUserId);
        dest.writeString(otherUserName);
        dest.writeString(commentType);
        // Same scheme for totalFoots, kept between commentType and dateOfCreation to match the
        // read order.
        if (totalFoots == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalFoots);
        }
        // Must stay last to match the constructor's final readString.
        dest.writeString(dateOfCreation);
    }


    /**
     * Static nested Parcelable for the user_detail object. Every field is a String, so its parcel
     * code needs no null markers.
     */
    public static class UserDetail implements Parcelable {

        @SerializedName("total_you_following")
        @Expose
        private String totalYouFollowing;
        @SerializedName("profile_url")
        @Expose
        private String profileUrl;
        @SerializedName("total_points")
        @Expose
        private String totalPoints;
        @SerializedName("is_followed")
        @Expose
        private String isFollowed;
        @SerializedName("total_post")
        @Expose
        private String totalPost;
        @SerializedName("device_type")
        @Expose
        private String deviceType;
        @SerializedName("profileimage")
        @Expose
        private String profileimage;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("user_type")
        @Expose
        private String userType;
        @SerializedName("last_activity")
        @Expose
        private String lastActivity;
        @SerializedName("total_your_followers")
        @Expose
        private String totalYourFollowers;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("device_token")
        @Expose
        private String deviceToken;
        @SerializedName("date_of_creation")
        @Expose
        private String dateOfCreation;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("is_following")
        @Expose
        private String isFollowing;
        @SerializedName("useremail")
        @Expose
        private String useremail;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("is_private")
        @Expose
        private String isPrivate;
        @SerializedName("profilecover")
        @Expose
        private String profilecover;
        @SerializedName("badge")
        @Expose
        private String badge;
        @SerializedName("is_blocked")
        @Expose
        private String isBlocked;
        @SerializedName("login_token")
        @Expose
        private String loginToken;

        public String getIsPrivate() {
            return isPrivate;
        }

        public void setIsPrivate(String isPrivate) {
            this.isPrivate = isPrivate;
        }

        public String getTotalYouFollowing() {
            return totalYouFollowing;
        }

        public void setTotalYouFollowing(String totalYouFollowing) {
            this.totalYouFollowing = totalYouFollowing;
        }

        public String getProfileUrl() {
            return profileUrl;
        }

        public void setProfileUrl(String profileUrl) {
            this.profileUrl = profileUrl;
        }

        public String getProfilecover() {
            return profilecover;
        }

        public void setProfilecover(String profilecover) {
            this.profilecover = profilecover;
        }

        public String getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(String totalPoints) {
            this.totalPoints = totalPoints;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getTotalPost() {
            return totalPost;
        }

        public void setTotalPost(String totalPost) {
            this.totalPost = totalPost;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getProfileimage() {
            return profileimage;
        }

        public void setProfileimage(String profileimage) {
            this.profileimage = profileimage;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(String isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getLastActivity() {
            return lastActivity;
        }

        public void setLastActivity(String lastActivity) {
            this.lastActivity = lastActivity;
        }

        public String getTotalYourFollowers() {
            return totalYourFollowers;
        }

        public void setTotalYourFollowers(String totalYourFollowers) {
            this.totalYourFollowers = totalYourFollowers;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getDateOfCreation() {
            return dateOfCreation;
        }

        public void setDateOfCreation(String dateOfCreation) {
            this.dateOfCreation = dateOfCreation;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public String getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(String isFollowing) {
            this.isFollowing = isFollowing;
        }

        public String getUseremail() {
            return useremail;
        }

        public void setUseremail(String useremail) {
            this.useremail = useremail;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Reads in the order writeToParcel writes, which differs from the field declaration order;
         * isPrivate comes first, for example. A field added to one method must be added at the
         * same position in the other.
         */
        protected UserDetail(Parcel in) {
            isPrivate = in.readString();
            totalYouFollowing = in.readString();
            profileUrl = in.readString();
            profilecover = in.readString();
            totalPoints = in.readString();
            isFollowed = in.readString();
            totalPost = in.readString();
            deviceType = in.readString();
            profileimage = in.readString();
            badge = in.readString();
            password = in.readString();
            isBlocked = in.readString();
            userType = in.readString();
            lastActivity = in.readString();
            totalYourFollowers = in.readString();
            userId = in.readString();
            deviceToken = in.readString();
            dateOfCreation = in.readString();
            fullname = in.readString();
            loginToken = in.readString();
            isFollowing = in.readString();
            useremail = in.readString();
            status = in.readString();
        }

        /**
         * Returns 0 because none of these string fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 23 strings in the order the Parcel constructor reads them; the flags argument
         * is unused.
         */
        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(isPrivate);
            dest.writeString(totalYouFollowing);
            dest.writeString(profileUrl);
            dest.writeString(profilecover);
            dest.writeString(totalPoints);
            dest.writeString(isFollowed);
            dest.writeString(totalPost);
            dest.writeString(deviceType);
            dest.writeString(profileimage);
            dest.writeString(badge);
            dest.writeString(password);
            dest.writeString(isBlocked);
            dest.writeString(userType);
            dest.writeString(lastActivity);
            dest.writeString(totalYourFollowers);
            dest.writeString(userId);
            dest.writeString(deviceToken);
            dest.writeString(dateOfCreation);
            dest.writeString(fullname);
            dest.writeString(loginToken);
            dest.writeString(isFollowing);
            dest.writeString(useremail);
            dest.writeString(status);
        }

        /**
         * Used by readValue in the outer class's Parcel constructor. Android locates it by this
         * exact public static final name.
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
