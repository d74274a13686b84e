package com.app.footshots.EditPhoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.commonclass.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * The edited picture before it is shared. It comes from the edit screen in one of three extras:
 * "selectedImagebitmap" (a Uri), "selectedImagePath" (a path) or "selectedImagePaths" (a File).
 * Next saves it and opens the share screen with its path in "imagePath".
 */
public class PhotoEditorActivity extends AppCompatActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        bitmap = loadImage(getIntent());
        if (bitmap == null) {
            Toast.makeText(this, "Please select other image.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_editor_image)).setImageBitmap(bitmap);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_next).setOnClickListener(v -> openShareScreen());
    }

    private Bitmap loadImage(Intent intent) {
        try {
            if (intent.hasExtra("selectedImagebitmap")) {
                Uri uri = intent.getParcelableExtra("selectedImagebitmap");
                return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } else if (intent.hasExtra("selectedImagePath")) {
                return BitmapFactory.decodeFile(intent.getStringExtra("selectedImagePath"));
            } else if (intent.hasExtra("selectedImagePaths")) {
                File file = (File) intent.getSerializableExtra("selectedImagePaths");
                return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file lives until the edit screen closes (CommonUtils.Deletpath), which happens only
     * after the post has been shared.
     */
    private void openShareScreen() {
        File file = CommonUtils.getFileFromBitmap(bitmap, this);
        CommonUtils.saveallImage(file);
        Intent intent = new Intent(this, SharePhotoActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(PhotoEditorActivity.class.getSimpleName());
    }
}
