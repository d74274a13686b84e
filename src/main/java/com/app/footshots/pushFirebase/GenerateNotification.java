/*
 * Builds the notification for an incoming push message from the title, message and bigPictureUrl
 * entries of its data payload. Tapping it fires a pending activity intent aimed at
 * FirebaseInstanceIDService, and the notification cancels itself once tapped. The builder comes
 * back unbuilt, so the caller still has to call build and post the result.
 */
package com.app.footshots.pushFirebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.app.footshots.FirebaseInstanceIDService;
import com.app.footshots.R;
import com.google.firebase.messaging.RemoteMessage;

public class GenerateNotification {

    /**
     * Returns the base {@link NotificationCompat.Builder} for a push message.
     *
     * @param context       valid context object
     * @param remoteMessage valid remote message
     */


    public static NotificationCompat.Builder getBaseNotificationCompatBuilder(final Context context, final RemoteMessage remoteMessage) {


        // A missing key gives null here, and a null title or text is passed straight to the
        // builder.
        final String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String bigPictureUrl = remoteMessage.getData().get("bigPictureUrl");

        Intent intent = null;
        intent = new Intent(context, FirebaseInstanceIDService.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each push reuses the same pending intent,
        // replacing its extras instead of adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Stays null when the payload has no bigPictureUrl, so the notification then shows only
        // its plain collapsed title and text.
        NotificationCompat.Style style = null;



        if (bigPictureUrl != null) {

            if (NotificationHelper.hasValidUrl(bigPictureUrl)) {
                // The bitmap is fetched on the calling thread, so this method should not run on
                // the main thread.
                Bitmap myBitmap = NotificationHelper.getBitmapFromURL(bigPictureUrl);
                style = new NotificationCompat.BigPictureStyle().bigPicture(myBitmap);
            } else {
                // A URL that fails the check falls back to expandable big text holding the
                // message.
                style = new NotificationCompat.BigTextStyle().bigText(message);
            }
        }

        // Priority 1 matches NotificationCompat.PRIORITY_HIGH, and setDefaults with every bit set
        // turns on all default sound, vibration and light behaviour.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setPriority(1)
                .setContentTitle(title).setContentText(message).setStyle(style).setDefaults(0xffffffff);

        // Category and accent color are only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_EVENT);
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        return builder;
    }


}
