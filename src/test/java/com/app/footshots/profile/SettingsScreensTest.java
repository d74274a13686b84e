/*
 * Drives the change-password and blocked-accounts screens under Robolectric against the test
 * server that ProfileTestBase sets up. Each test signs in as "me", builds the screen on its own,
 * types into fields or taps rows, and lets the main looper run until the expected toast, dialog or
 * row count appears. It then checks the outcome with a direct server call, either signin or
 * blocked_User_list. The password tests expect "me" to sign in with "secret1" before any change.
 */
package com.app.footshots.profile;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.BlockedaccountActivity;
import com.app.footshots.activity.ChangepaswrdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The two settings screens edit profile opens: change password and blocked accounts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ProfileTestBase {

    /**
     * setText replaces the whole field, so typing into the same field again overwrites it rather
     * than appending; the wrong-password step relies on this to correct the confirm field.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheServerAnswers() {
        // Each click fills in one more field and expects the next message, so the screen must
        // check old, new, confirm, then their match, in that order, stopping at the first failure.
        AppTestSupport.signIn(me);
        ChangepaswrdActivity screen = Robolectric.buildActivity(ChangepaswrdActivity.class).setup().get();
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter Old Password.", toast());
        type(screen, R.id.edtx_oldpassword, "wrong1");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter New Password.", toast());
        type(screen, R.id.edtx_newpassword, "better2");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter Confirm Password.", toast());
        type(screen, R.id.edtx_confirmpassword, "better3");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("New password not match with confirm password.", toast());

        // the eye shows the typed text
        screen.findViewById(R.id.iv_new_pass_eye).performClick();
        // After one click the eye button's drawable is built from unselect_eye; Robolectric's
        // shadow reports which resource created it.
        assertEquals(R.drawable.unselect_eye,
                shadowOf(((ImageView) screen.findViewById(R.id.iv_new_pass_eye)).getDrawable()).getCreatedFromResId());

        // a wrong old password is refused by the server
        type(screen, R.id.edtx_confirmpassword, "better2");
        // Counting the shown dialogs before the click lets the wait require a new dialog that has
        // a message view, so an earlier dialog cannot satisfy it.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("The old password is wrong.", ((TextView) refused.findViewById(R.id.message)).getText().toString());
        assertEquals(R.drawable.error_msg,
                shadowOf(((ImageView) refused.findViewById(R.id.iv_msg_type)).getDrawable()).getCreatedFromResId());
        // Cancelling the error dialog finishes this screen, so the right password is tried on a
        // freshly built one.
        refused.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());

        // the right one changes it
        ChangepaswrdActivity again = Robolectric.buildActivity(ChangepaswrdActivity.class).setup().get();
        type(again, R.id.edtx_oldpassword, "secret1");
        type(again, R.id.edtx_newpassword, "better2");
        type(again, R.id.edtx_confirmpassword, "better2");
        int before = ShadowDialog.getShownDialogs().size();
        again.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > before
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Your password has been changed.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // An err_code of 0 from a direct signin with "better2" shows the server itself stored the
        // new password, not just the screen.
        assertEquals(0, AppTestSupport.call("signin", fields("useremail", me.email, "password", "better2",
                "device_type", "android", "device_token", "")).get("err_code").getAsInt());
    }

    /**
     * "better2 " has a trailing space and "better2" does not, so the screen must treat them as
     * different and refuse before anything is sent.
     */
    @Test
    public void aNewPasswordConfirmedWithoutItsSpacesIsRefused() {
        AppTestSupport.signIn(me);
        ChangepaswrdActivity screen = Robolectric.buildActivity(ChangepaswrdActivity.class).setup().get();
        type(screen, R.id.edtx_oldpassword, "secret1");
        type(screen, R.id.edtx_newpassword, "better2 ");
        type(screen, R.id.edtx_confirmpassword, "better2");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("New password not match with confirm password.", toast());
        // The 300 ms give any request the screen might have sent time to reach the server, so the
        // following signin with "secret1" proves the password stayed unchanged.
        AppTestSupport.idleFor(300);
        assertEquals(0, AppTestSupport.call("signin", fields("useremail", me.email, "password", "secret1",
                "device_type", "android", "device_token", "")).get("err_code").getAsInt());
    }

    @Test
    public void blockedAccountsListAndUnblock() {
        AppTestSupport.User first = AppTestSupport.newUser("blk");
        AppTestSupport.User second = AppTestSupport.newUser("blk");
        me.call("block_user", fields("other_user_id", first.id));
        me.call("block_user", fields("other_user_id", second.id));
        AppTestSupport.signIn(me);
        BlockedaccountActivity screen = Robolectric.buildActivity(BlockedaccountActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);
        waitFor(() -> count(list) == 2);
        String name = text(row(list, 0), R.id.txt_blockeduser_uname);
        // The test does not assume the server's row order; the name on row 0 tells which of the
        // two users gets unblocked, and the toast must name that user.
        AppTestSupport.User unblocked = name.equals(first.fullname) ? first : second;
        click(row(list, 0), R.id.btn_unblock);
        waitFor(() -> count(list) == 1);
        assertEquals(unblocked.fullname + " has been unblocked.", toast());
        // After the first unblock, both the adapter and the server's list hold exactly one user.
        assertEquals(1, me.call("blocked_User_list", fields("post_value", "0")).getAsJsonArray("result").size());

        // Unblocking the last row empties the list and shows an AlertDialog; its positive button
        // finishes the screen.
        click(row(list, 0), R.id.btn_unblock);
        waitFor(() -> count(list) == 0);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layout();
        assertTrue(screen.isFinishing());
        assertEquals(0, me.call("blocked_User_list", fields("post_value", "0")).getAsJsonArray("result").size());
    }

    @Test
    public void blockedAccountsPageOnAtTheEnd() {
        // Twelve blocked users fill a first page of 10, so reaching the list's end must load
        // exactly the remaining 2.
        for (int i = 0; i < 12; i++) {
            me.call("block_user", fields("other_user_id", AppTestSupport.newUser("blk").id));
        }
        AppTestSupport.signIn(me);
        BlockedaccountActivity screen = Robolectric.buildActivity(BlockedaccountActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);
        waitFor(() -> count(list) == 10);
        list.smoothScrollToPosition(9);
        // the scroll runs as the clock moves on
        waitFor(() -> {
            layout();
            return count(list) == 12;
        });
        // the first page's rows stay
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 12; i++) {
            names.add(text(row(list, i), R.id.txt_blockeduser_uname));
        }
        assertEquals(12, names.size());
    }

    @Test
    public void aTapOnARowsUnblockUnblocks() {
        AppTestSupport.User blocked = AppTestSupport.newUser("blk");
        me.call("block_user", fields("other_user_id", blocked.id));
        AppTestSupport.signIn(me);
        BlockedaccountActivity screen = Robolectric.buildActivity(BlockedaccountActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_fnotification);
        waitFor(() -> count(list) == 1);
        // a finger on the middle of the Unblock the row shows, not on the row's hidden DELETE
        View unblock = row(list, 0).findViewById(R.id.btn_unblock);
        int[] at = new int[2];
        unblock.getLocationInWindow(at);
        float x = at[0] + unblock.getWidth() / 2f, y = at[1] + unblock.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a plain tap, not a drag or a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> count(list) == 0);
        assertEquals(0, me.call("blocked_User_list", fields("post_value", "0")).getAsJsonArray("result").size());
    }

    @Test
    public void noBlockedAccountsShowsTheServerMessage() {
        AppTestSupport.signIn(me);
        BlockedaccountActivity screen = Robolectric.buildActivity(BlockedaccountActivity.class).setup().get();
        // With no blocked users, the screen shows an AlertDialog instead of rows; the wait ends
        // once that dialog is the latest one and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have not blocked anyone.", ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        // The positive button both closes the dialog and finishes the screen, as the two
        // assertions below check.
        empty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layout();
        assertTrue(screen.isFinishing());
        assertFalse(empty.isShowing());
    }
}
