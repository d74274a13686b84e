// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

/**
 * Request code and result of a crop screen. A crop screen answers with an Intent that carries
 * the cropped image's Uri under {@link #CROP_IMAGE_EXTRA_RESULT_URI} (result OK), or an error
 * under {@link #CROP_IMAGE_EXTRA_ERROR} (result {@link #CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE}).
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** The result carried by a crop screen's answer, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR);
        if (uri == null && error == null) {
            return null;
        }
        return new ActivityResult(uri, error);
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image, or null when cropping failed. */
        public Uri getUri() {
            return uri;
        }

        /** Why cropping failed, or null. */
        public Exception getError() {
            return error;
        }
    }
}
