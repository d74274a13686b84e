/*
 * Holds one notification record parsed from JSON by Gson, with the user who wrote it and a nested
 * comment that carries its own author, and lets that whole tree be passed between Android
 * components as a Parcelable. Gson fills each field from the JSON key named in its SerializedName
 * annotation. The Parcel path writes every field in a fixed order in writeToParcel and reads them
 * back in that same order in the Parcel constructors, which are reached through each class's
 * CREATOR. Nested objects go into the parent's parcel through writeValue and readValue, so one
 * ReplyNotificationResponse flattens its UserDetail and its CommentDetail, and that CommentDetail
 * flattens its UserDetail_, into a single stream. Nullable Integer fields are framed with a
 * one-byte presence flag so that null survives the round trip.
 */
package com.app.footshots.apiModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only constructor takes a Parcel, so Gson has no no-argument constructor to call and must
 * allocate instances without running one. Any JSON key that is absent from a response leaves its
 * field null, and every reader of these getters has to allow for that.
 */
public class ReplyNotificationResponse implements Parcelable {

    /**
     * Each SerializedName value must match the server's JSON key exactly. Expose changes nothing
     * unless the Gson instance was built to exclude fields that lack it. commentId is an Integer
     * here but a String in CommentDetail, so the two are parsed differently and parceled
     * differently: this one uses the flag-and-int form, and the nested one uses writeString.
     */
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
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
    /**
     * The author object is parsed from a nested JSON object. If the key is missing or JSON null,
     * this field stays null, and writeValue then records a null tag instead of an object.
     */
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;
    /**
     * The JSON key is spelled date_dfference. It must stay exactly that for Gson to fill this
     * field, and the getter and setter names follow the same spelling.
     */
    @SerializedName("date_dfference")
    @Expose
    private String dateDfference;
    /**
     * The counters are boxed Integers so that a missing key reads as null rather than 0. Gson
     * accepts a JSON number, or a string holding a number, but a non-numeric value under one of
     * these keys makes the whole parse fail.
     */
    @SerializedName("total_foots")
    @Expose
    private Integer totalFoots;
    @SerializedName("total_reply")
    @Expose
    private Integer totalReply;
    @SerializedName("you_like")
    @Expose
    private Integer youLike;
    /**
     * This count exists only on the outer record, not in CommentDetail. Its presence flag is
     * therefore the fourth flag group in this class's parcel, right after youLike's.
     */
    @SerializedName("total_unread_notification")
    @Expose
    private Integer totalUnreadNotification;
    @SerializedName("other_user_id")
    @Expose
    private String otherUserId;
    @SerializedName("other_user_name")
    @Expose
    private String otherUserName;
    /**
     * This is the last field written and read in the parcel. It carries a whole second comment
     * with its own author, so its size in the parcel is close to that of this object.
     */
    @SerializedName("comment_detail")
    @Expose
    private CommentDetail commentDetail;

    /**
     * The accessors below store and return references exactly as given, with no checks. Setters
     * accept null, which Gson output can produce anyway and which writeToParcel handles for every
     * field.
     */
    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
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

    /**
     * This returns the live nested object, not a copy. Edits made through it change this response
     * and what it writes to a later parcel.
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

    public Integer getTotalUnreadNotification() {
        return totalUnreadNotification;
    }

    public void setTotalUnreadNotification(Integer totalUnreadNotification) {
        this.totalUnreadNotification = totalUnreadNotification;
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

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * The author as sent inside the record. All 23 fields are Strings, including counts and yes/no
     * style keys such as total_points and is_private. Gson stores a JSON number or boolean under
     * these keys as its text, so callers must parse them before doing arithmetic or comparisons.
     */
    public static class UserDetail implements Parcelable {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("useremail")
        @Expose
        private String useremail;
        @SerializedName("profileimage")
        @Expose
        private String profileimage;
        @SerializedName("profilecover")
        @Expose
        private String profilecover;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("device_type")
        @Expose
        private String deviceType;
        @SerializedName("device_token")
        @Expose
        private String deviceToken;
        @SerializedName("login_token")
        @Expose
        private String loginToken;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("date_of_creation")
        @Expose
        private String dateOfCreation;
        @SerializedName("user_type")
        @Expose
        private String userType;
        @SerializedName("total_points")
        @Expose
        private String totalPoints;
        @SerializedName("total_post")
        @Expose
        private String totalPost;
        @SerializedName("is_private")
        @Expose
        private String isPrivate;
        @SerializedName("last_activity")
        @Expose
        private String lastActivity;
        @SerializedName("badge")
        @Expose
        private String badge;
        @SerializedName("total_you_following")
        @Expose
        private String totalYouFollowing;
        @SerializedName("total_your_followers")
        @Expose
        private String totalYourFollowers;
        @SerializedName("is_following")
        @Expose
        private String isFollowing;
        @SerializedName("is_followed")
        @Expose
        private String isFollowed;
        @SerializedName("is_blocked")
        @Expose
        private String isBlocked;
        @SerializedName("profile_url")
        @Expose
        private String profileUrl;

