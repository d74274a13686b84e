/*
 * Drives the follow-request screens of a private account end to end: users are made through
 * AppTestSupport and follow over the server, then the test opens the notification screen from
 * home, taps its follow-request entry and accepts, declines and withdraws requests with row
 * buttons. After each tap it checks both the list on screen and the server's own lists, read back
 * through ids. The second test builds MainActivity from a push-style intent instead of starting at
 * home. Both tests lean on the base class's waitFor to let the main looper and server replies
 * settle before each assertion.
 */
package com.app.footshots.lists;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.NotificationFragment;
import com.app.footshots.fragments.UsersRequestFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Follow requests of a private account, incoming and sent. */
@RunWith(RobolectricTestRunner.class)
public class FollowRequestsTest extends ListsTestBase {

    /**
     * Calls the named list method as the given user, with post_value 0 and the user's own id as
     * other_user_id, and collects user_detail.user_id from each entry of the result array; for
     * example, followers_list gives the ids of the user's followers.
     */
    private List<String> ids(AppTestSupport.User user, String method) {
        List<String> ids = new ArrayList<>();
        JsonObject reply = user.call(method, fields("post_value", "0", "other_user_id", user.id));
        for (JsonElement row : reply.getAsJsonArray("result")) {
            ids.add(row.getAsJsonObject().getAsJsonObject("user_detail").get("user_id").getAsString());
        }
        return ids;
    }

    /**
     * Binds each row in turn and compares the name view's text exactly, so tests find a user's row
     * by full name instead of relying on the order of rows; fails the test with an AssertionError
     * when no row matches.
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
    public void acceptDeclineAndTheSentList() {
        // Turning my account private makes ann's and bob's follows pending requests, and cat's
        // private account makes my follow of cat a sent request.
        me.call("change_account_privacy", fields());
        AppTestSupport.User ann = AppTestSupport.newUser("ann");
        AppTestSupport.User bob = AppTestSupport.newUser("bob");
        AppTestSupport.User cat = AppTestSupport.newUser("cat");
        cat.call("change_account_privacy", fields());
        follow(ann, me);
        follow(bob, me);
        follow(me, cat);

        start();
        click(find(com.app.footshots.fragments.HomeFragment.class), R.id.img_notification);
        NotificationFragment notifications = screen(NotificationFragment.class);
        // The count is 2 for ann and bob only; my request to cat is sent, not received, so it does
        // not count here.
        waitFor(() -> text(notifications, R.id.follow_count).equals("2"));
        click(notifications, R.id.rel_main_followrequest);
        UsersRequestFragment requests = screen(UsersRequestFragment.class);
        RecyclerView incoming = view(requests, R.id.recycle_requests);
        waitFor(() -> count(incoming) == 2);
        // A request row shows the requester's post count, and neither new user has posted, hence 0
        // Footshots.
        assertEquals("0 Footshots", text(row(incoming, 0).findViewById(R.id.txt_requestlist_totalfootshots)));

        // ann's row is picked by name so the test does not depend on the order of the two rows.
        click(row(incoming, rowOf(incoming, ann.fullname, R.id.txt_request_uname)).findViewById(R.id.txt_accept));
        waitFor(() -> count(incoming) == 1);
        // an accept or decline reloads the notification screen underneath: let this reload land before the next
        waitFor(() -> text(notifications, R.id.follow_count).equals("1"));
        // The accept must reach the server too: ann is now one of my followers.
        assertTrue(ids(me, "followers_list").contains(ann.id));

        // txt_cancel declines bob: his row goes, he does not become a follower, no incoming
        // request is left on the server and the empty view shows.
        click(row(incoming, rowOf(incoming, bob.fullname, R.id.txt_request_uname)).findViewById(R.id.txt_cancel));
        waitFor(() -> count(incoming) == 0);
        assertFalse(ids(me, "followers_list").contains(bob.id));
        assertEquals(0, ids(me, "follow_request_list").size());
        assertEquals(View.VISIBLE, view(requests, R.id.emptyPost).getVisibility());

        // The sent tab has its own list, recycle_sent, holding my request to cat with a Requested
        // button; tapping that button withdraws the request, which sent_request_list confirms.
        click(requests, R.id.txt_sent);
        RecyclerView sent = view(requests, R.id.recycle_sent);
        waitFor(() -> count(sent) == 1);
        View row = row(sent, 0);
        assertEquals(cat.fullname, text(row.findViewById(R.id.txt_followers_uname)));
        assertEquals("Requested", text(row.findViewById(R.id.btn_following)));
        click(row.findViewById(R.id.btn_following));
        waitFor(() -> count(sent) == 0);
        assertEquals(0, ids(me, "sent_request_list").size());

        // back on the notification screen the request count is up to date
        click(requests, R.id.img_backbutton);
        // Both conditions are waited on together: the request screen must be popped, and the
        // notification screen must show 0 after both requests were handled.
        waitFor(() -> find(UsersRequestFragment.class) == null && text(notifications, R.id.follow_count).equals("0"));
    }

    @Test
    public void aFollowRequestPushOpensTheRequests() {
        // Only ann's request exists here, so exactly one row is expected.
        me.call("change_account_privacy", fields());
        AppTestSupport.User ann = AppTestSupport.newUser("ann");
        follow(ann, me);
        AppTestSupport.signIn(me);
        // Carries the follow_request and fornoti extras a push would carry, so the app is opened
        // as if from that push rather than through start().
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("follow_request", true).putExtra("fornoti", true);
        // The controller and activity fields are set here so that the base class's find and
        // tearDown work on this activity.
        controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        activity = controller.get();
        // No tap is made: the intent alone must bring up UsersRequestFragment.
        UsersRequestFragment requests = screen(UsersRequestFragment.class);
        waitFor(() -> count(view(requests, R.id.recycle_requests)) == 1);
        assertEquals(ann.fullname, text(row(view(requests, R.id.recycle_requests), 0).findViewById(R.id.txt_request_uname)));
    }
}
