/*
 * Tests the single post screen, the UsersPostOpenActivity fragment that openPost puts into
 * MainActivity, as me viewing owner's post. The first test follows one post through like, the
 * likers list, unlike, save with the "view saved" bar, and unsave. It checks the screen at once
 * and the server through post_detail and saved_post_list. The second deletes the post before
 * opening it and checks that a like is refused.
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
import com.app.footshots.fragments.SavedPost;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single post screen. */
@RunWith(RobolectricTestRunner.class)
public class SinglePostTest {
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

    @Test
    public void loadsThePostLikesItOpensItsLikersAndSavesIt() {
        String postId = createPost(owner, "Fresh kicks #running");
        Fragment post = openPost(main, postId);
        View v = post.getView();
        until(() -> text(v, R.id.txt_username).equals(owner.fullname));
        assertEquals("Fresh kicks #running", text(v, R.id.txt_postcaption));
        // This is owner's only post, and the screen labels it #1.
        assertEquals("Footshot #1", text(v, R.id.txt_footshotspostnumber));
        // With no likes yet, the like count line stays hidden.
        assertFalse(shown(v, R.id.txt_totalfootslike));

        // like: the heart turns and the server counts it
        click(v.findViewById(R.id.txt_like));
        assertTrue(shown(v, R.id.txt_selectlike));
        // The count text changes as soon as the heart is tapped. The server is checked afterwards
        // with a wait, since its copy may lag.
        assertEquals("1 foot likes", text(v, R.id.txt_totalfootslike));
        until(() -> call(me, "post_detail", "post_id", postId).getAsJsonObject("result").get("you_like").getAsInt() == 1);

        // its likers: my row
        click(v.findViewById(R.id.txt_totalfootslike));
        // Tapping the count opens the likers list as the new top fragment. me is the only liker,
        // so it is row 0.
        Fragment likers = top(main);
        assertTrue(likers instanceof TotalFootshotsFragment);
        RecyclerView list = likers.getView().findViewById(R.id.recycle_likelist);
        until(() -> row(list, 0) != null);
        assertEquals(me.fullname, text(row(list, 0), R.id.txt_followers_uname));
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();
        // Back through the dispatcher must return the same post fragment instance, so v still
        // belongs to the screen on top.
        assertSame(post, top(main));

        // unlike
        click(v.findViewById(R.id.txt_selectlike));
        assertTrue(shown(v, R.id.txt_like));
        assertFalse(shown(v, R.id.txt_totalfootslike));
        until(() -> call(me, "post_detail", "post_id", postId).getAsJsonObject("result").get("total_foots").getAsInt() == 0);

        // save: the "view saved" bar slides in and leads to the saved posts
        click(v.findViewById(R.id.img_fav_unfav_post));
        // Waits until the saved list answers without error, and only then checks the bar.
        until(() -> call(me, "saved_post_list", "post_value", "0").get("err_code").getAsInt() == 0);
        assertTrue(shown(v, R.id.rl_view_saved));
        // The bar's link opens SavedPost, where the grid holds just this one post.
        click(v.findViewById(R.id.tv_view_saved));
        Fragment saved = top(main);
        assertTrue(saved instanceof SavedPost);
        RecyclerView grid = saved.getView().findViewById(R.id.recycle_savedpostlist);
        until(() -> count(grid) == 1);
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();

        // unsave
        click(v.findViewById(R.id.img_fav_unfav_post));
        // The wait ends on either a non-zero err_code or an empty result array, so both forms of
        // answer count as no saved posts.
        until(() -> call(me, "saved_post_list", "post_value", "0").get("err_code").getAsInt() != 0
                || call(me, "saved_post_list", "post_value", "0").getAsJsonArray("result").size() == 0);
        assertTrue(post instanceof UsersPostOpenActivity);
    }

    @Test
    public void aPostNoLongerThereTakesNoLike() {
        String postId = createPost(owner, "Gone soon");
        // Deleted on the server before the screen opens, so the screen's load finds no post.
        call(owner, "delete_post", "post_id", postId);
        View v = openPost(main, postId).getView();
        // The screen reports the missing post through a toast, and the test waits for that exact
        // text.
        until(() -> "This footshot is no longer available.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        click(v.findViewById(R.id.txt_like));
        // The tap on like does not switch to the selected heart.
        assertFalse(shown(v, R.id.txt_selectlike));
    }
}
