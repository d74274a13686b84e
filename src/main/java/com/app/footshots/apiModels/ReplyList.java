/*
 * Holds one decoded JSON response in typed fields that Gson fills by reflection, matching each
 * JSON key named in @SerializedName rather than the Java field name. The top level carries the
 * status fields err_code, message, has_more and is_my_post, one comment_detail object, and a
 * result array whose items use the same comment keys as comment_detail. Each comment nests its
 * author's profile under user_detail, decoded into UserDetail inside comment_detail and into
 * UserDetail_ inside each result item. No method here does more than read or write one field, so
 * every value is exactly what the JSON held, or null where a key was missing.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one; Gson can call it, which
 * means field initializers such as the one on result run before the JSON is applied.
 */
public class ReplyList {
    /**
     * Boxed Integer, so it is null when err_code is absent, and comparing getErrCode() to an int
     * with == unboxes it and throws NullPointerException in that case. Gson's integer reading also
     * accepts a JSON string of digits, so "0" binds as 0, while non-numeric text fails the whole
     * parse.
     */
    @Expose
    @SerializedName("err_code")
    private Integer errCode;
    /**
     * Null when has_more is missing, so a plain if (getHasMore()) throws NullPointerException on
     * unboxing; Boolean.TRUE.equals(getHasMore()) treats a missing value as false.
     */
    @Expose
    @SerializedName("has_more")
    private Boolean hasMore;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Decoded as an Integer rather than a Boolean, so only numbers or strings of digits bind here;
     * a JSON true or false fails the parse.
     */
    @Expose
    @SerializedName("is_my_post")
    private Integer isMyPost;
    /**
     * Bound to the inner CommentDetail type; a missing key or JSON null leaves it null, so callers
     * must check before reading its fields.
     */
    @Expose
    @SerializedName("comment_detail") // this show all comment detail
    private CommentDetail commentDetail;
    /**
     * The explicit null means getResult() returns null, not an empty list, when the result key is
     * absent or JSON null; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("result")
    private List<Result> result = null;

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object's contents.
     */
    public List<Result> getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference as given, null included, so later changes to that list
     * show through getResult().
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    public Integer getIsMyPost() {
        return isMyPost;
    }

    public void setIsMyPost(Integer isMyPost) {
        this.isMyPost = isMyPost;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }
    /**
     * Static nested class, so it can be created without any ReplyList instance. Its only
     * constructor takes every field, so there is no no-argument constructor; Gson then allocates
     * instances without running any constructor, and keys absent from the JSON leave their fields
     * null.
     */
    public static class Result {

        /**
         * Declared as String, so a JSON number under comment_id is accepted as well and stored as
         * its text, e.g. 42 becomes "42".
         */
        @Expose
        @SerializedName("comment_id")
        private String commentId;
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("post_id")
        private String postId;
        @Expose
        @SerializedName("comment_text")
        private String commentText;
        @Expose
        @SerializedName("comment_type")
        private String commentType;
        @Expose
        @SerializedName("comment_status")
        private String commentStatus;
        /**
         * Kept as the raw string from the JSON; nothing here parses it into a date, so any
         * formatting or ordering by time is left to callers.
         */
        @Expose
        @SerializedName("date_of_creation")
        private String dateOfCreation;
        /**
         * Bound to the static UserDetail_ type, not to CommentDetail.UserDetail; the two read the
         * same keys but are separate types, so a value of one cannot be stored in a field of the
         * other.
         */
        @Expose
        @SerializedName("user_detail")
        private UserDetail_ userDetail;
        @Expose
        @SerializedName("date_dfference")
        private String dateDfference;
        /**
         * Counts arrive as boxed Integers, so each is null rather than 0 when its key is missing;
         * unbox only after a null check.
         */
        @Expose
        @SerializedName("total_foots")
        private Integer totalFoots;
        @Expose
        @SerializedName("total_reply")
        private Integer totalReply;
        /**
         * An Integer flag like isMyPost, so a JSON true or false here fails the whole parse rather
         * than binding.
         */
        @Expose
        @SerializedName("you_like")
        private Integer youLike;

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
         * Returns the nested profile object itself, not a copy; it is null when user_detail was
         * absent from the item.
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
         * Assigns all twelve fields from its arguments in declaration order; it copies references,
         * so the UserDetail_ passed in is shared with the caller, not cloned. Gson does not use
         * this constructor when decoding.
         */
        public Result(String commentId, String userId, String postId, String commentText, String commentType, String commentStatus, String dateOfCreation, UserDetail_ userDetail, String dateDfference, Integer totalFoots, Integer totalReply, Integer youLike) {
            super();
            this.commentId = commentId;
            this.userId = userId;
            this.postId = postId;
            this.commentText = commentText;
            this.commentType = commentType;
            this.commentStatus = commentStatus;
            this.dateOfCreation = dateOfCreation;
            this.userDetail = userDetail;
            this.dateDfference = dateDfference;
            this.totalFoots = totalFoots;
            this.totalReply = totalReply;
            this.youLike = youLike;
        }

