/*
 * Tests the home screen's search mode: searching people, posts and hashtags, acting on result
 * rows, and leaving search mode again. search() enters search mode with a touch, types, then moves
 * on both the wall clock and the main looper so the app's typing-pause search runs. Each result
 * kind has its own list, read through listRow and count, and tests switch lists by clicking the
 * post or tag tab after searching. Opened screens are checked through MainActivity.currentFragment
 * or the activity's fragment list, and server state through direct API calls.
 */
package com.app.footshots.home;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.HashTagPostList;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Searching people, posts and hashtags from the feed's search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends HomeTestBase {

    /** Touches the search box (search mode), types, and lets the typing pause run the search. */
    void search(String text) {
        EditText box = view(R.id.txt_search);
        long now = SystemClock.uptimeMillis();
        // A down and an up event 10 ms apart at (5, 5), inside the box, make the tap that switches
        // the screen into search mode before any text is set.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        box.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0);
        box.dispatchTouchEvent(up);
        box.setText(text);
        // the search runs once typing has paused: the app measures the pause on the wall clock
        // and waits for it on the main looper
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    View listRow(int listId, int position) {
        RecyclerView list = view(listId);
        // Layout runs before the lookup so the holder at that position is bound; an unbound
        // position fails the test instead of returning null.
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    int count(int listId) {
        RecyclerView list = view(listId);
        // Before a search has set an adapter, the list counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchPeopleAndOpenOne() {
        startHome();
        search(friend.username);
        waitFor(() -> count(R.id.recycle_pepolelist) == 1);
        // In search mode the header with the result tabs shows and the feed list is hidden.
        assertEquals(View.VISIBLE, view(R.id.headersearch).getVisibility());
        assertEquals(View.GONE, view(R.id.recycle_follower).getVisibility());
        View row = listRow(R.id.recycle_pepolelist, 0);
        assertEquals(friend.fullname, ((TextView) row.findViewById(R.id.txt_search_uname)).getText().toString());
        assertEquals("@" + friend.username, ((TextView) row.findViewById(R.id.txt_search_username)).getText().toString());
        // The friend was followed in setup, so the people row already reads Following.
        assertEquals("Following", ((TextView) row.findViewById(R.id.btn_follow)).getText().toString());

        row.findViewById(R.id.rel_searchlistview).performClick();
        layout();
        // currentFragment is a static field of MainActivity, read after layout so the pending
        // fragment change has run.
        assertTrue(MainActivity.currentFragment instanceof UsersProfileFragment);
        assertEquals(friend.id, MainActivity.currentFragment.getArguments().getString("otheruserid"));
    }

    @Test
    public void followFromAPeopleRow() {
        AppTestSupport.User stranger = AppTestSupport.newUser("stranger");
        startHome();
        search(stranger.username);
        waitFor(() -> count(R.id.recycle_pepolelist) == 1);
        // The stranger has no follow relation with me, so the button starts as Follow.
        TextView button = listRow(R.id.recycle_pepolelist, 0).findViewById(R.id.btn_follow);
        assertEquals("Follow", button.getText().toString());
        button.performClick();
        waitFor(() -> ((TextView) listRow(R.id.recycle_pepolelist, 0).findViewById(R.id.btn_follow)).getText().toString().equals("Following"));
        // The button text alone is local state; followState confirms the server recorded the
        // follow.
        assertEquals("active", followState(stranger));
    }

    @Test
    public void peopleRowsFollowChangesMadeOnOtherScreens() {
        startHome();
        search(friend.username);
        waitFor(() -> count(R.id.recycle_pepolelist) == 1);
        // what the other user's profile screen sends after a follow change
        activity.sendBroadcast(new android.content.Intent("Update").putExtra("userId", friend.id).putExtra("isFollowing", "request"));
        // The Update broadcast alone changes the matching row's button, with no new search.
        layout();
        assertEquals("Follow Requested", ((TextView) listRow(R.id.recycle_pepolelist, 0).findViewById(R.id.btn_follow)).getText().toString());
    }

    /**
     * Takes the first search result as the stranger, which relies on the unique username matching
     * only that user.
     */
    private String followState(AppTestSupport.User stranger) {
        // what the server now holds: me follows the stranger
        return me.call("search_user_list", fields("post_value", "0", "search_text", stranger.username))
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("user_detail")
                .get("is_following").getAsString();
    }

    @Test
    public void searchPostsAndOpenOne() {
        // A unique word makes this post the only match, so the post list holds exactly one cell.
        String word = AppTestSupport.unique("pier");
        String postId = post(friend, "sunset stroll on the " + word);
        startHome();
        search(word);
        // The post tab is selected after the search to show its post results.
        view(R.id.tv_post_list).performClick();
        waitFor(() -> count(R.id.recycle_postlist) == 1);
        assertEquals(View.VISIBLE, view(R.id.recycle_postlist).getVisibility());
        View cell = listRow(R.id.recycle_postlist, 0);
        cell.findViewById(R.id.iv_grid).performClick();
        layout();
        UsersPostOpenActivity opened = null;
        // The post screen is found among the activity's fragments; if several matched, the last
        // one wins.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsersPostOpenActivity) {
                opened = (UsersPostOpenActivity) f;
            }
        }
        assertNotNull("post screen not opened", opened);
        assertEquals(postId, opened.getArguments().getString("postid"));
    }

    @Test
    public void searchHashtagsAndOpenOnesPosts() {
        String tag = AppTestSupport.unique("trailrun");
        post(friend, "morning run #" + tag);
        startHome();
        // Searching the tag without its last letter checks that a prefix finds it.
        search(tag.substring(0, tag.length() - 1));
        view(R.id.tv_tag_list).performClick();
        waitFor(() -> count(R.id.recycle_taglist) == 1);
        View row = listRow(R.id.recycle_taglist, 0);
        assertEquals("#" + tag, ((TextView) row.findViewById(R.id.txt_search_uname)).getText().toString());
        row.findViewById(R.id.rel_searchlistview).performClick();
        layout();
        HashTagPostList opened = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HashTagPostList) {
                opened = (HashTagPostList) f;
            }
        }
        assertNotNull("hashtag screen not opened", opened);
        // The hashtag screen receives the tag with its leading #.
        assertEquals("#" + tag, opened.getArguments().getString("hastag_name"));
    }

    @Test
    public void clearingTheSearchBoxLeavesSearchMode() {
        // This tag is not unique, so other posts may match and at least one tag row is enough.
        post(friend, "walk #trailrun");
        startHome();
        search("trail");
        view(R.id.tv_tag_list).performClick();
        waitFor(() -> count(R.id.recycle_taglist) >= 1);
        ((EditText) view(R.id.txt_search)).setText("");
        // Emptying the box alone, with no back press, must leave search mode.
        layout();
        assertEquals(View.VISIBLE, view(R.id.recycle_follower).getVisibility());
        assertEquals(View.GONE, view(R.id.headersearch).getVisibility());
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(R.id.swipe_container)).isEnabled());
    }

    @Test
    public void backWhileSearchingReturnsToTheFeed() {
        startHome();
        search("car");
        assertEquals(View.GONE, view(R.id.recycle_follower).getVisibility());
        // Back in search mode only leaves search; the activity must not finish.
        activity.onBackPressed();
        layout();
        assertEquals(View.VISIBLE, view(R.id.recycle_follower).getVisibility());
        assertEquals(View.GONE, view(R.id.headersearch).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeTabWhileSearchingReturnsToTheSameFeed() {
        startHome();
        HomeFragment shown = home();
        search("car");
        // The home tab while searching must reuse the fragment already shown rather than build a
        // new feed.
        activity.findViewById(R.id.tab_home).performClick();
        layout();
        assertSame(shown, home());
        assertEquals(View.VISIBLE, view(R.id.recycle_follower).getVisibility());
        assertEquals(View.GONE, view(R.id.headersearch).getVisibility());
    }
}
