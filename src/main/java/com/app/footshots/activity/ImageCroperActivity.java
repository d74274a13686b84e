/*
 * Decodes the image file named by the "image_path" extra into a bitmap, shows it in a CropperView
 * and asks that view for its cropped bitmap asynchronously.
 */
package com.app.footshots.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.croperView.CropperCallback;
import com.app.footshots.croperView.CropperView;

public class ImageCroperActivity extends AppCompatActivity {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_croper);

        getIntentData();
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    private void getIntentData() {
        Intent intent = getIntent();
        // Without the "image_path" extra nothing is loaded and the cropper view stays empty.
        if (intent.hasExtra("image_path")) {
            String image_path = intent.getStringExtra("image_path");

            CropperView cropperView = findViewById(R.id.cropper_view);
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null
            // is handed to the cropper view as is.
            cropperView.setImageBitmap(BitmapFactory.decodeFile(image_path));
            cropperView.getCroppedBitmapAsync(new CropperCallback() {
                @Override
                public void onCropped(Bitmap bitmap) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this class's simple name to trackScreenView on the app singleton on every resume.
        FootShots.getInstance().trackScreenView(ImageCroperActivity.class.getSimpleName());

    }
}
