/*
 * Holds the parsed reply of a user search or post listing call: a status code and message at the
 * top, then a list of Result entries, one per post. Each entry carries the poster's details,
 * location, counts and tags. Gson fills the annotated fields by matching each @SerializedName key
 * in the JSON, and nested objects and arrays become UserDetail, TagsPerson and TagsProduct
 * instances. has_more is the only top-level field without annotations, so it is read under its own
 * field name, and callers reach it through isHas_more and setHas_more.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public  class SearchuserlistModel {

    /**
     * Numeric status declared long, so a missing key leaves it at 0, which callers can't tell
     * apart from a real 0.
     */
    @SerializedName("err_code")
    @Expose
    public long errCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Kept as text even though it is a count, so the caller must parse it before doing arithmetic.
     */
    @SerializedName("total_posts")
    @Expose
    public String totalPosts;
    /**
     * Stays null when the reply has no result key, so check for null before looping, not just for
     * an empty list.
     */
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

    /**
     * One post in the listing. The poster's data appears twice: flat in userId, fullname and
     * profileimage, and again nested in userDetail.
     */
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
         * Unlike most counts here, this field and youLike are numeric, so a non-numeric value in
         * the reply makes parsing fail instead of landing as text.
         */
        @SerializedName("total_foots")
        @Expose
        public long totalFoots;
        @SerializedName("you_like")
        @Expose
        public long youLike;
        @SerializedName("total_comments")
        @Expose
        public String totalComments;
        /**
         * The misspelt key date_dfference must match the server exactly. Correcting the spelling
         * here would leave the field null without any error.
         */
        @SerializedName("date_dfference")
        @Expose
        public String dateDfference;
        @SerializedName("status")
        @Expose
        public String status;
        /**
         * Read from the post object itself. userDetail.totalPost reads the same key inside
         * user_detail, and the two are filled independently.
         */
        @SerializedName("total_post")
        @Expose
        public String total_post;
        @SerializedName("user_detail")
        @Expose
        public UserDetail userDetail;
        /**
         * Stays null when the reply lacks the key. Each element becomes a TagsPerson.
         */
        @SerializedName("tags_people")
        @Expose
        public ArrayList<TagsPerson> tagsPeople = null;
        @SerializedName("tags_product")
        @Expose
        public ArrayList<TagsProduct> tagsProduct = null;


        /**
         * username is also public, so this getter and setUsername are a second way to reach the
         * same field, and they add no checks.
         */
        public String getUsername() {
            return username;
        }

        @SerializedName("username")
        @Expose
        public String username;

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * A product tag on the post, placed by xPoint and yPoint. These arrive as strings and must
         * be parsed before use as coordinates.
         */
        public class TagsProduct {

            @SerializedName("id")
            @Expose
            public String id;
            @SerializedName("post_id")
            @Expose
            public String postId;
            @SerializedName("product_id")
            @Expose
            public String productId;
            @SerializedName("product_name")
            @Expose
            public String productName;
            @SerializedName("x_point")
            @Expose
            public String xPoint;
            @SerializedName("y_point")
            @Expose
            public String yPoint;
            @SerializedName("date_of_creation")
            @Expose
            public String dateOfCreation;

        }

        /**
         * A person tagged on the post, placed by the same string xPoint and yPoint as a product
         * tag.
         */
        public class TagsPerson {

            @SerializedName("tag_id")
            @Expose
            public String tagId;
            @SerializedName("post_id")
            @Expose
            public String postId;
            @SerializedName("user_id")
            @Expose
            public String userId;
            @SerializedName("profileimage")
            @Expose
            public String profileimage;
            @SerializedName("fullname")
            @Expose
            public String fullname;
            @SerializedName("tag_status")
            @Expose
            public String tagStatus;
            @SerializedName("x_point")
            @Expose
            public String xPoint;
            @SerializedName("y_point")
            @Expose
            public String yPoint;
            @SerializedName("date_of_creation")
            @Expose
            public String dateOfCreation;

        }
        /**
         * Nested user_detail object. Its follow flags and counts are strings, so compare or parse
         * them rather than treating them as booleans or numbers.
         */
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
            @SerializedName("is_following")
            @Expose
            public String isFollowing;
            @SerializedName("is_followed")
            @Expose
            public String isFollowed;
            /**
             * The only field in this class named in snake case; it binds to is_private.
             */
            @SerializedName("is_private")
            @Expose
            public String is_private;

        }

    }
}
