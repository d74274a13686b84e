// Stand-in for com.fenchtose.nocropper.ScaledCropper (nocropper library, not served by any registry here).
// Written from the app's callers (they only construct it), not from the library's code.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

/**
 * A crop frame measured on a scaled-down copy, to be applied to the full-size bitmap: the
 * frame's numbers are multiplied by {@code scale}.
 */
public class ScaledCropper {
    private final CropInfo cropInfo;
    private final Bitmap bitmap;
    private final float scale;

    public ScaledCropper(CropInfo cropInfo, Bitmap bitmap, float scale) {
        this.cropInfo = cropInfo;
        this.bitmap = bitmap;
        this.scale = scale;
    }
}
