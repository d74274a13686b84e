/*
 * Tests the actions a post card in the home feed offers: likes, comments and their suggestions,
 * saving, sharing, messaging, following, profile and tag links, the map link, reporting, blocking,
 * and editing or deleting one's own post. Most tests call friendsPost, which posts as the friend,
 * opens the feed and returns row 0, keeping the new post's id in postId for detail() and likes()
 * to read back from the server. Rows are fetched again with row(0) after each action because a
 * rebind can give the row a new view, and opened screens are found with shown() or
 * MainActivity.currentFragment.
 */
package com.app.footshots.home;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.fragments.ProductProfile;
import com.app.footshots.fragments.SavedPost;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.tagfootshot.InstaTag;
import com.google.gson.JsonObject;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** What a post card in the feed offers. */
@RunWith(RobolectricTestRunner.class)
public class PostCardTest extends HomeTestBase {

    /**
     * Id of the post made by friendsPost; tests that post differently set or clear it themselves.
     */
    String postId;

    /** The friend's post is the only post in the feed (row 0; row 1 is an ad). */
    View friendsPost(String caption, String... extra) {
        postId = post(friend, caption, extra);
        startHome();
        // At least two rows, the post plus its ad; the feed lists newest first and this is the
        // only post, so the post is row 0.
        waitFor(() -> feedCount() >= 2);
        return row(0);
    }

    JsonObject detail() {
        // Read as the author, so the counts come from the server rather than from the screen.
        return friend.call("post_detail", fields("post_id", postId)).getAsJsonObject("result");
    }

    int likes() {
        return detail().get("total_foots").getAsInt();
    }

