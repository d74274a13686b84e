/*
 * Keeps account, token, location and photo values in the app's default SharedPreferences through
 * static setter and getter pairs. getInstance must run once first: it fills the static
 * mSharedPreferences and the shared editor that every other method uses, so calling any of them
 * earlier throws a NullPointerException. Each setter puts one value under its key and commits at
 * once on the calling thread. Each string getter reads the same key and returns its argument, or
 * an empty string, when the key is absent. The location is kept as Gson JSON, and clearAll wipes
 * the whole file.
 */
package com.app.footshots.helperclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.footshots.apiModels.SignUpModel;
import com.google.gson.Gson;

public class PreferenceManage {
    /**
     * Each key's value equals its constant name, and all keys live in the one default preferences
     * file; changing a value strands any data saved under the old key.
     */
    private static final String PREF_KEY_EDITPROFILE_KEY = "PREF_KEY_EDITPROFILE_KEY";
    private static final String PREF_KEY_PHOTO_KEY = "PREF_KEY_PHOTO_KEY";
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_COUNTRY_NAME = "PREF_KEY_COUNTRY_NAME";
    private static final String PREF_LATITUDE = "PREF_LATITUDE";
    private static final String PREF_LONGITUDE = "PREF_LONGITUDE";
    private static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    private static final String PREF_KEY_LOGIN_TOKEN = "PREF_KEY_LOGIN_TOKEN";
    private static final String PREF_KEY_COVER_PIC = "PREF_KEY_COVER_PIC";
    private static final String PREF_KEY_PRIVATE_ACCOUNT = "PREF_KEY_PRIVATE_ACCOUNT";
    private static final String PREF_KEY_USERSELF_IMAGE = "PREF_KEY_USERSELF_IMAGE";
    private static final String PREF_KEY_USERSELF_EMAILID = "PREF_KEY_USERSELF_EMAILID";
    private static final String PREF_KEY_USERSELF_NAME = "PREF_KEY_USERSELF_NAME";
    private static final String PREF_KEY_SHAREPOST_LOCATION = "PREF_KEY_SHAREPOST_LOCATION";
    private static final String PREF_KEY_SHAREPOST_CAPION = "PREF_KEY_SHAREPOST_CAPION";
    private static final String PREF_KEY_NOTIFICATION_TOCKEN = "PREF_KEY_NOTIFICATION_TOCKEN";
    private static final String PREF_KEY_USER_LOCATION = "PREF_KEY_USER_LOCATION";

    private static final String PREF_KEY_SHOW_COACH_MARKING = "PREF_KEY_SHOW_COACH_MARKING";





    /**
     * The instance holds no state of its own; all data lives in the static fields below, shared by
     * every caller.
     */
    private static PreferenceManage preferenceManage;
    /**
     * Null until getInstance runs, and getInstance tests this field, not the instance, to decide
     * whether to initialise.
     */
    static SharedPreferences mSharedPreferences;
    /**
     * One editor reused by every setter; each setter commits right after its put, so edits never
     * pile up across calls.
     */
    static SharedPreferences.Editor editor;
    static Boolean boolValue = false;


    public static String phn = "";

    private PreferenceManage() {

    }

    // if  instance not exit then create new instance
    public static PreferenceManage getInstance(final Context context) {
        // Later calls skip this block and return the first instance, whatever Context they pass.
        if (mSharedPreferences == null) {
            preferenceManage = new PreferenceManage();
            // Taking the application context means no Activity is kept alive by the stored
            // preferences.
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            editor = mSharedPreferences.edit();
            editor.apply();
        }
        return preferenceManage;
    }

    //=================start edit profile key===============
    public static void editprofilekey(String key) {
        mSharedPreferences.edit();
        // commit writes synchronously and its success flag is ignored; putting a null value acts
        // as removing the key.
        editor.putString(PREF_KEY_EDITPROFILE_KEY, (key)).commit();
    }

    /**
     * The argument is only the fallback, so geteditprofilekey("") yields "" until editprofilekey
     * has run or after clearAll.
     */
    public static String geteditprofilekey(String key) {
        return mSharedPreferences.getString(PREF_KEY_EDITPROFILE_KEY, key);
    }
    //=================end edit profile key==================


    //=================start gallery photo===================
    public static void galleryphoto(String type) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_PHOTO_KEY, (type)).commit();
    }
    public static String getgalleryphoto(String type) {
        return mSharedPreferences.getString(PREF_KEY_PHOTO_KEY, type);
    }
    //=================end gallery photo===================



    //=================start User id===========
    public static void userid(String userid) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_USER_ID, (userid)).commit();
    }
    /**
     * Returns the caller's fallback until userid has stored an id, and again after clearAll.
     */
    public static String getuserid(String userid) {
        return mSharedPreferences.getString(PREF_KEY_USER_ID, userid);
    }
//=================End User id===========



//=================start Country Name===========
    public static void setCountryName(String countryName) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_COUNTRY_NAME, (countryName)).commit();
    }
    public static String getCountryName() {
        // Unlike most getters here, the fallback is fixed to an empty string instead of being
        // supplied by the caller.
        return mSharedPreferences.getString(PREF_KEY_COUNTRY_NAME, "");
    }
