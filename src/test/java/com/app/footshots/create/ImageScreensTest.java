/*
 * Opens three image screens on real data. setUp only resets app state, so just the first test
 * makes and signs in a user, whose profile picture the server serves to a full-screen viewer shown
 * as a dialog fragment over MainActivity. The two crop screens are started straight from intents
 * carrying a picture file written to app storage, one as a path and one as a Uri.
 */
package com.app.footshots.create;

import static com.app.footshots.create.CreateTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.FullScreenImage;
import com.app.footshots.activity.ImageCroperActivity;
import com.app.footshots.activity.ImageCroppingActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.commonclass.CommonUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/** View an image full screen; the two crop screens show their picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @Test
    public void anImageOpensFullScreenAndBackClosesIt() {
        AppTestSupport.User me = AppTestSupport.newUser("full");
        AppTestSupport.signIn(me);
        // The picture sent at sign-up, read back as the app would, so the viewer loads a URL the
        // server really serves.
        JsonObject profile = me.call("user_profile", Collections.singletonMap("other_user_id", me.id));
        String picture = profile.getAsJsonObject("result").get("profileimage").getAsString();
        // The viewer is a dialog fragment, so it needs a running activity to be shown over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FullScreenImage full = new FullScreenImage();
        Bundle args = new Bundle();
        args.putString("other_user_image", picture);
        full.setArguments(args);
        CommonUtils.showDialogFragmentFullScreen(main, full, "full_image");
        // Showing the dialog may take looper turns, so the test waits for it.
        AppTestSupport.idleUntil(() -> full.getDialog() != null && full.getDialog().isShowing());
        View view = full.getView();
        PhotoView image = view.findViewById(R.id.fullIV);
        // The picture loads over the network; the hidden progress bar shows loading has ended, not
        // just begun.
        AppTestSupport.idleUntil(() -> image.getDrawable() != null && view.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        view.findViewById(R.id.iv_back).performClick();
        // Dismissal runs on the looper too; the check accepts either the fragment gone or its
        // dialog no longer showing.
        AppTestSupport.idleFor(50);
        assertFalse(full.isAdded() && full.getDialog() != null && full.getDialog().isShowing());
    }

    @Test
    public void theCropperScreenShowsThePictureOfItsPath() {
        File picture = appPicture("croper" + System.nanoTime() + ".jpg", 64, 48, 0x22aa55);
        Intent intent = new Intent().setClassName("com.app.footshots", ImageCroperActivity.class.getName())
                .putExtra("image_path", picture.getAbsolutePath());
        ImageCroperActivity croper = Robolectric.buildActivity(ImageCroperActivity.class, intent).setup().get();
        ViewGroup cropper = croper.findViewById(R.id.cropper_view);
        // Checked right after setup, so this screen must set its picture while being created.
        assertNotNull(((ImageView) cropper.getChildAt(0)).getDrawable());
    }

    @Test
    public void theCroppingScreenShowsThePictureOfItsUri() {
        File picture = appPicture("cropping" + System.nanoTime() + ".jpg", 64, 48, 0x22aa55);
        Intent intent = new Intent().setClassName("com.app.footshots", ImageCroppingActivity.class.getName())
                .putExtra("URI", Uri.fromFile(picture));
        ImageCroppingActivity cropping = Robolectric.buildActivity(ImageCroppingActivity.class, intent).setup().get();
        ViewGroup cropper = cropping.findViewById(R.id.cropImageView);
        // This screen fills its image view later, so the test waits for the drawable instead of
        // checking at once.
        AppTestSupport.idleUntil(() -> ((ImageView) cropper.getChildAt(0)).getDrawable() != null);
    }
}
