/*
 * Exercises the tag screen on its own, opened in people or product mode by the check extra with a
 * square picture file. Tests tap the picture to open a search list, type into its box and wait for
 * the server's answer to fill the list. They then pick a row or press Done, and finally read the
 * TagsAdded list the screen returns under HashmapList or HashmapListproduct. Product searches find
 * names from a post another new user makes first. tap and drag come from CreateTestSupport.
 */
package com.app.footshots.create;

import static com.app.footshots.create.CreateTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.TagPeopleActivity;
import com.app.footshots.apiModels.TagsAdded;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Tag people (search, place, drag, remove) and tag products (search or a typed name) on the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TagTest {
    private AppTestSupport.User me;
    private File picture;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("tagme");
        AppTestSupport.signIn(me);
        // A new picture per test, with nanoTime keeping the file names apart.
        picture = appPicture("tag" + System.nanoTime() + ".jpg", 64, 64, 0x3366cc);
    }

    /**
     * The check value picks the mode: tagpeople or tagproduct.
     */
    private TagPeopleActivity open(String check) {
        Intent intent = new Intent().setClassName("com.app.footshots", TagPeopleActivity.class.getName())
                .putExtra("check", check).putExtra("imagePath", picture.getAbsolutePath());
        return Robolectric.buildActivity(TagPeopleActivity.class, intent).setup().get();
    }

    /** The tag label on the picture that starts with the text, or null. */
    private static TextView tagLabel(View picture, String text) {
        // Labels are direct children of the picture view, so it must be a ViewGroup.
        ViewGroup group = (ViewGroup) picture;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(text)) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Finds a person row by its someOneUserName text or a product row by its tv_product_item_name
     * text. For products it returns the row's clickable rl_product_item. Only rows currently laid
     * out are searched, and null comes back when none matches.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.someOneUserName) instanceof TextView
                    && ((TextView) row.findViewById(R.id.someOneUserName)).getText().toString().equals(text)) {
                return row;
            }
            if (row.findViewById(R.id.tv_product_item_name) instanceof TextView
                    && ((TextView) row.findViewById(R.id.tv_product_item_name)).getText().toString().equals(text)) {
                return row.findViewById(R.id.rl_product_item);
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void peopleAreSearchedPlacedDraggedAndRemoved() {
        AppTestSupport.User ann = AppTestSupport.newUser("tagann");
        AppTestSupport.User bob = AppTestSupport.newUser("tagbob");
        TagPeopleActivity tags = open("tagpeople");
        View image = tags.findViewById(R.id.insta_tag_people);
        assertEquals("the picture is a square as wide as the screen",
                tags.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        assertEquals(image.getWidth(), image.getHeight());
        RecyclerView people = tags.findViewById(R.id.rv_some_one_to_be_tagged);
        EditText search = tags.findViewById(R.id.search_for_a_person);

        // tap the picture, search Ann, pick her: her tag stands where the picture was tapped
        tap(image, 50, 60);
        assertEquals(View.VISIBLE, tags.findViewById(R.id.view_some_one_to_be_tagged).getVisibility());
        // the screen's first answer (everyone) would replace the typed name's, if it came later
        AppTestSupport.idleUntil(() -> people.getAdapter().getItemCount() > 1);
        search.setText(ann.username);
        // Waits until the list holds only Ann, so the answer for everyone has been replaced.
        AppTestSupport.idleUntil(() -> row(people, ann.fullname) != null && people.getAdapter().getItemCount() == 1);
        row(people, ann.fullname).performClick();
        AppTestSupport.idleFor(50);
        TextView annTag = tagLabel(image, ann.fullname);
        assertNotNull(annTag);
        assertEquals(View.VISIBLE, annTag.getVisibility());
        assertEquals(View.GONE, tags.findViewById(R.id.view_some_one_to_be_tagged).getVisibility());
        // The label's left margin is the tap's x, 50.
        assertEquals(50, ((ViewGroup.MarginLayoutParams) annTag.getLayoutParams()).leftMargin);

        // drag Ann's tag 30 right, 20 down
        drag(annTag, 30, 20);
        // The drag adds 30 to x: 50 + 30 = 80.
        assertEquals(80, ((ViewGroup.MarginLayoutParams) annTag.getLayoutParams()).leftMargin);

        // Bob at another point, then a tap on his tag removes it
        tap(image, 120, 150);
        // picking Ann emptied the search box, which asks for everyone again
        AppTestSupport.idleUntil(() -> people.getAdapter().getItemCount() > 1);
        search.setText(bob.username);
        AppTestSupport.idleUntil(() -> row(people, bob.fullname) != null && people.getAdapter().getItemCount() == 1);
        row(people, bob.fullname).performClick();
        AppTestSupport.idleFor(50);
        TextView bobTag = tagLabel(image, bob.fullname);
        assertNotNull(bobTag);
        // A drag of (0, 0) counts as a tap on the label, which removes Bob's tag.
        drag(bobTag, 0, 0);
        assertNull(tagLabel(image, bob.fullname));

        tags.findViewById(R.id.btn_done).performClick();
        assertTrue(tags.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        ArrayList<TagsAdded> result = (ArrayList<TagsAdded>) shadowOf(tags).getResultIntent().getSerializableExtra("HashmapList");
        // Only Ann is returned, since Bob's tag was removed.
        assertEquals(1, result.size());
        assertEquals(ann.id, result.get(0).getUserID());
        assertEquals(ann.fullname, result.get(0).getUserName());
        assertEquals(80, result.get(0).getPointX());
        // y is the tap's 60 plus the drag's 20, giving 80.
        assertEquals(80, result.get(0).getPointY());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productsAreFoundOnOtherPostsOrNamedByTheUser() {
        // Another user's post carries the product, so the search has a known name to find.
        String product = productTaggedOnAPost();

        TagPeopleActivity tags = open("tagproduct");
        assertEquals("Tap the photo to tag product", ((TextView) tags.findViewById(R.id.txt_tag)).getText().toString());
        View image = tags.findViewById(R.id.insta_tag_product);
        assertEquals(View.VISIBLE, image.getVisibility());
        RecyclerView products = tags.findViewById(R.id.rv_product_to_be_tagged);
        EditText search = tags.findViewById(R.id.search_for_a_product);
        // the screen's first answer (every product) would add its rows to the typed name's, if it came later
        AppTestSupport.idleUntil(() -> products.getAdapter() != null);

        tap(image, 40, 40);
        assertEquals(View.VISIBLE, tags.findViewById(R.id.view_product_to_be_tagged).getVisibility());
        search.setText(product);
        // the answer to the typed name holds only that product
        AppTestSupport.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1
                && row(products, product) != null);
        // The extra idle gives any late answer time to add rows before the row is tapped.
        AppTestSupport.idleFor(200);
        row(products, product).performClick();
        AppTestSupport.idleFor(50);
        assertNotNull(tagLabel(image, product));
        assertEquals(View.GONE, tags.findViewById(R.id.view_product_to_be_tagged).getVisibility());

        // a product nobody has tagged yet: typed, then the keyboard's Done
        tap(image, 100, 140);
        search.setText("Green socks");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppTestSupport.idleFor(50);
        assertNotNull(tagLabel(image, "Green socks"));

        tags.findViewById(R.id.btn_done).performClick();
        ArrayList<TagsAdded> result = (ArrayList<TagsAdded>) shadowOf(tags).getResultIntent().getSerializableExtra("HashmapListproduct");
        assertEquals(2, result.size());
        // Tags come back in the order they were placed: the searched product at x 40, then the
        // typed one at y 140.
        assertEquals(product, result.get(0).getUserName());
        assertEquals(40, result.get(0).getPointX());
        assertEquals("Green socks", result.get(1).getUserName());
        assertEquals(140, result.get(1).getPointY());
    }

    @Test
    public void aQuicklyTypedProductIsListedOnce() {
        String product = productTaggedOnAPost();

        TagPeopleActivity tags = open("tagproduct");
        RecyclerView products = tags.findViewById(R.id.rv_product_to_be_tagged);
        EditText search = tags.findViewById(R.id.search_for_a_product);
        // two quick keys: only the answer to the last text is listed
        search.setText(product.substring(0, product.length() - 1));
        search.setText(product);
        AppTestSupport.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        // The extra 500 ms gives an answer for the prefix time to arrive and add rows.
        AppTestSupport.idleFor(500);
        assertEquals(1, products.getAdapter().getItemCount());
    }

    /** A new product name that another user has tagged on a post of theirs. */
    private static String productTaggedOnAPost() {
        // A unique name, so no earlier post matches the search.
        String product = AppTestSupport.unique("Runner");
        Map<String, String> post = new LinkedHashMap<>();
        post.put("post_caption", "new shoes");
        post.put("tag_product[0][product_name]", product);
        post.put("tag_product[0][x_point]", "10");
        post.put("tag_product[0][y_point]", "10");
        // A post by a new user tags the product at (10, 10); err_code 0 means the server took it.
        assertEquals(0, AppTestSupport.newUser("tagshop").call("create_post", post).get("err_code").getAsInt());
        return product;
    }
}
