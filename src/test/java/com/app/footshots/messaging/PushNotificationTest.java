/*
 * Tests how the push service turns incoming data messages into notifications, badge broadcasts
 * and, on tap, screen launches. A test builds a push with push and value, then reads the single
 * posted notification with tapOnlyNotification to get the intent its tap starts. It opens the main
 * screen with that intent through openMain and checks what that screen starts or shows. The
 * screens' static "on screen" flags are shared across tests and decide whether a notification
 * appears, so they are reset before each test. Notifications pile up in the notification manager,
 * so tests that push more than once cancel them between pushes.
 */
package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.FirebaseMessageService;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * Pushes, handed to the messaging service as Firebase's host does; a notification's tap
 * opens the app's main screen, which opens the screen the push points at.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends MessagingTestBase {

    /** Screens another test left open would keep their "on screen" flags; none is open here. */
    @Before
    public void noScreenOpen() {
        ChatActivity.OnChatScreen = false;
        ReplyingActivity.isOnReplyScreen = false;
        CommentActivity.isOnCommentScreen = false;
        com.app.footshots.fragments.NotificationFragment.isOnNotificationScreen = false;
    }

    static void push(String action, String message, JsonObject value) {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // The data map carries the three keys action, message and value, with value serialized to
        // a JSON string.
        Map<String, String> data = fields("action", action, "message", message, "value", value.toString());
        service.onMessageReceived(new RemoteMessage.Builder("footshots@fcm.googleapis.com").setData(data).build());
        // Idling lets anything the service posted to the main thread run before the test looks for
        // notifications or broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject value(String... keyValues) {
        JsonObject o = new JsonObject();
        // Arguments are read in pairs, and the i + 1 bound drops a trailing key with no value:
        // ("a", "1", "b") adds only a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        // Every push carries the same unread totals, 4 and 2, which assertBadgesSent expects to
        // find in the badge broadcast.
        o.addProperty("total_unread_notification", "4");
        o.addProperty("total_unread_message", "2");
        return o;
    }

    static List<Notification> shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The one notification shown, its text, and the intent its tap starts. */
    static Intent tapOnlyNotification(String text) {
        List<Notification> all = shown();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what the notification's PendingIntent would start, and it must lead
        // to MainActivity, which then routes onward.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    MainActivity openMain(Intent tap) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, tap).setup();
        controller = c;
        // The extra idle records any launch the main screen posts while handling the tap intent.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    static void assertBadgesSent() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = null;
        // Broadcasts accumulate over a test, so when several pushes sent badges, the last matching
        // one is checked.
        for (Intent i : sent) {
            if ("total_unread_notification".equals(i.getAction())) {
                badge = i;
            }
        }
        assertNotNull("no badge update", badge);
        assertEquals("4", badge.getStringExtra("total_unread_notification"));
        assertEquals("2", badge.getStringExtra("total_unread_message"));
    }

    @Test
    public void aChatMessageShowsANotificationWhoseTapOpensTheChat() {
        send(pal, me, "are you there?");
        // The message is read back from the server so that the push carries the stored message
        // object, including its chat id.
        JsonObject message = messages(me, pal.id, "").get(0).getAsJsonObject();
        String chatId = message.get("chat_id").getAsString();
        // other_user_id holds the receiver, me, and user_id holds the sender, pal; the chat is
        // expected to open on pal.
        JsonObject v = value("other_user_id", me.id, "user_id", pal.id, "other_user_name", pal.fullname);
        v.addProperty("new_message", message.toString());
        push("chat_detail", pal.fullname + " sent you a message.", v);

        Intent tap = tapOnlyNotification(pal.fullname + " sent you a message.");
        assertBadgesSent();
        MainActivity main = openMain(tap);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(pal.id, chat.getStringExtra("otheruserid"));
        assertEquals(pal.fullname, chat.getStringExtra("otherusername"));
        assertEquals(chatId, chat.getStringExtra("chat_id"));
        assertEquals("chat", chat.getStringExtra("chat_type"));
        // the main screen made anew, as on a turn of the phone, opens nothing again
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the screen starts nothing, which shows the push intent is acted on only
        // once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aGroupMessagePushOpensTheGroupChat() {
        String groupId = group(pal, "Runners", me);
        sendToChat(pal, groupId, "send_message", "run at six");
        JsonObject message = messages(me, "", groupId).get(0).getAsJsonObject();
        // For a group push, other_user_id carries the group id instead of a user id.
        JsonObject v = value("other_user_id", groupId, "user_id", pal.id, "other_user_name", "Runners");
        v.addProperty("new_message", message.toString());
        push("group_chat_detail", pal.fullname + " in Runners: run at six", v);

        Intent chat = shadowOf(openMain(tapOnlyNotification(pal.fullname + " in Runners: run at six"))).getNextStartedActivity();
        assertEquals(groupId, chat.getStringExtra("chat_id"));
        assertEquals("group", chat.getStringExtra("chat_type"));
    }

    @Test
    public void aChatMessageGoesStraightIntoTheOpenChat() {
        send(pal, me, "first");
        // Opening the chat first sets its on-screen flag. The push should then grow the open list
        // from one row to two and post no notification, while the badge broadcast still goes out.
        ChatActivity chat = openChat(pal.id, pal.fullname, "", "chat");
        RecyclerView list = chat.findViewById(R.id.recycle_chatusers);
        waitFor(() -> rows(list) == 1);

        send(pal, me, "second");
        // Read as pal with newest first, index 0 is "second".
        JsonObject message = messages(pal, me.id, "").get(0).getAsJsonObject();
        JsonObject v = value("other_user_id", me.id, "user_id", pal.id, "other_user_name", pal.fullname);
        v.addProperty("new_message", message.toString());
        push("chat_detail", pal.fullname + " sent you a message.", v);
        waitFor(() -> rows(list) == 2);
        assertEquals(0, shown().size());
        assertBadgesSent();
    }

    @Test
    public void replyAndCommentPushesOpenTheirScreens() {
        push("post_reply_detail", pal.fullname + " replied to your comment.",
                value("other_user_id", "71", "comment_id", "5", "other_user_name", pal.fullname));
        Intent tap = tapOnlyNotification(pal.fullname + " replied to your comment.");
        assertEquals("71", tap.getStringExtra("postid"));
        Intent next = shadowOf(openMain(tap)).getNextStartedActivity();
        assertEquals(ReplyingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("71", next.getStringExtra("postid"));
        assertBadgesSent();

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("post_comment_detail", pal.fullname + " commented on your footshot.",
                value("other_user_id", "72", "comment_id", "6", "other_user_name", pal.fullname));
        tap = tapOnlyNotification(pal.fullname + " commented on your footshot.");
        next = shadowOf(openMain(tap)).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("72", next.getStringExtra("postid"));
        assertEquals("6", next.getStringExtra("comment_id"));
    }

    @Test
    public void followRequestAndProfilePushesOpenTheNotificationsTab() {
        for (String action : new String[]{"follow_request", "profile_detail"}) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            push(action, pal.fullname + " " + action, value("other_user_id", pal.id, "other_user_name", pal.fullname));
            MainActivity main = openMain(tapOnlyNotification(pal.fullname + " " + action));
            // The notifications tab's text colour is the selection marker this test checks.
            int selected = ((android.widget.TextView) main.findViewById(R.id.tab_notifications)).getCurrentTextColor();
            assertEquals(main.getColor(R.color.appcolor), selected);
            assertBadgesSent();
            // the follow-request list follows half a second later; leaving the notifications
            // screen then lets the next push show again
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            com.app.footshots.AppTestSupport.idleFor(300); // the lists' answers land before the screen goes
            // Each round tears down its own main screen, since the next openMain replaces
            // controller and tearDown ends only the last one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void postTagAndDonationPushesOpenTheirScreens() {
        for (String action : new String[]{"post_detail", "post_tag"}) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            push(action, "about footshot 73", value("other_user_id", "73", "other_user_name", pal.fullname));
            MainActivity main = openMain(tapOnlyNotification("about footshot 73"));
            // These pushes put a fragment in the main screen's content frame instead of starting
            // an activity, so the check is on that fragment's simple class name and arguments.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
            assertEquals("UsersPostOpenActivity", shown.getClass().getSimpleName());
            assertEquals("73", shown.getArguments().getString("postid"));
        }
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("donationdetail", "Thank you for your donation.", value("other_user_id", pal.id));
        MainActivity main = openMain(tapOnlyNotification("Thank you for your donation."));
        // The donation push likewise shows its fragment in the content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getClass().getSimpleName().equals("Donate"));
        assertBadgesSent();
    }
}