    <T extends Fragment> T shown(Class<T> type) {
        // Returns the first attached fragment of the type, or null when none is shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void likeAndUnlikeWithTheButtons() {
        View row = friendsPost("a walk");
        click(row, R.id.txt_like);
        row = row(0);
        // The selected-like icon and the total change on screen right after the click; the server
        // count is awaited separately.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_selectlike).getVisibility());
        assertEquals("1 foot like", ((TextView) row.findViewById(R.id.txt_totalfootslike)).getText().toString());
        waitFor(() -> likes() == 1);

        click(row(0), R.id.txt_selectlike);
        row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_like).getVisibility());
        // With no likes left the total line is hidden, not shown as zero.
        assertEquals(View.GONE, row.findViewById(R.id.txt_totalfootslike).getVisibility());
        waitFor(() -> likes() == 0);
    }

    @Test
    public void doubleTapOnThePictureLikes() {
        View row = friendsPost("a walk");
        // One second of looper time runs the row's pending delayed work before tapping.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView picture = ((InstaTag) row.findViewById(R.id.img_history_user)).getTagImageView();
        tap(picture);
        // The looper is not run between the taps, so the clock stands still and both arrive close
        // enough to count as a double tap on the picture inside the tag view.
        tap(picture);
        waitFor(() -> likes() == 1);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.txt_selectlike).getVisibility());
    }

    @Test
    public void seeWhoLiked() {
        // The friend likes the post as it is created; the id is not kept, so postId is cleared.
        friend.call("add_like", fields("post_id", post(friend, "liked"), "like_type", "post"));
        postId = null;
        startHome();
        waitFor(() -> feedCount() == 2);
        View row = row(0);
        TextView total = row.findViewById(R.id.txt_totalfootslike);
        assertEquals("1 foot like", total.getText().toString());
        // Tapping the total opens the likers list for a post-type like.
        total.performClick();
        layout();
        TotalFootshotsFragment likers = shown(TotalFootshotsFragment.class);
        assertNotNull(likers);
        assertEquals("post", likers.getArguments().getString("like_type"));
    }

    @Test
    public void commentsOpenOnlyWhileFollowingTheAuthor() {
        View row = friendsPost("a walk");
        click(row, R.id.img_comment);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(postId, started.getStringExtra("postid"));

        // the author is unfollowed on another screen
        activity.sendBroadcast(new Intent("com.app.footshots.fragments.HomeFragment.setData")
                .putExtra("Id", friend.id).putExtra("isFollowing", ""));
        // An empty isFollowing in the broadcast marks the author as not followed, after which the
        // card's comment button refuses to open.
        layout();
        click(row(0), R.id.img_comment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Follow this user before adding a comment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentInline() {
        View row = friendsPost("a walk");
        ((TextView) row.findViewById(R.id.edt_txtcoment)).setText("nice one");
        click(row, R.id.txt_buttonpostc);
        // The counter text is polled because it changes only once the server's answer comes back.
        waitFor(() -> ((TextView) row(0).findViewById(R.id.txt_totalcomment)).getText().toString().equals("View all 1 comments"));
        View shown = row(0);
        // A sent comment empties the input and shows the comment list under the card.
        assertEquals("", ((TextView) shown.findViewById(R.id.edt_txtcoment)).getText().toString());
        RecyclerView comments = shown.findViewById(R.id.recycle_currentcomment);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(1, detail().get("total_comments").getAsInt());
    }

    @Test
    public void aRefusedCommentLeavesTheOnesShown() {
        View row = friendsPost("a walk");
        ((TextView) row.findViewById(R.id.edt_txtcoment)).setText("nice one");
        click(row, R.id.txt_buttonpostc);
        waitFor(() -> ((TextView) row(0).findViewById(R.id.txt_totalcomment)).getText().toString().equals("View all 1 comments"));

        // the author deletes the post meanwhile, so the next comment is refused
        friend.call("delete_post", fields("post_id", postId));
        ((TextView) row(0).findViewById(R.id.edt_txtcoment)).setText("still there?");
        click(row(0), R.id.txt_buttonpostc);
        waitFor(() -> "This footshot is no longer available.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the counter still shows the earlier comment rather than being cleared.
        TextView total = row(0).findViewById(R.id.txt_totalcomment);
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("View all 1 comments", total.getText().toString());
    }

    @Test
    public void hashtagSuggestionsWhileCommenting() throws Exception {
        String tag = AppTestSupport.unique("shoes");
        // A separate friend post carries the tag so there is something to suggest; friendsPost
        // posts after it, so the plain post is row 0.
        post(friend, "new pair #" + tag);
        View row = friendsPost("a walk");
        TextView box = row.findViewById(R.id.edt_txtcoment);
        // Typing the tag without its last letter asks for suggestions by prefix.
        box.setText("nice #" + tag.substring(0, tag.length() - 1));
        Object adapter = feed().getAdapter();
        // The suggestion popup is a private field of the feed adapter, reached by reflection.
        Field popupField = adapter.getClass().getDeclaredField("popupWindow");
        popupField.setAccessible(true);
        // the popup closes on the next layout pass when no keyboard is up (there is none here), so
        // the main looper is run one task at a time and the row is picked as soon as it shows
        long end = System.currentTimeMillis() + 10000;
        while (popupField.get(adapter) == null || !((ListPopupWindow) popupField.get(adapter)).isShowing()) {
            assertTrue("no hashtag suggestions", System.currentTimeMillis() < end);
            if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        ((ListPopupWindow) popupField.get(adapter)).performItemClick(0);
        // Picking the first suggestion completes the tag and adds a trailing space.
        assertEquals("nice #" + tag + " ", box.getText().toString());
    }

    @Test
    public void mentionSuggestionsWhileCommenting() {
        View row = friendsPost("a walk");
        SocialAutoCompleteTextView box = row.findViewById(R.id.edt_txtcoment);
        // Starting with "hi @" puts the box into mention mode; the username is then typed one
        // character at a time without its last letter.
        box.append("hi @");
        for (char c : friend.username.substring(0, friend.username.length() - 1).toCharArray()) {
            // each key sends a search of its own and each answer sets new suggestions: the key's
            // answer is waited for, so an earlier key's answer cannot land after the last one's
            android.widget.ListAdapter before = box.getAdapter();
            box.append(String.valueOf(c));
            AppTestSupport.idleUntil(() -> box.getAdapter() != before);
        }
        // Once every key has been answered, the popup must show at least one suggestion before the
        // first is completed.
        waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0 && box.isPopupShowing());
        box.setListSelection(0);
        box.performCompletion();
        // startsWith allows for whatever the completion appends after the name.
        assertTrue(box.getText().toString(), box.getText().toString().startsWith("hi @" + friend.username));
    }

    @Test
    public void saveAndUnsave() {
        View row = friendsPost("a walk");
        ImageView fav = row.findViewById(R.id.img_fav_unfav_post);
        fav.performClick();
        // The saved icon changes at once, before the server has stored the save.
        assertEquals(R.drawable.fav_select, shadowOf(fav.getDrawable()).getCreatedFromResId());
        // The saved list is read from the server until it contains the post id.
        waitFor(() -> me.call("saved_post_list", fields("post_value", "0")).toString().contains(postId));

        row(0).findViewById(R.id.img_fav_unfav_post).performClick();
        layout();
        ImageView after = row(0).findViewById(R.id.img_fav_unfav_post);
        assertEquals(R.drawable.fav_unselect, shadowOf(after.getDrawable()).getCreatedFromResId());
        waitFor(() -> !me.call("saved_post_list", fields("post_value", "0")).toString().contains(postId));

        // The view-saved link on the card opens the saved posts screen.
        row(0).findViewById(R.id.tv_view_saved).performClick();
        layout();
        assertNotNull(shown(SavedPost.class));
    }

    @Test
    public void shareInsideTheAppAndToOtherApps() {
        View row = friendsPost("a walk");
        click(row, R.id.img_share);
        latestDialog().findViewById(R.id.footshot_share).performClick();
        // The in-app share is started from the application context, so its intent is read from the
        // application's shadow rather than the activity's.
        Intent inside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), inside.getComponent().getClassName());
        assertEquals(postId, inside.getStringExtra("postid"));
        assertEquals("postshared", inside.getStringExtra("postshare"));

        click(row(0), R.id.img_share);
        latestDialog().findViewById(R.id.share_other).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing to other apps goes through a chooser whose wrapped send intent carries the
        // post's share_url as its text.
        assertEquals(detail().get("share_url").getAsString(), send.getStringExtra(Intent.EXTRA_TEXT));

        // no Facebook app here: its store page opens, and the share is counted
        click(row(0), R.id.img_share);
        latestDialog().findViewById(R.id.fb_share).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.facebook.katana", store.getDataString());

        // with the Twitter app present, it gets the post's link
        android.content.pm.ResolveInfo twitter = new android.content.pm.ResolveInfo();
        twitter.activityInfo = new android.content.pm.ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        // Registering a resolve entry for a text/plain ACTION_SEND makes the package manager
        // report that app as installed, so the share goes to it directly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        click(row(0), R.id.img_share);
        latestDialog().findViewById(R.id.twitter_share).performClick();
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
        assertEquals(detail().get("share_url").getAsString(), tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messageTheAuthor() {
        View row = friendsPost("a walk");
        click(row, R.id.img_message);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.id, chat.getStringExtra("otheruserid"));
        assertEquals(friend.fullname, chat.getStringExtra("otherusername"));
    }

    @Test
    public void followTheAuthorFromTheFeed() {
        View row = friendsPost("a walk");
        // While the author is followed, the card hides its follow button.
        assertEquals(View.GONE, row.findViewById(R.id.txt_Followbtn).getVisibility());
        // unfollowed on another screen; that screen's call broadcasts the new state
        me.call("folllow_unfollow", fields("other_user_id", friend.id));
        activity.sendBroadcast(new Intent("com.app.footshots.fragments.HomeFragment.setData")
                .putExtra("Id", friend.id).putExtra("isFollowing", ""));
        layout();
        TextView follow = row(0).findViewById(R.id.txt_Followbtn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("Follow", follow.getText().toString());
        // Following again from the card shows a toast and hides the button once the server
        // answers.
        follow.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("You are now following"));
        assertEquals(View.GONE, row(0).findViewById(R.id.txt_Followbtn).getVisibility());
    }

    @Test
    public void openProfilesFromTheNameAndFromMentions() {
        AppTestSupport.User third = AppTestSupport.newUser("third");
        View row = friendsPost("with @" + third.username + " and @" + me.username);
        // Tapping the author's name area opens that user's profile with their id.
        click(row, R.id.ral_mainuser);
        assertTrue(MainActivity.currentFragment instanceof UsersProfileFragment);
        assertEquals(friend.id, MainActivity.currentFragment.getArguments().getString("otheruserid"));

        TextView caption = row(0).findViewById(R.id.txt_postcaption);
        ClickableSpan[] spans = ((Spanned) caption.getText()).getSpans(0, caption.getText().length(), ClickableSpan.class);
        // One clickable span per mention; the test relies on spans[0] being the third user and
        // spans[1] being me.
        assertEquals(2, spans.length);
        spans[0].onClick(caption);
        layout();
        assertTrue(MainActivity.currentFragment instanceof UsersProfileFragment);
        assertEquals(third.username, MainActivity.currentFragment.getArguments().getString("otherusername"));
        spans[1].onClick(caption);
        layout();
        // My own mention opens my own profile screen, a different fragment class from other users'
        // profiles.
        assertTrue(MainActivity.currentFragment instanceof UserProfileFragment);
    }

    /**
     * Finds a tag label inside the picture by the view tag it carries, the tagged name; null when
     * no such label is present.
     */
    TextView tagView(InstaTag picture, String name) {
        for (int i = 0; i < picture.getChildCount(); i++) {
            View child = picture.getChildAt(i);
            if (child instanceof TextView && name.equals(child.getTag())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void peopleAndProductTagsShowAndOpen() {
        AppTestSupport.User third = AppTestSupport.newUser("tagged");
        // Tags are sent as indexed form fields, one group of user id or product name plus x and y
        // point per tag.
        View row = friendsPost("tagged walk",
                "tags_people[0][user_id]", third.id, "tags_people[0][x_point]", "300", "tags_people[0][y_point]", "200",
                "tags_product[0][product_name]", "Trail Runner", "tags_product[0][x_point]", "100", "tags_product[0][y_point]", "50");
        InstaTag picture = row.findViewById(R.id.img_history_user);
        // Tags stay hidden until the people-tag button is pressed; no label exists yet.
        assertNull(tagView(picture, third.fullname));

        click(row, R.id.img_taguser);
        TextView person = tagView(picture, third.fullname);
        assertNotNull(person);
        assertEquals(View.VISIBLE, person.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_taguser_visible).getVisibility());

        click(row, R.id.img_selecttagproduct);
        // Showing product tags removes the people labels, so only one kind shows at a time.
        assertNull(tagView(picture, third.fullname));
        TextView product = tagView(picture, "Trail Runner");
        assertNotNull(product);
        product.performClick();
        layout();
        ProductProfile productScreen = shown(ProductProfile.class);
        assertNotNull(productScreen);
        assertEquals("Trail Runner", productScreen.getArguments().getString("product_name"));

        // Popping the product screen returns to the feed; the row is fetched again since the
        // feed's views may have been rebuilt.
        activity.getSupportFragmentManager().popBackStackImmediate();
        layout();
        click(row(0), R.id.img_taguser);
        InstaTag again = row(0).findViewById(R.id.img_history_user);
        tagView(again, third.fullname).performClick();
        layout();
        assertTrue(MainActivity.currentFragment instanceof UsersProfileFragment);
        assertEquals(third.id, MainActivity.currentFragment.getArguments().getString("otheruserid"));

        // back on the feed, it holds the same rows
        int rows = feedCount();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Half a second of looper time lets any reload finish before the row counts are compared.
        AppTestSupport.idleFor(500);
        assertEquals(rows, feedCount());
    }

    @Test
    public void openThePostsPlaceOnTheMap() {
        View row = friendsPost("by the sea", "location_address", "Pier 39", "location_latitude", "37.80", "location_longitude", "-122.41");
        TextView place = row.findViewById(R.id.txt_addresse);
        assertEquals("Pier 39", place.getText().toString());
        place.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // startsWith allows anything the app adds after the coordinates.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:37.80,-122.41"));
    }

    @Test
    public void reportAPost() {
        View row = friendsPost("a walk");
        click(row, R.id.img_blockuser);
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.txt_reportuserbutton).performClick();
        // The dialog closing marks the end of the report request, after which the thanks toast
        // shows.
        waitFor(() -> !dialog.isShowing());
        assertEquals("Thank you, the footshot has been reported.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockTheAuthor() {
        View row = friendsPost("a walk");
        // My post is made after the feed has loaded, so it appears only once blocking reloads the
        // feed; row 0 still holds the friend's post until then.
        post(me, "mine");
        click(row, R.id.img_blockuser);
        latestDialog().findViewById(R.id.txt_blockuserbutton).performClick();
        // the feed reloads from the start without the blocked user's posts
        waitFor(() -> feedCount() == 2 && ((TextView) row(0).findViewById(R.id.txt_postcaption)).getText().toString().equals("mine"));
    }

    @Test
    public void editAndDeleteOwnPost() {
        post(me, "first");
        String mine = post(me, "second");
        startHome();
        // Two own posts and one ad make three rows, and the header count reads 2.
        waitFor(() -> feedCount() == 3);
        assertEquals("2", text(R.id.txt_flowers));

        // Row 0 is the newer post, "second", so its menu offers edit and delete.
        click(row(0), R.id.img_blockuser);
        latestDialog().findViewById(R.id.editPostBT).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the whole post model as a parcelable.
        assertEquals(mine, ((com.app.footshots.apiModels.PostList.Result) edit.getParcelableExtra("edit_post")).postId);

        click(row(0), R.id.img_blockuser);
        latestDialog().findViewById(R.id.deletePostBT).performClick();
        layout();
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.btn_delete).performClick();
        // After confirming, the feed drops to one post plus the ad and the count to 1.
        waitFor(() -> feedCount() == 2);
        assertEquals("1", text(R.id.txt_flowers));
        assertFalse(confirm.isShowing());
        // the delete confirmation does not come back
        assertTrue(latestDialog() == confirm);
        // post_detail for the removed id now answers with an error code instead of a result.
        assertEquals(300, me.call("post_detail", fields("post_id", mine)).get("err_code").getAsInt());
    }
}
