package com.app.footshots.croperView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.fenchtose.nocropper.CropResult;

/**
 * The cropper of the library, answering through this package's CropperCallback and CropState:
 * the crop is what the frame shows, cut by BitmapUtils.getCroppedBitmap.
 */
public class CropperView extends com.fenchtose.nocropper.CropperView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;

    public CropperView(Context context) {
        super(context);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Crops on the main thread after this call returns. ERROR when there is no image to crop.
     */
    public CropState getCroppedBitmapAsync(final CropperCallback callback) {
        CropResult result = getCropInfo();
        if (bitmap == null || result.getCropInfo() == null) {
            return CropState.ERROR;
        }
        com.fenchtose.nocropper.CropInfo frame = result.getCropInfo();
        final CropInfo cropInfo = new CropInfo(false, frame.x, frame.y, frame.width, frame.height,
                frame.horizontalPadding, frame.verticalPadding);
        final Bitmap source = bitmap;
        callback.onStarted();
        handler.post(() -> {
            try {
                callback.onCropped(BitmapUtils.getCroppedBitmap(source, cropInfo));
            } catch (OutOfMemoryError e) {
                callback.onOutOfMemoryError();
            } catch (IllegalArgumentException e) {
                callback.onError();
            }
        });
        return CropState.STARTED;
    }
}
