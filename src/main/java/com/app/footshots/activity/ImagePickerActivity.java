/*
 * Crops one picture and hands the result back to the screen that started this one for a result.
 * onCreate first sizes the cropper frame from the ratio extras, then decodes the File and shows
 * it, or closes at once with a toast when nothing can be decoded. crop() asks the cropper for the
 * cut bitmap, writes it to a file and returns that file's Uri; an error keeps the screen open so
 * the user can try again or cancel.
 */
package com.app.footshots.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.croperView.CropState;
import com.app.footshots.croperView.CropperCallback;
import com.app.footshots.croperView.CropperView;

import java.io.File;

/**
 * Crops the picture in "image_path" (a File). With "lock_aspect_ratio" the frame keeps the
 * proportion "aspect_ratio_x" : "aspect_ratio_Y". Done answers RESULT_OK with the Uri of the
 * cropped file in "path"; cancel or back answers RESULT_CANCELED.
 */
public class ImagePickerActivity extends AppCompatActivity {
    private CropperView cropper_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        cropper_view = findViewById(R.id.cropper_view);

        // The ratio goes into the view's ConstraintLayout dimensionRatio, so the frame's own size
        // carries the proportion: x=4, y=3 gives "4:3". Each extra defaults to 1, so a missing one
        // gives a square. The y key is spelled with a capital Y, and a caller using another
        // spelling gets the default.
        if (getIntent().getBooleanExtra("lock_aspect_ratio", false)) {
            int x = getIntent().getIntExtra("aspect_ratio_x", 1);
            int y = getIntent().getIntExtra("aspect_ratio_Y", 1);
            // The cast holds only while the cropper's parent in the layout is a ConstraintLayout;
            // any other parent throws ClassCastException here.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cropper_view.getLayoutParams();
            params.dimensionRatio = x + ":" + y;
            cropper_view.setLayoutParams(params);
        }

        File file = (File) getIntent().getSerializableExtra("image_path");
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        // Null covers both a missing extra and a file BitmapFactory cannot decode.
        if (bitmap == null) {
            Toast.makeText(this, "Please select other image.", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropper_view.setImageBitmap(bitmap);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.tv_done).setOnClickListener(v -> crop());
    }

    private void crop() {
        // Failure can come two ways: the returned state is ERROR at once, or onError is called
        // later. Both only show a toast and leave the screen open.
        CropState state = cropper_view.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                // The cut bitmap is written to a file by CommonUtils, and the answer carries a
                // file Uri for it.
                File cropped = CommonUtils.getFileFromBitmap(bitmap, ImagePickerActivity.this);
                Intent intent = new Intent();
                intent.putExtra("path", Uri.fromFile(cropped));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError() {
                Toast.makeText(ImagePickerActivity.this, "Please select other image.", Toast.LENGTH_SHORT).show();
            }
        });
        if (state == CropState.ERROR) {
            Toast.makeText(this, "Please select other image.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(ImagePickerActivity.class.getSimpleName());
    }
}
