package com.app.footshots.lists;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Followers, following, follow requests, notifications and donation: each test signs in as "me",
 * starts the app at its main screen and goes on through the screens' own views; other users act
 * through the server.
 */
abstract class ListsTestBase {
    AppTestSupport.User me;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpServer() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("me");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }


    static JsonObject follow(AppTestSupport.User who, AppTestSupport.User whom) {
        return who.call("folllow_unfollow", fields("other_user_id", whom.id));
    }

    /** Posts a picture as the user; returns the post id. */
    static String post(AppTestSupport.User user, String caption) {
        JsonObject reply = user.call("create_post", fields("post_caption", caption, "pic_width", "600", "pic_height", "400"));
        return reply.get("post_id").getAsString();
    }

    /** Signs in as me and opens the app at its main screen (home). */
    void start() {
        AppTestSupport.signIn(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> find(HomeFragment.class) != null && find(HomeFragment.class).getView() != null);
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T find(Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    /** Waits until a screen of the type is on top and has its view. */
    <T extends Fragment> T screen(Class<T> type) {
        waitFor(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment fragment, int id) {
        View v = fragment.getView().findViewById(id);
        assertNotNull("no view " + id, v);
        return (T) v;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return text(view(fragment, id));
    }

    static void click(View v) {
        v.performClick();
        layout();
    }

    static void click(Fragment fragment, int id) {
        click(view(fragment, id));
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The bound view of a list row, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not bound", holder);
        return holder.itemView;
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Runs the main looper with the clock moving on, so layout passes and delayed work happen. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run, with the clock moving on (delayed work runs too), until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
        layout();
    }
}
