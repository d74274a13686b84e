/*
 * Drives the replies screen, ReplyingActivity, under Robolectric against the server. Each test has
 * owner make a post, comments and replies through server calls, then opens the screen as the
 * signed-in user me and checks what its list shows. Every activity is built through opened, so
 * tearDown can close each one after the test. The first test reaches the screen from the "View all
 * replies" link on CommentActivity and covers paging, posting, liking, copying, editing, deleting
 * and a push. The others open the screen as a notification would, and check that coming back
 * reloads the first page. replies and replyCount read reply pages straight from the server to
 * confirm what the screen sent.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The replies screen. */
@RunWith(RobolectricTestRunner.class)
public class ReplyScreenTest {
    /**
     * Writes the post, comments and replies the screen shows.
     */
    private AppTestSupport.User owner;
    /**
     * Signed in in setUp, so every screen and every reply sent from a screen acts as this user.
     */
    private AppTestSupport.User me;

    /**
     * Every controller built through opened is kept in this list until tearDown, whatever
     * lifecycle state the test left it in.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Only builds the controller. Callers either run setup() or step the lifecycle by hand, as the
     * paging tests do to add an observer between create and resume.
     */
    private <T extends android.app.Activity> ActivityController<T> opened(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c;
    }

    /** Closes the screens opened here: their static "screen is open" flags are read by the push service. */
    @After
    public void tearDown() {
        // Each screen goes through pause, stop and destroy in that order, even if the test already
        // finished it.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        // me follows owner through the server before signing in.
        call(me, "folllow_unfollow", "other_user_id", owner.id);
        AppTestSupport.signIn(me);
    }

    /**
     * The comment id goes in the post_id field and from is the offset. The tests step it by 10 (0,
     * 10, 20), matching the 10-row first page the screen shows.
     */
    private JsonObject replies(String commentId, int from) {
        return call(me, "new_comment_list", "post_id", commentId, "post_value", "" + from, "comment_type", "reply", "reply_id", "");
    }

    /**
     * Returns 0 when the answer has no result array, so a page past the end counts as empty rather
     * than failing.
     */
    private int replyCount(String commentId, int from) {
        JsonObject o = replies(commentId, from);
        return o.has("result") && o.get("result").isJsonArray() ? o.getAsJsonArray("result").size() : 0;
    }

