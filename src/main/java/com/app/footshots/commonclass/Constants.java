/*
 * Shared app constants: the image base URL, a location permission request code, broadcast action
 * names and intent extra keys, grouped in nested interfaces whose fields are implicitly static and
 * final.
 */
package com.app.footshots.commonclass;

public class Constants {
    /**
     * Read once at class load; when the footshots.server system property is set, it replaces the
     * default host.
     */
    public static final CharSequence BASE_IMAGE_URL = System.getProperty("footshots.server") != null ? System.getProperty("footshots.server") + "/fadmin/images/" : "http://app-server.example/fadmin/images/";

    public interface PERMISSIONS_REQUEST_CODE{
        int LOCATION_PERMISSION_REQUEST_CODE = 1110;
    }

    interface Broadcast_Intent_Keys{
        String LOCATION_UPDATE="location_changed";

        String INVITES_UPDATE="INVITES_UPDATE";
        String CHECK_NETWORK="check_network";
        String CLEAR_FORMS="clear_all_forms";
    }
    interface Intent_Keys{
        String EXTRA_LAT = "extra_lat";
        String EXTRA_LNG = "extra_lng";
    }
}
