/*
 * Robolectric tests for my own profile in the profile tab: header counts, paged post and tag
 * grids, the followers and suggestions strips, the profile link, full-screen pictures, a cover
 * upload, the options menu and log out. Each test builds server state through the base class,
 * calls startProfile, then works the fragment and checks views, server records, preferences and
 * started intents. rowOf finds a suggestion card by its "@username" label, and openOptions opens
 * the options dialog that several tests reuse.
 */
package com.app.footshots.profile;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.TestImages;
import com.app.footshots.activity.CoachMarkingActivity;
import com.app.footshots.activity.FullScreenImage;
import com.app.footshots.activity.LoginActivity;
import com.app.footshots.activity.SuggestedPeopleActivity;
import com.app.footshots.activity.WebViewActivity;
import com.app.footshots.fragments.Donate;
import com.app.footshots.fragments.FollowersFragment;
import com.app.footshots.fragments.FollowingFragment;
import com.app.footshots.fragments.SavedPost;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The own profile (profile tab): header, grids, strips, links, pictures, options, log out. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends ProfileTestBase {

    @Test
    public void headerCountsPagedPostsAndTaggedPosts() {
        // 12 posts make more than one page; friend follows me and tags me in one post, giving 1
        // follower, 0 following and one tagged post.
        AppTestSupport.User friend = AppTestSupport.newUser("pal");
        for (int i = 0; i < 12; i++) {
            post(me, "walk " + i);
        }
        follow(friend, me);
        post(friend, "with you", "tags_people[0][user_id]", me.id, "tags_people[0][x_point]", "10",
                "tags_people[0][y_point]", "10");
        startProfile();
        Fragment f = own();

        assertEquals(me.fullname, text(f, R.id.full_name));
        assertEquals("@" + me.username, text(f, R.id.user_name));
        assertEquals("12", text(f, R.id.txt_total_footshos));
        assertEquals("1", text(f, R.id.txt_total_followers));
        assertEquals("0", text(f, R.id.txt_totalfollwoing));

        // the first page holds 10; scrolling the page to its end loads the rest
        RecyclerView grid = view(f, R.id.recycle_postlist);
        // The grid shows a first page of 10.
        waitFor(() -> count(grid) == 10);
        NestedScrollView scroll = view(f, R.id.nestedScrollView);
        // scrollTo clamps 100000 to the bottom of the content, which triggers the next page and
        // brings the grid to 12.
        scroll.scrollTo(0, 100000);
        waitFor(() -> count(grid) == 12);

        // the tag tab shows the post I am tagged in
        click(f, R.id.img_tagimage);
        RecyclerView tags = view(f, R.id.gridviewtag);
        waitFor(() -> count(tags) == 1);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // The tabs swap visibility: the tag grid shows and the post grid is GONE.
        assertEquals(View.GONE, grid.getVisibility());
        click(f, R.id.img_gridimage);
        // At least 10 are expected, since returning to the tab may load the first page again.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && count(grid) >= 10);
    }

    @Test
    public void postAndTaggedGridsPageFromTheirTabs() {
        AppTestSupport.User friend = AppTestSupport.newUser("pal");
        // 21 posts and 12 tagged posts each span more than one page of 10 for pageBothGrids.
        for (int i = 0; i < 21; i++) {
            post(me, "walk " + i);
        }
        for (int i = 0; i < 12; i++) {
            post(friend, "with you " + i, "tags_people[0][user_id]", me.id, "tags_people[0][x_point]", "10",
                    "tags_people[0][y_point]", "10");
        }
        startProfile();
        pageBothGrids(own());
    }

    @Test
    public void followersStripAndFollowerFollowingLists() {
        AppTestSupport.User friend = AppTestSupport.newUser("pal");
        AppTestSupport.User idol = AppTestSupport.newUser("idol");
        follow(friend, me);
        follow(me, idol);
        startProfile();
        Fragment f = own();

        RecyclerView strip = view(f, R.id.rv_followers);
        waitFor(() -> count(strip) == 1);
        // the screen's refresh broadcast loads the strip again, each follower once
        RecyclerView.Adapter<?> shown = strip.getAdapter();
        activity.sendBroadcast(new Intent("UserProfileFragment"));
        waitFor(() -> strip.getAdapter() != shown);
        assertEquals(1, count(strip));
        View first = row(strip, 0);
        assertEquals(friend.fullname, text(first, R.id.tv_name));
        // Tapping a follower's card opens their profile; back returns to mine.
        first.performClick();
        layout();
        waitFor(() -> top() instanceof UsersProfileFragment && top().getView() != null
                && text(top(), R.id.tv_full_name).equals(friend.fullname));
        activity.onBackPressed();
        layout();

        click(f, R.id.llt_follower);
        waitFor(() -> top() instanceof FollowersFragment);
        // Both lists receive my id under "userid".
        assertEquals(me.id, top().getArguments().getString("userid"));
        activity.onBackPressed();
        layout();
        click(f, R.id.llt_following);
        waitFor(() -> top() instanceof FollowingFragment);
        assertEquals(me.id, top().getArguments().getString("userid"));
    }

    @Test
    public void suggestionsStripFollowDismissAndSeeAll() {
        AppTestSupport.User first = AppTestSupport.newUser("sug");
        AppTestSupport.User second = AppTestSupport.newUser("sug");
        startProfile();
        Fragment f = own();
        RecyclerView strip = view(f, R.id.rv_suggestedPeople);
        waitFor(() -> count(strip) > 0);

        // Cards are looked up by username, as follow rebinds them and dismissing shifts positions.
        int at = rowOf(strip, first);
        click(row(strip, at), R.id.btn_following_home);
        waitFor(() -> "active".equals(profileOf(me, first).get("is_following").getAsString()));
        waitFor(() -> text(row(strip, rowOf(strip, first)), R.id.btn_following_home).equals("Following"));

        int before = count(strip);
        click(row(strip, rowOf(strip, second)), R.id.iv_cross_btn_home);
        // Dismissing removes the card at once, so the count is checked without waiting.
        assertEquals(before - 1, count(strip));
        assertEquals(-1, rowOf(strip, second));

        click(f, R.id.tv_all_suggestedPeople);
        // "See all" starts SuggestedPeopleActivity.
        Intent started = nextStarted(activity);
        assertEquals(SuggestedPeopleActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The position of the user's card in the strip, or -1. */
    static int rowOf(RecyclerView strip, AppTestSupport.User user) {
        // Compares the lowercased username with an "@" prefix, against user_name_home, the label
        // this strip's cards use.
        for (int i = 0; i < count(strip); i++) {
            if (text(row(strip, i), R.id.user_name_home).equals("@" + user.username.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void lostConnectionsAreToldAndSuggestionsLoadOnTryAgain() {
        // A fresh user gives the suggestions something to list; only the first suggestions call
        // fails, so Try Again can succeed.
        AppTestSupport.newUser("sug");
        loseConnectionOnce("suggestion_list");
        startProfile();
        Fragment f = own();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // a follow made elsewhere before the suggestions have loaded
        activity.sendBroadcast(new Intent("Update").putExtra("userId", me.id).putExtra("isFollowing", "active"));
        layout();
        // The alert's positive button, Try Again, loads the suggestions again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView strip = view(f, R.id.rv_suggestedPeople);
        waitFor(() -> count(strip) > 0);

        loseConnectionOnce("users_post_list", "users_tag_post_list");
        click(f, R.id.img_gridimage);
        waitFor(() -> activity.getString(R.string.error_message).equals(toast()));
        // The toast is cleared so the tag tab's failure must show a toast of its own.
        ShadowToast.reset();
        click(f, R.id.img_tagimage);
        waitFor(() -> activity.getString(R.string.error_message).equals(toast()));
    }

    @Test
    public void copyLinkAndPicturesFullScreen() {
        startProfile();
        Fragment f = own();
        click(f, R.id.tv_hand_shake);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = profileOf(me, me).get("profile_url").getAsString();
        // The link must be non-empty, so the clipboard check below cannot pass on two empty
        // strings.
        assertFalse(link.isEmpty());
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(f, R.id.img_picselector);
        FullScreenImage picture = (FullScreenImage) activity.getSupportFragmentManager().findFragmentByTag("asd");
        assertNotNull(picture);
        assertTrue(picture.getDialog().isShowing());
        // The viewer's back icon dismisses it, so it is no longer added.
        picture.getView().findViewById(R.id.iv_back).performClick();
        layout();
        assertFalse(picture.isAdded());

        click(f, R.id.iv_profile_bg);
        FullScreenImage cover = (FullScreenImage) activity.getSupportFragmentManager().findFragmentByTag("asd");
        assertNotNull(cover);
        // The cover opens the same viewer tag, carrying "cover_url".
        assertTrue(cover.getArguments().containsKey("cover_url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeCoverPicture() throws Exception {
        AppTestSupport.grantManifestPermissions();
        startProfile();
        Fragment f = own();
        click(f, R.id.iv_edit_cover);
        // the picker asks camera or gallery
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The item at position 1 is chosen; the activity then starts a picker for result, answered
        // below with a Uri to the written file.
        shadowOf(choices).performItemClick(1);
        layout();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 64 by 32 PNG filled with one color is enough for the upload.
            out.write(TestImages.png(64, 32, 0x44aa44));
        }
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload is done when the server's profilecover is non-empty and equals the cover
        // stored in preferences.
        waitFor(() -> !profileOf(me, me).get("profilecover").getAsString().isEmpty()
                && profileOf(me, me).get("profilecover").getAsString().equals(PreferenceManage.getCoverPic("")));
    }

    @Test
    public void optionsMenuPages() {
        startProfile();
        Fragment f = own();

        Dialog options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_help);
        Intent help = nextStarted(activity);
        assertEquals(CoachMarkingActivity.class.getName(), help.getComponent().getClassName());
        // Help sends is_prom_profile, the extra that lets back close the slides.
        assertTrue(help.getBooleanExtra("is_prom_profile", false));

        options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_textprivacy_policy);
        Intent privacy = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy policy", privacy.getStringExtra("titlename"));
        // The privacy page's link ends with "privacy-policy.html".
        assertTrue(privacy.getStringExtra("link").endsWith("privacy-policy.html"));

        options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_textterms_condition);
        Intent terms = nextStarted(activity);
        assertEquals("Terms & Conditions", terms.getStringExtra("titlename"));

        options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_saved_post);
        waitFor(() -> top() instanceof SavedPost);
        activity.onBackPressed();
        layout();

        options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_donate);
        waitFor(() -> top() instanceof Donate);
        activity.onBackPressed();
        layout();

        options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_cancel);
        // Cancel closes the dialog at once.
        assertFalse(options.isShowing());
    }

    Dialog openOptions(Fragment f) {
        // The cast requires f to be my own profile fragment, whose getDialogprivercy returns the
        // dialog the tap opened.
        click(f, R.id.img_privercy_conditions);
        Dialog options = ((com.app.footshots.fragments.UserProfileFragment) f).getDialogprivercy();
        assertTrue(options.isShowing());
        return options;
    }

    @Test
    public void logOutBackToTheLoginScreen() {
        startProfile();
        Fragment f = own();
        Dialog options = openOptions(f);
        click(options.findViewById(android.R.id.content), R.id.txt_logout);
        Dialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog's button uses the same id, txt_logout, as the menu entry.
        click(confirm.findViewById(android.R.id.content), R.id.txt_logout);
        // Logging out clears the stored user id, to null or empty.
        waitFor(() -> PreferenceManage.getuserid("") == null || PreferenceManage.getuserid("").isEmpty());
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // the old session is gone on the server too
        assertEquals(700, me.call("user_profile", fields("other_user_id", me.id)).get("err_code").getAsInt());
    }
}
