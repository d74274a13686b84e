/*
 * Tests the edit-profile screen, EditprofileFragment, opened from the own profile through
 * ProfileTestBase's helpers. The tests check the fields filled from me, the username icon for a
 * taken and a free name, and the refusals before saving. They also cover a new picture, the
 * private account switch with and without a connection, and the settings rows and back. Server
 * state is read with profileOf, and what the phone keeps with PreferenceManage.
 */
package com.app.footshots.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.TestImages;
import com.app.footshots.activity.BlockedaccountActivity;
import com.app.footshots.activity.ChangepaswrdActivity;
import com.app.footshots.fragments.EditprofileFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/** Edit profile and its settings rows, opened from the own profile. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends ProfileTestBase {

    /**
     * Opens the own profile, taps its edit button and waits until the edit fragment is on top,
     * which it returns.
     */
    Fragment openEdit() {
        startProfile();
        click(own(), R.id.edit_profile);
        waitFor(() -> top() instanceof EditprofileFragment);
        return top();
    }

    /**
     * Returns the drawable resource id the visible status icon was made from, or 0 while it is
     * hidden. Waits compare it with R.drawable.cross_blue and R.drawable.tick_blue.
     */
    static int statusIcon(Fragment f) {
        ImageView icon = view(f, R.id.userNameStatusIV);
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void showsMyDataChecksTheUsernameAndSaves() {
        // A second user whose username serves as a name already taken.
        AppTestSupport.User other = AppTestSupport.newUser("taken");
        Fragment f = openEdit();
        assertEquals(me.email, ((EditText) view(f, R.id.textInputEditemail)).getText().toString());
        assertEquals(me.fullname, ((EditText) view(f, R.id.textInputEditFullname)).getText().toString());
        assertEquals(me.username, ((EditText) view(f, R.id.textInputEditUsername)).getText().toString());
        // The settings rows section is visible on this screen.
        assertEquals(View.VISIBLE, view(f, R.id.lnl_settinglayout).getVisibility());

        // a name someone else has is refused, and Save then shows the username popup
        EditText username = view(f, R.id.textInputEditUsername);
        username.setText(other.username);
        waitFor(() -> statusIcon(f) == R.drawable.cross_blue);
        // The number of dialogs shown so far. Save must add exactly one: the username popup.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(f, R.id.txt_save);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Dialog popup = latestDialog();
        click(popup.findViewById(android.R.id.content), R.id.button1);
        // The popup's button dismisses it.
        assertFalse(popup.isShowing());

        // a free name gets the tick; an empty full name is refused
        String fresh = AppTestSupport.unique("new");
        username.setText(fresh);
        waitFor(() -> statusIcon(f) == R.drawable.tick_blue);
        ((EditText) view(f, R.id.textInputEditFullname)).setText("");
        click(f, R.id.txt_save);
        // Save with an empty full name stops with a toast. The good full name is set next, and
        // saved together with the fresh username.
        assertEquals("Please enter name", toast());

        ((EditText) view(f, R.id.textInputEditFullname)).setText("New Name");
        click(f, R.id.txt_save);
        // Both values are checked on the server through profileOf, after which the edit screen
        // closes and the profile shows them.
        waitFor(() -> "New Name".equals(profileOf(me, me).get("fullname").getAsString()));
        assertEquals(fresh, profileOf(me, me).get("username").getAsString());
        // the screen closes and the profile shows the new name
        waitFor(() -> !(top() instanceof EditprofileFragment));
        UserProfileFragment profile = own();
        waitFor(() -> text(profile, R.id.full_name).equals("New Name"));
        // The profile shows the username with a leading @.
        assertEquals("@" + fresh, text(profile, R.id.user_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPictureIsSavedWithTheProfile() throws Exception {
        // Grants the manifest's permissions before the picture flow starts.
        AppTestSupport.grantManifestPermissions();
        // Kept to tell when the server has stored a different image.
        String before = profileOf(me, me).get("profileimage").getAsString();
        Fragment f = openEdit();
        click(f, R.id.img_editimage);
        // Picks item 1 of the picture source dialog, which starts an activity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        layout();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 48 by 48 PNG written to the cache is handed back as the result's data Uri.
            out.write(TestImages.png(48, 48, 0xcc3333));
        }
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        layout();
        click(f, R.id.txt_save);
        // The picture is only sent with Save, and the server's profileimage must change.
        waitFor(() -> !before.equals(profileOf(me, me).get("profileimage").getAsString()));
        // the phone stores the picture when the save's answer lands, after the server has it
        waitFor(() -> profileOf(me, me).get("profileimage").getAsString().equals(PreferenceManage.getuserselfimage("")));
    }

    @Test
    public void privateAccountSwitch() {
        Fragment f = openEdit();
        Switch toggle = view(f, R.id.toggle_switch);
        // A new account starts public, so the switch is off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The phone's stored value changes to "1", and the server's is_private must match it.
        waitFor(() -> "1".equals(PreferenceManage.getprivateaccount("")));
        assertEquals("1", profileOf(me, me).get("is_private").getAsString());
        toggle.performClick();
        waitFor(() -> "0".equals(PreferenceManage.getprivateaccount("")));
        assertEquals("0", profileOf(me, me).get("is_private").getAsString());

        // without a connection the switch goes back, and a later flip still makes the account private
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be given back after the offline flip.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        toggle.performClick();
        layout();
        // With no connection the flip is undone, and the switch shows off again.
        assertFalse(toggle.isChecked());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the connection back, the same flip goes through: the switch stays on, and both the
        // phone and the server hold "1".
        toggle.performClick();
        waitFor(() -> "1".equals(PreferenceManage.getprivateaccount("")));
        assertTrue(toggle.isChecked());
        assertEquals("1", profileOf(me, me).get("is_private").getAsString());
    }

    @Test
    public void settingsRowsAndBack() {
        Fragment f = openEdit();
        click(f, R.id.rl_change_password);
        // Each settings row starts its own activity, read from the next intent the activity
        // started.
        assertEquals(ChangepaswrdActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(f, R.id.rl_blocked_accounts);
        assertEquals(BlockedaccountActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(f, R.id.img_backbutton);
        // The edit screen's back button returns to the profile, which must be visible.
        waitFor(() -> top() instanceof UserProfileFragment);
        assertTrue(own().isVisible());
    }
}