        /**
         * Static nested class, so it can be built with new without any Result or ReplyList
         * instance. Like Result it has only a many-argument constructor, so Gson allocates it
         * without running a constructor and missing keys leave fields null.
         */
        public static class UserDetail_ {

            @Expose
            @SerializedName("user_id")
            private String userId;
            @Expose
            @SerializedName("fullname")
            private String fullname;
            @Expose
            @SerializedName("useremail")
            private String useremail;
            @Expose
            @SerializedName("profileimage")
            private String profileimage;
            @Expose
            @SerializedName("profilecover")
            private String profilecover;
            @Expose
            @SerializedName("password")
            private String password;
            @Expose
            @SerializedName("device_type")
            private String deviceType;
            @Expose
            @SerializedName("device_token")
            private String deviceToken;
            @Expose
            @SerializedName("login_token")
            private String loginToken;
            @Expose
            @SerializedName("status")
            private String status;
            @Expose
            @SerializedName("date_of_creation")
            private String dateOfCreation;
            @Expose
            @SerializedName("user_type")
            private String userType;
            /**
             * Counts in this type are Strings, unlike the Integer counts on Result, so a JSON
             * number such as 12 is stored as "12"; callers must parse it, and Integer.parseInt
             * throws NumberFormatException on null or non-numeric text.
             */
            @Expose
            @SerializedName("total_points")
            private String totalPoints;
            @Expose
            @SerializedName("total_post")
            private String totalPost;

            @Expose
            @SerializedName("last_activity")
            private String lastActivity;
            @Expose
            @SerializedName("total_you_following")
            private String totalYouFollowing;
            @Expose
            @SerializedName("total_your_followers")
            private String totalYourFollowers;
            /**
             * Follow and block flags are plain Strings; nothing here turns them into booleans, so
             * each caller decides which text counts as yes.
             */
            @Expose
            @SerializedName("is_following")
            private String isFollowing;
            @Expose
            @SerializedName("is_followed")
            private String isFollowed;
            @Expose
            @SerializedName("profile_url")
            private String profileUrl;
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
            /**
             * Declared among the accessors; Gson binds fields by reflection wherever they appear
             * in the class, so this placement does not change decoding.
             */
            @Expose
            @SerializedName("is_private")
            private String isPrivate;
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
            @Expose
            @SerializedName("badge")
            private String badge;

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
            /**
             * Reads isBlocked, which is declared further down; Java allows a method body to use a
             * field declared later, since the forward-reference rule applies only to initializers.
             */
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
            @Expose
            @SerializedName("is_blocked")
            private String isBlocked;
            /**
             * Sets 15 of the 23 fields; password, deviceToken, loginToken, dateOfCreation,
             * userType, isPrivate, badge and isBlocked are not parameters and stay null on objects
             * built this way until their setters are called.
             */
            public UserDetail_(String userId, String fullname, String useremail, String profileimage, String profilecover, String deviceType, String status, String totalPoints, String totalPost, String lastActivity, String totalYouFollowing, String totalYourFollowers, String isFollowing, String isFollowed, String profileUrl) {
                super();
                this.userId = userId;
                this.fullname = fullname;
                this.useremail = useremail;
                this.profileimage = profileimage;
                this.profilecover = profilecover;
                this.deviceType = deviceType;
                this.status = status;
                this.totalPoints = totalPoints;
                this.totalPost = totalPost;
                this.lastActivity = lastActivity;
                this.totalYouFollowing = totalYouFollowing;
                this.totalYourFollowers = totalYourFollowers;
                this.isFollowing = isFollowing;
                this.isFollowed = isFollowed;
                this.profileUrl = profileUrl;
            }
        }

    }
    /**
     * Non-static inner class, so each instance carries a hidden reference to an enclosing
     * ReplyList, and code outside ReplyList must write outer.new CommentDetail() to create one. It
     * reads the same twelve keys as Result, with user_detail bound to UserDetail instead of
     * UserDetail_, and its only constructor is the implicit one taking that enclosing instance.
     */
    public class CommentDetail {

