/*
 * Holds the parsed sign-in reply: err_code and message, then a ResultLogin with the account's
 * identifiers, tokens, follower counts and location. The location type is borrowed from
 * SignUpModel.ResultLogin, so changing that class changes how the location here is parsed. Gson
 * fills the annotated fields by their keys, while profilecover has no annotation and binds under
 * its own name.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInModel {


    @SerializedName("err_code")
    @Expose
    public int err_code;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ResultLogin result;


    public class ResultLogin {

        @SerializedName("user_id")
        @Expose
        public String user_id;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("useremail")
        @Expose
        public String useremail;
        @SerializedName("password")
        @Expose
        public String password;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("date_of_creation")
        @Expose
        public String date_of_creation;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("device_token")
        @Expose
        public String device_token;
        @SerializedName("login_token")
        @Expose
        public String login_token;

        /**
         * Read with the location type defined in SignUpModel, whose fields have no annotations and
         * bind by their own names.
         */
        @SerializedName("location")
        @Expose
        public SignUpModel.ResultLogin.LocationResults location;


        /**
         * Starts as an empty string, not null, when the object is built with new.
         */
        private String profilecover = "";

        public String getProfilecover() {
            return profilecover;
        }

        public void setProfilecover(String profilecover) {
            this.profilecover = profilecover;
        }

        public SignUpModel.ResultLogin.LocationResults getLocation() {
            return location;
        }

        public void setLocation(SignUpModel.ResultLogin.LocationResults location) {
            this.location = location;
        }

        @SerializedName("profileimage")
        @Expose
        public String profileimage;
        @SerializedName("device_type")
        @Expose
        public String device_type;
        /**
         * Follower counts are numeric here, so a non-numeric value in the reply fails the parse.
         */
        @SerializedName("total_your_followers")
        @Expose
        public int total_your_followers;
        @SerializedName("total_you_following")
        @Expose
        public int total_you_following;


    }

}
