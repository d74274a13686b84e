/*
 * Tests the followers and following lists reached from the own profile tab, against the test
 * server. Rows come in pages of 10, and scrolling a full page by 2000 pixels loads the next one.
 * serverList reads back the ids the server holds, so each follow or unfollow click can be checked
 * as saved, not only relabelled. One test swaps in an HTTP client whose requests block and then
 * fail. plainApiClient and the helper both pass null to apiClient so later requests use the plain
 * client again.
 */
package com.app.footshots.lists;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.fragments.FollowersFragment;
import com.app.footshots.fragments.FollowingFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The followers and the following lists: paged rows, follow and unfollow from a row, a row's profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends ListsTestBase {

    /** The user ids of a list the server gives me (followers_list / following_list of me). */
    private List<String> serverList(String method) {
        // Calls the given method with post_value "0" and other_user_id set to me, and collects
        // user_detail.user_id from each result row.
        List<String> ids = new ArrayList<>();
        JsonObject reply = me.call(method, fields("post_value", "0", "other_user_id", me.id));
        for (JsonElement row : reply.getAsJsonArray("result")) {
            ids.add(row.getAsJsonObject().getAsJsonObject("user_detail").get("user_id").getAsString());
        }
        return ids;
    }

    private UserProfileFragment openOwnProfile() {
        start();
        click(activity.findViewById(R.id.tab_profile));
        return screen(UserProfileFragment.class);
    }

    /**
     * Searches only the rows counted in the list for a matching name. It throws AssertionError
     * instead of returning -1, so a missing row fails the test at once.
     */
    private int rowOf(RecyclerView list, String fullname, int nameId) {
        for (int i = 0; i < count(list); i++) {
            if (text(row(list, i).findViewById(nameId)).equals(fullname)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + fullname);
    }

    @Test
    public void followersArePagedAndFollowedBackFromARow() {
        List<AppTestSupport.User> fans = new ArrayList<>();
        // Twelve followers are more than one page of 10. Following the last one back makes the
        // newest follower the only one shown as Following.
        for (int i = 0; i < 12; i++) {
            AppTestSupport.User fan = AppTestSupport.newUser("fan");
            follow(fan, me);
            fans.add(fan);
        }
        follow(me, fans.get(11));

        UserProfileFragment profile = openOwnProfile();
        click(profile, R.id.llt_follower);
        FollowersFragment followers = screen(FollowersFragment.class);
        RecyclerView list = view(followers, R.id.recycle_follower);
        waitFor(() -> count(list) == 10);

        // newest follower first; the one I follow already shows Following, the others Follow Back
        View first = row(list, 0);
        assertEquals(fans.get(11).fullname, text(first.findViewById(R.id.txt_followers_uname)));
        assertEquals("@" + fans.get(11).username, text(first.findViewById(R.id.txt_followers_username)));
        // The fans have no posts, so the count reads "0 Footshots".
        assertEquals("0 Footshots", text(first.findViewById(R.id.txt_followers_totalfootshots)));
        assertEquals("Following", text(first.findViewById(R.id.btn_following)));
        assertEquals("Follow Back", text(row(list, 1).findViewById(R.id.btn_following)));

        // scrolling to the end loads the rest
        list.scrollToPosition(0);
        layout();
        list.scrollBy(0, 2000);
        waitFor(() -> count(list) == 12);
        assertEquals(fans.get(0).fullname, text(row(list, 11).findViewById(R.id.txt_followers_uname)));

        // follow back from a row, then unfollow again
        AppTestSupport.User fan = fans.get(5);
        int pos = rowOf(list, fan.fullname, R.id.txt_followers_uname);
        click(row(list, pos).findViewById(R.id.btn_following));
        // The label flips as soon as the button is clicked; the server change is checked
        // afterwards by polling.
        assertEquals("Following", text(row(list, pos).findViewById(R.id.btn_following)));
        waitFor(() -> serverList("following_list").contains(fan.id));
        click(row(list, pos).findViewById(R.id.btn_following));
        assertEquals("Follow Back", text(row(list, pos).findViewById(R.id.btn_following)));
        waitFor(() -> !serverList("following_list").contains(fan.id));

        // a row opens that user's profile
        click(row(list, pos).findViewById(R.id.rel_mainlayoutfollowing));
        UsersProfileFragment other = screen(UsersProfileFragment.class);
        // The profile receives the row's user id under the "otheruserid" argument.
        assertEquals(fan.id, other.getArguments().getString("otheruserid"));
    }

    @Test
    public void followingListUnfollowsFromARowAndOpensProfiles() {
        // Ten others are followed first and ann and bob last, so newest first puts bob in row 0
        // and ann in row 1.
        for (int i = 0; i < 10; i++) {
            follow(me, AppTestSupport.newUser("idol"));
        }
        AppTestSupport.User ann = AppTestSupport.newUser("ann");
        AppTestSupport.User bob = AppTestSupport.newUser("bob");
        follow(me, ann);
        follow(me, bob);

        UserProfileFragment profile = openOwnProfile();
        click(profile, R.id.llt_following);
        FollowingFragment following = screen(FollowingFragment.class);
        RecyclerView list = view(following, R.id.recycle_followings);
        waitFor(() -> count(list) == 10);
        // The second page must load before the first-row checks, which is how the total of 12 is
        // reached.
        list.scrollBy(0, 2000);
        waitFor(() -> count(list) == 12);
        assertEquals(bob.fullname, text(row(list, 0).findViewById(R.id.txt_following_uname)));
        assertEquals("@" + ann.username, text(row(list, 1).findViewById(R.id.txt_following_username)));
        assertEquals("Following", text(row(list, 0).findViewById(R.id.btn_following)));

        click(row(list, 0).findViewById(R.id.btn_following));
        assertEquals("Follow", text(row(list, 0).findViewById(R.id.btn_following)));
        waitFor(() -> !serverList("following_list").contains(bob.id));
        // bound again after scrolling away, the row keeps its label
        list.scrollBy(0, 2000);
        layout();
        assertEquals("Follow", text(row(list, 0).findViewById(R.id.btn_following)));
        // Unfollowing bob left ann followed on the server.
        assertTrue(serverList("following_list").contains(ann.id));
        // Clicking the same row again follows bob again.
        click(row(list, 0).findViewById(R.id.btn_following));
        waitFor(() -> serverList("following_list").contains(bob.id));

        click(row(list, 1).findViewById(R.id.rel_mainlayoutfollowing));
        UsersProfileFragment other = screen(UsersProfileFragment.class);
        assertEquals(ann.id, other.getArguments().getString("otheruserid"));
        // The opened profile must be visible, not only added.
        assertFalse(other.isHidden());
    }

    @Test
    public void emptyListsShowTheServersMessage() {
        UserProfileFragment profile = openOwnProfile();
        click(profile, R.id.llt_following);
        FollowingFragment following = screen(FollowingFragment.class);
        // An empty following list shows the emptyPost view, and a toast carries the message text.
        waitFor(() -> view(following, R.id.emptyPost).isShown());
        assertEquals("Not following anyone yet.", ShadowToast.getTextOfLatestToast());
        click(following, R.id.img_backbutton);

        click(profile, R.id.llt_follower);
        FollowersFragment followers = screen(FollowersFragment.class);
        waitFor(() -> view(followers, R.id.emptyPost).isShown());
        assertEquals("No followers yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatFailsAfterTheListIsLeftShowsTheError() throws Exception {
        // Twelve mutual follows give both lists more than one page of 10.
        for (int i = 0; i < 12; i++) {
            AppTestSupport.User pal = AppTestSupport.newUser("pal");
            follow(pal, me);
            follow(me, pal);
        }
        UserProfileFragment profile = openOwnProfile();
        click(profile, R.id.llt_follower);
        FollowersFragment followers = screen(FollowersFragment.class);
        // Runs for followers, then for following; the helper goes back to the profile between the
        // two.
        leaveWhileTheNextPageFails(followers, view(followers, R.id.recycle_follower));

        click(profile, R.id.llt_following);
        FollowingFragment following = screen(FollowingFragment.class);
        leaveWhileTheNextPageFails(following, view(following, R.id.recycle_followings));
    }

    /** Scrolls a list of a full first page to its end and goes back while the next page is asked for; then the connection is lost. */
    private void leaveWhileTheNextPageFails(Fragment screen, RecyclerView list) throws Exception {
        waitFor(() -> count(list) == 10);
        // The future completes itself after 10 seconds, so the blocked request cannot hang the
        // test if the completion below is never reached.
        CompletableFuture<Void> lost = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        // Every request waits until lost completes and then throws IOException, so the next-page
        // request fails only after the screen has been left.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            lost.join();
            throw new IOException("connection lost");
        }).build();
        AppTestSupport.apiClient(client);
        list.scrollBy(0, 2000);
        // Going back while the page request is held must remove the fragment.
        click(screen, R.id.img_backbutton);
        assertFalse(screen.isAdded());
        // Releasing the request delivers the failure after the list screen is gone, and the error
        // alert must still appear.
        lost.complete(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_message), shadowOf(alert).getMessage().toString());
        alert.dismiss();
        // The plain client is restored so the profile's next list, opened after this, loads its
        // first page normally.
        AppTestSupport.apiClient(null);
    }

    @After
    public void plainApiClient() {
        // Resets the client even when a test fails before the helper restores it.
        AppTestSupport.apiClient(null);
    }
}
