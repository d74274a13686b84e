// Stand-in for com.fenchtose.nocropper.CropperCallback (nocropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

/** Hears how an asynchronous crop ended. Only onCropped must be implemented. */
public abstract class CropperCallback {

    public abstract void onCropped(Bitmap bitmap);

    public void onError() {
    }

    public void onOutOfMemoryError() {
    }
}