//=================End Country Name===========



//=====================================start user Latitude=====================================


    public static void setCurrentLatitude(String mLatitude) {
        mSharedPreferences.edit();
        // Coordinates are stored as text exactly as given; nothing here checks that they are
        // numeric.
        editor.putString(PREF_LATITUDE, (mLatitude)).commit();
    }
    public static String getCurrentLatitude() {
        // The empty-string default means callers must check before parsing, since
        // Double.parseDouble("") throws NumberFormatException.
        return mSharedPreferences.getString(PREF_LATITUDE, "");
    }
//=================End user Latitude===========



//=========================================start user Longitude======================================


    public static void setCurrentLongitude(String mLongitude) {
        mSharedPreferences.edit();
        editor.putString(PREF_LONGITUDE, (mLongitude)).commit();
    }
    public static String getCurrentLongitude() {
        return mSharedPreferences.getString(PREF_LONGITUDE, "");
    }
//=================End user Longitude===========



//=================start user name===========
    public static void setUsername(String userid) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_USER_NAME, (userid)).commit();
    }

    public static String getUserName(String userid) {
        return mSharedPreferences.getString(PREF_KEY_USER_NAME, userid);
    }
//=================End user name===========



//=================start User Location===========
    public static void setLocation(SignUpModel.ResultLogin.LocationResults locationResults) {
        mSharedPreferences.edit();
        // A null location is saved as an empty string instead of removing the key; getLocation
        // turns that back into null.
        if (locationResults!=null) {
            // Serialises against the declared LocationResults class, so only that class's fields
            // are written.
            editor.putString(PREF_KEY_USER_LOCATION, new Gson().toJson(locationResults, SignUpModel.ResultLogin.LocationResults.class)).commit();
        }else{
            editor.putString(PREF_KEY_USER_LOCATION, "").commit();

        }
    }

    public static SignUpModel.ResultLogin.LocationResults getLocation() {
        // Gson's fromJson returns null for an empty string, so this yields null both when the key
        // is missing and after a null location was saved.
        return new Gson().fromJson(mSharedPreferences.getString(PREF_KEY_USER_LOCATION, ""), SignUpModel.ResultLogin.LocationResults.class);
    }
//=================End User Location===========



//=================start Login Token===========
    public static void logintoken(String userid) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_LOGIN_TOKEN, (userid)).commit();
    }

    public static String getlogintoken(String userid) {
        return mSharedPreferences.getString(PREF_KEY_LOGIN_TOKEN, userid);
    }
//=================End Login Token===========



//=================start Cover Pic===========
    public static void saveCoverPic(String coverpic) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_COVER_PIC, (coverpic)).commit();
    }

    public static String getCoverPic(String coverpic) {
        return mSharedPreferences.getString(PREF_KEY_COVER_PIC, coverpic);
    }
//=================End Cover Pic===========



//=================start Private Account===========
    public static void privateaccount(String privatecount) {
        mSharedPreferences.edit();
        // The flag is kept as a string, so callers compare text, not a boolean.
        editor.putString(PREF_KEY_PRIVATE_ACCOUNT, (privatecount)).commit();
    }
    public static String getprivateaccount(String privatecount) {
        return mSharedPreferences.getString(PREF_KEY_PRIVATE_ACCOUNT, privatecount);
    }
//=================End Private Account===========



//=================start User self image===========
    public static void userselfimage(String userselfimage) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_USERSELF_IMAGE, (userselfimage)).commit();
    }
    public static String getuserselfimage(String userselfimage) {
        return mSharedPreferences.getString(PREF_KEY_USERSELF_IMAGE, userselfimage);
    }
//=================End User self image===========



//=================start User self Emailid===========
    public static void userselfiemailid(String userselfiemailid) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_USERSELF_EMAILID, (userselfiemailid)).commit();
    }
    public static String getuserselfiemailid(String userselfiemailid) {
        return mSharedPreferences.getString(PREF_KEY_USERSELF_EMAILID, userselfiemailid);
    }
//=================End User self Emailid===========



//=================start User self Full Name===========
    public static void userselfifullname(String userselfiul) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_USERSELF_NAME, (userselfiul)).commit();
    }
    public static String getuserselfifullname(String userselfiul) {
        return mSharedPreferences.getString(PREF_KEY_USERSELF_NAME, userselfiul);
    }
//=================End User self Full Name===========



//=================start Notification tocken ===========
    public static void notificationtocken(String tocken) {
        mSharedPreferences.edit();
        editor.putString(PREF_KEY_NOTIFICATION_TOCKEN, (tocken)).commit();
    }
    public static String getnotificationtocken(String tocken) {
        return mSharedPreferences.getString(PREF_KEY_NOTIFICATION_TOCKEN, tocken);
    }
//=================end Notification tocken ===========



    //============================================remove all value by preference manager============================================
    public static void clearAll() {
        // Uses a fresh editor rather than the shared one and removes every key in the default
        // preferences file, not only the keys declared above.
        mSharedPreferences.edit().clear().commit();
    }
}
