package com.app.footshots;

import com.app.footshots.helperclass.PreferenceManage;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the device's push token: each new token Firebase hands out is stored, and the sign-in
 * screen sends the stored one to the server.
 */
public class FirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PreferenceManage.notificationtocken(token);
    }
}