        /**
         * Plain accessors with no validation or conversion. Every value is whatever text Gson or a
         * setter last stored, or null.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getUseremail() {
            return useremail;
        }

        public void setUseremail(String useremail) {
            this.useremail = useremail;
        }

        public String getProfileimage() {
            return profileimage;
        }

        public void setProfileimage(String profileimage) {
            this.profileimage = profileimage;
        }

        public String getProfilecover() {
            return profilecover;
        }

        public void setProfilecover(String profilecover) {
            this.profilecover = profilecover;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDateOfCreation() {
            return dateOfCreation;
        }

        public void setDateOfCreation(String dateOfCreation) {
            this.dateOfCreation = dateOfCreation;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(String totalPoints) {
            this.totalPoints = totalPoints;
        }

        public String getTotalPost() {
            return totalPost;
        }

        public void setTotalPost(String totalPost) {
            this.totalPost = totalPost;
        }

        public String getIsPrivate() {
            return isPrivate;
        }

        public void setIsPrivate(String isPrivate) {
            this.isPrivate = isPrivate;
        }

        public String getLastActivity() {
            return lastActivity;
        }

        public void setLastActivity(String lastActivity) {
            this.lastActivity = lastActivity;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getTotalYouFollowing() {
            return totalYouFollowing;
        }

        public void setTotalYouFollowing(String totalYouFollowing) {
            this.totalYouFollowing = totalYouFollowing;
        }

        public String getTotalYourFollowers() {
            return totalYourFollowers;
        }

        public void setTotalYourFollowers(String totalYourFollowers) {
            this.totalYourFollowers = totalYourFollowers;
        }

        public String getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(String isFollowing) {
            this.isFollowing = isFollowing;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(String isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getProfileUrl() {
            return profileUrl;
        }

        public void setProfileUrl(String profileUrl) {
            this.profileUrl = profileUrl;
        }

        /**
         * Returning 0 tells Android this object writes no file descriptors into its parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each field is written with writeString, which carries null by itself, so no presence
         * flags are needed here. The order must match the Parcel constructor below field for
         * field. Swapping two lines would put, for example, the fullname text into userId on the
         * other side without any error, since both are Strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.fullname);
            dest.writeString(this.useremail);
            dest.writeString(this.profileimage);
            dest.writeString(this.profilecover);
            dest.writeString(this.password);
            dest.writeString(this.deviceType);
            dest.writeString(this.deviceToken);
            dest.writeString(this.loginToken);
            dest.writeString(this.status);
            dest.writeString(this.dateOfCreation);
            dest.writeString(this.userType);
            dest.writeString(this.totalPoints);
            dest.writeString(this.totalPost);
            dest.writeString(this.isPrivate);
            dest.writeString(this.lastActivity);
            dest.writeString(this.badge);
            dest.writeString(this.totalYouFollowing);
            dest.writeString(this.totalYourFollowers);
            dest.writeString(this.isFollowing);
            dest.writeString(this.isFollowed);
            dest.writeString(this.isBlocked);
            dest.writeString(this.profileUrl);
        }

        /**
         * Reads the 23 Strings back in the exact order writeToParcel wrote them. This constructor
         * is called only through CREATOR, either directly or when a parent's readValue meets this
         * class's name in the stream.
         */
        protected UserDetail(Parcel in) {
            this.userId = in.readString();
            this.fullname = in.readString();
            this.useremail = in.readString();
            this.profileimage = in.readString();
            this.profilecover = in.readString();
            this.password = in.readString();
            this.deviceType = in.readString();
            this.deviceToken = in.readString();
            this.loginToken = in.readString();
            this.status = in.readString();
            this.dateOfCreation = in.readString();
            this.userType = in.readString();
            this.totalPoints = in.readString();
            this.totalPost = in.readString();
            this.isPrivate = in.readString();
            this.lastActivity = in.readString();
            this.badge = in.readString();
            this.totalYouFollowing = in.readString();
            this.totalYourFollowers = in.readString();
            this.isFollowing = in.readString();
            this.isFollowed = in.readString();
            this.isBlocked = in.readString();
            this.profileUrl = in.readString();
        }

