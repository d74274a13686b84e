/*
 * Holds the parsed reply of a profile update: err_code, message and a ResultLogin with the
 * account's stored details, tokens and follower counts. Gson fills every field by its
 * @SerializedName key. Unlike the sign-in and sign-up models, this reply carries no location.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateprofileModels {


    /**
     * Numeric status declared long, so a missing key leaves it at 0.
     */
    @SerializedName("err_code")
    @Expose
    public long err_code;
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
        @SerializedName("profileimage")
        @Expose
        public String profileimage;
        @SerializedName("device_type")
        @Expose
        public String device_type;
        /**
         * Follower counts are ints here, so a non-numeric value in the reply, including an empty
         * string, fails the parse.
         */
        @SerializedName("total_your_followers")
        @Expose
        public int total_your_followers;
        @SerializedName("total_you_following")
        @Expose
        public int total_you_following;


    }

}
