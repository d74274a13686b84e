/*
 * Drives the picture picker under Robolectric, from the main screen's new-post tab through to the
 * screens that follow a choice. It covers the picker's two pages, selecting a gallery picture, the
 * face-check hop to the edit screen, the gallery grid waiting for a permission grant, and a
 * shutter shot through the system capture intent. Robolectric records started activities instead
 * of launching them. So each test reads the recorded intent, with nextStarted from
 * CreateTestSupport, and builds the next activity itself from it.
 */
package com.app.footshots.create;

import static com.app.footshots.create.CreateTestSupport.*;
import static com.app.footshots.TestImages.galleryPicture;
import static com.app.footshots.TestImages.writeMedia;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.TestImages;
import com.app.footshots.activity.EditphotoActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.camera.CustomCamera;
import com.app.footshots.facedetictionandroid.FaceDetictionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

/** Open the picker from the new-post button, browse and confirm a gallery picture, take a picture, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PickerTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a freshly made user already signed in
        // and screens that need a session open without a login step.
        AppTestSupport.setUp();
        AppTestSupport.signIn(AppTestSupport.newUser("pick"));
    }

    @Test
    public void newPostButtonOpensThePickerOnTheCameraPageAndCancelClosesIt() {
        // Granted before the picker is built: without the grant the gallery grid gets no adapter
        // until the permission request is answered, as the third test shows.
        AppTestSupport.grantManifestPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_new_post).performClick();
        // The tab click only records the intent; the test builds CustomCamera from that same
        // intent so any extras it carries reach the picker.
        Intent started = nextStarted(main);
        assertEquals(CustomCamera.class.getName(), started.getComponent().getClassName());

        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class, started).setup().get();
        TabLayout tabs = camera.findViewById(R.id.tabLayout_search);
        assertEquals("Gallery", tabs.getTabAt(0).getText());
        assertEquals("Camera", tabs.getTabAt(1).getText());
        // The pager opens on index 1, the Camera page, so the header reads Photo and the Next
        // button stays hidden until the Gallery page is shown.
        assertEquals(1, ((ViewPager) camera.findViewById(R.id.viewpager_search)).getCurrentItem());
        assertEquals("Photo", ((TextView) camera.findViewById(R.id.gallery)).getText().toString());
        assertEquals(View.GONE, camera.findViewById(R.id.txt_next).getVisibility());

        camera.findViewById(R.id.txt_cancel).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void galleryShowsThePicturesPreviewsTheTappedOneAndNextCheckesItThenOpensTheEditScreen() {
        AppTestSupport.grantManifestPermissions();
        // Two gallery pictures with different sizes and colours give the grid at least two cells
        // to pick between.
        galleryPicture("older.png", 60, 40, 0x33aa33);
        galleryPicture("newer.png", 80, 50, 0xcc3333);
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class).setup().get();
        ViewPager pager = camera.findViewById(R.id.viewpager_search);
        // Passing false switches pages without a smooth scroll, and idleFor(100) lets the page
        // change and gallery load run before the header and Next button are checked.
        pager.setCurrentItem(0, false);
        AppTestSupport.idleFor(100);
        assertEquals("Gallery", ((TextView) camera.findViewById(R.id.gallery)).getText().toString());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.txt_next).getVisibility());

        RecyclerView grid = camera.findViewById(R.id.rv_gallery_item);
        // Only a lower bound, so other pictures already in the gallery do not break the test.
        assertTrue(grid.getAdapter().getItemCount() >= 2);
        View second = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_profile_grid);
        second.performClick();
        AppTestSupport.idleFor(100);
        // The tapped cell at position 1 is dimmed to alpha 0.6 as the selection mark, while the
        // untapped cell at 0 stays fully opaque at 1.
        assertEquals(0.6f, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_profile_grid).getAlpha(), 0.001);
        assertEquals(1f, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_profile_grid).getAlpha(), 0.001);

        camera.findViewById(R.id.txt_next).performClick();
        // The progress bar shows straight after Next, before the face-check intent is read.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.progress_bar).getVisibility());
        Intent check = nextStarted(camera);
        assertEquals(FaceDetictionActivity.class.getName(), check.getComponent().getClassName());
        String path = check.getStringExtra("PATH");
        assertEquals("Image", check.getStringExtra("WHO"));
        // The picture handed on is a copy in the app's private files directory, not the gallery
        // entry itself.
        assertTrue(path.startsWith(camera.getFilesDir().getPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A full decode is needed to read the real width and height; the copy is squared whatever
        // the source's shape, for example 80 by 50.
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals("the saved picture is square", saved.getWidth(), saved.getHeight());

        // Once built, the face-check screen starts the edit screen with the same PATH and WHO
        // extras and finishes itself.
        FaceDetictionActivity faces = Robolectric.buildActivity(FaceDetictionActivity.class, check).setup().get();
        Intent edit = nextStarted(faces);
        assertEquals(EditphotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("PATH"));
        assertEquals("Image", edit.getStringExtra("WHO"));
        assertTrue(faces.isFinishing());
    }

    @Test
    public void theGridLoadsOnceTheUserGrantsThePermissions() {
        // No permission is granted here, so building the picker leaves the grid without an adapter
        // and records a permission request.
        galleryPicture("only.png", 40, 40, 0x2222cc);
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class).setup().get();
        RecyclerView grid = camera.findViewById(R.id.rv_gallery_item);
        assertNull(grid.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertNotNull(request);
        AppTestSupport.grantManifestPermissions();
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] results = new int[request.requestedPermissions.length];
        // Delivering the result by hand plays the user's answer to the request the picker made,
        // which should make it load the gallery.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppTestSupport.idleFor(100);
        assertNotNull(grid.getAdapter());
        assertTrue(grid.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void theShutterTakesAPictureAndOpensTheEditScreenOnly() {
        AppTestSupport.grantManifestPermissions();
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class).setup().get();
        // The shutter starts the system capture intent for a result, with EXTRA_OUTPUT naming
        // where the picture must be written.
        camera.findViewById(R.id.iv_capture).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // the phone's camera app writes the picture there
        writeMedia(output, 90, 60, 0x884422);
        // RESULT_OK with an empty intent is enough; the picker reads the picture from the output
        // URI it chose, not from the result data.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        Intent edit = nextStarted(camera);
        assertEquals(EditphotoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the picture as a URI under BYTEDATA, not as a PATH string.
        Uri photo = edit.getParcelableExtra("BYTEDATA");
        assertTrue(new File(photo.getPath()).length() > 0);
        assertEquals("Image", edit.getStringExtra("WHO"));
        assertTrue(camera.isFinishing());
        // idleFor(300) lets any delayed start happen, then every remaining started intent is
        // drained. A null component is compared as an empty string so implicit intents pass the
        // check.
        AppTestSupport.idleFor(300);
        for (Intent other; (other = shadowOf(camera).getNextStartedActivity()) != null; ) {
            assertNotEquals("no face check is opened on top of the edit screen",
                    FaceDetictionActivity.class.getName(), other.getComponent() == null ? "" : other.getComponent().getClassName());
        }
    }
}
