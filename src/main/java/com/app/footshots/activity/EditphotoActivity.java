/*
 * Shows a chosen photo with a strip of filter previews, stores the selected result on disk and
 * hands it to other editing screens. onCreate wires the views, loads the image from the launching
 * intent's PATH or BYTEDATA extras, and registers a receiver that reloads when a File arrives
 * under PATHS. setImageData decodes the image and stores it through CommonUtils.persistImage,
 * after which SetFilterImageBitmap renders the original and eight PhotoFilter variants into the
 * thumbnails. Each thumbnail tap rebuilds imagefilterBitmap from the base bitmap and persists it
 * to userimages, which the brightness, contrast, exposure and image picker screens receive. The
 * next button passes the current image on to PhotoEditorActivity.
 */
package com.app.footshots.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.footshots.EditPhoto.PhotoEditorActivity;
import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.filter.FilterActivity;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;

import java.io.File;
import java.io.IOException;

public class EditphotoActivity extends AppCompatActivity implements View.OnClickListener {

    HorizontalScrollView horizontalScrollView;
    ImageView img_normal1, img_normal2, img_normal3, img_normal4, img_normal5,
            img_normal6, img_normal8, img_normal9, img_normal10, crosimage;
    TextView filters, brightness, contratst, exposure, edit;
    TextView nextbutton;
    ImageView imgShow;
    RelativeLayout rl_image;
    BitmapFactory.Options bmOptions;
    /**
     * bitmap is the unfiltered base image; imagefilterBitmap is the currently selected result that
     * the next button saves.
     */
    Bitmap bitmap, imagefilterBitmap;
    PhotoFilter photoFilter;
    View filterview, editview;
    /**
     * Request code for the ImagePickerActivity launch; its result is read from the path extra.
     */
    public static final int REQUEST_IMAGE = 100;
    LinearLayout edit_tools;
    /**
     * File from the latest persistImage call, updated on each load and thumbnail tap, and passed
     * to the filter and picker screens.
     */
    File userimages;
    /**
     * Image sources for setImageData; a broadcast-supplied file beats the camera file, which beats
     * the gallery file.
     */
    File Filtermages = null;
    File galleryImagepath = null;
    File cameraImagepath = null;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphoto);
        init();
        getBroadcast();
    }

    private void getBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.Footshot.Editphoto");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Only intents carrying PATHS reload the image; the extra is cast to File, so it
                // must be sent as one.
                if (intent.hasExtra("PATHS"))
                {
                    Filtermages = (File) intent.getExtras().get("PATHS");
                    setImageData();
                }
            }
        };
        // Registered as not exported, so broadcasts sent by other apps do not reach this receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the next button and hides the progress bar, undoing what the next button click
        // did before it started the next screen.
        this.findViewById(R.id.nextbutton).setVisibility(View.VISIBLE);
        this.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        FootShots.getInstance().trackScreenView(EditphotoActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Matches the registration in onCreate; an exception from unregistering is printed,
            // not thrown.
            unregisterReceiver(broadcastReceiver);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void init() {

        photoFilter = new PhotoFilter();
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);

        img_normal1 = (ImageView) findViewById(R.id.img_normal1);
        img_normal2 = (ImageView) findViewById(R.id.img_normal2);
        img_normal3 = (ImageView) findViewById(R.id.img_normal3);
        img_normal4 = (ImageView) findViewById(R.id.img_normal4);
        img_normal5 = (ImageView) findViewById(R.id.img_normal5);
        img_normal6 = (ImageView) findViewById(R.id.img_normal6);
        img_normal8 = (ImageView) findViewById(R.id.img_normal8);
        img_normal9 = (ImageView) findViewById(R.id.img_normal9);
        img_normal10 = (ImageView) findViewById(R.id.img_normal10);
        crosimage = (ImageView) findViewById(R.id.crosimage);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.filter_toolsview);
        imgShow = (ImageView) findViewById(R.id.imgShow);
        filterview = findViewById(R.id.filterview);
        editview = findViewById(R.id.editview);
        filters = (TextView) findViewById(R.id.filter);
        brightness = (TextView) findViewById(R.id.brightness);
        contratst = (TextView) findViewById(R.id.contratst);

        exposure = (TextView) findViewById(R.id.exposure);
        nextbutton = (TextView) findViewById(R.id.nextbutton);
        crosimage.setVisibility(View.VISIBLE);
        edit = (TextView) findViewById(R.id.edit);
        edit_tools = (LinearLayout) findViewById(R.id.edit_tools);
        brightness.setOnClickListener(this);
        contratst.setOnClickListener(this);
        exposure.setOnClickListener(this);
        crosimage.setOnClickListener(this);
        nextbutton.setOnClickListener(this);
        crosimage.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_edit).setOnClickListener(this);
        findViewById(R.id.ll_filter).setOnClickListener(this);
        findViewById(R.id.adjust).setOnClickListener(this);
        // Runs after all views are found, because setImageData writes into the thumbnail views.
        dataGetting();

    }

    private void dataGetting()
    {
        // An image is loaded only when WHO equals Image in any letter case; otherwise the
        // thumbnails get no click listeners until a broadcast calls setImageData.
        if ((getIntent().getStringExtra("WHO") != null) && (getIntent().getStringExtra("WHO").equalsIgnoreCase("Image")))
        {
            imgShow.setVisibility(View.VISIBLE);
            imgShow.setImageBitmap(null);
            try {
                // A missing PATH extra does not throw here; the resulting File has length 0, so
                // setImageData skips it.
                galleryImagepath = new File(getIntent().getStringExtra("PATH"), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing BYTEDATA extra makes getPath throw, and the catch leaves
                // cameraImagepath null.
                cameraImagepath = new File(((Uri) getIntent().getExtras().get("BYTEDATA")).getPath(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setImageData();
        }
    }

    private void setImageData() {
        bmOptions = new BitmapFactory.Options();
        // Example: with both gallery and camera files present, the gallery file is decoded first
        // and then overwritten by the camera decode; a non-empty Filtermages wins over both.
        if ((galleryImagepath != null) && (galleryImagepath.length() != 0)) {
            bitmap = BitmapFactory.decodeFile(galleryImagepath.getPath());
        }
        if ((Filtermages != null) && (Filtermages.length() != 0)) {
            bitmap = BitmapFactory.decodeFile(Filtermages.getPath());
        } else if ((cameraImagepath != null) && (cameraImagepath.length() != 0)) {
            bitmap = BitmapFactory.decodeFile(cameraImagepath.getPath());
        }
        if (bitmap != null) {
            // The decoded bitmap is written out with persistImage and decoded again from that
            // file, so bitmap and userimages describe the same stored copy.
            bitmap = BitmapFactory.decodeFile(((userimages = CommonUtils.persistImage(bitmap, "image", this)).getAbsolutePath()), bmOptions);
            SetFilterImageBitmap(bitmap);
        }

        // Thumbnail listeners are attached even when no bitmap was decoded.
        img_normal1.setOnClickListener(this);
        img_normal2.setOnClickListener(this);
        img_normal3.setOnClickListener(this);
        img_normal4.setOnClickListener(this);
        img_normal5.setOnClickListener(this);
        img_normal6.setOnClickListener(this);
        img_normal8.setOnClickListener(this);
        img_normal9.setOnClickListener(this);
        img_normal10.setOnClickListener(this);

    }

    private void SetFilterImageBitmap(Bitmap bitmap) {

        // The unfiltered image becomes the current selection, so pressing next without tapping a
        // thumbnail sends the original.
        imagefilterBitmap = bitmap;
        imgShow.setImageBitmap(bitmap);
        img_normal1.setImageBitmap(bitmap);
        // Each filter runs on the base bitmap, the same call that onClick repeats when its
        // thumbnail is tapped.
        img_normal2.setImageBitmap(photoFilter.eight(getApplicationContext(), bitmap));
        img_normal3.setImageBitmap(photoFilter.ten(getApplicationContext(), bitmap));
        img_normal4.setImageBitmap(photoFilter.twelve(getApplicationContext(), bitmap));
        img_normal5.setImageBitmap(photoFilter.fourteen(getApplicationContext(), bitmap));
        img_normal6.setImageBitmap(photoFilter.eleven(getApplicationContext(), bitmap));
        img_normal8.setImageBitmap(photoFilter.six(getApplicationContext(), bitmap));
        img_normal9.setImageBitmap(photoFilter.five(getApplicationContext(), bitmap));
        img_normal10.setImageBitmap(photoFilter.two(getApplicationContext(), bitmap));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_normal1:
                // Every filter case starts from bitmap, not from the current selection, so filters
                // do not stack; the result is persisted so the adjustment screens get it.
                imagefilterBitmap = bitmap;
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(bitmap);
                break;
            case R.id.img_normal2:
                imagefilterBitmap = photoFilter.eight(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal3:
                imagefilterBitmap = photoFilter.ten(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal4:
                imagefilterBitmap = photoFilter.twelve(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal5:
                imagefilterBitmap = photoFilter.fourteen(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal6:
                imagefilterBitmap = photoFilter.eleven(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal8:
                imagefilterBitmap = photoFilter.six(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal9:
                imagefilterBitmap = photoFilter.five(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.img_normal10:
                imagefilterBitmap = photoFilter.two(getApplicationContext(), bitmap);
                userimages = CommonUtils.persistImage(imagefilterBitmap, "image", this);
                imgShow.setImageBitmap(imagefilterBitmap);
                break;
            case R.id.crosimage:
                onBackPressed();
                break;
            case R.id.brightness:
                // FilterActivity gets the persisted file under a key and a boolean flag that name
                // the adjustment; contrast and exposure use their own key pairs.
                Intent intent = new Intent(EditphotoActivity.this, FilterActivity.class);
                intent.putExtra("brightness", userimages);
                intent.putExtra("brightnesss", true);
                startActivity(intent);

                break;
            case R.id.contratst:
                Intent intents = new Intent(EditphotoActivity.this, FilterActivity.class);
                intents.putExtra("contratst", userimages);
                intents.putExtra("contratstt", true);
                startActivity(intents);
                break;
            case R.id.exposure:
                Intent intenttt = new Intent(EditphotoActivity.this, FilterActivity.class);
                intenttt.putExtra("exposure", userimages);
                intenttt.putExtra("exposuree", true);
                startActivity(intenttt);
                break;
            case R.id.nextbutton:
                // The button stays hidden and the progress bar shown until onResume runs again.
                this.findViewById(R.id.nextbutton).setVisibility(View.GONE);
                this.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                // imagefilterBitmap is set by each load that decodes a bitmap, so the PATH and
                // BYTEDATA branches run only when none was set.
                if (imagefilterBitmap != null) {
                    SaveImage(imagefilterBitmap);
                } else if (getIntent().getStringExtra("PATH") != null) {
                    CommonUtils.saveallImage(getIntent().getStringExtra("PATH"));
                    Intent intentss = new Intent(EditphotoActivity.this, PhotoEditorActivity.class);
                    intentss.putExtra("selectedImagePath", getIntent().getStringExtra("PATH"));
                    startActivity(intentss);
                } else if (getIntent().getParcelableExtra("BYTEDATA") != null) {
                    CommonUtils.saveallImage(cameraImagepath);
                    Intent intentss = new Intent(EditphotoActivity.this, PhotoEditorActivity.class);
                    intentss.putExtra("selectedImagePaths", cameraImagepath);
                    startActivity(intentss);
                }
                break;
            case R.id.ll_edit:
                filterview.setVisibility(View.GONE);
                editview.setVisibility(View.VISIBLE);
                edit_tools.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.GONE);
                break;
            case R.id.ll_filter:
                editview.setVisibility(View.GONE);
                edit_tools.setVisibility(View.GONE);
                filterview.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.adjust:
                onProfileImageClick();
                break;

        }
    }

    void onProfileImageClick()
    {
        Intent intent = new Intent(EditphotoActivity.this, ImagePickerActivity.class);
        // The picker receives the persisted file with option 1 and a locked 1:1 aspect ratio; its
        // result comes back under REQUEST_IMAGE.
        intent.putExtra("image_path", userimages);
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 212 results carry the new image in the image extra and REQUEST_IMAGE results in
        // path; both reload the thumbnails and persist the new image.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = data.getParcelableExtra("image");
                try {
                    CommonUtils.saveallImage(resultUri.getPath());
                    // If getBitmap throws an IOException, bitmap keeps its previous value and the
                    // thumbnails are not rebuilt.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    SetFilterImageBitmap(bitmap);
                    // Persisting after the thumbnails are rebuilt leaves userimages pointing at
                    // the newly returned image.
                    userimages = CommonUtils.persistImage(bitmap, "image", this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                try {
                    CommonUtils.saveallImage(uri.getPath());
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    SetFilterImageBitmap(bitmap);
                    userimages = CommonUtils.persistImage(bitmap, "image", this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void SaveImage(Bitmap imagefilterBitmap) {
        // The bitmap becomes a Uri through CommonUtils.getImageUri and is passed under
        // selectedImagebitmap, unlike the PATH and BYTEDATA branches, which use their own keys.
        Uri uri = CommonUtils.getImageUri(this, imagefilterBitmap);
        CommonUtils.saveallImage(uri.getPath());
        Intent intent1 = new Intent(EditphotoActivity.this, PhotoEditorActivity.class);
        intent1.putExtra("selectedImagebitmap", uri);
        startActivity(intent1);
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling finishes the activity, which runs the cleanup in finish.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleanup runs on every finish, including back presses and the close icon.
        CommonUtils.Deletpath();
        callBroadCast();
    }

    public void callBroadCast() {
        // Asks the media scanner to scan the external storage root; the callback only logs the
        // scanned path and uri.
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()}, null,
                (path, uri) -> {
                    Log.e("ExternalStorage", "Scanned " + path + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                });
    }
}
