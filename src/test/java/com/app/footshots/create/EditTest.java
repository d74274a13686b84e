/*
 * Drives the photo edit screen through its preset filters, its tools, crop, next and discard.
 * setUp makes a signed-in user and a 64 by 64 file in app storage and starts EditphotoActivity on
 * it. Screens it starts are taken from the shadow's queues, built by hand from their intents, and
 * their results fed back with receiveResult. Changes are judged by bitmap identity rather than
 * pixels, so a change means the big image view got a new Bitmap object.
 */
package com.app.footshots.create;

import static com.app.footshots.create.CreateTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.footshots.AppTestSupport;
import com.app.footshots.EditPhoto.PhotoEditorActivity;
import com.app.footshots.R;
import com.app.footshots.activity.EditphotoActivity;
import com.app.footshots.activity.ImagePickerActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.filter.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Preset filters, brightness / contrast / exposure, crop 1:1, continue to the editor, discard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EditTest {
    private EditphotoActivity edit;
    private File picked;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        AppTestSupport.signIn(AppTestSupport.newUser("edit"));
        // The time stamp keeps the name apart from files earlier tests left in the same folder.
        picked = appPicture("tmp" + System.nanoTime() + ".jpg", 64, 64, 0x3366cc);
        Intent intent = new Intent().putExtra("PATH", picked.getAbsolutePath()).putExtra("WHO", "Image");
        edit = Robolectric.buildActivity(EditphotoActivity.class, intent.setClassName("com.app.footshots",
                EditphotoActivity.class.getName())).setup().get();
    }

    /**
     * Fails with a cast or null error unless the view already shows a BitmapDrawable, so it is
     * only used where a picture is on screen.
     */
    private Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void presetFiltersChangeTheBigPicture() {
        // The last assertion expects this very object back, not a copy of it.
        Bitmap original = shown(edit, R.id.imgShow);
        assertNotNull(shown(edit, R.id.img_normal10));
        edit.findViewById(R.id.img_normal10).performClick();
        Bitmap filtered = shown(edit, R.id.imgShow);
        assertNotSame(original, filtered);
        // Choosing img_normal1 must bring back the original bitmap object rather than a filtered
        // copy.
        edit.findViewById(R.id.img_normal1).performClick();
        assertSame(original, shown(edit, R.id.imgShow));
    }

    @Test
    public void brightnessContrastAndExposureComeBackToTheEditScreen() {
        edit.findViewById(R.id.ll_edit).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_tools).getVisibility());
        int[] tools = {R.id.brightness, R.id.contratst, R.id.exposure};
        String[] titles = {"Brightness", "Contrast", "Exposure"};
        for (int i = 0; i < tools.length; i++) {
            // Taken anew on each pass, so every tool must put its own new bitmap on the edit
            // screen.
            Bitmap before = shown(edit, R.id.imgShow);
            edit.findViewById(tools[i]).performClick();
            Intent started = nextStarted(edit);
            assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
            FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
            assertEquals(titles[i], ((android.widget.TextView) filter.findViewById(R.id.tv_filter_title)).getText().toString());
            SeekBar slider = filter.findViewById(R.id.seekbar_filter);
            // Any move of the slider; the value is not checked afterwards.
            slider.setProgress(160);
            filter.findViewById(R.id.tv_done).performClick();
            assertTrue(filter.isFinishing());
            // The edit screen's picture may be replaced on a later looper turn after the filter
            // screen finishes, hence the wait rather than a direct check.
            AppTestSupport.idleUntil(() -> shown(edit, R.id.imgShow) != before);
        }
    }

    @Test
    public void cropSquaresThePictureOnTheEditScreen() {
        edit.findViewById(R.id.adjust).performClick();
        // The crop is started for a result, so it comes from the result queue; its intent is
        // needed again for receiveResult.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(EditphotoActivity.REQUEST_IMAGE, crop.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, crop.intent).setup().get();
        View frame = picker.findViewById(R.id.cropper_view);
        assertTrue(frame.getWidth() > 0);
        // A square frame is what crop 1:1 means here.
        assertEquals(frame.getWidth(), frame.getHeight());
        picker.findViewById(R.id.tv_done).performClick();
        AppTestSupport.idleUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Uri uri = result.getParcelableExtra("path");
        // The cropped file comes back as a Uri under "path" and must already hold data.
        assertTrue(new File(uri.getPath()).length() > 0);

        Bitmap before = shown(edit, R.id.imgShow);
        // Stands in for the picker returning its result to the edit screen.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, result);
        Bitmap after = shown(edit, R.id.imgShow);
        assertNotSame(before, after);
        assertEquals(after.getWidth(), after.getHeight());
    }

    @Test
    public void nextOpensTheEditorWhichOpensTheShareScreen() {
        edit.findViewById(R.id.img_normal3).performClick();
        edit.findViewById(R.id.nextbutton).performClick();
        // The next button hides itself once tapped.
        assertEquals(View.GONE, edit.findViewById(R.id.nextbutton).getVisibility());
        Intent started = nextStarted(edit);
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());
        // The editor gets the picture as a Uri extra; the discard test expects this file on disk.
        assertNotNull(started.getParcelableExtra("selectedImagebitmap"));

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_editor_image)).getDrawable());
        editor.findViewById(R.id.tv_next).performClick();
        Intent share = nextStarted(editor);
        assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
        // imagePath is a plain string path, not a Uri, and its file must not be empty.
        assertTrue(new File(share.getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void discardClosesTheEditScreenAndDeletesItsFiles() {
        edit.findViewById(R.id.nextbutton).performClick();
        Intent started = nextStarted(edit);
        // The file saved for the editor is the one discard must remove.
        Uri saved = started.getParcelableExtra("selectedImagebitmap");
        assertTrue(new File(saved.getPath()).exists());
        edit.findViewById(R.id.crosimage).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric's back press marks the activity finishing without calling its own finish(),
        // which on a phone runs next; run it as the phone would
        edit.finish();
        assertFalse(new File(saved.getPath()).exists());
    }
}
