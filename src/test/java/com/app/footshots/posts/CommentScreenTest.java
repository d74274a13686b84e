/*
 * Drives a post's comments screen through its real views and checks each result against the
 * backend with direct API calls. setUp creates an owner and a signed-in user who follows the
 * owner, then starts MainActivity. The tests either reach CommentActivity from the post's comment
 * icon or build it directly with a postid extra. Every activity built through opened is kept in
 * screens so tearDown can take it down after the test. The first test runs as one sequence: the
 * row indexes and counts it checks depend on the comments added, edited and deleted in earlier
 * steps.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The comments screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreenTest {
    private AppTestSupport.User owner;
    private AppTestSupport.User me;
    private MainActivity main;

    /**
     * Controllers of the activities built by opened, in the order they were built; tearDown walks
     * this list.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Builds the activity for the intent and records its controller for tearDown; the caller still
     * drives its lifecycle, for example with setup().
     */
    private <T extends android.app.Activity> ActivityController<T> opened(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c;
    }

    /** Closes the screens opened here: their static "screen is open" flags are read by the push service. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        // The follow is made through the API as the user who is about to sign in, before any
        // screen exists.
        call(me, "folllow_unfollow", "other_user_id", owner.id);
        AppTestSupport.signIn(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * One page of top-level comments as the signed-in user, starting at offset from. For example,
     * page(postId, 20) begins at the 21st comment. A reply with no result array yields an empty
     * array, so callers can check for size 0 after a delete.
     */
    private JsonArray page(String postId, int from) {
        JsonObject o = call(me, "comment_list", "post_id", postId, "post_value", "" + from, "comment_type", "comment");
        return o.has("result") && o.get("result").isJsonArray() ? o.getAsJsonArray("result") : new JsonArray();
    }

    @Test
    public void pagesPostsLikesEditsDeletesCopiesAndFollowsPushes() {
        // 20 comments by the owner plus one by the signed-in user make the 21 that the post's
        // label reports.
        String postId = createPost(owner, "Race day");
        for (int i = 0; i < 20; i++) {
            comment(owner, postId, "comment", "c" + i);
        }
        String mine = comment(me, postId, "comment", "mine");

        // from the post: the comment icon opens the comments screen
        View v = openPost(main, postId).getView();
        until(() -> text(v, R.id.txt_totalcomment).equals("View all 21 comments"));
        click(v.findViewById(R.id.img_comment));
        // Robolectric records the started intent but launches nothing, so the test builds
        // CommentActivity from that intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        CommentActivity screen = opened(CommentActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);

        // the paged list: 10, then 10 more and the last one as the end is reached
        until(() -> count(list) == 10 && row(list, 0) != null);
        assertEquals("c0", text(row(list, 0), R.id.txt_commenttext));
        NestedScrollView scroll = screen.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, 100000);
        until(() -> count(list) == 20);
        scroll.scrollTo(0, 200000);
        until(() -> count(list) == 21);
        // Rows keep posting order: c0 to c19 at indexes 0 to 19, then the user's own comment at
        // index 20.
        assertEquals("c19", text(row(list, 19), R.id.txt_commenttext));
        assertEquals("mine", text(row(list, 20), R.id.txt_commenttext));

        // like and unlike a comment
        click(row(list, 0).findViewById(R.id.img_like));
        until(() -> text(row(list, 0), R.id.txt_commenttextrs).equals("1 like"));
        // Checks on the server too: get(0) of page 0 is c0, the row just liked.
        assertEquals(1, page(postId, 0).get(0).getAsJsonObject().get("total_foots").getAsInt());
        // Once a comment is liked, the like icon is swapped for img_selectlike, which is the
        // control that unlikes it.
        click(row(list, 0).findViewById(R.id.img_selectlike));
        until(() -> text(row(list, 0), R.id.txt_commenttextrs).equals("0 like"));
        assertEquals(0, page(postId, 0).get(0).getAsJsonObject().get("total_foots").getAsInt());

        // edit and delete one's own comment; others' comments have no such buttons
        assertFalse(row(list, 0).findViewById(R.id.buttonEdit).getVisibility() == View.VISIBLE);
        click(row(list, 20).findViewById(R.id.buttonEdit));
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.edt_enteremail)).setText("mine, edited");
        click(edit.findViewById(R.id.btn_submits));
        until(() -> text(row(list, 20), R.id.txt_commenttext).equals("mine, edited"));
        // Offset 20 holds only the user's own comment, so get(0) is the edited one.
        assertEquals("mine, edited", page(postId, 20).get(0).getAsJsonObject().get("comment_text").getAsString());
        click(row(list, 20).findViewById(R.id.buttonDelete));
        until(() -> count(list) == 20);
        // After the delete, offset 20 is empty and the list is back to 20 rows.
        assertEquals(0, page(postId, 20).size());

        // copy a comment's text
        row(list, 1).findViewById(R.id.txt_commenttext).performLongClick();
        // The long press brings up the copy dialog, and tick lets it show before dialog() is read.
        tick();
        click(dialog().findViewById(R.id.tv_copy_message));
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("c1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // a comment's likers, then the commenter's profile
        call(owner, "add_like", "post_id", page(postId, 0).get(2).getAsJsonObject().get("comment_id").getAsString(), "like_type", "comment");
        click(row(list, 2).findViewById(R.id.txt_commenttextrs));
        assertTrue(top(screen) instanceof TotalFootshotsFragment);
        RecyclerView likers = top(screen).getView().findViewById(R.id.recycle_likelist);
        until(() -> row(likers, 0) != null);
        assertEquals(owner.fullname, text(row(likers, 0), R.id.txt_followers_uname));
        // Back pops the likers fragment, and tick runs that pop before row 2 is clicked again.
        screen.getOnBackPressedDispatcher().onBackPressed();
        tick();
        click(row(list, 2).findViewById(R.id.rl_comment_item));
        assertTrue(top(screen) instanceof UsersProfileFragment);
        assertEquals(owner.id, top(screen).getArguments().getString("otheruserid"));
        screen.getOnBackPressedDispatcher().onBackPressed();
        tick();

        // the replies of a comment
        click(row(list, 3).findViewById(R.id.txt_commenttext_reply));
        Intent replies = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplyingActivity.class.getName(), replies.getComponent().getClassName());
        // The reply link passes the row's position, 3, as an extra. ReplyingActivity itself is not
        // built here.
        assertEquals(3, replies.getIntExtra("position", -1));

        // an empty comment is refused; a real one is posted
        click(screen.findViewById(R.id.button_post));
        assertEquals("Please enter comment.", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.txt_addcomment), "Well run");
        click(screen.findViewById(R.id.button_post));
        // The new comment lands at offset 20, because the user's own comment was deleted and the
        // owner's 20 remain.
        until(() -> page(postId, 20).size() == 1);
        assertEquals("Well run", page(postId, 20).get(0).getAsJsonObject().get("comment_text").getAsString());
        // After posting, the field is cleared and the list is reloaded back to its first page of
        // 10.
        until(() -> ((EditText) screen.findViewById(R.id.txt_addcomment)).getText().length() == 0 && count(list) == 10);

        // a comment by push shows at once, on top
        String pushed = comment(owner, postId, "comment", "by push");
        // The pushed comment is the 22nd, so it sits at index 1 of the page from offset 20. Its
        // server row, plus other_user_name, becomes the push payload.
        JsonObject value = page(postId, 20).get(1).getAsJsonObject();
        assertEquals(pushed, value.get("comment_id").getAsString());
        value.addProperty("other_user_name", owner.fullname);
        push("post_comment_detail", owner.fullname + " commented on your footshot: by push", value);
        until(() -> text(row(list, 0), R.id.txt_commenttext).equals("by push"));
        // and a like by push raises that row's count
        push("post_comment_detail", owner.fullname + " liked your comment", value);
        until(() -> text(row(list, 0), R.id.txt_commenttextrs).equals("1 like"));

        click(screen.findViewById(R.id.img_backbutton));
        assertTrue(screen.isFinishing());
    }

    /**
     * Leaves and resumes the comments screen before replying. The exact "(1)" check catches a
     * reply that is counted more than once.
     */
    @Test
    public void aReplyIsCountedOnceAfterTheScreenWasLeftAndResumed() {
        String postId = createPost(owner, "Strides");
        comment(owner, postId, "comment", "go");
        ActivityController<CommentActivity> comments = opened(CommentActivity.class,
                new Intent().putExtra("postid", postId)).setup();
        RecyclerView list = comments.get().findViewById(R.id.recycle_fnotification);
        until(() -> row(list, 0) != null);
        comments.pause().resume();
        // After resume, the check also waits until no dialog is open before the reply link is
        // tapped.
        until(() -> row(list, 0) != null && dialog() == null);

        click(row(list, 0).findViewById(R.id.txt_commenttext_reply));
        // The reply screen is built from the intent that the comments screen started, then used to
        // post a reply.
        ReplyingActivity replies = opened(ReplyingActivity.class, shadowOf(comments.get()).getNextStartedActivity()).setup().get();
        type(replies.findViewById(R.id.et_reply), "On it");
        click(replies.findViewById(R.id.button_post));
        until(() -> text(row(list, 0), R.id.tv_all_replies).startsWith("----- View all replies ("));
        assertEquals("----- View all replies (1)", text(row(list, 0), R.id.tv_all_replies));
    }
}
