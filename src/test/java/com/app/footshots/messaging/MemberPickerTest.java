/*
 * Exercises the follow-list picker in the three modes that its intent extras select. With no
 * extras it makes a new group and asks for a name; a "broadcast" extra makes a broadcast list with
 * no prompt; user_ids with chat_id adds people to an existing group. The @Before method makes me
 * follow pal and a new user zed, so every test starts with those two rows. A row is picked by
 * tapping its main layout and read back from its check box, and each result is checked both in the
 * started chat intent and on the server.
 */
package com.app.footshots.messaging;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.AddPeopleToGroupActivity;
import com.app.footshots.activity.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The member picker for a new group, a new broadcast list or more members of a group. */
@RunWith(RobolectricTestRunner.class)
public class MemberPickerTest extends MessagingTestBase {
    /**
     * Made fresh before each test, so each test sees exactly two followed people.
     */
    AppTestSupport.User zed;

    @Before
    public void follow() {
        zed = AppTestSupport.newUser("zed");
        me.call("folllow_unfollow", fields("other_user_id", pal.id));
        me.call("folllow_unfollow", fields("other_user_id", zed.id));
    }

    AddPeopleToGroupActivity open(Intent intent) {
        ActivityController<AddPeopleToGroupActivity> c = Robolectric.buildActivity(AddPeopleToGroupActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    static Intent picker() {
        return new Intent(RuntimeEnvironment.getApplication(), AddPeopleToGroupActivity.class);
    }

    /** The row showing the person, laid out. */
    static View rowOf(AddPeopleToGroupActivity a, RecyclerView list, AppTestSupport.User u) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(a, list, i);
            if (u.fullname.equals(text(row, R.id.txt_following_uname))) {
                return row;
            }
        }
        throw new AssertionError(u.fullname + " not listed");
    }

    /** Answers the group-name prompt. */
    static void nameTheGroup(String name) {
        // The latest dialog must be the name prompt, which its title proves; after submitting, the
        // main looper is idled so the work the click posts runs.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Group Name", ((android.widget.TextView) d.findViewById(R.id.txt_textconfrmpassword)).getText().toString());
        ((EditText) d.findViewById(R.id.edt_enteremail)).setText(name);
        d.findViewById(R.id.btn_submits).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result array of a reply, used here for broadcast_list.
     */
    static JsonArray rowsOf(JsonObject reply) {
        return reply.getAsJsonArray("result");
    }

    @Test
    public void listsThePeopleIFollowSearchesAndPicksAndUnpicks() {
        AddPeopleToGroupActivity a = open(picker());
        RecyclerView list = a.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(list) == 2);
        assertEquals("Add Members", text(a.getWindow().getDecorView(), R.id.txt_group_chat));
        View row = rowOf(a, list, pal);
        assertEquals("@" + pal.username, text(row, R.id.txt_following_username));
        assertEquals("0 Footshots", text(row, R.id.txt_following_totalfootshots));

        // Searching for zed's username leaves one row, and two taps on it tick and then untick the
        // box.
        ContactListTest.type(a, zed.username);
        waitFor(() -> rows(list) == 1);
        row = rowOf(a, list, zed);
        CheckBox box = row.findViewById(R.id.radion_button_group);
        row.findViewById(R.id.rel_mainlayoutfollowing).performClick();
        assertTrue(box.isChecked());
        row.findViewById(R.id.rel_mainlayoutfollowing).performClick();
        assertFalse(box.isChecked());

        // with nobody picked "Next" asks for no name
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_chat_next).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSearchShowsTheTicksOfThePeoplePicked() {
        AddPeopleToGroupActivity a = open(picker());
        RecyclerView list = a.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(list) == 2);
        View zedRow = rowOf(a, list, zed);
        zedRow.findViewById(R.id.rel_mainlayoutfollowing).performClick();
        assertTrue(((CheckBox) zedRow.findViewById(R.id.radion_button_group)).isChecked());

