/*
 * Merges GestureDetector's gesture and double-tap listeners into one type, so a single object can
 * serve as both. Its nine methods are restated unchanged and must all be implemented.
 */
package com.app.footshots.tagfootshot;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener combining the single and double tap gesture callbacks.
 *
 */
public interface TagGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{

    boolean onDown(MotionEvent e);

    void onShowPress(MotionEvent e);

    boolean onSingleTapUp(MotionEvent e);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent e);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    /**
     * Called only once the detector has ruled out a double tap, unlike onSingleTapUp.
     */
    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onDoubleTap(MotionEvent e);

    boolean onDoubleTapEvent(MotionEvent e);
}
