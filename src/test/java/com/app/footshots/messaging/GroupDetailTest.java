/*
 * Opens the details screen for a group or broadcast list seeded through test users, and checks
 * what an admin and a plain member see and can do. It covers labels, crown marks, adding,
 * removing, renaming, leaving, deleting and opening a member's profile. Most actions are checked
 * twice: on screen, and by asking the server as one of the users through group_chat_info or
 * broadcast_list. open passes the title, id and type as extras and stores the controller in the
 * inherited field, and rowOf finds members by full name so no test depends on row order.
 */
package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.AddPeopleToGroupActivity;
import com.app.footshots.activity.GroupDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's or broadcast list's details, opened from the title of its chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest extends MessagingTestBase {

    /**
     * The chat_type extra is "group" or "broadcast"; the tests use the group name as the title,
     * and the member's full name for a broadcast list.
     */
    GroupDetailActivity open(String name, String chatId, String chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("group_name", name).putExtra("group_id", chatId).putExtra("chat_type", chatType);
        ActivityController<GroupDetailActivity> c = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    static RecyclerView members(GroupDetailActivity a) {
        return a.findViewById(R.id.recycle_group_list);
    }

    /**
     * Scans the rows for the user's full name, so row order does not matter, and fails with that
     * name if nobody matches.
     */
    static View rowOf(GroupDetailActivity a, AppTestSupport.User u) {
        RecyclerView list = members(a);
        for (int i = 0; i < rows(list); i++) {
            View row = row(a, list, i);
            if (u.fullname.equals(text(row, R.id.txt_followers_uname))) {
                return row;
            }
        }
        throw new AssertionError(u.fullname + " not listed");
    }

    /**
     * Searches the whole window's decor view, for screen labels that are not inside a list row.
     */
    static String label(GroupDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The request is made as the given user, so the reply shows that user's view: the tests read
     * result.group_info and result.members from it, or only err_code once the user is out.
     */
    static JsonObject info(AppTestSupport.User u, String chatId) {
        return u.call("group_chat_info", fields("chat_id", chatId));
    }

    @Test
    public void adminSeesInfoAndMembersAndRenamesTheGroup() {
        String groupId = group(me, "Club", pal);
        GroupDetailActivity a = open("Club", groupId, "group");
        // Two rows are expected: the admin and the one member.
        waitFor(() -> rows(members(a)) == 2);
        assertEquals("Club", label(a, R.id.tv_title_group_name));
        // As admin, me sees "Delete Group" and the add-member icon; aMemberLeavesTheGroup checks
        // the non-admin labels.
        assertEquals("Delete Group", label(a, R.id.txt_leave_conversation));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add_member_).getVisibility());
        assertEquals(View.VISIBLE, rowOf(a, me).findViewById(R.id.iv_crown).getVisibility());
        assertEquals(View.GONE, rowOf(a, pal).findViewById(R.id.iv_crown).getVisibility());
        // Pal has made no posts, so the count reads zero.
        assertEquals("0 Footshots", text(rowOf(a, pal), R.id.txt_followers_totalfootshots));

        EditText name = a.findViewById(R.id.tv_group_name);
        name.setText("Club Two");
        // The Done action on the name field sends the rename; the first wait checks the server as
        // pal, the second checks the screen's title.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Club Two".equals(info(pal, groupId).getAsJsonObject("result").getAsJsonObject("group_info")
                .get("chat_name").getAsString()));
        waitFor(() -> "Club Two".equals(label(a, R.id.tv_title_group_name)));
    }

    @Test
    public void adminAddsAndRemovesMembers() {
        String groupId = group(me, "Band", pal);
        GroupDetailActivity a = open("Band", groupId, "group");
        waitFor(() -> rows(members(a)) == 2);

        a.findViewById(R.id.img_add_member_).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPeopleToGroupActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(groupId, add.getStringExtra("chat_id"));
        // The user_ids extra lists the current members; addsMembersToAGroup in the picker tests
        // shows such ids as already added.
        assertTrue(add.getStringArrayListExtra("user_ids").contains(pal.id));

        // A long press on a member opens a menu whose item reads "Remove Member"; the confirmation
        // after it must be answered before the list shrinks.
        rowOf(a, pal).findViewById(R.id.rel_mainlayoutfollowing).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Remove Member", text(menu.getWindow().getDecorView(), R.id.tv_delete_message));
        menu.findViewById(R.id.tv_delete_message).performClick();
        confirm();
        waitFor(() -> rows(members(a)) == 1);
        // The server agrees: the group now has one member.
        assertEquals(1, info(me, groupId).getAsJsonObject("result").getAsJsonArray("members").size());
    }

    @Test
    public void aMemberLeavesTheGroup() {
        // Here pal made the group, so me is a plain member and sees "Leave Conversation" and no
        // add icon.
        String groupId = group(pal, "Choir", me);
        GroupDetailActivity a = open("Choir", groupId, "group");
        waitFor(() -> rows(members(a)) == 2);
        assertEquals("Leave Conversation", label(a, R.id.txt_leave_conversation));
        assertEquals(View.GONE, a.findViewById(R.id.img_add_member_).getVisibility());

        a.findViewById(R.id.txt_leave_conversation).performClick();
        confirm();
        waitFor(a::isFinishing);
        // After leaving, me's info request returns err_code 300, while pal still sees the group
        // with one member left.
        assertEquals(300, info(me, groupId).get("err_code").getAsInt());
        assertEquals(1, info(pal, groupId).getAsJsonObject("result").getAsJsonArray("members").size());
    }

    @Test
    public void adminDeletesTheGroupAndTheBroadcastList() {
        String groupId = group(me, "Old", pal);
        GroupDetailActivity a = open("Old", groupId, "group");
        waitFor(() -> rows(members(a)) == 2);
        a.findViewById(R.id.txt_leave_conversation).performClick();
        confirm();
        waitFor(a::isFinishing);
        // Once the admin deletes the group, pal's request also returns err_code 300.
        assertEquals(300, info(pal, groupId).get("err_code").getAsInt());

        String listId = broadcastList(me, pal);
        GroupDetailActivity b = open(pal.fullname, listId, "broadcast");
        waitFor(() -> rows(members(b)) == 2);
        assertEquals("Delete Broadcast list", label(b, R.id.txt_leave_conversation));
        b.findViewById(R.id.txt_leave_conversation).performClick();
        confirm();
        waitFor(b::isFinishing);
        // A broadcast_list request with post_value "0" now returns no lists for me.
        assertEquals(0, me.call("broadcast_list", fields("post_value", "0")).getAsJsonArray("result").size());
    }

    @Test
    public void aRefusedAnswerIsShownAndTheScreenStays() {
        String groupId = group(pal, "Gone", me);
        GroupDetailActivity a = open("Gone", groupId, "group");
        waitFor(() -> rows(members(a)) == 2);
        // meanwhile the admin removes me
        JsonObject info = info(pal, groupId);
        String myMemberId = null;
        for (com.google.gson.JsonElement m : info.getAsJsonObject("result").getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user_id").getAsString().equals(me.id)) {
                myMemberId = m.getAsJsonObject().get("member_id").getAsString();
            }
        }
        assertEquals(0, pal.call("remove_group_member", fields("member_id", myMemberId)).get("err_code").getAsInt());

        a.findViewById(R.id.txt_leave_conversation).performClick();
        confirm();
        // The server's refusal is shown as a toast, and the screen stays open instead of
        // finishing.
        waitFor(() -> "You are not a member of this group.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void tappingAMemberOpensTheProfile() {
        String groupId = group(me, "Pals", pal);
        GroupDetailActivity a = open("Pals", groupId, "group");
        waitFor(() -> rows(members(a)) == 2);
        rowOf(a, pal).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        // Fragment commits run on the main looper, so it is idled before findFragmentById.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertEquals("UsersProfileFragment", shown.getClass().getSimpleName());
        // The profile gets the tapped member's id as its otheruserid argument.
        assertEquals(pal.id, shown.getArguments().getString("otheruserid"));
    }
}
