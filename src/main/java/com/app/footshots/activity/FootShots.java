package com.app.footshots.activity;

import android.app.Application;
import android.util.Log;

import com.app.footshots.helperclass.PreferenceManage;

/**
 * The Application. Holds the latest location fix and sets up PreferenceManage before any screen
 * reads it.
 */
public class FootShots extends Application {
    public static double CurrentLat;
    public static double CurrentLng;

    private static FootShots mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        PreferenceManage.getInstance(this);
    }

    public static synchronized FootShots getInstance() {
        return mInstance;
    }

    /**
     * Records a screen view. No analytics service is built in, so the record goes to the log.
     */
    public void trackScreenView(String screenName) {
        Log.i("ScreenView", screenName);
    }
}
