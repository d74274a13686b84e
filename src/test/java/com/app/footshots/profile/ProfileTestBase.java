package com.app.footshots.profile;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.UserProfileFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okio.Buffer;

/**
 * Each test signs in as "me", starts the app at its main screen and opens the profile tab (or
 * another user's profile from there), then works through the screens' own views.
 */
abstract class ProfileTestBase {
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
        AppTestSupport.apiClient(null);
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen may already be gone (log out finishes it)
            }
        }
    }


    /** From now on each of the server methods named loses its connection once, as the app asks for it. */
    static void loseConnectionOnce(String... methods) {
        loseConnectionOnce(CompletableFuture.completedFuture(null), methods);
    }

    /** As above, each request for them being held until {@code when} completes, then failing. */
    static void loseConnectionOnce(CompletableFuture<?> when, String... methods) {
        Set<String> left = ConcurrentHashMap.newKeySet();
        left.addAll(Arrays.asList(methods));
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer sent = new Buffer();
            chain.request().body().writeTo(sent);
            String body = sent.readUtf8();
            if (left.removeIf(method -> body.contains("\r\n" + method + "\r\n"))) {
                when.join();
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        }).build();
        AppTestSupport.apiClient(http);
    }

    static void follow(AppTestSupport.User who, AppTestSupport.User whom) {
        who.call("folllow_unfollow", fields("other_user_id", whom.id));
    }

    /** Posts a picture as the user, with the given extra parts; returns the post id. */
    static String post(AppTestSupport.User user, String caption, String... extra) {
        Map<String, String> parts = fields(extra);
        parts.put("post_caption", caption);
        parts.put("pic_width", "600");
        parts.put("pic_height", "400");
        JsonObject reply = user.call("create_post", parts);
        return reply.get("post_id").getAsString();
    }

    /** The server's own view of a user's profile, as another user sees it. */
    static JsonObject profileOf(AppTestSupport.User viewer, AppTestSupport.User user) {
        return viewer.call("user_profile", fields("other_user_id", user.id)).getAsJsonObject("result");
    }

    /** Signs in as me, starts the app and opens the profile tab; waits for the header's answer. */
    void startProfile() {
        AppTestSupport.signIn(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        layout();
        activity.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> own() != null && own().getView() != null
                && text(own().getView(), R.id.full_name).length() > 0);
    }

    /** The fragment shown last in the main container. */
    Fragment top() {
        return top(activity);
    }

    static Fragment top(FragmentActivity host) {
        List<Fragment> list = host.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f.getView() != null && (f.getId() == R.id.frame_content || f.getId() == R.id.frame_content1)) {
                return f;
            }
        }
        return null;
    }

    UserProfileFragment own() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserProfileFragment) {
                return (UserProfileFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment f, int id) {
        T v = (T) f.getView().findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        layout();
    }

    static void click(Fragment f, int id) {
        click(f.getView(), id);
    }

    /**
     * Pages a profile's grids, the user having 21 posts and 12 tagged posts: the posts to their
     * end, again after the grid tab loads them anew, then the tagged posts, again after their tab.
     */
    static void pageBothGrids(Fragment f) {
        RecyclerView grid = view(f, R.id.recycle_postlist);
        waitFor(() -> count(grid) == 10);
        scrollToEnd(f);
        waitFor(() -> count(grid) == 20);
        click(f, R.id.img_gridimage);
        waitFor(() -> count(grid) == 10);
        scrollToEnd(f);
        waitFor(() -> count(grid) == 20);
        scrollToEnd(f);
        waitFor(() -> count(grid) == 21);
        // the tagged posts page on their own, the posts having no more
        click(f, R.id.img_tagimage);
        RecyclerView tags = view(f, R.id.gridviewtag);
        waitFor(() -> count(tags) == 10);
        scrollToEnd(f);
        waitFor(() -> count(tags) == 12 && tags.getVisibility() == View.VISIBLE);
        click(f, R.id.img_gridimage);
        waitFor(() -> count(grid) == 10);
        click(f, R.id.img_tagimage);
        waitFor(() -> count(tags) == 10 && tags.getVisibility() == View.VISIBLE);
    }

    /** Drags the page from its top to its end, where a grid loads its next page. */
    static void scrollToEnd(Fragment f) {
        NestedScrollView scroll = view(f, R.id.nestedScrollView);
        scroll.scrollTo(0, 0);
        layout();
        scroll.scrollTo(0, 100000);
        layout();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The bound row view at the position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not bound", holder);
        return holder.itemView;
    }

    /** Runs the main looper with the clock moving on, so layout passes and delayed work happen. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) {
        AppTestSupport.idleUntil(condition);
        layout();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
