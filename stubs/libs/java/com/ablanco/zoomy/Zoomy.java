// Stand-in for com.ablanco.zoomy.Zoomy (Zoomy library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.ablanco.zoomy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pinch-to-zoom for a view inside a list: while two fingers pinch the target, a picture of it is
 * shown above the whole window, following the pinch; when the fingers lift it goes away and the
 * target shows again. Single taps go to the tap listener.
 */
public class Zoomy {

    private Zoomy() {
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private TapListener tapListener;
        private ZoomListener zoomListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            this.tapListener = listener;
            return this;
        }

        public Builder zoomListener(ZoomListener listener) {
            this.zoomListener = listener;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void register() {
            if (target == null) {
                throw new IllegalStateException("Target view must not be null");
            }
            target.setOnTouchListener(new ZoomTouchListener(activity, target, tapListener, zoomListener));
        }
    }

    private static final class ZoomTouchListener implements View.OnTouchListener {
        private final Activity activity;
        private final View target;
        private final TapListener tapListener;
        private final ZoomListener zoomListener;
        private final GestureDetector tapDetector;
        private final ScaleGestureDetector scaleDetector;

        private ImageView zoomedCopy;
        private float scale;
        private float startFocusX, startFocusY;

        ZoomTouchListener(Activity activity, View target, TapListener tapListener, ZoomListener zoomListener) {
            this.activity = activity;
            this.target = target;
            this.tapListener = tapListener;
            this.zoomListener = zoomListener;
            tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (zoomedCopy == null && ZoomTouchListener.this.tapListener != null) {
                        ZoomTouchListener.this.tapListener.onTap(ZoomTouchListener.this.target);
                    }
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    startZoom(detector.getFocusX(), detector.getFocusY());
                    return zoomedCopy != null;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                    followPinch(detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN && v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2)) {
                endZoom();
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return true;
        }

        private void startZoom(float focusX, float focusY) {
            if (zoomedCopy != null || target.getWidth() == 0 || target.getHeight() == 0) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
            target.draw(new Canvas(picture));

            int[] targetOnScreen = new int[2];
            int[] decorOnScreen = new int[2];
            target.getLocationOnScreen(targetOnScreen);
            decor.getLocationOnScreen(decorOnScreen);

            zoomedCopy = new ImageView(activity);
            zoomedCopy.setImageBitmap(picture);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
            zoomedCopy.setLayoutParams(params);
            zoomedCopy.setX(targetOnScreen[0] - decorOnScreen[0]);
            zoomedCopy.setY(targetOnScreen[1] - decorOnScreen[1]);
            zoomedCopy.setPivotX(focusX);
            zoomedCopy.setPivotY(focusY);
            decor.addView(zoomedCopy);

            scale = 1f;
            startFocusX = focusX;
            startFocusY = focusY;
            target.setVisibility(View.INVISIBLE);
            if (zoomListener != null) {
                zoomListener.onViewStartedZooming(target);
            }
        }

        private void followPinch(float focusX, float focusY) {
            if (zoomedCopy == null) {
                return;
            }
            zoomedCopy.setScaleX(scale);
            zoomedCopy.setScaleY(scale);
            int[] targetOnScreen = new int[2];
            int[] decorOnScreen = new int[2];
            target.getLocationOnScreen(targetOnScreen);
            ((View) zoomedCopy.getParent()).getLocationOnScreen(decorOnScreen);
            zoomedCopy.setX(targetOnScreen[0] - decorOnScreen[0] + (focusX - startFocusX));
            zoomedCopy.setY(targetOnScreen[1] - decorOnScreen[1] + (focusY - startFocusY));
        }

        /**
         * The copy is removed and the target shown again at once, with no animation; the library,
         * by default, first animates the zoomed view back over the target before removing it.
         */
        private void endZoom() {
            if (zoomedCopy == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) zoomedCopy.getParent();
            if (parent != null) {
                parent.removeView(zoomedCopy);
            }
            zoomedCopy = null;
            target.setVisibility(View.VISIBLE);
            if (zoomListener != null) {
                zoomListener.onViewEndedZooming(target);
            }
        }
    }
}
