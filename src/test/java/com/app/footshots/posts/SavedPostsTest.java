/*
 * Checks the saved-posts grid in MainActivity: owner makes twelve posts, me saves each through
 * add_save, and SavedPost is opened into the main frame. The grid first shows 10 tiles, then all
 * 12 once its scroll view reaches the bottom. Opening the first tile, unsaving the post and going
 * back must leave 11 tiles, and the caption must then drop out of the server's saved list.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.SavedPost;
import com.app.footshots.fragments.UsersPostOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved posts. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsTest {
    private AppTestSupport.User owner;
    private AppTestSupport.User me;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        AppTestSupport.signIn(me);
        // MainActivity is fully set up here, so SavedPost and the post screen open into its
        // frame_content.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pagedGridOpensAPostAndAnUnsavedPostLeavesIt() {
        for (int i = 0; i < 12; i++) {
            String id = createPost(owner, "shoe " + i);
            call(me, "add_save", "post_id", id);
        }
        Fragment saved = open(main, new SavedPost());
        RecyclerView grid = saved.getView().findViewById(R.id.recycle_savedpostlist);
        until(() -> count(grid) == 10 && row(grid, 0) != null);
        NestedScrollView scroll = saved.getView().findViewById(R.id.nestedScrollView);
        // Scrolls far past the content so the scroll view sits at its bottom, which loads the page
        // at offset 10: 10 + 2 = 12.
        scroll.scrollTo(0, 100000);
        until(() -> count(grid) == 12);

        // open the first saved post, unsave it, come back: it is gone from the grid
        click(row(grid, 0).findViewById(R.id.iv_grid));
        Fragment post = top(main);
        assertTrue(post instanceof UsersPostOpenActivity);
        View v = post.getView();
        until(() -> text(v, R.id.txt_postcaption).startsWith("shoe "));
        // Kept so the server's saved list can later be searched for this exact caption, closed by
        // its quote in the JSON text.
        String caption = text(v, R.id.txt_postcaption);
        click(v.findViewById(R.id.img_fav_unfav_post));
        click(v.findViewById(R.id.iv_back));
        // Back must return the same SavedPost instance, so the grid drops the tile there rather
        // than in a new fragment.
        assertSame(saved, top(main));
        until(() -> count(grid) == 11);
        // the unsave is sent without waiting for its answer: the server may not have it yet
        until(() -> !call(me, "saved_post_list", "post_value", "0").toString().contains(caption + "\""));

        click(saved.getView().findViewById(R.id.iv_back));
        // The saved page's own back takes it off the top of frame_content.
        assertNotSame(saved, top(main));
    }
}
