/*
 * Robolectric tests for the home screen's top bar buttons, for the broadcasts the feed listens to,
 * and for the device location flow. Each test starts the home screen, then clicks a view or sends
 * a broadcast, and checks the fragment shown, the intent started, a view's text or a dialog. Every
 * broadcast is followed by layout() so the receiver's view changes are laid out before the asserts
 * read them. The location tests set the LocationManager provider state and reset the static
 * FootShots.CurrentLat and CurrentLng to 0 before starting home, because static values carry over
 * between tests.
 */
package com.app.footshots.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.MessageActivity;
import com.app.footshots.commonclass.LocationService;
import com.app.footshots.fragments.Donate;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The top bar, the broadcasts that keep the feed current, and the device location. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest extends HomeTestBase {

    <T extends Fragment> T shown(Class<T> type) {
        // Scans the fragments attached to the activity's support fragment manager and returns the
        // first one of the asked type. It returns null when none is attached, which is what the
        // assertNotNull checks catch.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void notificationsButtonOpensNotifications() {
        startHome();
        view(R.id.img_notification).performClick();
        layout();
        assertNotNull(shown(NotificationFragment.class));
        // Both the fragment manager and the static MainActivity.currentFragment must reflect the
        // switch to notifications.
        assertTrue(MainActivity.currentFragment instanceof NotificationFragment);
    }

    @Test
    public void messagesButtonOpensMessages() {
        startHome();
        view(R.id.img_logohmessage).performClick();
        // The messages button starts a new activity instead of swapping a fragment, so the check
        // reads the next started intent from the activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void charityButtonOpensDonation() {
        startHome();
        view(R.id.img_charity).performClick();
        layout();
        assertNotNull(shown(Donate.class));
    }

    @Test
    public void brandLogoOpensTheBrandSite() {
        startHome();
        view(R.id.img_logohome).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.brand-site.example", started.getDataString());
    }

    @Test
    public void badgesFollowTheUnreadBroadcasts() {
        startHome();
        // All four broadcasts use the action "total_unread_notification" and differ only in the
        // extra key. An unread count of 150 is capped and shown as "99+".
        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("total_unread_notification", "150"));
        layout();
        assertEquals("99+", text(R.id.tv_noti_count));
        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("total_unread_message", "7"));
        layout();
        assertEquals("7", text(R.id.tv_message_count));
        // update_message_count subtracts from the message badge: 7 minus 2 leaves "5".
        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("update_message_count", "2"));
        layout();
        assertEquals("5", text(R.id.tv_message_count));
        // A notification count of 0 hides the badge and stores "0" in the static
        // HomeFragment.notificationcount.
        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("total_unread_notification", "0"));
        layout();
        assertEquals(View.GONE, view(R.id.tv_noti_count).getVisibility());
        assertEquals("0", HomeFragment.notificationcount);
    }

    @Test
    public void followStateAndCommentCountsStayInStep() {
        post(friend, "a walk");
        startHome();
        // Waits until the feed holds two items before touching row 0.
        waitFor(() -> feedCount() == 2);
        // a comment screen opened from the feed reports its new count back
        click(row(0), R.id.img_comment);
        // The count is sent as an int extra, and the row that opened the comment screen must show
        // "View all 3 comments".
        activity.sendBroadcast(new Intent("commentcount").putExtra("commentcount", 3));
        layout();
        assertEquals("View all 3 comments", ((TextView) row(0).findViewById(R.id.txt_totalcomment)).getText().toString());
        // a follow change made elsewhere reaches the author's posts
        activity.sendBroadcast(new Intent("com.app.footshots.fragments.HomeFragment.setData")
                .putExtra("Id", friend.id).putExtra("isFollowing", "request"));
        layout();
        // The "request" follow state makes the author's follow button visible with the label
        // "Follow Requested".
        TextView follow = row(0).findViewById(R.id.txt_Followbtn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("Follow Requested", follow.getText().toString());
    }

    @Test
    public void theDeviceLocationIsFetchedOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // GPS is enabled so the flow goes on to the permission request and not to the settings
        // popup shown in the last test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FootShots.CurrentLat = 0;
        FootShots.CurrentLng = 0;
        startHome();
        // No permission is granted yet, so the check_permission broadcast first shows an
        // explanation dialog, and its positive button makes the permission request.
        activity.sendBroadcast(new Intent("com.app.footshots.location").putExtra("check_permission", true));
        layout();
        // the feed explains why it asks, then asks
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 1215, and the result below is fed back with that same code.
        assertEquals(1215, asked.requestCode);
        // Drains the services already started, so the next one read after the grant is the one
        // started by the permission result.
        while (shadowOf(activity).getNextStartedService() != null) {
            // services the feed started on its own
        }
        AppTestSupport.grantManifestPermissions();
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull("location service not started", service);
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theDeviceLocationIsFetchedWhenAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With permissions granted before start, the broadcast starts the service directly and
        // shows no explanation dialog.
        AppTestSupport.grantManifestPermissions();
        FootShots.CurrentLat = 0;
        FootShots.CurrentLng = 0;
        startHome();
        // what the first-run tutorial sends when it is left
        activity.sendBroadcast(new Intent("com.app.footshots.location").putExtra("check_permission", true));
        layout();
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull("location service not started", service);
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // A dialog stays open while the fix is awaited.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the service's fix
        activity.sendBroadcast(new Intent("com.app.footshots.location").putExtra("lat", 51.5).putExtra("lng", -0.12));
        layout();
        // Coordinates sent on the same action are written into the FootShots statics, and the
        // dialog opened above is closed.
        assertEquals(51.5, FootShots.CurrentLat, 0.0001);
        assertEquals(-0.12, FootShots.CurrentLng, 0.0001);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withLocationOffTheSettingsAreOffered() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, each check offers the location settings popup instead of
        // starting the service.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        startHome();
        // The loop runs twice, so cancelling the popup must leave the receiver able to show it
        // again on the next broadcast.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent("com.app.footshots.location").putExtra("check_permission", true));
            layout();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.location_setting_popup_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.btn_cancel).performClick();
        }
    }
}
