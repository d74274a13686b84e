/*
 * Holds the parsed reply of a user's post list: errCode, message, a list of Result posts and a
 * has_more flag for paging. Each post has image, caption, location, counts and a share link, plus
 * a nested UserDetail for the poster. The tag lists are typed as List<Object>, so Gson builds its
 * generic maps for each tag rather than typed objects. has_more has no annotation and binds by its
 * field name, through isHas_more and setHas_more.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public  class UserspostlistModel {

    /**
     * Declared int here, while SearchuserlistModel uses long for the same key.
     */
    @SerializedName("err_code")
    @Expose
    public int errCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;

    boolean has_more;



    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public class Result {

        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("post_id")
        @Expose
        public String postId;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("profileimage")
        @Expose
        public String profileimage;
        @SerializedName("post_number")
        @Expose
        public String postNumber;
        @SerializedName("post_caption")
        @Expose
        public String postCaption;
        @SerializedName("post_status")
        @Expose
        public String postStatus;
        @SerializedName("post_image_url")
        @Expose
        public String postImageUrl;

        /**
         * Link for sharing the post. The other post models here do not read share_url.
         */
        @SerializedName("share_url")
        @Expose
        public String shareUrl;


        @SerializedName("lat")
        @Expose
        public String lat;
        @SerializedName("lng")
        @Expose
        public String lng;
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("postal_code")
        @Expose
        public String postalCode;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("state")
        @Expose
        public String state;
        @SerializedName("fulladdress")
        @Expose
        public String fulladdress;
        @SerializedName("pic_width")
        @Expose
        public String picWidth;
        @SerializedName("pic_height")
        @Expose
        public String picHeight;
        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;
        /**
         * Counts are strings here, unlike the numeric totalFoots in SearchuserlistModel, so parse
         * them before any arithmetic.
         */
        @SerializedName("total_foots")
        @Expose
        public String totalFoots;
        @SerializedName("total_comments")
        @Expose
        public String totalComments;
        @SerializedName("user_detail")
        @Expose
        public UserDetail userDetail;
        /**
         * Elements are untyped, so each tag object arrives as a map. Reading a tag means looking
         * up keys such as x_point by string.
         */
        @SerializedName("tags_people")
        @Expose
        public List<Object> tagsPeople = null;
        @SerializedName("tags_product")
        @Expose
        public List<Object> tagsProduct = null;


        public class UserDetail {

            @SerializedName("user_id")
            @Expose
            public String userId;
            @SerializedName("fullname")
            @Expose
            public String fullname;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("profileimage")
            @Expose
            public String profileimage;
            @SerializedName("total_post")
            @Expose
            public String totalPost;
            @SerializedName("total_you_following")
            @Expose
            public String totalYouFollowing;
            @SerializedName("total_your_followers")
            @Expose
            public String totalYourFollowers;
            /**
             * Public flag as text. This user detail reads is_public, while the search model's user
             * detail reads is_private.
             */
            @SerializedName("is_public")
            @Expose
            public String ispublic;
            @SerializedName("is_following")
            @Expose
            public String isFollowing;
            @SerializedName("is_followed")
            @Expose
            public String isFollowed;

        }

    }
}
