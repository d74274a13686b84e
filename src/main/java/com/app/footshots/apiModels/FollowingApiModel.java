/*
 * Gson-mapped reply for one page of posts: a hasMore flag, a long error code, a message and a list
 * of Result entries. Each Result carries the post's image URL, dimensions, caption, status, dates,
 * like and comment counts, and location fields. It also holds a UserDetail for the author and two
 * lists of tags, TagsPerson and TagsProduct, each with an x_point and y_point pair. Every nested
 * type is an inner, non-static class, and none are Parcelable.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowingApiModel {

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
     * Null when "result" is absent from the reply, so check it before use.
     */
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;

    /**
     * An inner class, so direct construction needs a FollowingApiModel instance.
     */
    public class Result {

        @SerializedName("post_number")
        @Expose
        public String postNumber;

        @SerializedName("post_id")
        @Expose
        public String postId;

        @SerializedName("user_id")
        @Expose
        public String userId;

        @SerializedName("post_image_url")
        @Expose
        public String postImageUrl;

        /**
         * Width and height arrive as text and must be parsed before any sizing math. A missing key
         * leaves null, not 0.
         */
        @SerializedName("pic_width")
        @Expose
        public String picWidth;

        @SerializedName("pic_height")
        @Expose
        public String picHeight;

        @SerializedName("post_caption")
        @Expose
        public String postCaption;

        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;

        @SerializedName("post_status")
        @Expose
        public String postStatus;

        @SerializedName("date_dfference")
        @Expose
        public String dateDfference;

        /**
         * Numeric here, so an absent key gives 0. The comment model keeps "total_foots" as a
         * String, so converting between them needs parsing.
         */
        @SerializedName("total_foots")
        @Expose
        public long totalFoots;

        /**
         * A long, unlike the String "you_like" in CommintListModel.Result, so values are compared
         * as numbers here.
         */
        @SerializedName("you_like")
        @Expose
        public long youLike;

        @SerializedName("total_comments")
        @Expose
        public String totalComments;

        @SerializedName("user_detail")
        @Expose
        public UserDetail userDetail;

        /**
         * Null, not empty, when the post has no "tags_people" key.
         */
        @SerializedName("tags_people")
        @Expose
        public ArrayList<TagsPerson> tagsPeople = null;

        /**
         * Null when "tags_product" is missing, the same as tagsPeople.
         */
        @SerializedName("tags_product")
        @Expose
        public ArrayList<TagsProduct> tagsProduct = null;

        @SerializedName("state")
        @Expose
        public String state;

        @SerializedName("country")
        @Expose
        public String country;

        @SerializedName("city")
        @Expose
        public String city;

        @SerializedName("postal_code")
        @Expose
        public String postalCode;

        @SerializedName("address")
        @Expose
        public String address;

        @SerializedName("fulladdress")
        @Expose
        public String fulladdress;

        /**
         * Coordinates are Strings, so parse lat and lng before use; an absent key leaves null.
         */
        @SerializedName("lat")
        @Expose
        public String lat;

        @SerializedName("lng")
        @Expose
        public String lng;

        /**
         * A tagged user on the post. xPoint and yPoint are Strings and need parsing before they
         * are used as positions.
         */
        public class TagsPerson {

            @SerializedName("tag_id")
            @Expose
            public String tagId;

            @SerializedName("post_id")
            @Expose
            public String postId;

            @SerializedName("x_point")
            @Expose
            public String xPoint;

            @SerializedName("y_point")
            @Expose
            public String yPoint;

            @SerializedName("tag_status")
            @Expose
            public String tagStatus;

            @SerializedName("date_of_creation")
            @Expose
            public String dateOfCreation;

            @SerializedName("user_id")
            @Expose
            public String userId;

            @SerializedName("fullname")
            @Expose
            public String fullname;

            @SerializedName("profileimage")
            @Expose
            public String profileimage;

        }
        /**
         * A tagged product with its own xPoint and yPoint strings, in the same form as TagsPerson.
         */
        public class TagsProduct {

            @SerializedName("id")
            @Expose
            public String id;

            @SerializedName("product_name")
            @Expose
            public String productName;

            @SerializedName("product_id")
            @Expose
            public String productId;

            @SerializedName("post_id")
            @Expose
            public String postId;

            @SerializedName("date_of_creation")
            @Expose
            public String dateOfCreation;

            @SerializedName("x_point")
            @Expose
            public String xPoint;

            @SerializedName("y_point")
            @Expose
            public String yPoint;

        }
        /**
         * Author summary with the same keys as FollowersApiModel's UserDetail but a distinct type.
         * The different field order doesn't matter, since Gson matches fields by key.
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

            @SerializedName("is_private")
            @Expose
            public String is_private;

            @SerializedName("status")
            @Expose
            public String status;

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
