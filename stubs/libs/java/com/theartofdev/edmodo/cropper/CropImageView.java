// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper library, not served by any registry here).
// Written from the app's callers (they only load an image into it), not from the library's code.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image to be cropped, scaled to fit the view.
 */
public class CropImageView extends FrameLayout {

    private final ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri loadingUri;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Decodes the image on a worker thread and shows it; a null Uri clears the view. */
    public void setImageUriAsync(final Uri uri) {
        loadingUri = uri;
        if (uri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        final Context context = getContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (uri.equals(loadingUri)) {
                    imageView.setImageBitmap(result);
                }
            });
        }, "CropImageView-load").start();
    }
}
