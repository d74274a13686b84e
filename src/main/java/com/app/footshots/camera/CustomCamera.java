/*
 * Hosts a two-tab pager (gallery picker and photo capture) and opens on the Camera tab. The Next
 * button sends a CROPIMAGE broadcast, which GalleryPickerFragment answers by cropping its preview.
 * The click flag blocks further sends until an error_occurred broadcast or onResume resets it.
 * Results come back as gallery_image_path broadcasts. A plain path is saved and handed to the face
 * detection screen, while a BYTEDATA Uri closes this activity and opens the edit screen. The
 * static positon field shares the highlighted grid index with the gallery adapter.
 */
package com.app.footshots.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.footshots.R;
import com.app.footshots.activity.EditphotoActivity;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.facedetictionandroid.FaceDetictionActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

public class CustomCamera extends AppCompatActivity {
    /**
     * Kept in a field so the same receiver object registered in onCreate is the one unregistered
     * in onDestroy.
     */
    private GalleryImageReceiver galleryImageReceiver = new GalleryImageReceiver();
    ViewPager viewPager;
    /**
     * Last path received in a gallery_image_path broadcast; backgroundTask's callable reads this
     * field on an io thread, not its own argument.
     */
    private String photo = null;
    TabLayout tabLayout;
    TextView gallery;
    TextView txt_next;
    TextView txt_cancel;
    Uri uri;
    Uri BYTEDATA;
    /**
     * Index of the dimmed gallery grid cell, written and read by GalleryPickerFragment's adapter;
     * being static, it keeps its value across instances of this activity within the process.
     */
    public static int positon = 0;
    /**
     * True lets one Next tap through; the tap sets it false, and only onResume or an
     * error_occurred broadcast set it back to true.
     */
    private boolean click = true;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_camera);

        // Registered here and released in onDestroy, so gallery results and error broadcasts arrive
        // for the activity's whole lifetime, even while it is paused. RECEIVER_NOT_EXPORTED accepts
        // broadcasts from this app only.
        ContextCompat.registerReceiver(this, galleryImageReceiver, new IntentFilter("gallery_image_path"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("error_occurred"), ContextCompat.RECEIVER_NOT_EXPORTED);
        init();
        ItemsDetailsAdapter itemsDetailsAdapter = new ItemsDetailsAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.viewpager_search);
        tabLayout = findViewById(R.id.tabLayout_search);
        gallery = findViewById(R.id.gallery);
        txt_next = findViewById(R.id.txt_next);
        txt_cancel = findViewById(R.id.txt_cancel);

        viewPager.setAdapter(itemsDetailsAdapter);
        // A limit of 3 is above the page count of 2, so neither fragment is torn down when the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Both tabs exist here because setupWithViewPager made one tab per page and getCount
        // reports two.
        tabLayout.getTabAt(0).setText("Gallery");
        tabLayout.getTabAt(1).setText("Camera");


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so while swiping from Gallery toward
                // Camera it stays 0 and the Gallery labels remain until the Camera page alone is
                // visible.
                if (position == 0) {
                    txt_next.setVisibility(View.VISIBLE);
                    gallery.setText("Gallery");
                } else if (position == 1) {
                    txt_next.setVisibility(View.GONE);
                    gallery.setText("Photo");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.txt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before a result or error arrives is ignored, so only one CROPIMAGE
                // broadcast goes out per attempt.
                if (click) {
                    click = false;
                    try {
                        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_next).setVisibility(View.GONE);
                        // Carries no extras; the progress bar stays up until backgroundTask,
                        // GotoEditActivity or the error receiver swaps it back to the Next button.
                        sendBroadcast(new Intent("CROPIMAGE"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the Camera page first, with no scroll animation.
        viewPager.setCurrentItem(1, false);

    }

    private void init() {
        context = this;
    }

    /**
     * When this activity is embedded in a parent, the result is set on the parent instead; either
     * way the given Uri is returned as the data with RESULT_OK before finishing.
     */
    public void returnPhotoUri(Uri uri) {
        Intent data = new Intent();
        data.setData(uri);
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, data);
        } else {
            getParent().setResult(Activity.RESULT_OK, data);
        }

        finish();
    }

    /**
     * Handles gallery_image_path broadcasts, which carry either a file path alone or also a
     * BYTEDATA Uri.
     */
    private class GalleryImageReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            photo = intent.getStringExtra("gallery_image_path");
            // The task reads the photo field set above, not its argument. A camera photo
            // ("BYTEDATA") goes straight to the edit screen below, so only a gallery pick is
            // checked first.
            if (intent.getParcelableExtra("BYTEDATA") == null) backgroundTask(photo);
            uri = Uri.fromFile(new File(photo));

            BYTEDATA = intent.getParcelableExtra("BYTEDATA");
            if (BYTEDATA != null) {
                GotoEditActivity(BYTEDATA);
            }

        }
    }

    public class ItemsDetailsAdapter extends FragmentStatePagerAdapter {
        ItemsDetailsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new GalleryPickerFragment();
            } else if (position == 1) {
                return new CapturePhotoFragment();
            }
            return new CapturePhotoFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onDestroy() {
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch lets super.onDestroy still run.
        try {
            unregisterReceiver(galleryImageReceiver);
            unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Emits the current photo field from an io thread and handles it on the main thread: saves it
     * through CommonUtils.saveallImage, restores the Next button and starts FaceDetictionActivity
     * with PATH set to the path and WHO set to Image.
     */
    private void backgroundTask(String gallery_image_path) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return photo;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String userList) {
                CommonUtils.saveallImage(userList);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.txt_next).setVisibility(View.VISIBLE);

                Intent intent = new Intent(CustomCamera.this, FaceDetictionActivity.class);
                intent.putExtra("PATH", userList);
                intent.putExtra("WHO", "Image");
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Acts only when the intent carries an error_occurred extra, as GalleryPickerFragment sends on
     * a failed crop; it re-enables Next and shows a toast.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("error_occurred")) {
                click = true;
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.txt_next).setVisibility(View.VISIBLE);
                Toast.makeText(context, "Please select other image.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A null Uri does nothing. finish only schedules this activity to close, so startActivity
     * afterwards still launches EditphotoActivity from this context with the Uri under BYTEDATA.
     */
    private void GotoEditActivity(Uri photo) {
        if (photo != null) {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.txt_next).setVisibility(View.VISIBLE);
            finish();
            Intent intent = new Intent(CustomCamera.this, EditphotoActivity.class);
            intent.putExtra("BYTEDATA", photo);
            intent.putExtra("WHO", "Image");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Coming back from another screen re-enables the Next button's single tap.
        click = true;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
