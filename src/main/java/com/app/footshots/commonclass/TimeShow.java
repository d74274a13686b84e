/*
 * Converts a timestamp string into a coarse relative label such as "5 minutes ago", or an empty
 * string if parsing fails.
 */
package com.app.footshots.commonclass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeShow {

    public static String main(String time) {
        try {


            // The pattern has two spaces between date and time, and parsing uses the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            Date date = format.parse(time);
            Date currentDate = new Date();


            long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(currentDate.getTime() - date.getTime());

            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(currentDate.getTime() - date.getTime());
            long diffInHours = TimeUnit.MILLISECONDS.toHours(currentDate.getTime() - date.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - date.getTime());



            // Picks the first unit under its threshold, with truncated values: 90 minutes gives
            // 5400 seconds, 90 minutes and 1 hour, so the result is "1 hours ago".
            if(diffInSeconds<60)
                return diffInSeconds+" seconds ago";
                else if(diffInMinutes<60)
                return diffInMinutes+" minutes ago";
                else if(diffInHours<24)
                return diffInHours+" hours ago";
                else
                return diffInDays+" days ago";




        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
