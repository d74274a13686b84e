/*
 * Holds a user record decoded by Gson; the fields reuse the snake_case key names, and every one is
 * a String that stays null when its key is missing.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultSignup {

@Expose
@SerializedName("user_id")
public String user_id;
@Expose
@SerializedName("fullname")
public String fullname;
@Expose
@SerializedName("useremail")
public String useremail;
@Expose
@SerializedName("profileimage")
public String profileimage;
@Expose
@SerializedName("password")
public String password;
@Expose
@SerializedName("device_type")
public String device_type;
@Expose
@SerializedName("device_token")
public String device_token;
@Expose
@SerializedName("login_token")
public String login_token;
@Expose
@SerializedName("status")
public String status;
/**
 * Kept as raw text; nothing here parses it into a date.
 */
@Expose
@SerializedName("date_of_creation")
public String date_of_creation;
}
