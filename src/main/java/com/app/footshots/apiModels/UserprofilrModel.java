/*
 * Holds the parsed reply for one user's profile: errCode, message and a single Result with the
 * user's names, counts, follow flags, privacy flags and image links. Gson fills the annotated
 * fields by their keys. profilecover and profile_url have no annotation, bind by their field
 * names, and are read through their getters and setters.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class UserprofilrModel {

    @SerializedName("err_code")
    @Expose
    public long errCode;
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("result")
    @Expose
    public Result result;

    public class Result {

        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("username")
        @Expose
        public String username;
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
         * Returns the field declared below. Its empty-string default holds only when the object is
         * built with new.
         */
        public String getProfilecover() {
            return profilecover;
        }

        public void setProfilecover(String profilecover) {
            this.profilecover = profilecover;
        }

        private String profilecover = "";

        /**
         * is_public and is_private are read as separate strings, both starting empty when the
         * object is built with new. Nothing here ties one to the other.
         */
        @SerializedName("is_public")
        @Expose
        public String ispublic = "";

        @SerializedName("is_private")
        @Expose
        public String is_private = "";



        public String getProfileUrl() {
            return profile_url;
        }

        public void setProfileUrl(String profile_url) {
            this.profile_url = profile_url;
        }

        public  String profile_url="";
    }

}