        /**
         * Parcel.readValue finds this public static field by reflection on the class it read from
         * the stream. Renaming it, or making it non-public or non-static, would break unparceling
         * of the outer response too.
         */
        public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
            @Override
            public UserDetail createFromParcel(Parcel source) {
                return new UserDetail(source);
            }

            @Override
            public UserDetail[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, for Parcel code that
                // reads typed arrays.
                return new UserDetail[size];
            }
        };
    }

    /**
     * The comment nested inside the record, with the same comment fields as the outer class but
     * without the unread count or the other-user fields. Here comment_id is held as a String, so a
     * JSON number under that key is stored as its text.
     */
    public static class CommentDetail implements Parcelable {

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
        /**
         * user_detail here maps to UserDetail_, a separate class with the same fields as
         * UserDetail. Objects of the two types cannot be assigned to each other's fields even
         * though their JSON and parcel layouts match.
         */
        @SerializedName("user_detail")
        @Expose
        private UserDetail_ userDetail;
        @SerializedName("date_dfference")
        @Expose
        private String dateDfference;
        @SerializedName("total_foots")
        @Expose
        private Integer totalFoots;
        @SerializedName("total_reply")
        @Expose
        private Integer totalReply;
        @SerializedName("you_like")
        @Expose
        private Integer youLike;

        /**
         * Plain accessors; the same null and no-copy rules as the outer class apply.
         */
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

        /**
         * This returns the live nested author object, so changes through it show in this comment's
         * next parcel.
         */
        public UserDetail_ getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetail_ userDetail) {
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

        /**
         * Returning 0 means no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The layout is seven Strings, the author value, one String, then three flag-prefixed
         * ints. The constructor below depends on this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.commentId);
            dest.writeString(this.userId);
            dest.writeString(this.postId);
            dest.writeString(this.commentText);
            dest.writeString(this.commentType);
            dest.writeString(this.commentStatus);
            dest.writeString(this.dateOfCreation);
            // writeValue writes a type tag and then, for a Parcelable, its class name and that
            // object's own writeToParcel output. A null author writes only a null tag, and
            // readValue returns null for it.
            dest.writeValue(this.userDetail);
            dest.writeString(this.dateDfference);
            // The flag byte comes before the int. If totalFoots is 12, the parcel gets byte 1 and
            // then int 12; if it is null, only byte 0 is written. Without this check, writeInt
            // would unbox null and throw NullPointerException.
            if (this.totalFoots == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.totalFoots);
            }
            // Same flag-and-int framing as totalFoots. Each Integer field gets its own flag, so
            // nulls in different fields are recorded independently.
            if (this.totalReply == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.totalReply);
            }
            // This is the last group written for this class. Anything the parent writes after its
            // commentDetail value begins right after these bytes.
            if (this.youLike == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.youLike);
            }
        }

        /**
         * Mirrors writeToParcel step for step. A read out of order, or a read of a field that was
         * never written, shifts every later field by one and corrupts the rest of the parent's
         * data as well.
         */
        protected CommentDetail(Parcel in) {
            this.commentId = in.readString();
            this.userId = in.readString();
            this.postId = in.readString();
            this.commentText = in.readString();
            this.commentType = in.readString();
            this.commentStatus = in.readString();
            this.dateOfCreation = in.readString();
            // The class loader is used to resolve the class name written by writeValue and to find
            // its CREATOR. The cast assumes that name is UserDetail_, which is what writeToParcel
            // above writes.
            this.userDetail = (UserDetail_) in.readValue(UserDetail_.class.getClassLoader());
            this.dateDfference = in.readString();
            // Any non-zero flag counts as present. The int is read only after a non-zero flag,
            // which keeps the stream aligned: reading an int after a 0 would take the next field's
            // flag byte as data.
            if (in.readByte() == 0) {
                this.totalFoots = null;
            } else {
                this.totalFoots = in.readInt();
            }
            if (in.readByte() == 0) {
                this.totalReply = null;
            } else {
                this.totalReply = in.readInt();
            }
            if (in.readByte() == 0) {
                this.youLike = null;
            } else {
                this.youLike = in.readInt();
            }
        }

        /**
         * Used by the parent's readValue once it has read this class's name. It simply forwards to
         * the Parcel constructor.
         */
        public static final Creator<CommentDetail> CREATOR = new Creator<CommentDetail>() {
            @Override
            public CommentDetail createFromParcel(Parcel source) {
                return new CommentDetail(source);
            }

            @Override
            public CommentDetail[] newArray(int size) {
                // Returns an array of nulls of the requested size.
                return new CommentDetail[size];
            }
        };

        /**
         * The nested comment's author. It has the same 23 String fields, the same JSON keys and
         * the same parcel order as UserDetail. Because writeValue records the concrete class name,
         * a parcel written from one of the two types is read back as that same type, not the
         * other.
         */
        public static class UserDetail_ implements Parcelable {

            @SerializedName("user_id")
            @Expose
            private String userId;
            @SerializedName("fullname")
            @Expose
            private String fullname;
            @SerializedName("useremail")
            @Expose
            private String useremail;
            @SerializedName("profileimage")
            @Expose
            private String profileimage;
            @SerializedName("profilecover")
            @Expose
            private String profilecover;
            @SerializedName("password")
            @Expose
            private String password;
            @SerializedName("device_type")
            @Expose
            private String deviceType;
            @SerializedName("device_token")
            @Expose
            private String deviceToken;
            @SerializedName("login_token")
            @Expose
            private String loginToken;
            @SerializedName("status")
            @Expose
            private String status;
            @SerializedName("date_of_creation")
            @Expose
            private String dateOfCreation;
            @SerializedName("user_type")
            @Expose
            private String userType;
            @SerializedName("total_points")
            @Expose
            private String totalPoints;
            @SerializedName("total_post")
            @Expose
            private String totalPost;
            @SerializedName("is_private")
            @Expose
            private String isPrivate;
            @SerializedName("last_activity")
            @Expose
            private String lastActivity;
            @SerializedName("badge")
            @Expose
            private String badge;
            @SerializedName("total_you_following")
            @Expose
            private String totalYouFollowing;
            @SerializedName("total_your_followers")
            @Expose
            private String totalYourFollowers;
            @SerializedName("is_following")
            @Expose
            private String isFollowing;
            @SerializedName("is_followed")
            @Expose
            private String isFollowed;
            @SerializedName("is_blocked")
            @Expose
            private String isBlocked;
            @SerializedName("profile_url")
            @Expose
            private String profileUrl;

            /**
             * Plain accessors, with no parsing of the text-typed counts or flags.
             */
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getFullname() {
                return fullname;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public String getUseremail() {
                return useremail;
            }

            public void setUseremail(String useremail) {
                this.useremail = useremail;
            }

            public String getProfileimage() {
                return profileimage;
            }

            public void setProfileimage(String profileimage) {
                this.profileimage = profileimage;
            }

            public String getProfilecover() {
                return profilecover;
            }

            public void setProfilecover(String profilecover) {
                this.profilecover = profilecover;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public String getDeviceToken() {
                return deviceToken;
            }

            public void setDeviceToken(String deviceToken) {
                this.deviceToken = deviceToken;
            }

            public String getLoginToken() {
                return loginToken;
            }

            public void setLoginToken(String loginToken) {
                this.loginToken = loginToken;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDateOfCreation() {
                return dateOfCreation;
            }

            public void setDateOfCreation(String dateOfCreation) {
                this.dateOfCreation = dateOfCreation;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getTotalPoints() {
                return totalPoints;
            }

            public void setTotalPoints(String totalPoints) {
                this.totalPoints = totalPoints;
            }

            public String getTotalPost() {
                return totalPost;
            }

            public void setTotalPost(String totalPost) {
                this.totalPost = totalPost;
            }

            public String getIsPrivate() {
                return isPrivate;
            }

            public void setIsPrivate(String isPrivate) {
                this.isPrivate = isPrivate;
            }

            public String getLastActivity() {
                return lastActivity;
            }

            public void setLastActivity(String lastActivity) {
                this.lastActivity = lastActivity;
            }

            public String getBadge() {
                return badge;
            }

            public void setBadge(String badge) {
                this.badge = badge;
            }

            public String getTotalYouFollowing() {
                return totalYouFollowing;
            }

            public void setTotalYouFollowing(String totalYouFollowing) {
                this.totalYouFollowing = totalYouFollowing;
            }

            public String getTotalYourFollowers() {
                return totalYourFollowers;
            }

            public void setTotalYourFollowers(String totalYourFollowers) {
                this.totalYourFollowers = totalYourFollowers;
            }

            public String getIsFollowing() {
                return isFollowing;
            }

            public void setIsFollowing(String isFollowing) {
                this.isFollowing = isFollowing;
            }

            public String getIsFollowed() {
                return isFollowed;
            }

            public void setIsFollowed(String isFollowed) {
                this.isFollowed = isFollowed;
            }

            public String getIsBlocked() {
                return isBlocked;
            }

            public void setIsBlocked(String isBlocked) {
                this.isBlocked = isBlocked;
            }

            public String getProfileUrl() {
                return profileUrl;
            }

            public void setProfileUrl(String profileUrl) {
                this.profileUrl = profileUrl;
            }

            /**
             * Returning 0 means no file descriptors are written into the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 23 Strings in declaration order, with nulls carried by writeString
             * itself. This order must stay in step with the constructor below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userId);
                dest.writeString(this.fullname);
                dest.writeString(this.useremail);
                dest.writeString(this.profileimage);
                dest.writeString(this.profilecover);
                dest.writeString(this.password);
                dest.writeString(this.deviceType);
                dest.writeString(this.deviceToken);
                dest.writeString(this.loginToken);
                dest.writeString(this.status);
                dest.writeString(this.dateOfCreation);
                dest.writeString(this.userType);
                dest.writeString(this.totalPoints);
                dest.writeString(this.totalPost);
                dest.writeString(this.isPrivate);
                dest.writeString(this.lastActivity);
                dest.writeString(this.badge);
                dest.writeString(this.totalYouFollowing);
                dest.writeString(this.totalYourFollowers);
                dest.writeString(this.isFollowing);
                dest.writeString(this.isFollowed);
                dest.writeString(this.isBlocked);
                dest.writeString(this.profileUrl);
            }

            /**
             * Reads the 23 Strings back in the order they were written. It is reached through
             * CREATOR when CommentDetail's readValue resolves this class.
             */
            protected UserDetail_(Parcel in) {
                this.userId = in.readString();
                this.fullname = in.readString();
                this.useremail = in.readString();
                this.profileimage = in.readString();
                this.profilecover = in.readString();
                this.password = in.readString();
                this.deviceType = in.readString();
                this.deviceToken = in.readString();
                this.loginToken = in.readString();
                this.status = in.readString();
                this.dateOfCreation = in.readString();
                this.userType = in.readString();
                this.totalPoints = in.readString();
                this.totalPost = in.readString();
                this.isPrivate = in.readString();
                this.lastActivity = in.readString();
                this.badge = in.readString();
                this.totalYouFollowing = in.readString();
                this.totalYourFollowers = in.readString();
                this.isFollowing = in.readString();
                this.isFollowed = in.readString();
                this.isBlocked = in.readString();
                this.profileUrl = in.readString();
            }

            /**
             * Found by reflection from CommentDetail's readValue, so it must stay public, static
             * and named CREATOR.
             */
            public static final Creator<UserDetail_> CREATOR = new Creator<UserDetail_>() {
                @Override
                public UserDetail_ createFromParcel(Parcel source) {
                    return new UserDetail_(source);
                }

                @Override
                public UserDetail_[] newArray(int size) {
                    // Returns an array of nulls of the requested size.
                    return new UserDetail_[size];
                }
            };
        }
    }

    /**
     * Returning 0 means no file descriptors are written into the parcel, including those of the
     * nested objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The full layout is: the commentId flag and int, six Strings, the userDetail value,
     * dateDfference, four flag-and-int groups, two Strings, and the commentDetail value. The
     * nested objects' own bytes are written inline at their positions, so the entire tree lands in
     * this one parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // commentId is the only field guarded before the Strings. It is an Integer here, so a null
        // must be flagged rather than unboxed into writeInt.
        if (this.commentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.commentId);
        }
        dest.writeString(this.userId);
        dest.writeString(this.postId);
        dest.writeString(this.commentText);
        dest.writeString(this.commentType);
        dest.writeString(this.commentStatus);
        dest.writeString(this.dateOfCreation);
        // Writes the author's class name and its 23 Strings inline, or a null tag when there is no
        // author.
        dest.writeValue(this.userDetail);
        dest.writeString(this.dateDfference);
        // Same framing as elsewhere: a null count writes byte 0, and a count such as 3 writes byte
        // 1 and then int 3.
        if (this.totalFoots == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalFoots);
        }
        if (this.totalReply == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalReply);
        }
        if (this.youLike == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.youLike);
        }
        // This fourth flag group exists only in the outer class, so the outer parcel has one more
        // group than CommentDetail's.
        if (this.totalUnreadNotification == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalUnreadNotification);
        }
        // These other-user Strings come after every counter. The constructor reads them at the
        // same point.
        dest.writeString(this.otherUserId);
        dest.writeString(this.otherUserName);
        // Written last. It expands into CommentDetail's fields, which include a full UserDetail_,
        // so reordering anything in that class changes this parcel too.
        dest.writeValue(this.commentDetail);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting with the commentId
     * flag. The flagged and unflagged reads must line up one for one, or every later field is
     * misread.
     */
    protected ReplyNotificationResponse(Parcel in) {
        if (in.readByte() == 0) {
            this.commentId = null;
        } else {
            // Reached only when the flag was non-zero, so the int belongs to commentId and not to
            // the next field.
            this.commentId = in.readInt();
        }
        this.userId = in.readString();
        this.postId = in.readString();
        this.commentText = in.readString();
        this.commentType = in.readString();
        this.commentStatus = in.readString();
        this.dateOfCreation = in.readString();
        // The class loader lets readValue resolve the UserDetail class name stored in the stream.
        // A null tag yields a null author.
        this.userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        this.dateDfference = in.readString();
        // The same flag check follows for each counter. A 0 means the field was null when written,
        // and no int follows it in the stream.
        if (in.readByte() == 0) {
            this.totalFoots = null;
        } else {
            this.totalFoots = in.readInt();
        }
        if (in.readByte() == 0) {
            this.totalReply = null;
        } else {
            this.totalReply = in.readInt();
        }
        if (in.readByte() == 0) {
            this.youLike = null;
        } else {
            this.youLike = in.readInt();
        }
        // This is the last flagged read. It must come after youLike and before the other-user
        // Strings, as in writeToParcel.
        if (in.readByte() == 0) {
            this.totalUnreadNotification = null;
        } else {
            this.totalUnreadNotification = in.readInt();
        }
        this.otherUserId = in.readString();
        this.otherUserName = in.readString();
        // Reads the nested comment, and through it the UserDetail_, using CommentDetail's CREATOR.
        // It ends the stream written for this object.
        this.commentDetail = (CommentDetail) in.readValue(CommentDetail.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel when this object is read back from a Parcel, for example out
     * of a Bundle. The field must stay public, static and named CREATOR for that lookup to
     * succeed.
     */
    public static final Creator<ReplyNotificationResponse> CREATOR = new Creator<ReplyNotificationResponse>() {
        @Override
        public ReplyNotificationResponse createFromParcel(Parcel source) {
            return new ReplyNotificationResponse(source);
        }

        @Override
        public ReplyNotificationResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, for code that reads arrays of these
            // records from a Parcel.
            return new ReplyNotificationResponse[size];
        }
    };
}
