/*
 * Shows the image at the Uri passed in the "URI" extra inside a CropImageView, which loads it
 * asynchronously.
 */
package com.app.footshots.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCroppingActivity extends AppCompatActivity {

    private Uri URI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropping);

        init();
    }

    //init ids
    public void init() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        long fileNameTimestamp = now.getTime();


        Intent iin = getIntent();
        if (iin.hasExtra("URI")) {
            // When the extra is absent, URI stays null and that null is passed to
            // setImageUriAsync.
            URI = iin.getParcelableExtra("URI");
        }
        CropImageView cropImageView = findViewById(R.id.cropImageView);
        // setImageUriAsync decodes the image in the background and shows it in the view once it is
        // ready.
        cropImageView.setImageUriAsync(URI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(ImageCroppingActivity.class.getSimpleName());
    }
}
