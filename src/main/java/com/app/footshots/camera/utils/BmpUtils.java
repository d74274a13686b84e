package com.app.footshots.camera.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the picker.
 */
public class BmpUtils {

    /**
     * The centre square of the bitmap, as large as its shorter side. A square bitmap comes back
     * as it is.
     */
    public static Bitmap cropBitmapToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }
}
