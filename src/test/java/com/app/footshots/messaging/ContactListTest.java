/*
 * Drives the contact-list screen under Robolectric against real back-end calls made by test users.
 * It checks that person, group and broadcast rows open the right chat, that searching and
 * scrolling load the right pages, and that a post passed in the intent is sent as a timeline
 * message to whichever chat is tapped. Each test seeds data through the users first, then opens
 * the screen with open and waits on view conditions before asserting. The static type helper is
 * also used by the member-picker tests, and the last test hands its intent on to the picker
 * activity.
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
import com.app.footshots.TestImages;
import com.app.footshots.activity.AddPeopleToGroupActivity;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.commonclass.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The contact list, which opens chats and is the in-app share target of a post. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest extends MessagingTestBase {

    /**
     * Runs the activity through setup and stores its controller in the inherited field. Each call
     * overwrites that field, as the share test does when it opens three screens in turn.
     */
    ContactListActivity open(Intent intent) {
        ActivityController<ContactListActivity> c = Robolectric.buildActivity(ContactListActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    /**
     * An intent with no extras opens the list for chatting; adding the postid and postshare
     * extras, as the share tests do, makes a tapped row send the post.
     */
    static Intent contacts() {
        return new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class);
    }

    /** Types into the search box and pauses, as a user does; the search runs a second after the last key. */
    static void type(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.txt_search)).setText(text);
        // Both waits are needed: the sleep lets 600 ms of real time pass, and idleFor then moves
        // the paused main looper 1100 ms ahead, 100 ms past the one-second delay, so queued work
        // runs before the caller checks rows.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of going on with a wait that did not
            // finish.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Asserting err_code 0 with the whole reply as the message means a failed creation reports the
     * server's answer here, not as a null id later on.
     */
    String post(AppTestSupport.User owner) {
        JsonObject o = owner.call("create_post", fields("caption", "shared one", "location", "Town"));
        assertEquals(o.toString(), 0, o.get("err_code").getAsInt());
        return o.get("post_id").getAsString();
    }

    /**
     * Reads element 0, which is the newest entry when the array is ordered newest first as the
     * parameter name says; an empty array makes get throw.
     */
    static JsonObject last(JsonArray newestFirst) {
        return newestFirst.get(0).getAsJsonObject();
    }

    @Test
    public void searchingPeopleAndTappingOneOpensTheChat() {
        ContactListActivity a = open(contacts());
        RecyclerView people = a.findViewById(R.id.recycle_fnotification);
        // The first unfiltered page must be in before typing, so the later check for exactly one
        // row reflects the search.
        waitFor(() -> rows(people) > 0);
        type(a, pal.username);
        // Requiring the search spinner to be gone as well as a single row ties the check to a
        // finished search.
        waitFor(() -> rows(people) == 1 && a.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        View row = row(a, people, 0);
        assertEquals(pal.fullname, text(row, R.id.txt_following_uname));
        assertEquals("@" + pal.username, text(row, R.id.txt_following_username));

        // In plain mode a person row starts ChatActivity with the person's id and full name as
        // extras.
        row.findViewById(R.id.rel_click).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(pal.id, chat.getStringExtra("otheruserid"));
        assertEquals(pal.fullname, chat.getStringExtra("otherusername"));
    }

    @Test
    public void groupAndBroadcastTabsListTheirChatsAndOpenThem() {
        // One group and one broadcast list are seeded before the screen opens, so each tab should
        // show exactly one row.
        String groupId = group(pal, "Hikers", me);
        String listId = broadcastList(me, pal);
        ContactListActivity a = open(contacts());

        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = a.findViewById(R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 1 && groups.getVisibility() == View.VISIBLE);
        // The group tab shows the Next control that the end of this test uses to start a new chat.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_chat_next).getVisibility());
        View row = row(a, groups, 0);
        assertEquals("Hikers", text(row, R.id.txt_following_uname));
        row.findViewById(R.id.rel_click).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Group rows pass chat_id and a chat_type of "group", unlike person rows, which pass
        // otheruserid.
        assertEquals(groupId, chat.getStringExtra("chat_id"));
        assertEquals("group", chat.getStringExtra("chat_type"));

        a.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = a.findViewById(R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 1 && lists.getVisibility() == View.VISIBLE);
        row = row(a, lists, 0);
        // The broadcast row is titled with pal's full name because pal is the list's only member.
        assertEquals(pal.fullname, text(row, R.id.txt_following_uname));
        row.findViewById(R.id.rel_click).performClick();
        chat = shadowOf(a).getNextStartedActivity();
        assertEquals(listId, chat.getStringExtra("chat_id"));
        assertEquals("broadcast", chat.getStringExtra("chat_type"));

        // "Next" on the broadcast tab makes a broadcast list, on the group tab a group
        a.findViewById(R.id.tv_chat_next).performClick();
        // On the broadcast tab the picker intent carries the "broadcast" extra.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPeopleToGroupActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("broadcast", picker.getStringExtra("broadcast"));
        a.findViewById(R.id.tv_group).performClick();
        a.findViewById(R.id.tv_chat_next).performClick();
        // After switching back to the group tab the extra is absent, so getStringExtra returns
        // null.
        assertEquals(null, shadowOf(a).getNextStartedActivity().getStringExtra("broadcast"));
    }

    @Test
    public void scrollingToMoreBroadcastListsLeavesNoWaitDialog() {
        // Eleven lists are one more than the ten rows of the first page, so scrolling must fetch a
        // second page holding one row.
        for (int i = 0; i < 11; i++) {
            broadcastList(me, pal);
        }
        ContactListActivity a = open(contacts());
        // The people's answer shows their list again, so the tab is chosen after it.
        waitFor(() -> !CommonUtils.dialogwatting.isShowing());
        a.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = a.findViewById(R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 10);
        View scroll = a.findViewById(R.id.nestedScrollView);
        // Lays the views out so the scroll view has a size; a y far past the content then scrolls
        // to the bottom, which should load the next page.
        layout(a);
        scroll.scrollTo(0, 100000);
        waitFor(() -> rows(lists) == 11);
        // After the eleventh row shows, another 300 ms of idling gives a late wait dialog time to
        // appear before the assertion that it is hidden.
        AppTestSupport.idleFor(300);
        assertFalse(CommonUtils.dialogwatting.isShowing());
    }

    @Test
    public void scrollingASearchOfGroupsLoadsOnlyMoreMatches() {
        // Eleven "Run" groups plus "Book club" make twelve. The first page shows ten, and a search
        // for "Run" matches eleven, so its second page should add exactly one Run group and never
        // the Book club.
        for (int i = 0; i < 11; i++) {
            group(me, "Run " + i, pal);
        }
        group(me, "Book club", pal);
        ContactListActivity a = open(contacts());
        waitFor(() -> !CommonUtils.dialogwatting.isShowing());
        a.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = a.findViewById(R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 10);
        type(a, "Run");
        // Ten rows are expected after the search too, because the eleven matches also fill a first
        // page of ten.
        waitFor(() -> rows(groups) == 10 && a.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        layout(a);
        a.findViewById(R.id.nestedScrollView).scrollTo(0, 100000);
        waitFor(() -> rows(groups) > 10);
        AppTestSupport.idleFor(300);
        // Exactly eleven rows, with row index 10 named "Run ...", shows the extra page came from
        // the search and not from the unfiltered list.
        assertEquals(11, rows(groups));
        assertTrue(text(row(a, groups, 10), R.id.txt_following_uname).startsWith("Run "));
    }

    @Test
    public void aPostIsSharedToAPersonAGroupAndABroadcastList() {
        String postId = post(me);
        String groupId = group(pal, "Readers", me);
        String listId = broadcastList(me, pal);
        // The same share intent is used for all three screens below.
        Intent share = contacts().putExtra("postid", postId).putExtra("postshare", "postshared");

        ContactListActivity a = open(share);
        RecyclerView people = a.findViewById(R.id.recycle_fnotification);
        waitFor(() -> rows(people) > 0);
        type(a, pal.username);
        waitFor(() -> rows(people) == 1 && a.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        row(a, people, 0).findViewById(R.id.rel_click).performClick();
        // In share mode, tapping a row sends the post, starts the chat and closes the list.
        waitFor(a::isFinishing);
        assertEquals(pal.id, shadowOf(a).getNextStartedActivity().getStringExtra("otheruserid"));
        // Reads the newest message in the one-to-one chat between pal and me, with an empty group
        // id.
        JsonObject m = last(messages(pal, me.id, ""));
        assertEquals("timeline", m.get("message_type").getAsString());
        assertEquals(postId, m.get("timeline_id").getAsString());

        ContactListActivity b = open(share);
        b.findViewById(R.id.tv_group).performClick();
        RecyclerView groups = b.findViewById(R.id.recycle_groupchat);
        waitFor(() -> rows(groups) == 1);
        row(b, groups, 0).findViewById(R.id.rel_click).performClick();
        waitFor(b::isFinishing);
        assertEquals(groupId, shadowOf(b).getNextStartedActivity().getStringExtra("chat_id"));
        // For the group case the other-user id is empty and the group id is given.
        assertEquals("timeline", last(messages(pal, "", groupId)).get("message_type").getAsString());

        ContactListActivity c = open(share);
        c.findViewById(R.id.tv_broadcast).performClick();
        RecyclerView lists = c.findViewById(R.id.recycle_broadcastchat);
        waitFor(() -> rows(lists) == 1);
        row(c, lists, 0).findViewById(R.id.rel_click).performClick();
        waitFor(c::isFinishing);
        assertEquals(listId, shadowOf(c).getNextStartedActivity().getStringExtra("chat_id"));
        // a broadcast reaches each member in the one-to-one chat with the sender
        m = last(messages(pal, me.id, ""));
        assertEquals("timeline", m.get("message_type").getAsString());
        // At least two messages, because the person share earlier in this test already put one
        // timeline message into this chat and the broadcast adds another.
        assertTrue(messages(pal, me.id, "").size() >= 2);
    }

    @Test
    public void aNewGroupIsMadeToShareThePostInto() {
        String postId = post(me);
        // Following pal makes pal the one row the picker lists.
        me.call("folllow_unfollow", fields("other_user_id", pal.id));
        ContactListActivity a = open(contacts().putExtra("postid", postId).putExtra("postshare", "postshared"));
        a.findViewById(R.id.tv_group).performClick();
        a.findViewById(R.id.tv_chat_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The picker gets the postid and postshare extras, so the group it makes receives the
        // post.
        assertEquals(postId, next.getStringExtra("postid"));
        assertEquals("postshared", next.getStringExtra("postshare"));

        ActivityController<AddPeopleToGroupActivity> c = Robolectric.buildActivity(AddPeopleToGroupActivity.class, next).setup();
        controller = c;
        AddPeopleToGroupActivity p = c.get();
        RecyclerView people = p.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(people) == 1);
        // Tapping pal's row picks pal as the one member.
        row(p, people, 0).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        p.findViewById(R.id.tv_chat_next).performClick();
        MemberPickerTest.nameTheGroup("Post fans");
        waitFor(p::isFinishing);
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("group", chat.getStringExtra("chat_type"));
        String groupId = chat.getStringExtra("chat_id");
        // The new group's newest message is the shared post, checked from pal's side.
        JsonObject m = last(messages(pal, "", groupId));
        assertEquals("timeline", m.get("message_type").getAsString());
        assertEquals(postId, m.get("timeline_id").getAsString());
        // the contact list underneath closes when the new group is made
        waitFor(a::isFinishing);
    }
}
