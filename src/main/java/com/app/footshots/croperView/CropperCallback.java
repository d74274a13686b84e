/*
 * Crop result callbacks; only onCropped must be overridden, and the other hooks do nothing by
 * default.
 */
package com.app.footshots.croperView;

import android.graphics.Bitmap;

public abstract class CropperCallback {
    public void onStarted() {}

    public void onOutOfMemoryError() {}

    public abstract void onCropped(Bitmap bitmap);

    public void onError() {}
}
