/*
 * Checks my notification list against events other users cause over the server: othersAct sets up
 * a like, a comment, a follow, a message, a reply and a tag, six notifications in all, which the
 * home badge and the list are both expected to show. Tests then tap rows and check which screen or
 * activity opens and with which argument, and read read status and deletions back from the server
 * through serverNotification and serverCount. The friend, myPost and myComment fields are filled
 * by othersAct and read by the assertions, so othersAct has to run before start. Further tests
 * cover a reload after delete-all, paging at the end of the list and the bottom tab.
 */
package com.app.footshots.lists;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.NotificationFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list of what others did, opening one, the sender's profile, deleting, reading all, the badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ListsTestBase {
    /**
     * Set by othersAct: friend causes most notifications, and the ids of my post and my comment
     * are what the rows must open with.
     */
    AppTestSupport.User friend;
    String myPost;
    String myComment;

    /**
     * Order matters here: my comment must exist before friend replies to it, and the tag is made
     * last, the one the first test expects in row 0.
     */
    private void othersAct() {
        friend = AppTestSupport.newUser("friend");
        myPost = post(me, "my walk");
        friend.call("add_like", fields("post_id", myPost, "like_type", "post"));
        friend.call("add_new_comment", fields("post_id", myPost, "comment_text", "nice shoes", "comment_type", "comment"));
        follow(friend, me);
        friend.call("send_message", fields("to_id", me.id, "message_text", "hello"));
        // My own comment on my own post is not counted; the six rows expected come from friend's
        // five actions plus the tag.
        JsonObject mine = me.call("add_new_comment", fields("post_id", myPost, "comment_text", "thanks", "comment_type", "comment"));
        // The comment id comes from the detail object of the reply, and is used below as the
        // post_id of a reply-type comment.
        myComment = mine.getAsJsonObject("detail").get("comment_id").getAsString();
        friend.call("add_new_comment", fields("post_id", myComment, "comment_text", "you are welcome", "comment_type", "reply"));
        AppTestSupport.User tagger = AppTestSupport.newUser("tagger");
        // The tags_people[0][...] fields are form-encoded array entries that tag me at point 10,10
        // of the tagger's picture.
        tagger.call("create_post", fields("post_caption", "with you", "pic_width", "600", "pic_height", "400",
                "tags_people[0][user_id]", me.id, "tags_people[0][x_point]", "10", "tags_people[0][y_point]", "10"));
    }

    /**
     * Gives the badge text on the home screen's notification icon, or an empty string while the
     * badge is hidden, so a test can wait for a hidden badge with isEmpty().
     */
    private String homeBadge() {
        View badge = view(find(HomeFragment.class), R.id.tv_noti_count);
        return badge.getVisibility() == View.VISIBLE ? text(badge) : "";
    }

    /**
     * Opens the list from home and waits for the expected number of rows; count reads the list's
     * current adapter, so the returned view keeps serving the test after the screen swaps in a new
     * adapter.
     */
    private RecyclerView openNotifications(int rows) {
        click(find(HomeFragment.class), R.id.img_notification);
        NotificationFragment screen = screen(NotificationFragment.class);
        RecyclerView list = view(screen, R.id.recycle_fnotification);
        waitFor(() -> count(list) == rows);
        return list;
    }

    /**
     * Finds the first row whose text contains the phrase, so tests after row 0 do not rely on
     * where the server puts each kind of notification.
     */
    private int rowWith(RecyclerView list, String part) {
        for (int i = 0; i < count(list); i++) {
            if (text(row(list, i).findViewById(R.id.txt_following_unamee)).contains(part)) {
                return i;
            }
        }
        throw new AssertionError("no notification with " + part);
    }

    /**
     * Reads the first page (post_value 0) of my notifications from the server and returns the
     * first entry of the given type, or null when there is none, which is how the delete test
     * proves a row is gone.
     */
    private JsonObject serverNotification(String type) {
        for (JsonElement e : me.call("notification_list", fields("post_value", "0")).getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("notification_type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Counts only the first page, which is enough for the tests that call it, each having six rows
     * or fewer.
     */
    private int serverCount() {
        return me.call("notification_list", fields("post_value", "0")).getAsJsonArray("result").size();
    }

    /**
     * Back through the dispatcher pops the screen a row opened, so the same notification list is
     * tapped again afterwards.
     */
    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        layout();
    }

    @Test
    public void openingNotificationsMarksThemReadAndOpensWhatTheyTellOf() {
        othersAct();
        start();
        // The six events show as 6 on the home badge before the list is opened.
        waitFor(() -> homeBadge().equals("6"));
        RecyclerView list = openNotifications(6);
        assertTrue(text(row(list, 0).findViewById(R.id.txt_following_unamee)).contains("tagged you"));
        // Each row also shows a time, checked only for being non-empty.
        assertTrue(!text(row(list, 0).findViewById(R.id.txt_notification_time)).isEmpty());

        // a like opens the post and is marked read; the home badge follows
        click(row(list, rowWith(list, "liked your footshot")).findViewById(R.id.rl_notification));
        UsersPostOpenActivity post = screen(UsersPostOpenActivity.class);
        assertEquals(myPost, post.getArguments().getString("postid"));
        // Opening a like marks it read on the server (read_status 1), and the badge drops by one,
        // from 6 to 5.
        waitFor(() -> serverNotification("add_like").get("read_status").getAsString().equals("1"));
        waitFor(() -> homeBadge().equals("5"));
        back();

        // a comment opens the post at that comment; a reply opens the replies of the comment
        click(row(list, rowWith(list, "commented on your footshot")).findViewById(R.id.rl_notification));
        UsersPostOpenActivity commented = screen(UsersPostOpenActivity.class);
        assertEquals(myPost, commented.getArguments().getString("postid"));
        // A comment row also passes its comment_id, which makes the post screen show the
        // current-comment list.
        assertTrue(!commented.getArguments().getString("comment_id").isEmpty());
        waitFor(() -> commented.getView().findViewById(R.id.recycle_currentcomment).getVisibility() == View.VISIBLE);
        back();
        click(row(list, rowWith(list, "replied to your comment")).findViewById(R.id.rl_notification));
        // ReplyingActivity is a separate activity, so it is read from the activity's started
        // intents rather than the fragment stack, and the list stays in place for the next tap.
        Intent replies = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyingActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(myComment, replies.getStringExtra("comment_id"));

        // a follow opens the follower's profile
        click(row(list, rowWith(list, "started following")).findViewById(R.id.rl_notification));
        UsersProfileFragment profile = screen(UsersProfileFragment.class);
        // The profile opened is the follower's, passed as otheruserid.
        assertEquals(friend.id, profile.getArguments().getString("otheruserid"));
        back();

        // a message opens the chat with its sender
        click(row(list, rowWith(list, "sent you a message")).findViewById(R.id.rl_notification));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is started as ChatActivity with the sender's id, and opening the message
        // notification marks it read on the server as well.
        assertEquals(friend.id, chat.getStringExtra("otheruserid"));
        waitFor(() -> serverNotification("new_message").get("read_status").getAsString().equals("1"));
    }

    @Test
    public void senderProfileReadAllDeleteOneAndDeleteAll() {
        othersAct();
        start();
        // the feed's answer sets the badge: it must land before the read-all clears it
        waitFor(() -> homeBadge().equals("6"));
        RecyclerView list = openNotifications(6);
        // The notification screen is kept for its read-all and delete-all buttons.
        NotificationFragment screen = find(NotificationFragment.class);

        // the row's hidden profile button opens the sender's profile
        click(row(list, rowWith(list, "liked your footshot")).findViewById(R.id.user_profile));
        // Tapping user_profile opens the sender's profile rather than the liked post.
        assertEquals(friend.id, screen(UsersProfileFragment.class).getArguments().getString("otheruserid"));
        back();

        // Read-all is checked on the server for the like and for the tag, which no tap had opened;
        // the list keeps its six rows while the badge hides.
        click(screen, R.id.tv_readall_noti);
        waitFor(() -> serverNotification("add_like").get("read_status").getAsString().equals("1")
                && serverNotification("post_tag").get("read_status").getAsString().equals("1"));
        waitFor(() -> homeBadge().isEmpty() && count(list) == 6);

        // Row 0 holds the tag; confirming with the dialog's positive button deletes it, leaving
        // five on the server and no post_tag.
        click(row(list, 0).findViewById(R.id.delete));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 5);
        assertEquals(5, serverCount());
        assertEquals(null, serverNotification("post_tag"));

        // Delete-all, once confirmed, empties both the list and the server, shows the empty text
        // and hides the home badge.
        click(screen, R.id.iv_delete_all);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 0);
        assertEquals(0, serverCount());
        assertEquals(View.VISIBLE, view(screen, R.id.dummy_text).getVisibility());
        assertEquals("", homeBadge());
    }

    @Test
    public void aReloadAfterDeleteAllShowsNewRowsOnce() {
        // One follower gives exactly one row.
        follow(AppTestSupport.newUser("fan"), me);
        start();
        RecyclerView list = openNotifications(1);
        NotificationFragment screen = find(NotificationFragment.class);
        click(screen, R.id.iv_delete_all);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 0);

        // a reload with nothing new keeps the empty view
        RecyclerView.Adapter<?> emptied = list.getAdapter();
        // The request_count broadcast makes the screen reload; as the count is 0 before and after,
        // a new adapter object is the sign that the reload has finished.
        activity.sendBroadcast(new Intent("request_count"));
        waitFor(() -> list.getAdapter() != emptied);
        assertEquals(View.VISIBLE, view(screen, R.id.dummy_text).getVisibility());

        // back from another screen, a new follower: the reload shows the row, once
        controller.pause().resume();
        // A second new follower gives one new notification, as the first was deleted.
        follow(AppTestSupport.newUser("fan"), me);
        activity.sendBroadcast(new Intent("request_count"));
        waitFor(() -> count(list) == 1 && list.getVisibility() == View.VISIBLE);
        // After the row appears, 500 ms more of idling and a second count make sure a later reload
        // does not add the same row again.
        AppTestSupport.idleFor(500);
        assertEquals(1, count(list));
        assertEquals(View.GONE, view(screen, R.id.dummy_text).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Twelve followers give twelve rows: the first load shows 10, and scrolling the
        // NestedScrollView to the bottom of its content must fetch the other 2.
        for (int i = 0; i < 12; i++) {
            follow(AppTestSupport.newUser("fan"), me);
        }
        start();
        RecyclerView list = openNotifications(10);
        androidx.core.widget.NestedScrollView scroll = view(find(NotificationFragment.class), R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor(() -> count(list) == 12);
    }

    @Test
    public void theNotificationsTabOpensTheList() {
        follow(AppTestSupport.newUser("fan"), me);
        start();
        // The bottom tab in the activity opens the same list as the home icon.
        click(activity.findViewById(R.id.tab_notifications));
        NotificationFragment screen = screen(NotificationFragment.class);
        waitFor(() -> count(view(screen, R.id.recycle_fnotification)) == 1);
    }
}
