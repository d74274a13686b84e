package com.app.footshots.posts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Small helpers for the post tests: posts made through the server, screens opened as the app opens them. */
final class PostsTestSupport {
    private PostsTestSupport() {
    }

    /** A post of the user made through the server's create_post; extra parts e.g. tag_people[0][user_id]. */
    static String createPost(AppTestSupport.User user, String caption, String... extra) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("post_caption", caption);
        f.put("pic_width", "600");
        f.put("pic_height", "400");
        f.put("location_address", "");
        f.put("is_private", "0");
        for (int i = 0; i + 1 < extra.length; i += 2) {
            f.put(extra[i], extra[i + 1]);
        }
        JsonObject o = user.call("create_post", f);
        org.junit.Assert.assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
        return o.get("post_id").getAsString();
    }

    static JsonObject call(AppTestSupport.User user, String method, String... fields) {
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            f.put(fields[i], fields[i + 1]);
        }
        return user.call(method, f);
    }

    static String comment(AppTestSupport.User user, String postId, String type, String text) {
        JsonObject o = call(user, "add_new_comment", "post_id", postId, "comment_text", text, "comment_type", type);
        org.junit.Assert.assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
        return o.getAsJsonObject("detail").get("comment_id").getAsString();
    }

    /** The post screen as the grids open it: the fragment with "postid" put into frame_content. */
    static Fragment openPost(FragmentActivity activity, String postId) {
        com.app.footshots.fragments.UsersPostOpenActivity f = new com.app.footshots.fragments.UsersPostOpenActivity();
        Bundle b = new Bundle();
        b.putString("postid", postId);
        f.setArguments(b);
        return open(activity, f);
    }

    static Fragment open(FragmentActivity activity, Fragment f) {
        CommonUtils.updateFragment(f, activity.getSupportFragmentManager(), R.id.frame_content);
        tick();
        return f;
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** Lets the main looper and the frame clock move on a little (layout passes need the clock). */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void until(Callable<Boolean> condition) {
        AppTestSupport.idleUntil(() -> {
            tick();
            return condition.call();
        });
    }

    static void click(View v) {
        org.junit.Assert.assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        tick();
    }

    /** Types into a field one key at a time, as the keyboard does. */
    static void type(TextView field, String keys) {
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
            tick();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    /** The row view at an adapter position, once laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The latest dialog still showing, as the user sees it. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the #tag or @mention span of a SocialTextView as a finger on that word would. */
    static void tapSpan(TextView view, String word) {
        CharSequence t = view.getText();
        Spanned s = (Spanned) t;
        int at = t.toString().indexOf(word);
        org.junit.Assert.assertTrue(word + " not in " + t, at >= 0);
        ClickableSpan[] spans = s.getSpans(at, at + 1, ClickableSpan.class);
        org.junit.Assert.assertTrue("no link on " + word, spans.length > 0);
        spans[0].onClick(view);
        tick();
    }

    /**
     * A push as Firebase hands it to the app: data with action, message and value (JSON), given to
     * the app's FirebaseMessageService.
     */
    static void push(String action, String message, com.google.gson.JsonObject value) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("action", action);
        data.put("message", message);
        data.put("value", value.toString());
        org.robolectric.Robolectric.buildService(com.app.footshots.FirebaseMessageService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("footshots@push").setData(data).build());
        tick();
    }

    static View find(Activity a, int id) {
        return a.findViewById(id);
    }

    static ViewGroup content(Fragment f) {
        return (ViewGroup) f.getView();
    }
}
