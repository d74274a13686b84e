/*
 * Tests how the home feed loads: the first page with its header counters, paging on scroll,
 * pull-to-refresh, retry after a lost connection and the empty state. Posts are made on the server
 * before the screen opens, and each test waits on the adapter's row count, which mixes posts with
 * ads. feedData, scrollListeners and swipeListener use reflection to read the fragment's post list
 * and to reach RecyclerView and SwipeRefreshLayout listeners that have no public getter.
 */
package com.app.footshots.home;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.apiModels.PostList.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home feed's pages, and the empty feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends HomeTestBase {

    @Test
    public void firstPageShowsPostsTotalsBadgesAndCharityIcon() {
        post(friend, "first walk");
        post(me, "my own");
        // The one message from the friend is what makes the message badge read 1.
        friend.call("send_message", fields("to_id", me.id, "message_text", "hello"));
        startHome();

        // two posts and the ad placed after the last short group
        waitFor(() -> feedCount() == 3);
        // txt_flowers reads 1 for my one post here, 0 on the empty feed.
        assertEquals("1", text(R.id.txt_flowers));
        assertEquals(View.VISIBLE, view(R.id.tv_message_count).getVisibility());
        assertEquals("1", text(R.id.tv_message_count));
        assertEquals(View.VISIBLE, view(R.id.tv_noti_count).getVisibility());
        ImageView charity = view(R.id.img_charity);
        assertEquals(R.drawable.charity_old, shadowOf(charity.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.emptyTV).getVisibility());
        // newest first
        assertEquals("my own", ((android.widget.TextView) row(0).findViewById(R.id.txt_postcaption)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            post(friend, "walk " + i);
        }
        startHome();
        // 12 posts and 4 ads make 16 rows; the first page holds 10
        waitFor(() -> feedCount() == 10);
        RecyclerView feed = feed();
        ((androidx.recyclerview.widget.LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(8, 0);
        // The layout pass applies the scroll, leaving row 8 at the very top (offset 0) as the
        // first visible row.
        layout();
        // the list's own scroll listener pages when the first visible row is the last but one
        for (RecyclerView.OnScrollListener l : scrollListeners(feed)) {
            // No real drag happens under the test, so each registered listener is told directly
            // that scrolling has stopped.
            l.onScrollStateChanged(feed, RecyclerView.SCROLL_STATE_IDLE);
        }
        waitFor(() -> feedCount() == 16);
        Set<String> ids = new HashSet<>();
        // Only post rows are checked; a repeated id would mean the second page brought back rows
        // from the first.
        for (Result r : feedData()) {
            if (r.getPostType().equals("post")) {
                assertTrue("post repeated: " + r.postId, ids.add(r.postId));
            }
        }
        assertEquals(12, ids.size());
    }

    @Test
    public void pullToRefreshReplacesTheFeed() throws Exception {
        post(friend, "before");
        startHome();
        waitFor(() -> feedCount() == 2);
        post(friend, "after");
        SwipeRefreshLayout swipe = view(R.id.swipe_container);
        // The swipe gesture is skipped and the layout's own refresh listener is called, as a swipe
        // would.
        swipeListener(swipe).onRefresh();
        waitFor(() -> feedCount() == 3 && !swipe.isRefreshing());
        assertEquals("after", feedData().get(0).postCaption);
        // Before the refresh the feed is [before, ad]; replacing it gives [after, before, ad] with
        // two posts, while appending the new page would keep the old rows too and count more.
        assertEquals(2, feedData().stream().filter(r -> r.getPostType().equals("post")).count());
    }

    @Test
    public void retryAfterLostConnectionLoadsTheFeedOnce() throws Exception {
        post(friend, "one");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AppTestSupport.signIn(me);
        // The activity is built by hand rather than through startHome, which would wait for a feed
        // answer that cannot come while offline.
        controller = org.robolectric.Robolectric.buildActivity(com.app.footshots.activity.MainActivity.class).setup();
        activity = controller.get();
        layout();
        assertEquals(View.VISIBLE, view(R.id.rl_connection_lost).getVisibility());
        assertEquals(0, feedCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        view(R.id.tv_conn_lost).performClick();
        waitFor(() -> feedCount() == 2);
        assertEquals(View.GONE, view(R.id.rl_connection_lost).getVisibility());
        // a second retry does not add the same page again
        view(R.id.tv_conn_lost).performClick();
        // Half a second of looper time lets a duplicate load finish, if one was started, before
        // the count is checked.
        AppTestSupport.idleFor(500);
        assertEquals(2, feedCount());
    }

    @Test
    public void anEmptyFeedShowsItsEmptyText() {
        startHome();
        waitFor(() -> view(R.id.emptyTV).getVisibility() == View.VISIBLE);
        assertEquals(0, feedCount());
        assertEquals("0", text(R.id.txt_flowers));
    }

    @SuppressWarnings("unchecked")
    List<Result> feedData() throws Exception {
        Field f = home().getClass().getDeclaredField("postlist_history");
        f.setAccessible(true);
        return (List<Result>) f.get(home());
    }

    @SuppressWarnings("unchecked")
    static List<RecyclerView.OnScrollListener> scrollListeners(RecyclerView rv) throws Exception {
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        // The list is copied so a listener that adds or removes listeners while being called does
        // not disturb the caller's loop.
        return new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv));
    }

    static SwipeRefreshLayout.OnRefreshListener swipeListener(SwipeRefreshLayout swipe) throws Exception {
        // mListener holds the listener given to setOnRefreshListener, which SwipeRefreshLayout
        // exposes no getter for.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }
}
