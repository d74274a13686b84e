package com.app.footshots.create;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.footshots.AppTestSupport;
import com.app.footshots.TestImages;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/** Small helpers of the post-making tests: pictures on the phone, touches, started screens. */
final class CreateTestSupport {
    private CreateTestSupport() {
    }

    /** A PNG file of the app's own, as an earlier step of the flow leaves it. */
    static File appPicture(String name, int width, int height, int rgb) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(TestImages.png(width, height, rgb));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** A finger tap at (x, y) of the view, confirmed as a single tap (the double-tap wait passes). */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A finger that goes down on the view, moves by (dx, dy) and lifts. */
    static void drag(View view, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + 5, y = at[1] + 5;
        view.dispatchTouchEvent(obtainRaw(down, down, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(obtainRaw(down, down + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2));
        view.dispatchTouchEvent(obtainRaw(down, down + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy));
        view.dispatchTouchEvent(obtainRaw(down, down + 60, MotionEvent.ACTION_UP, x + dx, y + dy));
        AppTestSupport.idleFor(50);
    }

    private static MotionEvent obtainRaw(long down, long time, int action, float rawX, float rawY) {
        return MotionEvent.obtain(down, time, action, rawX, rawY, 0);
    }

    /** The screen of that class the activity started (others it started before are passed over). */
    static Intent started(Activity activity, Class<?> screen) {
        final Intent[] found = new Intent[1];
        AppTestSupport.idleUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The next screen the activity started, after letting the looper run until there is one. */
    static Intent nextStarted(Activity activity) {
        AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
