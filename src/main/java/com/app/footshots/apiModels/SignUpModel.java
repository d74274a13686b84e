/*
 * Holds the parsed sign-up reply: err_code as text, message, and a ResultLogin with the new
 * account's details, tokens and location. SignInModel also uses LocationResults for its location,
 * so both replies share its field names. Gson fills annotated fields by their keys. The
 * LocationResults fields have no annotations and are matched by their own names, such as lat, lng
 * and date_of_modify.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpModel {
/**
 * Kept as a String here, unlike the numeric err_code in SignInModel, so compare it as text.
 */
@SerializedName("err_code")
@Expose
public String err_code;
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
        /**
         * The Java name is userName, but the JSON key is username, as in the other models.
         */
        @SerializedName("username")
        @Expose
        public String userName;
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



        /**
         * Null when the reply has no location object. getLocation returns it as is, with no
         * default.
         */
        @SerializedName("location")
        @Expose
        public LocationResults location;

        public LocationResults getLocation() {
                return location;
        }

        public void setLocation(LocationResults location) {
                this.location = location;
        }

        public class LocationResults {
                public String lat;
                public String lng;
                public String address;
                public String city;
                public String state;
                public String country;
                public String date_of_modify;

                public String getLat() {
                        return lat;
                }

                public void setLat(String lat) {
                        this.lat = lat;
                }

                public String getLng() {
                        return lng;
                }

                public void setLng(String lng) {
                        this.lng = lng;
                }

                public String getAddress() {
                        return address;
                }

                public void setAddress(String address) {
                        this.address = address;
                }

                public String getCity() {
                        return city;
                }

                public void setCity(String city) {
                        this.city = city;
                }

                public String getState() {
                        return state;
                }

                public void setState(String state) {
                        this.state = state;
                }

                public String getCountry() {
                        return country;
                }

                public void setCountry(String country) {
                        this.country = country;
                }
                public String getDate_of_modify() {
                        return date_of_modify;
                }

                public void setDate_of_modify(String date_of_modify) {
                        this.date_of_modify = date_of_modify;
                }
        }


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
         * Numeric counts, so a non-numeric value in the reply fails the parse.
         */
        @SerializedName("total_your_followers")
        @Expose
        public int total_your_followers;
        @SerializedName("total_you_following")
        @Expose
        public int total_you_following;


}


}
