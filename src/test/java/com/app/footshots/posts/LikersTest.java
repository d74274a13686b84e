/*
 * Checks the likers screen, TotalFootshotsFragment, for a post and for a comment. The likes are
 * made through the API and the screen is reached either from a post's like count or by building
 * the fragment directly. Follow, unfollow and a pending follow request are done from a liker's
 * row, and each result is checked both on the row's button label and on the server lists. The
 * helper likers builds the screen with an id and a like type and returns its list once the first
 * row shows.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The likers of a post or a comment. */
@RunWith(RobolectricTestRunner.class)
public class LikersTest {
    private AppTestSupport.User owner;
    private AppTestSupport.User me;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        AppTestSupport.signIn(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Scans only the first page of the signed-in user's following list. A row matches when the id
     * appears as any quoted JSON value in it, not just in one named field.
     */
    private boolean iFollow(String userId) {
        for (JsonElement e : call(me, "following_list", "post_value", "0", "other_user_id", me.id, "userid", me.id).getAsJsonArray("result")) {
            if (e.getAsJsonObject().toString().contains("\"" + userId + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pagedLikersWithFollowUnfollowAndTheirProfiles() {
        String postId = createPost(owner, "Long run");
        // Twelve new users each like the post, giving "12 foot likes": a first page of 10 rows,
        // then 2 more.
        AppTestSupport.User[] likers = new AppTestSupport.User[12];
        for (int i = 0; i < likers.length; i++) {
            likers[i] = AppTestSupport.newUser("lk");
            call(likers[i], "add_like", "post_id", postId, "like_type", "post");
        }

        View post = openPost(main, postId).getView();
        until(() -> text(post, R.id.txt_totalfootslike).equals("12 foot likes"));
        click(post.findViewById(R.id.txt_totalfootslike));
        Fragment screen = top(main);
        assertTrue(screen instanceof TotalFootshotsFragment);
        RecyclerView list = screen.getView().findViewById(R.id.recycle_likelist);
        until(() -> count(list) == 10 && row(list, 0) != null);

        // the next page when scrolled to the end
        list.scrollBy(0, 100000);
        until(() -> count(list) == 12);

        // follow a liker from the row, then unfollow
        list.scrollToPosition(0);
        until(() -> row(list, 0) != null);
        View r = row(list, 0);
        String name = text(r, R.id.txt_followers_uname);
        // A new liker has no posts and is not yet followed, so the row starts with "0 Footshots"
        // and "Follow".
        assertEquals("0 Footshots", text(r, R.id.txt_followers_totalfootshots));
        assertEquals("Follow", text(r, R.id.btn_following));
        click(r.findViewById(R.id.btn_following));
        until(() -> text(row(list, 0), R.id.btn_following).equals("Following"));
        // bound again after scrolling away, the row keeps its label
        list.scrollBy(0, 100000);
        list.scrollToPosition(0);
        until(() -> row(list, 0) != null);
        assertEquals("Following", text(row(list, 0), R.id.btn_following));
        AppTestSupport.User liked = null;
        // Likers are matched by full name, because the test does not assume the order of the list.
        for (AppTestSupport.User u : likers) {
            if (u.fullname.equals(name)) {
                liked = u;
            }
        }
        assertNotNull(liked);
        // The follow and the unfollow are each confirmed on the server as well as on the button.
        assertTrue(iFollow(liked.id));
        click(row(list, 0).findViewById(R.id.btn_following));
        until(() -> text(row(list, 0), R.id.btn_following).equals("Follow"));
        assertFalse(iFollow(liked.id));

        // a liker's profile
        click(row(list, 0).findViewById(R.id.rel_mainlayoutfollowing));
        assertTrue(top(main) instanceof UsersProfileFragment);
        assertEquals(liked.id, top(main).getArguments().getString("otheruserid"));
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();
        assertSame(screen, top(main));

        // back to the post
        click(screen.getView().findViewById(R.id.img_backbutton));
        assertNotSame(screen, top(main));
    }

    @Test
    public void likersOfAComment() {
        String postId = createPost(owner, "Cool down");
        String commentId = comment(owner, postId, "comment", "nice");
        call(me, "add_like", "post_id", commentId, "like_type", "comment");
        RecyclerView list = likers(commentId, "comment");
        assertEquals(me.fullname, text(row(list, 0), R.id.txt_followers_uname));
        assertFalse(row(list, 0).findViewById(R.id.btn_following).isShown());
    }

    @Test
    public void aPendingRequestShowsAsRequestedAndATapCancelsIt() {
        String postId = createPost(owner, "Easy jog");
        // After change_account_privacy, the owner likes the post, and the follow call that follows
        // becomes a request that shows as "Requested".
        call(owner, "change_account_privacy");
        call(owner, "add_like", "post_id", postId, "like_type", "post");
        call(me, "folllow_unfollow", "other_user_id", owner.id);
        RecyclerView list = likers(postId, "post");
        assertEquals("Requested", text(row(list, 0), R.id.btn_following));
        click(row(list, 0).findViewById(R.id.btn_following));
        until(() -> text(row(list, 0), R.id.btn_following).equals("Follow"));
        // Tapping "Requested" cancels the request, so the owner's id is no longer in the first
        // page of sent requests.
        assertFalse(call(me, "sent_request_list", "post_value", "0").toString().contains("\"" + owner.id + "\""));
    }

    /** The likers screen of a post or a comment, opened with its id and like type, once its first row is shown. */
    private RecyclerView likers(String id, String likeType) {
        TotalFootshotsFragment f = new TotalFootshotsFragment();
        android.os.Bundle b = new android.os.Bundle();
        b.putString("postid", id);
        b.putString("like_type", likeType);
        f.setArguments(b);
        // Arguments are set before open, so the fragment reads them when it starts.
        open(main, f);
        RecyclerView list = f.getView().findViewById(R.id.recycle_likelist);
        until(() -> row(list, 0) != null);
        return list;
    }
}
