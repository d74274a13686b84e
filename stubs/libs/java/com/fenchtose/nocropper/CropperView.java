// Stand-in for com.fenchtose.nocropper.CropperView (nocropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.fenchtose.nocropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image inside a frame (this view's bounds) that the user drags and pinches; the part inside
 * the frame is what gets cropped. The zoom runs from "whole image fits" (the frame then has white
 * margins, which the crop keeps) up to the maximum zoom, in view pixels per image pixel.
 */
public class CropperView extends FrameLayout {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    private Bitmap bitmap;
    private float maxZoom = 4f;
    /** View pixels per image pixel, and where the image's top-left corner sits in the view. */
    private float scale = 1f, left, top;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = clampScale(scale * detector.getScaleFactor());
                float f = newScale / scale;
                left = detector.getFocusX() - (detector.getFocusX() - left) * f;
                top = detector.getFocusY() - (detector.getFocusY() - top) * f;
                scale = newScale;
                applyMatrix();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                left -= distanceX;
                top -= distanceY;
                applyMatrix();
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        return true;
    }

    public ImageView getCropImageView() {
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        cropToCenter();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        scale = clampScale(scale);
        applyMatrix();
    }

    /** Zooms so the image fills the frame, centred. */
    public void cropToCenter() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        centre();
    }

    /** Zooms so the whole image fits in the frame, centred. */
    public void fitToCenter() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = fitScale();
        centre();
    }

    private void centre() {
        left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        applyMatrix();
    }

    private float fitScale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float clampScale(float s) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return s;
        }
        float min = fitScale();
        return Math.max(min, Math.min(Math.max(maxZoom, min), s));
    }

    /** Keeps the image over the frame where it is larger than it, and centred where it is smaller. */
    private void applyMatrix() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            left = w <= getWidth() ? (getWidth() - w) / 2f : Math.min(0, Math.max(getWidth() - w, left));
            top = h <= getHeight() ? (getHeight() - h) / 2f : Math.min(0, Math.max(getHeight() - h, top));
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropToCenter();
    }

    /** The frame in image pixels, or a result without info when there is no image. */
    public CropResult getCropInfo() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return new CropResult(null);
        }
        int frameW = Math.round(getWidth() / scale);
        int frameH = Math.round(getHeight() / scale);
        int x = Math.max(0, Math.round(-left / scale));
        int y = Math.max(0, Math.round(-top / scale));
        int width = Math.min(bitmap.getWidth() - x, frameW);
        int height = Math.min(bitmap.getHeight() - y, frameH);
        int hPad = Math.max(0, (frameW - width) / 2);
        int vPad = Math.max(0, (frameH - height) / 2);
        return new CropResult(new CropInfo(x, y, width, height, hPad, vPad));
    }

    /**
     * Crops what the frame shows (white where the frame is beyond the image) and hands the bitmap
     * to the callback on the main thread. Returns ERROR without calling back when there is no image.
     */
    public CropState getCroppedBitmapAsync(final CropperCallback callback) {
        final CropInfo info = getCropInfo().getCropInfo();
        if (info == null || info.width <= 0 || info.height <= 0) {
            return CropState.ERROR;
        }
        final Bitmap source = bitmap;
        mainHandler.post(() -> {
            Bitmap cropped;
            try {
                cropped = crop(source, info);
            } catch (OutOfMemoryError e) {
                callback.onOutOfMemoryError();
                return;
            } catch (RuntimeException e) {
                callback.onError();
                return;
            }
            callback.onCropped(cropped);
        });
        return CropState.STARTED;
    }

    private static Bitmap crop(Bitmap source, CropInfo info) {
        int outW = info.width + 2 * info.horizontalPadding;
        int outH = info.height + 2 * info.verticalPadding;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        int[] px = new int[info.width * info.height];
        source.getPixels(px, 0, info.width, info.x, info.y, info.width, info.height);
        out.setPixels(px, 0, info.width, info.horizontalPadding, info.verticalPadding, info.width, info.height);
        return out;
    }
}
