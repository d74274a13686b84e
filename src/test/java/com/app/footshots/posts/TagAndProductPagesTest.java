/*
 * Checks the hashtag page and the product page, each reached from a post in MainActivity as the
 * tests' user me. The hashtag page is opened by tapping the tag in the caption, and the product
 * page by tapping a product tag on the image. pagesAndOpens does the checks both pages share: a
 * first page of 10, the title and total, paging to the end by scrolling, opening the first tile
 * and coming back. The last test opens a hashtag page directly and checks that an empty later page
 * leaves the grid in place.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.fragments.HashTagPostList;
import com.app.footshots.fragments.ProductProfile;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.tagfootshot.InstaTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hashtag's posts and a product's posts, reached from a post. */
@RunWith(RobolectricTestRunner.class)
public class TagAndProductPagesTest {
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
     * page must be the top fragment. The method ends by pressing the page's own back, so callers
     * do nothing after it.
     */
    private void pagesAndOpens(Fragment page, String title, int total) {
        View p = page.getView();
        RecyclerView grid = p.findViewById(R.id.recycle_product_postlist);
        until(() -> count(grid) == 10 && row(grid, 0) != null);
        assertEquals(title, text(p, R.id.tv_product_title));
        // The total is printed as "<total> Footshots", e.g. "13 Footshots" for the hashtag test.
        assertEquals(total + " Footshots", text(p, R.id.tv_product_footshoot));
        ((NestedScrollView) p.findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
        until(() -> count(grid) == total);
        click(row(grid, 0).findViewById(R.id.iv_grid));
        assertTrue(top(main) instanceof UsersPostOpenActivity);
        View v = top(main).getView();
        until(() -> text(v, R.id.txt_username).equals(owner.fullname));
        click(v.findViewById(R.id.iv_back));
        // Back from the post must return the same page instance, whose view p is still used below.
        assertSame(page, top(main));
        click(p.findViewById(R.id.iv_back));
    }

    @Test
    public void aHashtagsPostsFromTheCaption() {
        // The tag varies from run to run, since the expected totals count only the posts made
        // here.
        String tag = "hill" + System.nanoTime() % 100000;
        for (int i = 0; i < 12; i++) {
            createPost(owner, "Repeat " + i + " #" + tag);
        }
        String last = createPost(owner, "Last one #" + tag);
        View v = openPost(main, last).getView();
        until(() -> text(v, R.id.txt_postcaption).equals("Last one #" + tag));
        tapSpan((TextView) v.findViewById(R.id.txt_postcaption), "#" + tag);
        assertTrue(top(main) instanceof HashTagPostList);
        // 12 tagged posts plus the last one gives 13.
        pagesAndOpens(top(main), "#" + tag, 13);
    }

    @Test
    public void aProductsPostsFromTheProductTag() {
        String product = "Trail Shoe " + System.nanoTime() % 100000;
        String first = null;
        for (int i = 0; i < 12; i++) {
            // Each post gets a product tag through create_post's extra form parts: the product
            // name plus an x and y point on the image.
            String id = createPost(owner, "On trail " + i, "tag_product[0][product_name]", product,
                    "tag_product[0][x_point]", "100", "tag_product[0][y_point]", "80");
            // Keeps the first id, so the post opened is one that carries the product tag.
            first = first == null ? id : first;
        }
        View v = openPost(main, first).getView();
        until(() -> text(v, R.id.txt_username).equals(owner.fullname));
        // The product toggle shows the tags laid over the picture, and its "visible" image shows
        // in its place.
        click(v.findViewById(R.id.img_selecttagproduct));
        assertTrue(shown(v, R.id.img_selecttagproduct_visible));
        InstaTag image = v.findViewById(R.id.img_history_user);
        // Each product tag view is found by its product name set as the view's tag, so the test
        // can tap the one it made.
        View tagView = image.findViewWithTag(product);
        assertNotNull(tagView);
        assertTrue(tagView.isShown());
        click(tagView);
        assertTrue(top(main) instanceof ProductProfile);
        pagesAndOpens(top(main), product, 12);
    }

    @Test
    public void aLaterPageThatComesBackEmptyKeepsThePostsShown() {
        String tag = "tempo" + System.nanoTime() % 100000;
        String gone = null;
        // 11 posts make a first page of 10 and a second page of 1.
        for (int i = 0; i < 11; i++) {
            gone = createPost(owner, "Rep " + i + " #" + tag);
        }
        HashTagPostList page = new HashTagPostList();
        android.os.Bundle b = new android.os.Bundle();
        b.putString("hastag_name", "#" + tag);
        page.setArguments(b);
        // Opened straight into the main frame, with the hashtag in the argument the page reads.
        View p = open(main, page).getView();
        RecyclerView grid = p.findViewById(R.id.recycle_product_postlist);
        until(() -> count(grid) == 10 && row(grid, 0) != null);

        // a post deleted meanwhile leaves the next page empty
        call(owner, "delete_post", "post_id", gone);
        ((NestedScrollView) p.findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
        // A dialog is showing right after the scroll, while the next page is fetched, and the test
        // waits for it to go.
        assertNotNull(dialog());
        until(() -> dialog() == null);
        // After the empty page the 10 tiles stay shown and the empty-post view stays hidden.
        assertTrue(grid.isShown());
        assertFalse(shown(p, R.id.emptyPost));
    }
}