        // Pal's row in the search is unticked; clearing the search brings back both rows with zed
        // still ticked, so a pick survives the list being reloaded.
        ContactListTest.type(a, pal.username);
        waitFor(() -> rows(list) == 1);
        assertFalse(((CheckBox) rowOf(a, list, pal).findViewById(R.id.radion_button_group)).isChecked());
        ContactListTest.type(a, "");
        waitFor(() -> rows(list) == 2);
        assertTrue(((CheckBox) rowOf(a, list, zed).findViewById(R.id.radion_button_group)).isChecked());
        assertFalse(((CheckBox) rowOf(a, list, pal).findViewById(R.id.radion_button_group)).isChecked());
    }

    @Test
    public void createsAGroupWithAName() {
        AddPeopleToGroupActivity a = open(picker());
        RecyclerView list = a.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(list) == 2);
        rowOf(a, list, pal).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        rowOf(a, list, zed).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        a.findViewById(R.id.tv_chat_next).performClick();

        // A name of two spaces is refused with a toast; a real name is then given through the
        // latest dialog.
        nameTheGroup("  ");
        assertEquals("Please enter group name.", ShadowToast.getTextOfLatestToast());
        nameTheGroup("Climbers");
        waitFor(a::isFinishing);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the group's name in otherusername and chat_type "group".
        assertEquals("Climbers", chat.getStringExtra("otherusername"));
        assertEquals("group", chat.getStringExtra("chat_type"));

        JsonObject info = pal.call("group_chat_info", fields("chat_id", chat.getStringExtra("chat_id")));
        assertEquals("Climbers", info.getAsJsonObject("result").getAsJsonObject("group_info").get("chat_name").getAsString());
        // Three members: me and the two people picked.
        assertEquals(3, info.getAsJsonObject("result").getAsJsonArray("members").size());
    }

    @Test
    public void createsABroadcastList() {
        // The extra's value "broadcast" is what ContactListTest expects from the broadcast tab's
        // Next button.
        AddPeopleToGroupActivity a = open(picker().putExtra("broadcast", "broadcast"));
        RecyclerView list = a.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(list) == 2);
        rowOf(a, list, pal).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        // No name prompt: tapping Next makes the list and closes the picker.
        a.findViewById(R.id.tv_chat_next).performClick();
        waitFor(a::isFinishing);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("broadcast", chat.getStringExtra("chat_type"));
        // A one-member broadcast list takes pal's full name as its title.
        assertEquals(pal.fullname, chat.getStringExtra("otherusername"));
        JsonArray lists = rowsOf(me.call("broadcast_list", fields("post_value", "0")));
        assertEquals(1, lists.size());
        // The one list on the server has the id the chat was opened with.
        assertEquals(chat.getStringExtra("chat_id"), lists.get(0).getAsJsonObject().get("chat_id").getAsString());
    }

    @Test
    public void addsMembersToAGroup() {
        String groupId = group(me, "Cooks", pal);
        // user_ids marks the existing members, and chat_id names the group the picked people are
        // added to.
        AddPeopleToGroupActivity a = open(picker().putExtra("user_ids", new ArrayList<>(Arrays.asList(me.id, pal.id)))
                .putExtra("group_name", "Cooks").putExtra("chat_id", groupId));
        RecyclerView list = a.findViewById(R.id.recycle_followings);
        waitFor(() -> rows(list) == 2);
        // In this mode the Next control reads "Done".
        assertEquals("Done", text(a.getWindow().getDecorView(), R.id.tv_chat_next));
        View palRow = rowOf(a, list, pal);
        // An existing member's row says so and hides its check box, so it can't be picked again.
        assertEquals("Already Added to the group", text(palRow, R.id.txt_following_totalfootshots));
        assertEquals(View.GONE, palRow.findViewById(R.id.radion_button_group).getVisibility());
        // Done stays at half alpha until someone new is picked, then goes to full alpha.
        assertEquals(0.5f, a.findViewById(R.id.tv_chat_next).getAlpha(), 0.01f);

        rowOf(a, list, zed).findViewById(R.id.rel_mainlayoutfollowing).performClick();
        assertEquals(1f, a.findViewById(R.id.tv_chat_next).getAlpha(), 0.01f);
        a.findViewById(R.id.tv_chat_next).performClick();
        waitFor(a::isFinishing);
        JsonObject info = me.call("group_chat_info", fields("chat_id", groupId));
        // Adding zed brings the group to three members on the server.
        assertEquals(3, info.getAsJsonObject("result").getAsJsonArray("members").size());
    }
}
