/*
 * Signs in a user who already owns one post, opens that post from the first cell of the profile
 * tab's grid, checks its caption and author name, and deletes it through the options sheet and its
 * confirmation. The delete is then checked with post_detail, whose err_code must be 300.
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
import com.app.footshots.fragments.UsersPostOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single post reached from the start: signed in, the own profile's grid, one's own post. */
@RunWith(RobolectricTestRunner.class)
public class FromTheStartTest {
    private AppTestSupport.User me;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("me");
        AppTestSupport.signIn(me);
    }

    @Test
    public void opensOnesOwnPostFromTheProfileGridAndDeletesIt() {
        String postId = createPost(me, "My first footshot");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile fragment and its view both have to exist before the grid can be read.
        click(main.findViewById(R.id.tab_profile));
        until(() -> top(main) instanceof com.app.footshots.fragments.UserProfileFragment && top(main).getView() != null);
        RecyclerView grid = top(main).getView().findViewById(R.id.recycle_postlist);
        until(() -> row(grid, 0) != null);
        click(row(grid, 0).findViewById(R.id.iv_grid));
        Fragment post = top(main);
        assertTrue(post instanceof UsersPostOpenActivity);
        View v = post.getView();
        until(() -> text(v, R.id.txt_postcaption).equals("My first footshot"));
        assertEquals(me.fullname, text(v, R.id.txt_username));

        // The options icon opens a sheet; its delete button opens a second dialog, and btn_delete
        // there confirms.
        click(v.findViewById(R.id.img_blockuser));
        click(dialog().findViewById(R.id.deletePostBT));
        click(dialog().findViewById(R.id.btn_delete));
        // Once the delete succeeds, the post fragment is no longer on top.
        until(() -> top(main) != post);
        assertEquals(300, call(me, "post_detail", "post_id", postId).get("err_code").getAsInt());
    }
}
