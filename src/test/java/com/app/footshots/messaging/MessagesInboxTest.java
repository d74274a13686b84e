/*
 * Drives the messages screen under Robolectric. Each test first creates chats, groups or broadcast
 * lists through calls made as the two test users, then opens the screen and checks what its three
 * tab lists show and which screens its buttons start. The lists fill asynchronously, so every
 * check first waits with waitFor or settle. Rows are read only through row, which forces a layout
 * so their view holders exist. Search is driven through the shared search box and its delayed run,
 * and deletions go through a confirmation dialog before being checked both on screen and with the
 * server.
 */
package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.AddPeopleToGroupActivity;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The messages screen (inbox) with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessagesInboxTest extends MessagingTestBase {

    /**
     * The three tab lists live in one activity and are swapped by visibility, so a list is fetched
     * by id from the same screen.
     */
    RecyclerView list(MessageActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Waits for the conversations and lets the second load of the screen's start land too: the
     * screen asks for the list in onCreate and again in onResume, so when the answers cross, a
     * conversation can be listed twice.
     */
    static void settle(RecyclerView list, int atLeast) {
        // atLeast is a lower bound rather than an exact count, because a doubled answer can
        // briefly show more rows than expected.
        waitFor(() -> rows(list) >= atLeast);
        AppTestSupport.idleFor(1000);
    }

    @Test
    public void tabsShowChatsGroupsAndBroadcastListsWithLastMessageTimeAndUnreadCount() {
        // Both this message and the group message come from pal, so me has one unread message in
        // each, and both rows show a count of "1".
        send(pal, me, "hello there");
        String groupId = group(pal, "Weekend", me);
        sendToChat(pal, groupId, "send_message", "who comes?");
        broadcastList(me, pal);

        MessageActivity a = openInbox();
        // The chats tab is the one shown on opening, so its list is read without clicking a tab.
        RecyclerView chats = list(a, R.id.recycle_fnotification);
        settle(chats, 1);
        View row = row(a, chats, 0);
        assertEquals(pal.fullname, text(row, R.id.txt_following_uname));
        assertEquals("hello there", text(row, R.id.txt_following_lastmessage));
        // "just now" holds because the message was sent moments before the screen opened.
        assertEquals("just now", text(row, R.id.txt_following_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_message_count).getVisibility());
        assertEquals("1", text(row, R.id.tv_message_count));

        // The wait also checks visibility, because the assertion that the chats list is gone
        // relies on the tab switch having happened and not only on the adapter having filled.
        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = list(a, R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 1 && groups.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chats.getVisibility());
        row = row(a, groups, 0);
        assertEquals("Weekend", text(row, R.id.txt_following_uname));
        // The avatar letter is the first character of the group name: "Weekend" gives "W".
        assertEquals("W", text(row, R.id.tv_contact_text));
        // In group rows the last message sits in txt_following_unamee and the time in
        // txt_following_lastmessage, unlike chat rows.
        assertEquals("who comes?", text(row, R.id.txt_following_unamee));
        assertEquals("just now", text(row, R.id.txt_following_lastmessage));
        assertEquals("1", text(row, R.id.tv_message_count));
        // Me is a member, not the owner, of pal's group, so the row offers Leave and hides the
        // owner's crown.
        assertEquals("Leave", text(row, R.id.buttonDelete));
        assertEquals(View.GONE, row.findViewById(R.id.iv_crown).getVisibility());

        a.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = list(a, R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 1 && lists.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, groups.getVisibility());
        row = row(a, lists, 0);
        // The only member of me's broadcast list is pal, and the row is titled with pal's name.
        assertEquals(pal.fullname, text(row, R.id.txt_following_uname));
    }

    @Test
    public void searchFindsOnlyMatchingRowsInEachTab() {
        // A second sender, with a group and a broadcast list for each user, gives every tab one
        // matching row and one that must be filtered out.
        AppTestSupport.User zed = AppTestSupport.newUser("zed");
        send(pal, me, "from pal");
        send(zed, me, "from zed");
        // Pal's username is the search term: the pal chat, the "Trip" group and the pal broadcast
        // list must match it, while zed's rows and "Book club" must not.
        String token = pal.username;
        group(me, "Trip " + token, pal);
        group(me, "Book club", zed);
        broadcastList(me, pal);
        broadcastList(me, zed);

        MessageActivity a = openInbox();
        RecyclerView chats = list(a, R.id.recycle_fnotification);
        // Waiting for both chats first makes the single row checked below a real narrowing from
        // two.
        settle(chats, 2);

        type(a, token);
        // A count of one alone could be seen partway through a search, so the searching indicator
        // must also be gone.
        waitFor(() -> rows(chats) == 1 && a.findViewById(R.id.tv_searching).getVisibility() == View.GONE);
        assertEquals(pal.fullname, text(row(a, chats, 0), R.id.txt_following_uname));

        // with text in the box, switching tabs searches the new tab
        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = list(a, R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 1 && groups.getVisibility() == View.VISIBLE);
        assertEquals("Trip " + token, text(row(a, groups, 0), R.id.txt_following_uname));

        a.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = list(a, R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 1 && lists.getVisibility() == View.VISIBLE);
        assertEquals(pal.fullname, text(row(a, lists, 0), R.id.txt_following_uname));
    }

    @Test
    public void scrollingASearchOfGroupsAddsNoUnmatchedGroups() {
        // Twelve groups in all, eleven of them named "Run". The checks below expect ten rows both
        // before and after scrolling, so the search result must not grow when the scroll reaches
        // the end.
        for (int i = 0; i < 11; i++) {
            group(me, "Run " + i, pal);
        }
        group(me, "Book club", pal);
        MessageActivity a = openInbox();
        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = list(a, R.id.recycle_groupchat);
        settle(groups, 10);
        type(a, "Run");
        waitFor(() -> rows(groups) == 10 && a.findViewById(R.id.tv_searching).getVisibility() == View.GONE);
        // The layout gives the nested scroll view a size, so the scroll to a far offset lands at
        // its end. The idle after it gives any load set off by the scroll time to arrive before
        // the count is checked.
        layout(a);
        a.findViewById(R.id.nestedScrollView).scrollTo(0, 100000);
        AppTestSupport.idleFor(1000);
        assertEquals(10, rows(groups));
    }

    /** Types into the search box and pauses, as a user does; the search runs a second after the last key. */
    static void type(MessageActivity a, String text) {
        ((EditText) a.findViewById(R.id.txt_search)).setText(text);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting it go on with a shorter
            // pause.
            throw new AssertionError(e);
        }
        // The 1100 ms of main-looper time passes the one-second delay after the last key, so the
        // search has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void tappingARowOpensTheConversation() {
        send(pal, me, "hi");
        String groupId = group(pal, "Team", me);
        MessageActivity a = openInbox();
        RecyclerView chats = list(a, R.id.recycle_fnotification);
        settle(chats, 1);
        row(a, chats, 0).findViewById(R.id.rel_click).performClick();
        // getNextStartedActivity takes the intent queued by the row tap. For a chat it carries the
        // other user's id and name and the type "chat".
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pal.id, started.getStringExtra("otheruserid"));
        assertEquals(pal.fullname, started.getStringExtra("otherusername"));
        assertEquals("chat", started.getStringExtra("chat_type"));

        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = list(a, R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 1);
        row(a, groups, 0).findViewById(R.id.rel_click).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // For a group, the id travels in chat_id and the group's name in otherusername, with the
        // type "group".
        assertEquals(groupId, started.getStringExtra("chat_id"));
        assertEquals("Team", started.getStringExtra("otherusername"));
        assertEquals("group", started.getStringExtra("chat_type"));
    }

    @Test
    public void deletingAConversationRemovesIt() {
        send(pal, me, "delete me");
        MessageActivity a = openInbox();
        RecyclerView chats = list(a, R.id.recycle_fnotification);
        settle(chats, 1);
        // The count is captured after settling instead of being assumed to be one, since a doubled
        // load can list the conversation twice. The wait then expects exactly one fewer row.
        int shown = rows(chats);
        row(a, chats, 0).findViewById(R.id.buttonDelete).performClick();
        confirm();
        waitFor(() -> rows(chats) == shown - 1);
        // Asking the server for me's first page checks that the chat is gone there too, not just
        // from the adapter.
        assertEquals(0, me.call("chat_list", fields("post_value", "0")).getAsJsonArray("result").size());
    }

    @Test
    public void ownerDeletesAGroupAndAMemberLeavesOne() {
        // One group is owned by me and one by pal, so the tab shows the owner's Delete and the
        // member's Leave side by side.
        String mine = group(me, "Mine", pal);
        String theirs = group(pal, "Theirs", me);
        MessageActivity a = openInbox();
        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = list(a, R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 2);

        // Rows are found by name because the test does not fix the order of the two groups.
        View mineRow = row(a, groups, rowOf(a, groups, "Mine"));
        assertEquals("Delete", text(mineRow, R.id.buttonDelete));
        assertEquals(View.VISIBLE, mineRow.findViewById(R.id.iv_crown).getVisibility());
        mineRow.findViewById(R.id.buttonDelete).performClick();
        confirm();
        waitFor(() -> rows(groups) == 1);
        // Pal asking for the deleted group's info gets err_code 300 instead of the 0 returned for
        // the group that still exists below.
        assertEquals(300, pal.call("group_chat_info", fields("chat_id", mine)).get("err_code").getAsInt());

        // With one group deleted, the remaining group is at position 0.
        View theirsRow = row(a, groups, 0);
        assertEquals("Theirs", text(theirsRow, R.id.txt_following_uname));
        assertEquals("Leave", text(theirsRow, R.id.buttonDelete));
        theirsRow.findViewById(R.id.buttonDelete).performClick();
        confirm();
        waitFor(() -> rows(groups) == 0);
        // the group lives on for its owner, without me
        String info = pal.call("group_chat_info", fields("chat_id", theirs)).toString();
        assertTrue(info, info.contains("\"err_code\":0"));
        assertFalse(info, info.contains("\"user_id\":\"" + me.id + "\""));
    }

    /**
     * Scans the laid-out rows by their name text and fails the test instead of returning a
     * sentinel when no row matches.
     */
    static int rowOf(MessageActivity a, RecyclerView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(text(row(a, list, i), R.id.txt_following_uname))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void deletingABroadcastListRemovesIt() {
        String id = broadcastList(me, pal);
        MessageActivity a = openInbox();
        a.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = list(a, R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 1);
        row(a, lists, 0).findViewById(R.id.buttonDelete).performClick();
        confirm();
        waitFor(() -> rows(lists) == 0);
        // The broadcast list is checked as deleted on the server as well. With the last list gone,
        // the empty-state view shows.
        assertEquals(0, me.call("broadcast_list", fields("post_value", "0")).getAsJsonArray("result").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_message).getVisibility());
    }

    @Test
    public void addButtonsOpenTheScreensForANewChatGroupOrBroadcast() {
        MessageActivity a = openInbox();
        // With no conversations, the empty state shows and its text must be filled in.
        waitFor(() -> a.findViewById(R.id.rl_no_message).getVisibility() == View.VISIBLE);
        assertFalse(text(a.getWindow().getDecorView(), R.id.dummy_text).isEmpty());

        // On the chats tab, tv_add and the plus button both start the contact list; the tv_add
        // intent carries hide_tabs set to true.
        a.findViewById(R.id.tv_add).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("hide_tabs", false));
        a.findViewById(R.id.img_plusbutton).performClick();
        assertEquals(ContactListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.tv_group).performClick();
        a.findViewById(R.id.img_plusbutton).performClick();
        Intent group = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPeopleToGroupActivity.class.getName(), group.getComponent().getClassName());
        // From the groups tab the picker gets no "broadcast" extra; from the broadcast tab it gets
        // the value "broadcast". That extra is the only difference checked between the two
        // launches.
        assertEquals(null, group.getStringExtra("broadcast"));

        a.findViewById(R.id.tv_broadcast).performClick();
        a.findViewById(R.id.tv_add).performClick();
        Intent broadcast = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPeopleToGroupActivity.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("broadcast", broadcast.getStringExtra("broadcast"));

        // the screens named open
        org.robolectric.android.controller.ActivityController<ContactListActivity> contacts =
                Robolectric.buildActivity(ContactListActivity.class, chat).setup();
        // Each target screen is built from the captured intent to check that it starts without
        // finishing at once. It is then torn down here, since controller holds only the inbox and
        // tearDown ends only that.
        assertFalse(contacts.get().isFinishing());
        contacts.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<AddPeopleToGroupActivity> picker =
                Robolectric.buildActivity(AddPeopleToGroupActivity.class, broadcast).setup();
        assertFalse(picker.get().isFinishing());
        picker.pause().stop().destroy();

        a.findViewById(R.id.img_backbutton).performClick();
        // The back button finishes the inbox.
        assertTrue(a.isFinishing());
    }
}