    @Test
    public void showsTheCommentAndItsPagedRepliesThenPostsLikesEditsDeletesAndTakesPushes() {
        String postId = createPost(owner, "Hill repeats");
        // A first comment with no replies sits in row 0, so the replies link is checked on row 1,
        // and row 0 is later checked to show none.
        comment(owner, postId, "comment", "first comment");
        String commentId = comment(owner, postId, "comment", "second comment");
        // 11 replies by owner plus 1 by me gives the 12 in "View all replies (12)", which is 10 on
        // the first page and 2 on the next.
        for (int i = 0; i < 11; i++) {
            comment(owner, commentId, "reply", "r" + i);
        }
        String mine = comment(me, commentId, "reply", "my reply");

        // from the comments screen, "View all replies" of the second comment
        CommentActivity comments = opened(CommentActivity.class,
                new Intent().putExtra("postid", postId)).setup().get();
        RecyclerView commentList = comments.findViewById(R.id.recycle_fnotification);
        // row returns null until the row is laid out, so this also waits for the list to load.
        until(() -> row(commentList, 1) != null);
        assertEquals("----- View all replies (12)", text(row(commentList, 1), R.id.tv_all_replies));
        click(row(commentList, 1).findViewById(R.id.tv_all_replies));
        // The link starts ReplyingActivity by intent. The test takes that intent and builds the
        // screen from it, so the screen gets exactly the extras CommentActivity put in.
        Intent started = shadowOf(comments).getNextStartedActivity();
        // the screen asks for the first page in onCreate and again in onResume, and the answers land
        // in either order (an answer after the next page's request is taken as a next page): count
        // them from the start and page on only after both
        ActivityController<ReplyingActivity> replying = opened(ReplyingActivity.class, started).create();
        // Counts onChanged calls on the adapter. The screen's first-page answers from onCreate and
        // onResume each raise one, so a count of 2 means both have landed.
        int[] firstPages = {0};
        ((RecyclerView) replying.get().findViewById(R.id.recycle_fnotification)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        firstPages[0]++;
                    }
                });
        // The observer is registered after create and before start/resume, so the onResume
        // request's answer is counted too.
        ReplyingActivity screen = replying.start().postCreate(null).resume().visible().topActivityResumed(true).get();

        // the parent comment and the first page, then the rest when scrolled to the end
        until(() -> text(screen.findViewById(android.R.id.content), R.id.txt_commenttext).equals("second comment"));
        assertEquals(owner.fullname, text(screen.findViewById(android.R.id.content), R.id.tv_comment_user_name));
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);
        // Waits for 10 rows and both first-page answers before scrolling, so a late first-page
        // answer cannot be taken as the second page.
        until(() -> count(list) == 10 && firstPages[0] >= 2);
        // Scrolling to the last of the 10 rows asks for the page at offset 10, which holds the
        // remaining 2 replies: 10 + 2 = 12.
        list.smoothScrollToPosition(9);
        until(() -> count(list) == 12);

        // post a reply: the comments screen counts it on the right row
        type(screen.findViewById(R.id.et_reply), "Strong finish");
        click(screen.findViewById(R.id.button_post));
        // The page at offset 10 held 2 replies, so 3 there means the server has the new reply (13
        // in all).
        until(() -> replyCount(commentId, 10) == 3);
        // CommentActivity is still open, and its row for the same comment must go from 12 to 13.
        until(() -> text(row(commentList, 1), R.id.tv_all_replies).equals("----- View all replies (13)"));
        // The first comment has no replies, so its link stays hidden after the update.
        assertFalse(row(commentList, 0).findViewById(R.id.tv_all_replies).isShown());
        // After posting, the field is cleared and the list drops back to 10 rows, the first page
        // only.
        until(() -> ((EditText) screen.findViewById(R.id.et_reply)).getText().length() == 0 && count(list) == 10);

        // like a reply
        list.scrollToPosition(0);
        // scrollToPosition only asks for a layout, so the test waits until row 0 exists again.
        until(() -> row(list, 0) != null);
        click(row(list, 0).findViewById(R.id.img_like));
        until(() -> text(row(list, 0), R.id.txt_commenttextrs).equals("1 like"));
        // Cross-checks on the server: the first reply of page 0 now has total_foots 1.
        assertEquals(1, replies(commentId, 0).getAsJsonArray("result").get(0).getAsJsonObject().get("total_foots").getAsInt());

        // copy a reply
        row(list, 1).findViewById(R.id.txt_commenttext).performLongClick();
        tick();
        click(dialog().findViewById(R.id.tv_copy_message));
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("r1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // edit and delete one's own reply
        list.smoothScrollToPosition(9);
        until(() -> count(list) >= 12);
        int at = -1;
        // Rows off screen are not laid out and row returns null for them, so each position is
        // scrolled into view and read in turn.
        for (int i = 0; i < count(list); i++) {
            list.scrollToPosition(i);
            tick();
            if (row(list, i) != null && text(row(list, i), R.id.txt_commenttext).equals("my reply")) {
                at = i;
                break;
            }
        }
        // My reply was the last of the 12 made, so it cannot be at position 0.
        assertTrue(at > 0);
        final int mineAt = at;
        click(row(list, mineAt).findViewById(R.id.buttonEdit));
        // Tapping edit shows a dialog whose text field and submit button carry the update.
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.edt_enteremail)).setText("my reply, edited");
        click(edit.findViewById(R.id.btn_submits));
        until(() -> text(row(list, mineAt), R.id.txt_commenttext).equals("my reply, edited"));
        // Taken before deleting, so the wait below checks exactly one row left the list.
        int total = count(list);
        click(row(list, mineAt).findViewById(R.id.buttonDelete));
        until(() -> count(list) == total - 1);
        // The delete brings the count on the comments screen back from 13 to 12.
        until(() -> text(row(commentList, 1), R.id.tv_all_replies).equals("----- View all replies (12)"));

        // a reply arriving by push shows at once, on top
        String pushed = comment(owner, commentId, "reply", "pushed reply");
        JsonObject value = null;
        // Walks the server's pages 10 at a time until the page holding the new reply's id is
        // found.
        for (int from = 0; value == null; from += 10) {
            for (com.google.gson.JsonElement e : replies(commentId, from).getAsJsonArray("result")) {
                if (e.getAsJsonObject().get("comment_id").getAsString().equals(pushed)) {
                    value = e.getAsJsonObject();
                }
            }
        }
        // The push value is that server row plus the parent's comment_detail from page 0.
        // other_user_id is set to the comment id and other_user_name to owner's name.
        value.add("comment_detail", replies(commentId, 0).getAsJsonObject("comment_detail"));
        value.addProperty("other_user_id", commentId);
        value.addProperty("other_user_name", owner.fullname);
        // Sent through FirebaseMessageService while the replies screen is still open, so the new
        // reply must show at once in row 0 without a reload.
        push("post_reply_detail", owner.fullname + " replied to your comment: pushed reply", value);
        list.scrollToPosition(0);
        until(() -> row(list, 0) != null && text(row(list, 0), R.id.txt_commenttext).equals("pushed reply"));

        click(screen.findViewById(R.id.iv_back));
        // Back finishes the screen. This test reached it from CommentActivity, so no main-screen
        // intent is checked here.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedFromANotificationGoesBackToTheMainScreen() {
        // The caption and the reply both carry #tempo, so the tag page has at least one post to
        // list.
        String postId = createPost(owner, "Tempo #tempo");
        String commentId = comment(me, postId, "comment", "tempo time");
        String reply = comment(owner, commentId, "reply", "yes! #tempo");
        // The extras are the ones a notification opens the screen with: the comment, the reply to
        // show, and callMainActivity set to true.
        ReplyingActivity screen = opened(ReplyingActivity.class, new Intent()
                .putExtra("comment_id", commentId).putExtra("reply_id", reply).putExtra("callMainActivity", true)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);
        until(() -> row(list, 0) != null);
        assertEquals("yes! #tempo", text(row(list, 0), R.id.txt_commenttext));

        // a #tag in a reply opens that tag's posts
        tapSpan((android.widget.TextView) row(list, 0).findViewById(R.id.txt_commenttext), "#tempo");
        assertTrue(top(screen) instanceof com.app.footshots.fragments.HashTagPostList);
        assertEquals("#tempo", top(screen).getArguments().getString("hastag_name"));
        until(() -> count(top(screen).getView().findViewById(R.id.recycle_product_postlist)) >= 1);
        // The first back goes through the dispatcher for the tag page. The second, on the activity
        // itself, is expected to start MainActivity with FLAG_ACTIVITY_CLEAR_TASK and finish the
        // screen.
        screen.getOnBackPressedDispatcher().onBackPressed();
        tick();
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackAfterPagingShowsTheFirstPageAgain() {
        String postId = createPost(owner, "Intervals");
        String commentId = comment(owner, postId, "comment", "pace?");
        // 12 replies make a first page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            comment(owner, commentId, "reply", "r" + i);
        }
        ActivityController<ReplyingActivity> replying = opened(ReplyingActivity.class,
                new Intent().putExtra("comment_id", commentId)).create();
        RecyclerView list = replying.get().findViewById(R.id.recycle_fnotification);
        // Counts adapter refreshes, as in the first test, so the wait below needs both first-page
        // answers before paging on.
        int[] loads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // The lifecycle is stepped by hand so the observer is in place before the onResume
        // request.
        replying.start().postCreate(null).resume().visible().topActivityResumed(true);
        until(() -> count(list) == 10 && loads[0] >= 2);
        list.smoothScrollToPosition(9);
        until(() -> count(list) == 12);

        // leaving the screen and coming back reloads from the first page
        int before = loads[0];
        // Taken before pausing, so only refreshes caused by coming back count. After pause and
        // resume the list goes back from 12 rows to the first 10.
        replying.pause().resume();
        until(() -> loads[0] > before);
        assertEquals(10, count(list));
    }
}
