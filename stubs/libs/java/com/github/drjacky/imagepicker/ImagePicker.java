// Stand-in for com.github.drjacky.imagepicker.ImagePicker (ImagePicker library, JitPack only, not served here).
// Written from the app's Kotlin callers, not from the library's code.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the request for {@link ImagePickerActivity}: where the image comes from (asked in a
 * dialog), and how it is shaped (square crop, oval crop, largest size). The activity answers
 * RESULT_OK with the finished image's file Uri as the result Intent's data.
 */
public class ImagePicker {

    static final String EXTRA_SOURCE = "image_picker_source";
    static final String EXTRA_CROP = "image_picker_crop";
    static final String EXTRA_CROP_OVAL = "image_picker_crop_oval";
    static final String EXTRA_MAX_WIDTH = "image_picker_max_width";
    static final String EXTRA_MAX_HEIGHT = "image_picker_max_height";
    static final String EXTRA_KEEP_RATIO = "image_picker_keep_ratio";
    static final String SOURCE_CAMERA = "camera";
    static final String SOURCE_GALLERY = "gallery";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean crop;
        private boolean cropOval;
        private int maxWidth;
        private int maxHeight;
        private boolean keepRatio = true;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Crop the picked image to a centred square. */
        public Builder crop() {
            crop = true;
            return this;
        }

        /** Crop to a centred square and keep only the oval inside it (corners transparent). */
        public Builder cropOval() {
            crop = true;
            cropOval = true;
            return this;
        }

        /** Shrink the result to fit width x height; keepRatio keeps its proportions. */
        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            this.maxWidth = width;
            this.maxHeight = height;
            this.keepRatio = keepRatio;
            return this;
        }

        /** Asks "Camera" or "Gallery" in a dialog, then hands the picker Intent to onResult. */
        public void createIntentFromDialog(final Function1<Intent, Unit> onResult) {
            final String[] sources = {SOURCE_CAMERA, SOURCE_GALLERY};
            new AlertDialog.Builder(activity)
                    .setTitle("Pick image")
                    .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> onResult.invoke(createIntent(sources[which])))
                    .show();
        }

        private Intent createIntent(String source) {
            return new Intent(activity, ImagePickerActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_CROP, crop)
                    .putExtra(EXTRA_CROP_OVAL, cropOval)
                    .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                    .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
                    .putExtra(EXTRA_KEEP_RATIO, keepRatio);
        }
    }
}
