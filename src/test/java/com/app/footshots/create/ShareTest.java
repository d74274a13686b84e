/*
 * Drives the share screen end to end, then checks the stored post through direct server calls as
 * the signed-in user. The screen's caption, tags and place are filled through the real tag and
 * place screens. The helpers share, pickPlace and tag build each follow-up activity from the
 * intent the share screen started for a result. Each hands that activity's result back with
 * receiveResult, because Robolectric never delivers results by itself. Tag positions cross two
 * frames: the tag screen works in screen pixels on a square as wide as the display, and the server
 * keeps picture pixels. One test runs in native graphics mode and reads the uploaded JPEG back.
 */
package com.app.footshots.create;

import static com.app.footshots.TestImages.writeMedia;
import static com.app.footshots.create.CreateTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.EditPhoto.PhotoEditorActivity;
import com.app.footshots.R;
import com.app.footshots.activity.EditphotoActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.activity.TagPeopleActivity;
import com.app.footshots.apiModels.TagsAdded;
import com.app.footshots.camera.CustomCamera;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Pick the post's place; share a new post (from the camera, too); edit a post from the feed and from the single post screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShareTest {
    /**
     * The signed-in user, who makes and edits every post here.
     */
    private AppTestSupport.User me;
    /**
     * A second user who is only ever tagged in posts.
     */
    private AppTestSupport.User ann;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        me = AppTestSupport.newUser("shareme");
        ann = AppTestSupport.newUser("shareann");
        AppTestSupport.signIn(me);
    }

    /**
     * Sets the explicit component on whatever intent is given, so tests pass only extras. setup()
     * runs the activity through create, start and resume before it is returned.
     */
    private static SharePhotoActivity share(Intent intent) {
        return Robolectric.buildActivity(SharePhotoActivity.class,
                intent.setClassName("com.app.footshots", SharePhotoActivity.class.getName())).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the place in the place screen the share screen opens, and hands the answer back. */
    private static void pickPlace(SharePhotoActivity share, String name, String coordinates) {
        // Tapping the location line starts the place screen for a result instead of opening it.
        share.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(PlaceAutocompleteActivity.class.getName(), pick.intent.getComponent().getClassName());
        PlaceAutocompleteActivity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, pick.intent).setup().get();
        // The place screen's fields carry view tags, not ids, so they are looked up by tag on the
        // decor view.
        View root = places.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("place_name")).setText(name);
        ((EditText) root.findViewWithTag("place_coordinates")).setText(coordinates);
        root.findViewWithTag("place_ok").performClick();
        assertTrue(places.isFinishing());
        // The result code and intent the place screen set before finishing are handed back, which
        // is what sets the share screen's location text.
        shadowOf(share).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** Runs the tag screen the share screen opens: one tap at (x, y), then the person or the typed product. */
    private static void tag(SharePhotoActivity share, int button, int x, int y, AppTestSupport.User person, String product) {
        share.findViewById(button).performClick();
        ShadowActivity.IntentForResult open = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(TagPeopleActivity.class.getName(), open.intent.getComponent().getClassName());
        TagPeopleActivity tags = Robolectric.buildActivity(TagPeopleActivity.class, open.intent).setup().get();
        // A non-null person selects the people branch, and product is ignored; otherwise product
        // is typed into the product search.
        if (person != null) {
            tap(tags.findViewById(R.id.insta_tag_people), x, y);
            RecyclerView people = tags.findViewById(R.id.rv_some_one_to_be_tagged);
            // the screen's first answer (everyone) would replace the typed name's, if it came later
            AppTestSupport.idleUntil(() -> people.getAdapter().getItemCount() > 0);
            ((EditText) tags.findViewById(R.id.search_for_a_person)).setText(person.username);
            AppTestSupport.idleUntil(() -> people.getChildCount() == 1 && person.fullname.equals(
                    ((TextView) people.getChildAt(0).findViewById(R.id.someOneUserName)).getText().toString()));
            // Exactly one row is left at this point, the one showing the person's full name.
            people.getChildAt(0).performClick();
        } else {
            tap(tags.findViewById(R.id.insta_tag_product), x, y);
            EditText search = tags.findViewById(R.id.search_for_a_product);
            search.setText(product);
            // Done on the keyboard tags a typed product name even when no search row matches it.
            search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // A short idle lets the new tag label be placed on the picture before Done collects the
        // tags.
        AppTestSupport.idleFor(50);
        tags.findViewById(R.id.btn_done).performClick();
        // The share screen sees the tag list only once this result is handed back.
        shadowOf(share).receiveResult(open.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
    }

    /**
     * Reads the first page of the feed (post_value 0) and returns its first row that is a post. A
     * row counts as a post when it has no post_type or its post_type is not addv. It throws if the
     * page holds no such row.
     */
    private JsonObject firstInFeed() {
        Map<String, String> page = new LinkedHashMap<>();
        page.put("post_value", "0");
        JsonArray feed = me.call("new_post_list", page).getAsJsonArray("result");
        for (int i = 0; i < feed.size(); i++) {
            JsonObject row = feed.get(i).getAsJsonObject();
            if (!row.has("post_type") || !"addv".equals(row.get("post_type").getAsString())) {
                return row;
            }
        }
        throw new AssertionError("empty feed");
    }

    @Test
    public void thePlaceTheUserNamesIsShown() {
        // nanoTime in the name gives every run its own picture file.
        File picture = appPicture("place" + System.nanoTime() + ".jpg", 64, 64, 0x3366cc);
        SharePhotoActivity share = share(new Intent().putExtra("imagePath", picture.getAbsolutePath()));
        // The placeholder stays until a place comes back from the place screen.
        assertEquals("Add location", text(share, R.id.tv_location));
        pickPlace(share, "Sector 17 Plaza", "30.7415, 76.7681");
        assertEquals("Sector 17 Plaza", text(share, R.id.tv_location));
    }

    @Test
    public void aNewPostStandsFirstInTheFeedWithItsCaptionPlaceAndTagsAndOnTheProfile() {
        File picture = appPicture("share" + System.nanoTime() + ".jpg", 64, 64, 0x3366cc);
        SharePhotoActivity share = share(new Intent().putExtra("imagePath", picture.getAbsolutePath()));
        assertEquals("New footshot", text(share, R.id.tv_title));
        ((EditText) share.findViewById(R.id.et_caption)).setText("Morning run #feet");
        // Ann is tagged at screen point (80, 160) on the tag screen's square.
        tag(share, R.id.tv_tag_people, 80, 160, ann, null);
        // The line under the button turns into a count of the tags returned.
        assertEquals("1 person", text(share, R.id.tv_tag_people));
        tag(share, R.id.tv_tag_product, 160, 40, null, "Trail shoes");
        assertEquals("1 product", text(share, R.id.tv_tag_product));
        pickPlace(share, "Rose Garden", "30.7461, 76.7820");

        share.findViewById(R.id.tv_share).performClick();
        // Sharing starts the main screen and closes the share screen.
        assertNotNull(started(share, MainActivity.class));
        assertTrue(share.isFinishing());

        JsonObject post = firstInFeed();
        assertEquals("Morning run #feet", post.get("post_caption").getAsString());
        assertEquals("Rose Garden", post.get("address").getAsString());
        // the tag screen's square is as wide as the screen; the feed draws in the picture's pixels
        int screen = share.getResources().getDisplayMetrics().widthPixels;
        // The stored width is the picture's own 64 pixels, which is the frame the tag points are
        // scaled into.
        assertEquals(64, post.get("pic_width").getAsInt());
        JsonObject person = post.getAsJsonArray("tags_people").get(0).getAsJsonObject();
        assertEquals(ann.id, person.get("user_id").getAsString());
        // Screen points are scaled by 64 / screen width and rounded: on a 320-pixel-wide screen, x
        // 80 becomes 16 and y 160 becomes 32.
        assertEquals(Math.round(80 * 64.0 / screen), person.get("x_point").getAsLong());
        assertEquals(Math.round(160 * 64.0 / screen), person.get("y_point").getAsLong());
        JsonObject product = post.getAsJsonArray("tags_product").get(0).getAsJsonObject();
        assertEquals("Trail shoes", product.get("product_name").getAsString());
        assertEquals(Math.round(160 * 64.0 / screen), product.get("x_point").getAsLong());

        // The profile list for the signed-in user must start with the same post the feed does.
        Map<String, String> profile = new LinkedHashMap<>();
        profile.put("other_user_id", me.id);
        profile.put("post_value", "0");
        JsonObject mine = me.call("users_post_list", profile).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(post.get("post_id").getAsString(), mine.get("post_id").getAsString());
    }

    /** Sharing from the camera: the server holds the picture as it was taken, squared. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTakenWithTheCameraIsPostedAsTaken() throws Exception {
        AppTestSupport.grantManifestPermissions();
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class).setup().get();
        camera.findViewById(R.id.iv_capture).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        // A 90 by 60 picture is written to the output URI the picker chose, standing for what the
        // camera app would write.
        writeMedia(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 90, 60, 0x884422);
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        EditphotoActivity edit = Robolectric.buildActivity(EditphotoActivity.class,
                started(camera, EditphotoActivity.class)).setup().get();
        edit.findViewById(R.id.nextbutton).performClick();
        // The edit screen's Next opens the photo editor, whose Next opens the share screen; each
        // is built from the intent the one before recorded.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, nextStarted(edit)).setup().get();
        editor.findViewById(R.id.tv_next).performClick();
        SharePhotoActivity share = share(nextStarted(editor));
        share.findViewById(R.id.tv_share).performClick();
        assertNotNull(started(share, MainActivity.class));

        // The uploaded picture is read back from the URL the feed row reports.
        BufferedImage posted = ImageIO.read(new URL(firstInFeed().get("post_image_url").getAsString()));
        // Squared to the shorter side: 90 by 60 becomes 60 by 60.
        assertEquals(60, posted.getWidth());
        assertEquals(60, posted.getHeight());
        int rgb = posted.getRGB(30, 30);
        for (int shift = 0; shift <= 16; shift += 8) { // JPEG keeps the colour within a few steps
            // Shifts 0, 8 and 16 compare the blue, green and red bytes; for green, 0x884422 >> 8 &
            // 0xff is 0x44, and the centre pixel may differ by up to 6.
            assertEquals(0x884422 >> shift & 0xff, rgb >> shift & 0xff, 6);
        }
    }

    /**
     * Creates a post straight through the server, with Ann tagged at (16, 32) in a 64 by 64
     * picture. Array entries use bracketed form-field keys. The reply text serves as the failure
     * message if err_code is not 0. It returns the new post's id.
     */
    private String serverPost(String caption) {
        Map<String, String> post = new LinkedHashMap<>();
        post.put("post_caption", caption);
        post.put("pic_width", "64");
        post.put("pic_height", "64");
        post.put("location_address", "Old Town");
        post.put("tag_people[0][user_id]", ann.id);
        post.put("tag_people[0][x_point]", "16");
        post.put("tag_people[0][y_point]", "32");
        JsonObject reply = me.call("create_post", post);
        assertEquals(reply.toString(), 0, reply.get("err_code").getAsInt());
        return reply.get("post_id").getAsString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostEditedFromTheFeedShowsItsNewCaptionPlaceAndTags() {
        String postId = serverPost("Before");
        // The feed row is turned into the app's feed model with Gson, which is the object the feed
        // hands to the share screen when a post is edited.
        com.app.footshots.apiModels.PostList.Result fromFeed = new Gson().fromJson(firstInFeed(),
                com.app.footshots.apiModels.PostList.Result.class);
        assertEquals(postId, fromFeed.postId);
        // The edit_post extra puts the share screen in update mode, filled from the post.
        SharePhotoActivity share = share(new Intent().putExtra("edit_post", fromFeed));
        assertEquals("Update", text(share, R.id.tv_share));
        assertEquals("Before", text(share, R.id.et_caption));
        assertEquals("Old Town", text(share, R.id.tv_location));
        assertEquals("1 person", text(share, R.id.tv_tag_people));

        // the tag screen gets the post's tag back in its own square
        share.findViewById(R.id.tv_tag_people).performClick();
        ShadowActivity.IntentForResult open = shadowOf(share).getNextStartedActivityForResult();
        ArrayList<TagsAdded> handed = (ArrayList<TagsAdded>) open.intent.getSerializableExtra("peopletag");
        int screen = share.getResources().getDisplayMetrics().widthPixels;
        // The inverse scaling, times screen width / 64 and rounded: on a 320-pixel-wide screen,
        // the stored x 16 becomes 80.
        assertEquals(Math.round(16 * screen / 64.0), handed.get(0).getPointX());
        TagPeopleActivity tags = Robolectric.buildActivity(TagPeopleActivity.class, open.intent).setup().get();
        View image = tags.findViewById(R.id.insta_tag_people);
        TextView label = null;
        // Labels are direct children of the picture view; the last one starting with Ann's full
        // name is kept.
        for (int i = 0; i < ((ViewGroup) image).getChildCount(); i++) {
            View child = ((ViewGroup) image).getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(ann.fullname)) {
                label = (TextView) child;
            }
        }
        assertNotNull(label);
        // Done with no change still returns the tag list, so Ann's tag survives the round trip.
        tags.findViewById(R.id.btn_done).performClick();
        shadowOf(share).receiveResult(open.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        ((EditText) share.findViewById(R.id.et_caption)).setText("After");
        pickPlace(share, "New Market", "30.70, 76.80");
        // The new product tag sits at (0, 0), so it scales to (0, 0) whatever the screen width.
        tag(share, R.id.tv_tag_product, 0, 0, null, "Laces");
        share.findViewById(R.id.tv_share).performClick();
        assertNotNull(started(share, MainActivity.class));

        JsonObject post = firstInFeed();
        assertEquals(postId, post.get("post_id").getAsString());
        assertEquals("After", post.get("post_caption").getAsString());
        assertEquals("New Market", post.get("address").getAsString());
        JsonObject person = post.getAsJsonArray("tags_people").get(0).getAsJsonObject();
        assertEquals(ann.id, person.get("user_id").getAsString());
        // Ann's tag comes back as (16, 32) after being scaled to screen pixels and back, so the
        // rounding must not drift.
        assertEquals(16, person.get("x_point").getAsInt());
        assertEquals(32, person.get("y_point").getAsInt());
        assertEquals("Laces", post.getAsJsonArray("tags_product").get(0).getAsJsonObject().get("product_name").getAsString());
    }

    @Test
    public void aPostEditedFromTheSinglePostScreenShowsItsNewCaptionAndPlace() {
        String postId = serverPost("Single before");
        Map<String, String> ask = new LinkedHashMap<>();
        ask.put("post_id", postId);
        // The single post screen's model is made from post_detail, the same call the test uses to
        // read the post after the update.
        JsonObject detail = me.call("post_detail", ask).getAsJsonObject("result");
        com.app.footshots.apiModels.IndivualPost.Result single = new Gson().fromJson(detail,
                com.app.footshots.apiModels.IndivualPost.Result.class);
        // The edit_detail_post extra opens the share screen for the single post model rather than
        // the feed model.
        SharePhotoActivity share = share(new Intent().putExtra("edit_detail_post", single));
        assertEquals("Single before", text(share, R.id.et_caption));
        assertEquals("1 person", text(share, R.id.tv_tag_people));
        ((EditText) share.findViewById(R.id.et_caption)).setText("Single after");
        pickPlace(share, "Lake Walk", "30.74, 76.81");
        share.findViewById(R.id.tv_share).performClick();
        assertNotNull(started(share, MainActivity.class));

        JsonObject after = me.call("post_detail", ask).getAsJsonObject("result");
        assertEquals("Single after", after.get("post_caption").getAsString());
        assertEquals("Lake Walk", after.get("address").getAsString());
        // Tags not touched on the share screen stay on the updated post.
        assertEquals(ann.id, after.getAsJsonArray("tags_people").get(0).getAsJsonObject().get("user_id").getAsString());
    }
}
