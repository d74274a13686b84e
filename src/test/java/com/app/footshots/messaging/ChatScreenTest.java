/*
 * Exercises the conversation screen, ChatActivity, against the server: messages are usually sent
 * over the server with the base class helpers before the chat opens, then each test waits for the
 * rows and checks the bubble views, or taps, long-presses and sends through the activity's own
 * views. Pushed messages are imitated with new_chat_message broadcasts built from the server's
 * copy of the message. Screens the chat opens are read from its fragment manager, from
 * frame_content, or from the intents the activity started. pal and me come from MessagingTestBase,
 * and chatWithPal opens the one-to-one chat between them.
 */
package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.TestImages;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.FullScreenImage;
import com.app.footshots.activity.GroupDetailActivity;
import com.app.footshots.apiModels.MessageModel.Result;
import com.app.footshots.fragments.HashTagPostList;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A conversation (ChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends MessagingTestBase {

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycle_chatusers);
    }

    /**
     * Opens the one-to-one chat by pal's id and name with an empty chat id and chat type chat;
     * group tests pass an empty user id, the group id and type group instead.
     */
    ChatActivity chatWithPal() {
        return openChat(pal.id, pal.fullname, "", "chat");
    }

    /**
     * Binds the row at the position and checks that the given bubble container is visible in it;
     * one row holds both incoming and outgoing containers with the other kind hidden, so this pins
     * down which kind of message the row is. The whole row is returned so the caller can read any
     * of its views.
     */
    static View bubble(Activity a, int position, int containerId) {
        View row = row(a, list(a), position);
        assertNotNull("row " + position, row);
        View container = row.findViewById(containerId);
        assertEquals(View.VISIBLE, container.getVisibility());
        return row;
    }

    @Test
    public void historyShowsOldestFirstWithADaySeparator() {
        // Messages from both sides; the list must keep sending order, with the oldest in row 0.
        send(pal, me, "first");
        send(me, pal, "second");
        send(pal, me, "third");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 3);
        assertEquals(pal.fullname, ((TextView) a.findViewById(R.id.txt_username)).getText().toString());
        View row = bubble(a, 0, R.id.rl_incomming_msg);
        assertEquals("first", text(row, R.id.tv_incomming_msg));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_msg_time).getVisibility());
        // Only the first row shows the day separator, as dd MMM yyyy in the default locale; all
        // three messages were sent today, so row 0 shows today's date and row 1, of the same day,
        // hides it.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()), text(row, R.id.txt_msg_time));
        // Bubble times use a 12-hour clock with AM or PM, for example 9:05 PM.
        assertTrue(text(row, R.id.tv_incomming_msg_time).matches("\\d{1,2}:\\d\\d [AP]M"));
        row = bubble(a, 1, R.id.rl_outgoing_msg);
        assertEquals("second", text(row, R.id.tv_outgoing_msg));
        assertEquals(View.GONE, row.findViewById(R.id.txt_msg_time).getVisibility());
        // An outgoing row hides the incoming container of the same row layout.
        assertEquals(View.GONE, row.findViewById(R.id.rl_incomming_msg).getVisibility());
        assertEquals("third", text(bubble(a, 2, R.id.rl_incomming_msg), R.id.tv_incomming_msg));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_message).getVisibility());
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessages() {
        // Twelve messages, of which the first load shows the newest 10; m1 and m2 only come in
        // after pulling down at the top.
        for (int i = 1; i <= 12; i++) {
            send(pal, me, "m" + i);
        }
        ChatActivity a = chatWithPal();
        RecyclerView list = list(a);
        waitFor(() -> rows(list) == 10);
        list.scrollToPosition(0);
        layout(a);
        // the user drags the list down at its top and lets go
        list.smoothScrollBy(0, -50);
        // The scroll is stopped right after it starts, ending the pull at the top of the list.
        list.stopScroll();
        waitFor(() -> rows(list) == 12);
        // After the older page loads, m1 sits in row 0 and the loading indicator is hidden again.
        assertEquals("m1", text(bubble(a, 0, R.id.rl_incomming_msg), R.id.tv_incomming_msg));
        assertEquals(View.GONE, a.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void sendingATextShowsItAndDeliversIt() {
        ChatActivity a = chatWithPal();
        // The empty chat shows tv_no_message; waiting for it lets the first load finish before
        // anything is sent.
        waitFor(() -> a.findViewById(R.id.tv_no_message).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.send_button).performClick();
        // Sending with an empty box and no image is refused with this toast.
        assertEquals("Please enter message or select an image.", ShadowToast.getTextOfLatestToast());

        TextView box = a.findViewById(R.id.txt_messagetext);
        box.setText("hello pal");
        a.findViewById(R.id.send_button).performClick();
        // The box is cleared as soon as the message is sent, before the test waits for the row.
        assertEquals("", box.getText().toString());
        waitFor(() -> rows(list(a)) == 1);
        assertEquals("hello pal", text(bubble(a, 0, R.id.rl_outgoing_msg), R.id.tv_outgoing_msg));
        // The delivery is checked from pal's side: exactly one message, with the text that was
        // sent.
        JsonArray palSees = messages(pal, me.id, "");
        assertEquals(1, palSees.size());
        assertEquals("hello pal", palSees.get(0).getAsJsonObject().get("chat_message").getAsString());
    }

    @Test
    public void sendingAPickedPhotoUploadsAndShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.grantManifestPermissions();
        ChatActivity a = chatWithPal();
        waitFor(() -> a.findViewById(R.id.tv_no_message).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.add_photo).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        assertNotNull(choices.findViewById(R.id.camera));
        // The choice dialog offers both camera and library; the library entry must start an
        // ACTION_PICK for a result.
        choices.findViewById(R.id.tv_library).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A PNG from TestImages is written to the cache directory and handed back as a file URI,
        // as a picker result would carry it.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(TestImages.png());
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> messages(pal, me.id, "").size() == 1 && rows(list(a)) == 1);
        JsonObject sent = messages(pal, me.id, "").get(0).getAsJsonObject();
        assertEquals("image", sent.get("message_type").getAsString());
        // The sent message has type image, and its text is a URL under the server's
        // /uploads/images/ path, the server address coming from the footshots.server system
        // property.
        assertTrue(sent.get("chat_message").getAsString().startsWith(System.getProperty("footshots.server") + "/uploads/images/"));
        View row = bubble(a, 0, R.id.rl_outgoing_image_msg);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_outgoing_image_user_imagemsg).getVisibility());
    }

    /** The message the pal's phone just sent, as the push carries it (FirebaseMessageService's "new_message"). */
    Result lastMessageOf(AppTestSupport.User from, AppTestSupport.User to) {
        // Takes the first entry of the server's list and maps its JSON onto the app's MessageModel
        // Result, the type the broadcast carries.
        JsonObject newest = messages(from, to.id, "").get(0).getAsJsonObject();
        return new Gson().fromJson(newest, Result.class);
    }

    void push(Result message) {
        // One-to-one pushes use chat type chat.
        push(message, "chat");
    }

    /** A push of the given chat type ("group_chat_detail" for a group message). */
    void push(Result message, String chatType) {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast stays within the app's package and carries the message with its chat type,
        // sender id and chat id; the group test below relies on these to keep a group message out
        // of a one-to-one chat.
        app.sendBroadcast(new Intent("new_chat_message").setPackage(app.getPackageName())
                .putExtra("new_chat_message", message).putExtra("chat_type", chatType)
                .putExtra("user_id", message.getFromId()).putExtra("chat_id", message.getChatId()));
    }

    @Test
    public void aPushedMessageAppearsAtOnce() {
        send(pal, me, "before");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        // after a message of my own
        ((TextView) a.findViewById(R.id.txt_messagetext)).setText("mine");
        a.findViewById(R.id.send_button).performClick();
        waitFor(() -> rows(list(a)) == 2);
        // 300 ms of idling lets the work of my own send settle, so the row count of 2 is stable
        // before the push.
        AppTestSupport.idleFor(300);

        send(pal, me, "pushed now");
        push(lastMessageOf(pal, me));
        // A plain idle, without moving the clock, so the third row must come from the broadcast
        // itself and not from delayed work.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, rows(list(a)));
        assertEquals("pushed now", text(bubble(a, 2, R.id.rl_incomming_msg), R.id.tv_incomming_msg));
    }

    @Test
    public void aPushedMessageAppearsOnceAfterTheChatResumes() {
        send(pal, me, "before");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        // back from the gallery without a picture
        controller.pause().resume();
        // 500 ms of idling lets whatever the resume started run before the push arrives.
        AppTestSupport.idleFor(500);

        send(pal, me, "pushed now");
        push(lastMessageOf(pal, me));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two rows, not three: after the resume the pushed message must still be added only once.
        assertEquals(2, rows(list(a)));
    }

    @Test
    public void aGroupMessageOfTheSamePersonStaysOutOfTheOneToOneChat() {
        send(pal, me, "before");
        // pal makes a group with me in it; the message goes to the group, and the push is built
        // from my copy of the group's messages with type group_chat_detail.
        String groupId = group(pal, "Runners", me);
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);

        sendToChat(pal, groupId, "send_message", "run at six");
        push(new Gson().fromJson(messages(me, "", groupId).get(0).getAsJsonObject(), Result.class), "group_chat_detail");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The one-to-one chat with the same sender still holds only its one message.
        assertEquals(1, rows(list(a)));
    }

    @Test
    public void copyingAMessagePutsItOnTheClipboard() {
        send(pal, me, "copy this");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        // A long press on the message text opens the message menu dialog.
        bubble(a, 0, R.id.rl_incomming_msg).findViewById(R.id.tv_incomming_msg).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_copy_message).getVisibility());
        menu.findViewById(R.id.tv_copy_message).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the plain message text, and a toast confirms the copy.
        assertEquals("copy this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAMessageRemovesIt() {
        send(me, pal, "oops");
        send(me, pal, "keep");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 2);
        // The first of my two messages is deleted from its long-press menu.
        bubble(a, 0, R.id.rl_outgoing_msg).findViewById(R.id.tv_outgoing_msg).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_message).performClick();
        waitFor(() -> rows(list(a)) == 1);
        assertEquals("keep", text(bubble(a, 0, R.id.rl_outgoing_msg), R.id.tv_outgoing_msg));
        // The deletion reaches the server: pal now sees only one message.
        assertEquals(1, messages(pal, me.id, "").size());
    }

    @Test
    public void tappingAPhotoShowsItFullScreen() {
        // Only the URL handed on to the full-screen view is checked, so no picture needs to exist
        // at that address.
        String url = System.getProperty("footshots.server") + "/uploads/images/missing.png";
        // Sent straight through the API as an image message whose text is the URL.
        pal.call("send_message", fields("from_id", pal.id, "to_id", me.id, "chat_id", "", "timeline_id", "",
                "message_type", "image", "message_text", url));
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        bubble(a, 0, R.id.rl_incomming_image_msg).findViewById(R.id.rl_incomming_image_msg).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // FullScreenImage is added under the tag asd, and the looper has to run first so the
        // transaction is done.
        Fragment shown = a.getSupportFragmentManager().findFragmentByTag("asd");
        assertTrue(shown instanceof FullScreenImage);
        assertEquals(url, shown.getArguments().getString("cover_url"));
    }

    /**
     * Runs pending work on the main looper, including fragment transactions, then returns what
     * sits in frame_content, where the chat shows the screens it opens.
     */
    static Fragment inFrame(ChatActivity a) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    @Test
    public void tappingASharedPostOpensThePost() {
        JsonObject post = pal.call("create_post", fields("post_caption", "sunset #beach", "pic_width", "600",
                "pic_height", "400", "location_address", "", "is_private", "0"));
        String postId = post.get("post_id").getAsString();
        // A timeline message shares a post: the post id goes in timeline_id and the text is empty.
        pal.call("send_message", fields("from_id", pal.id, "to_id", me.id, "chat_id", "", "timeline_id", postId,
                "message_type", "timeline", "message_text", ""));
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        View row = bubble(a, 0, R.id.rl_incomming_image_msg);
        // A shared post uses the image container, and iv_incomming_image_user_msg shows the post's
        // caption as text.
        assertEquals("sunset #beach", text(row, R.id.iv_incomming_image_user_msg));
        row.findViewById(R.id.rl_incomming_image_msg).performClick();
        Fragment shown = inFrame(a);
        assertTrue(String.valueOf(shown), shown instanceof UsersPostOpenActivity);
        assertEquals(postId, shown.getArguments().getString("postid"));
    }

    @Test
    public void tappingAHashtagOpensItsPosts() {
        send(pal, me, "look at #sunny today");
        ChatActivity a = chatWithPal();
        waitFor(() -> rows(list(a)) == 1);
        TextView message = bubble(a, 0, R.id.rl_incomming_msg).findViewById(R.id.tv_incomming_msg);
        // The hashtag in the text is a ClickableSpan; there must be exactly one, and calling its
        // onClick stands in for a tap.
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(message);
        Fragment shown = inFrame(a);
        assertTrue(String.valueOf(shown), shown instanceof HashTagPostList);
        // The tag is passed on with its # as hastag_name.
        assertEquals("#sunny", shown.getArguments().getString("hastag_name"));
    }

    @Test
    public void tappingTheTitleOpensTheOtherUsersProfile() {
        ChatActivity a = chatWithPal();
        a.findViewById(R.id.txt_username).performClick();
        Fragment shown = inFrame(a);
        assertTrue(String.valueOf(shown), shown instanceof UsersProfileFragment);
        // In a one-to-one chat the title opens the other user's profile inside the chat's frame.
        assertEquals(pal.id, shown.getArguments().getString("otheruserid"));
    }

    @Test
    public void tappingTheTitleOfAGroupOpensItsDetails() {
        String groupId = group(pal, "Climbers", me);
        sendToChat(pal, groupId, "send_message", "rope?");
        ChatActivity a = openChat("", "Climbers", groupId, "group");
        waitFor(() -> rows(list(a)) == 1);
        View row = bubble(a, 0, R.id.rl_incomming_msg);
        // In a group chat each incoming bubble names its sender.
        assertEquals(pal.fullname, text(row, R.id.tv_incoming_msg_user_name));
        a.findViewById(R.id.txt_username).performClick();
        // In a group the title opens GroupDetailActivity as a separate activity, with the group's
        // id, name and chat type.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(groupId, started.getStringExtra("group_id"));
        assertEquals("Climbers", started.getStringExtra("group_name"));
        assertEquals("group", started.getStringExtra("chat_type"));
    }

    @Test
    public void aChatThatIsGoneCloses() {
        String groupId = group(pal, "Short lived", me);
        // The group is deleted before the chat opens, so the chat finishes with a toast instead of
        // showing messages.
        pal.call("delete_group", fields("chat_id", groupId));
        ChatActivity a = openChat("", "Short lived", groupId, "group");
        waitFor(a::isFinishing);
        assertEquals("You are no longer a member of this chat.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheChat() {
        ChatActivity a = chatWithPal();
        a.findViewById(R.id.img_backbutton).performClick();
        // The back button finishes the activity at once, with no looper run needed.
        assertTrue(a.isFinishing());
    }
}
