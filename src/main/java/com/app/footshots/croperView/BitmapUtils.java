/*
 * Cropping helpers: getCroppedBitmap cuts the CropInfo rectangle out of a bitmap, and addPadding
 * draws that rectangle onto a white square canvas with a margin.
 */
package com.app.footshots.croperView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {

    public static Bitmap getCroppedBitmap(Bitmap bitmap, CropInfo cropInfo) throws OutOfMemoryError, IllegalArgumentException {
        Bitmap croppedBitmap;
        // When addPadding is set, the input is returned as is, uncropped.
        if (!cropInfo.addPadding) {

                // Throws IllegalArgumentException if the rectangle reaches past the bitmap's
                // bounds.
                croppedBitmap = Bitmap.createBitmap(bitmap, cropInfo.x, cropInfo.y, cropInfo.width, cropInfo.height);

        } else {
                croppedBitmap = bitmap;

        }

        return croppedBitmap;
    }

    private static Bitmap addPadding(Bitmap input, CropInfo cropInfo, int color) throws OutOfMemoryError {
        Bitmap output = null;
        if (input == null) return null;
        try {
            // The square side fits the padded crop: width 100, height 60 and padding 10 and 5 give
            // max(120, 70) = 120, with the crop drawn at (10,5)-(110,65).
            int dimension = Math.max(cropInfo.width + cropInfo.horizontalPadding * 2, cropInfo.height + cropInfo.verticalPadding * 2);

            output = Bitmap.createBitmap(dimension, dimension, input.getConfig());
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            Rect rectDst = new Rect(cropInfo.horizontalPadding, cropInfo.verticalPadding,
                    cropInfo.horizontalPadding + cropInfo.width, cropInfo.verticalPadding + cropInfo.height);
            Rect rectSrc = new Rect(cropInfo.x, cropInfo.y, cropInfo.x + cropInfo.width, cropInfo.y + cropInfo.height);
            canvas.drawBitmap(input, rectSrc, rectDst, paint);
        } catch (OutOfMemoryError e) {
            // Frees the half-built bitmap before rethrowing so the failure does not keep holding
            // its memory.
            if (output != null && !output.isRecycled()) output.recycle();
            throw e;
        }
        return output;
    }
}