        @Expose
        @SerializedName("comment_id")
        private String commentId;
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("post_id")
        private String postId;
        @Expose
        @SerializedName("comment_text")
        private String commentText;
        @Expose
        @SerializedName("comment_type")
        private String commentType;
        @Expose
        @SerializedName("comment_status")
        private String commentStatus;
        @Expose
        @SerializedName("date_of_creation")
        private String dateOfCreation;
        /**
         * Uses the inner UserDetail type declared below, which in turn needs a CommentDetail
         * instance to be created with new.
         */
        @Expose
        @SerializedName("user_detail")
        private UserDetail userDetail;
        /**
         * Same key text as Result's field; both must keep matching the incoming key exactly or
         * stay null.
         */
        @Expose
        @SerializedName("date_dfference")
        private String dateDfference;
        @Expose
        @SerializedName("total_foots")
        private Integer totalFoots;
        @Expose
        @SerializedName("total_reply")
        private Integer totalReply;
        @Expose
        @SerializedName("you_like")
        private Integer youLike;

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
        /**
         * Inner class of an inner class, so creating one with new needs a CommentDetail, which
         * itself needs a ReplyList. It reads the same 23 keys as UserDetail_ but declares no
         * constructor, so all fields start null until set or decoded.
         */
        public class UserDetail {

            @Expose
            @SerializedName("user_id")
            private String userId;
            @Expose
            @SerializedName("fullname")
            private String fullname;
            @Expose
            @SerializedName("useremail")
            private String useremail;
            @Expose
            @SerializedName("profileimage")
            private String profileimage;
            @Expose
            @SerializedName("profilecover")
            private String profilecover;
            @Expose
            @SerializedName("password")
            private String password;
            @Expose
            @SerializedName("device_type")
            private String deviceType;
            @Expose
            @SerializedName("device_token")
            private String deviceToken;
            @Expose
            @SerializedName("login_token")
            private String loginToken;
            @Expose
            @SerializedName("status")
            private String status;
            @Expose
            @SerializedName("date_of_creation")
            private String dateOfCreation;
            @Expose
            @SerializedName("user_type")
            private String userType;
            /**
             * Stored as text, as in UserDetail_; parse it before doing any arithmetic.
             */
            @Expose
            @SerializedName("total_points")
            private String totalPoints;
            @Expose
            @SerializedName("total_post")
            private String totalPost;
            @Expose
            @SerializedName("is_private")
            private String isPrivate;
            @Expose
            @SerializedName("last_activity")
            private String lastActivity;
            @Expose
            @SerializedName("badge")
            private String badge;
            @Expose
            @SerializedName("total_you_following")
            private String totalYouFollowing;
            @Expose
            @SerializedName("total_your_followers")
            private String totalYourFollowers;
            @Expose
            @SerializedName("is_following")
            private String isFollowing;
            @Expose
            @SerializedName("is_followed")
            private String isFollowed;
            @Expose
            @SerializedName("is_blocked")
            private String isBlocked;
            @Expose
            @SerializedName("profile_url")
            private String profileUrl;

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

        }
    }

}
