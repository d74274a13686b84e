/*
 * Robolectric tests for another user's profile, opened from my profile's followers strip by id or
 * by username as a mention does. Each test first builds server state through the base class
 * (follows, posts, tags, privacy), then opens the profile, waits for its asynchronous loads and
 * checks the header, the post and tag grids, the followers strip, follow states, dialogs, the
 * clipboard and the intents it starts. openFromStrip and tapFollowAndReload capture the order of
 * steps that follow depends on: the own profile must be loaded first, and the profile is resumed
 * after each follow answer so it reloads.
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
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.FullScreenImage;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.FollowersFragment;
import com.app.footshots.fragments.FollowingFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Another user's profile, opened from my followers strip (by id) or from a mention (by username). */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest extends ProfileTestBase {

    /** Opens the other user's profile from my profile's followers strip (they follow me). */
    Fragment openFromStrip(AppTestSupport.User other) {
        // The strip lists my followers, so callers must make other follow me beforehand.
        startProfile();
        RecyclerView strip = view(own(), R.id.rv_followers);
        waitFor(() -> count(strip) > 0);
        for (int i = 0; i < count(strip); i++) {
            View card = row(strip, i);
            // Cards are matched by full name.
            if (text(card, R.id.tv_name).equals(other.fullname)) {
                card.performClick();
                layout();
                // Both conditions are needed: the top fragment may briefly be another one, or its
                // header not yet filled.
                waitFor(() -> top() instanceof UsersProfileFragment
                        && text(top(), R.id.tv_full_name).equals(other.fullname));
                return top();
            }
        }
        // Reached only when no card in the loaded strip carries that name.
        throw new AssertionError("not in the strip: " + other.fullname);
    }

    /**
     * Taps Follow. Its answer sets the button from the label it finds and tells my profile's
     * suggestions (which must have come) through "Update"; the tap also reloads the profile, whose
     * answer lands before or after it. Once the follow's answer is in (its dialog closes), the
     * screen is resumed so the profile loads again after the follow.
     */
    void tapFollowAndReload(Fragment f) {
        // Follow's answer tells my profile's suggestions through "Update", so they must have
        // loaded before the tap.
        waitFor(() -> count(view(own(), R.id.rv_suggestedPeople)) > 0);
        // The number of dialogs shown before the tap is the index of the dialog the tap opens.
        int shown = ShadowDialog.getShownDialogs().size();
        click(f, R.id.btn_follow);
        Dialog following = ShadowDialog.getShownDialogs().get(shown);
        // That dialog closing marks the follow's answer as in.
        waitFor(() -> !following.isShowing());
        // A pause and resume makes the profile load again after the follow, whatever order the
        // earlier answers came in.
        controller.pause().resume();
    }

    @Test
    public void byIdHeaderPostsTagsAndFollowersStrip() {
        AppTestSupport.User other = AppTestSupport.newUser("oth");
        AppTestSupport.User third = AppTestSupport.newUser("thr");
        // other follows me so they show in my strip; third follows other, giving other one
        // follower and one following.
        follow(other, me);
        follow(third, other);
        post(other, "one");
        post(other, "two");
        // third tags other at point (5, 5), which fills other's tag grid with one post.
        post(third, "with other", "tags_people[0][user_id]", other.id, "tags_people[0][x_point]", "5",
                "tags_people[0][y_point]", "5");
        Fragment f = openFromStrip(other);

        assertEquals("@" + other.username, text(f, R.id.user_name));
        assertEquals("2", text(f, R.id.txt_total_footshots));
        assertEquals("1", text(f, R.id.txt_totalfollowers));
        assertEquals("1", text(f, R.id.txt_totalfollwoing));
        assertEquals("Follow", text(f, R.id.btn_follow));
        // the collapsing bar draws no title over the Follow button
        assertEquals("", ((CollapsingToolbarLayout) view(f, R.id.toolbar).getParent()).getTitle().toString().trim());
        RecyclerView grid = view(f, R.id.recycle_postlist);
        waitFor(() -> count(grid) == 2);
        RecyclerView strip = view(f, R.id.rv_followers);
        waitFor(() -> count(strip) >= 1);
        // other's own followers strip shows third first.
        assertEquals(third.fullname, text(row(strip, 0), R.id.tv_name));

        click(f, R.id.img_tagimage);
        RecyclerView tags = view(f, R.id.gridviewtag);
        waitFor(() -> count(tags) == 1 && tags.getVisibility() == View.VISIBLE);

        click(f, R.id.llt_follower);
        waitFor(() -> top() instanceof FollowersFragment);
        // The followers list gets other's id under "userid", not mine.
        assertEquals(other.id, top().getArguments().getString("userid"));
        // Back returns to the profile before the following list is opened.
        activity.onBackPressed();
        layout();
        click(f, R.id.llt_following);
        waitFor(() -> top() instanceof FollowingFragment);
        assertEquals(other.id, top().getArguments().getString("userid"));
    }

    @Test
    public void followersAndTagsThatFailAfterTheProfileIsLeftShowTheError() {
        AppTestSupport.User other = AppTestSupport.newUser("lft");
        follow(other, me);
        startProfile();
        RecyclerView strip = view(own(), R.id.rv_followers);
        waitFor(() -> count(strip) > 0);
        // lost completes on its own after 10 seconds if the test has not completed it, so no wait
        // hangs forever.
        CompletableFuture<Void> lost = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        // The failures for the followers and tag calls are tied to lost, which the test completes
        // only after the profile is gone.
        loseConnectionOnce(lost, "followers_list", "users_tag_post_list");
        row(strip, 0).performClick();
        layout();
        // Waiting for the wait dialog to close makes sure the profile's own load has finished
        // before the tag tab is tapped.
        waitFor(() -> top() instanceof UsersProfileFragment && text(top(), R.id.tv_full_name).equals(other.fullname)
                && !CommonUtils.dialogwatting.isShowing());
        Fragment f = top();
        // The tag tap starts a tag request; back then removes the fragment, checked by isAdded
        // being false.
        click(f, R.id.img_tagimage);
        activity.onBackPressed();
        layout();
        assertFalse(f.isAdded());
        lost.complete(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The error alert still shows, with the standard error message, after the fragment that
        // asked has been removed.
        assertEquals(activity.getString(R.string.error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void postAndTaggedGridsPageFromTheirTabs() {
        AppTestSupport.User other = AppTestSupport.newUser("pgd");
        AppTestSupport.User third = AppTestSupport.newUser("thr");
        follow(other, me);
        // 21 posts and 12 tagged posts each need more than one page of 10, so pageBothGrids pages
        // both grids.
        for (int i = 0; i < 21; i++) {
            post(other, "walk " + i);
        }
        for (int i = 0; i < 12; i++) {
            post(third, "with other " + i, "tags_people[0][user_id]", other.id, "tags_people[0][x_point]", "5",
                    "tags_people[0][y_point]", "5");
        }
        pageBothGrids(openFromStrip(other));
    }

    @Test
    public void taggedPostsShowWithoutOwnPosts() {
        AppTestSupport.User other = AppTestSupport.newUser("tgo");
        AppTestSupport.User third = AppTestSupport.newUser("thr");
        follow(other, me);
        post(third, "with other", "tags_people[0][user_id]", other.id, "tags_people[0][x_point]", "5",
                "tags_people[0][y_point]", "5");
        Fragment f = openFromStrip(other);
        // With no own posts the empty label shows on the post tab; the tag tab hides it and shows
        // the one tagged post.
        waitFor(() -> view(f, R.id.emptyPost).getVisibility() == View.VISIBLE);
        click(f, R.id.img_tagimage);
        RecyclerView tags = view(f, R.id.gridviewtag);
        waitFor(() -> count(tags) == 1 && tags.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, R.id.emptyPost).getVisibility());
    }

    @Test
    public void byUsernameShowsTheProfileAndCopiesItsLink() {
        AppTestSupport.User other = AppTestSupport.newUser("men");
        post(other, "one");
        startProfile();
        // a mention tap opens the profile with the username only
        UsersProfileFragment mention = new UsersProfileFragment();
        Bundle args = new Bundle();
        args.putString("otherusername", other.username);
        mention.setArguments(args);
        // The profile is placed in the activity's frame_content.
        CommonUtils.updateFragment(mention, activity.getSupportFragmentManager(), R.id.frame_content);
        waitFor(() -> mention.getView() != null && text(mention, R.id.tv_full_name).equals(other.fullname));
        assertEquals("@" + other.username, text(mention, R.id.user_name));
        assertEquals("1", text(mention, R.id.txt_total_footshots));
        RecyclerView grid = view(mention, R.id.recycle_postlist);
        waitFor(() -> count(grid) == 1);

        // The handshake icon copies the profile_url the server reports for other.
        click(mention, R.id.tv_hand_shake);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(profileOf(me, other).get("profile_url").getAsString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // pictures full screen
        click(mention, R.id.img_picselector);
        // The picture opens as a FullScreenImage tagged "asd", carrying the server's profileimage
        // as "other_user_image".
        FullScreenImage picture = (FullScreenImage) activity.getSupportFragmentManager().findFragmentByTag("asd");
        assertNotNull(picture);
        assertEquals(profileOf(me, other).get("profileimage").getAsString(), picture.getArguments().getString("other_user_image"));
        // Dismissed first so the next lookup by "asd" finds the cover's viewer; the cover passes
        // "cover_url" instead.
        picture.dismiss();
        layout();
        click(mention, R.id.iv_profile_bg);
        assertTrue(((FullScreenImage) activity.getSupportFragmentManager().findFragmentByTag("asd")).getArguments().containsKey("cover_url"));
    }

    @Test
    public void followUnfollowAndRequestAPrivateAccount() {
        AppTestSupport.User other = AppTestSupport.newUser("pub");
        follow(other, me);
        Fragment f = openFromStrip(other);
        // other's account is public, so the first tap makes the follow "active" at once.
        tapFollowAndReload(f);
        waitFor(() -> "active".equals(profileOf(me, other).get("is_following").getAsString()));
        waitFor(() -> text(f, R.id.btn_follow).equals("Following"));
        // I am now their one follower, shown once in the strip however often it reloads
        RecyclerView strip = view(f, R.id.rv_followers);
        waitFor(() -> count(strip) == 1);
        // The strip is counted again after 500 ms of idling, so a later reload that repeated me
        // would fail here.
        AppTestSupport.idleFor(500);
        assertEquals(1, count(strip));
        // A second tap unfollows, clearing is_following to an empty string. The label may read
        // "Follow Back", since other follows me, or "Follow", depending on which answer lands
        // last.
        tapFollowAndReload(f);
        waitFor(() -> "".equals(profileOf(me, other).get("is_following").getAsString()));
        waitFor(() -> text(f, R.id.btn_follow).equals("Follow Back") || text(f, R.id.btn_follow).equals("Follow"));
    }

    @Test
    public void privateAccountShowsItsMessageAndTakesARequest() {
        AppTestSupport.User other = AppTestSupport.newUser("prv");
        follow(other, me);
        // The privacy call leaves other's account private, which the rest of the test relies on.
        other.call("change_account_privacy", fields());
        post(other, "hidden");
        Fragment f = openFromStrip(other);
        waitFor(() -> view(f, R.id.emptyPost).getVisibility() == View.VISIBLE);
        // The toast ends with a period and the empty label below does not; both are compared
        // exactly.
        assertEquals("This account is private.", toast());
        tapFollowAndReload(f);
        // On a private account the tap leaves a pending "request" instead of an active follow.
        waitFor(() -> "request".equals(profileOf(me, other).get("is_following").getAsString()));
        // a profile loaded after the request shows the private message and the request (the one the
        // tap reloaded may have landed before the follow's answer, which then says "Follow Back")
        waitFor(() -> text(f, R.id.emptyPost).equals("This account is private")
                && text(f, R.id.btn_follow).equals("Follow Requested"));
        // Other's posts stay hidden while only a request is pending.
        assertEquals(0, count(view(f, R.id.recycle_postlist)));
    }

    @Test
    public void messageReportAndBlock() {
        AppTestSupport.User other = AppTestSupport.newUser("bad");
        follow(other, me);
        Fragment f = openFromStrip(other);

        // The message icon starts ChatActivity with other's id as "otheruserid".
        click(f, R.id.tv_send_msg);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.id, chat.getStringExtra("otheruserid"));

        // The options dialog is opened afresh before each of the three actions.
        click(f, R.id.img_privercy_conditions);
        Dialog options = latestDialog();
        click(options.findViewById(android.R.id.content), R.id.txt_usendmessagebutton);
        chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(other.id, chat.getStringExtra("otheruserid"));

        click(f, R.id.img_privercy_conditions);
        Dialog report = latestDialog();
        click(report.findViewById(android.R.id.content), R.id.txt_reportuserbutton);
        waitFor(() -> !report.isShowing());
        // Reporting closes the dialog and shows a non-empty toast, whose text doubles as the
        // failure message.
        assertTrue(toast(), toast().length() > 0);

        click(f, R.id.img_privercy_conditions);
        Dialog block = latestDialog();
        click(block.findViewById(android.R.id.content), R.id.img_block_conditions);
        // Blocking leaves the profile, and my blocked list's first page then lists other first.
        waitFor(() -> !(top() instanceof UsersProfileFragment));
        JsonObject blocked = me.call("blocked_User_list", fields("post_value", "0"));
        assertEquals(other.id, blocked.getAsJsonArray("result").get(0).getAsJsonObject()
                .getAsJsonObject("user_detail").get("user_id").getAsString());
    }
}
