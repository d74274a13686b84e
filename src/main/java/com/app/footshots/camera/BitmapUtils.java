package com.app.footshots.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picked or taken picture and hands it on to CustomCamera.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to path as a JPEG (quality 60, like the gallery copy), then tells
     * CustomCamera by the "gallery_image_path" broadcast that the picture is ready there.
     */
    public static void writeBitmapToFile(Activity activity, String path, Bitmap bitmap) throws IOException {
        FileOutputStream outStream = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
        } finally {
            outStream.close();
        }
        activity.sendBroadcast(new Intent("gallery_image_path")
                .setPackage(activity.getPackageName())
                .putExtra("gallery_image_path", path));
    }
}
