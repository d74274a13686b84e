package com.app.footshots.home;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two users who follow each other; each test signs in as "me", starts the app at its main screen
 * (the home feed) and works through the feed's own views.
 */
abstract class HomeTestBase {
    AppTestSupport.User me;
    AppTestSupport.User friend;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpUsers() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("home");
        friend = AppTestSupport.newUser("pal");
        follow(me, friend);
        follow(friend, me);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }


    static void follow(AppTestSupport.User who, AppTestSupport.User whom) {
        who.call("folllow_unfollow", fields("other_user_id", whom.id));
    }

    /** Posts a 600x400 picture as the user, with the given extra parts; returns the post id. */
    static String post(AppTestSupport.User user, String caption, String... extra) {
        Map<String, String> parts = fields(extra);
        parts.put("post_caption", caption);
        parts.put("pic_width", "600");
        parts.put("pic_height", "400");
        JsonObject reply = user.call("create_post", parts);
        return reply.get("post_id").getAsString();
    }

    /** Signs in as me and opens the app at its main screen; waits for the feed's first answer. */
    void startHome() {
        AppTestSupport.signIn(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppTestSupport.idleUntil(() -> home() != null && home().getView() != null);
        // the feed's loading screen goes with its first answer; the empty text can show before it
        Dialog loading = ShadowDialog.getLatestDialog();
        AppTestSupport.idleUntil(() -> !loading.isShowing() && (feedCount() > 0 || emptyShown()));
        layout();
    }

    private boolean emptyShown() {
        return view(R.id.emptyTV).getVisibility() == View.VISIBLE;
    }

    HomeFragment home() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) home().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    RecyclerView feed() {
        return view(R.id.recycle_follower);
    }

    int feedCount() {
        return feed().getAdapter() == null ? 0 : feed().getAdapter().getItemCount();
    }

    /** Runs the main looper with the clock moving on, so layout passes and delayed work happen. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        AppTestSupport.idleUntil(condition);
        layout();
    }

    /** The bound view of a feed row, scrolled into view. */
    View row(int position) {
        feed().scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = feed().findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not bound", holder);
        return holder.itemView;
    }

    /** The position of the first feed row of the given type ("post" or "addv"). */
    int rowOfType(int viewType) {
        for (int i = 0; i < feedCount(); i++) {
            if (feed().getAdapter().getItemViewType(i) == viewType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + viewType);
    }

    static void click(View row, int id) {
        View v = row.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        layout();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** A finger tap (down and up) in the middle of the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
