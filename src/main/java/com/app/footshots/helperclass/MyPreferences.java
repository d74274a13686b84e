/*
 * Reads and writes one string flag in a private SharedPreferences file named after the app_name
 * string resource, through a single editor created in the constructor.
 */
package com.app.footshots.helperclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.footshots.R;

public class MyPreferences {
    Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    private String show = "show";



    public MyPreferences(Context contex) {
        this.context = contex;
        sharedPreferences = contex.getSharedPreferences(contex.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }


    public String showCoachMarking() {
        // Returns an empty string until setCoachMarking has stored a value.
        return sharedPreferences.getString(show, "");
    }

    public void setCoachMarking(String show) {
        // Commits at once on the calling thread.
        editor.putString(this.show, show).commit();
    }


}
