package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.MessageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two users, "me" (signed in on the phone) and "pal" (whose phone is the server API); the screens
 * are started as the app starts them.
 */
abstract class MessagingTestBase {
    AppTestSupport.User me;
    AppTestSupport.User pal;
    ActivityController<? extends Activity> controller;

    @Before
    public void setUpUsers() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("me");
        pal = AppTestSupport.newUser("pal");
        AppTestSupport.signIn(me);
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }


    /** A one-to-one text message sent from one user's phone. */
    static void send(AppTestSupport.User from, AppTestSupport.User to, String text) {
        JsonObject o = from.call("send_message", fields("from_id", from.id, "to_id", to.id, "chat_id", "",
                "timeline_id", "", "message_type", "text", "message_text", text));
        assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
    }

    /** A group made by the owner with the given members; returns its chat id. */
    static String group(AppTestSupport.User owner, String name, AppTestSupport.User... members) {
        Map<String, String> f = fields("chat_name", name);
        for (int i = 0; i < members.length; i++) {
            f.put("member_peoples[" + i + "]", members[i].id);
        }
        JsonObject o = owner.call("create_group_chat", f);
        assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
        return o.get("result").getAsString();
    }

    static String broadcastList(AppTestSupport.User owner, AppTestSupport.User... members) {
        Map<String, String> f = fields();
        for (int i = 0; i < members.length; i++) {
            f.put("member_peoples[" + i + "]", members[i].id);
        }
        JsonObject o = owner.call("create_broadcast", f);
        assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
        return o.get("result").getAsString();
    }

    static void sendToChat(AppTestSupport.User from, String chatId, String method, String text) {
        JsonObject o = from.call(method, fields("from_id", from.id, "to_id", "", "chat_id", chatId,
                "timeline_id", "", "message_type", "text", "message_text", text));
        assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
    }

    /** The messages of a chat as the user's phone would list them, newest first. */
    static JsonArray messages(AppTestSupport.User user, String otherUserId, String chatId) {
        JsonObject o = user.call("message_list", fields("post_value", "0", "other_user_id", otherUserId, "chat_id", chatId));
        return o.has("result") ? o.getAsJsonArray("result") : new JsonArray();
    }

    /** The messages screen, opened as the home screen's messages button opens it (no extras). */
    MessageActivity openInbox() {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        controller = c;
        return c.get();
    }

    /** A conversation, opened with the extras the inbox rows give. */
    ChatActivity openChat(String otherUserId, String name, String chatId, String chatType) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("otheruserid", otherUserId).putExtra("otherusername", name)
                .putExtra("chat_id", chatId).putExtra("chat_type", chatType);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row views a list shows now, laid out. */
    static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the positive button of the AlertDialog shown last (androidx or platform). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With room for a slow answer (the server also serves the pictures). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        AppTestSupport.idleUntil(condition, 30000);
    }
}
