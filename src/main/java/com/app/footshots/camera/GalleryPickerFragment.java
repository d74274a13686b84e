/*
 * Lists device images in a four-column grid, newest first, and previews the chosen one in a
 * cropper. It loads only once camera and storage permissions are held. A tap on a cell stores its
 * index in CustomCamera.positon and reloads the preview. The preview is decoded with downsampling
 * and then scaled so its longer side is 1280 px, with originalBitmap keeping the decoded copy. A
 * CROPIMAGE broadcast from the activity starts an asynchronous crop that writes a squared JPEG
 * into the app's files directory, and a failed crop sends error_occurred back.
 */
package com.app.footshots.camera;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.camera.utils.BmpUtils;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.fenchtose.nocropper.CropInfo;
import com.fenchtose.nocropper.CropResult;
import com.fenchtose.nocropper.CropState;
import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;
import com.fenchtose.nocropper.ScaledCropper;
import com.google.android.material.appbar.AppBarLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryPickerFragment extends Fragment implements AdapterItemClickListner {
    /**
     * Static and shared by reference with the adapter; fn_imagespath refills it in place, so the
     * grid and OnItemClick index the same rows.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();
    private static final int MY_GALLERY_REQUEST_CODE = 1991;
    View v;
    Activity activity;
    AdapterItemClickListner adapterItemClickListner;
    AppBarLayout mAppBarContainer;
    RecyclerView rv_gallery_item;
    CropperView cropper_view;
    /**
     * Path of the image currently in the cropper, set by displayPreview.
     */
    String Imagepath = "";
    /**
     * Bitmap shown in the cropper after scaling to a 1280 px longer side; originalBitmap holds the
     * same image as decoded, before that scaling.
     */
    private Bitmap mBitmap;
    private Bitmap originalBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.gallery_picker_view, container, false);
        activity = getActivity();
        initIds();
        setAdapter();
        return v;
    }

    private void setAdapter() {
        // Runtime checks run only above JELLY_BEAN; older levels load the images directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            List<String> listPermissionsNeeded = new ArrayList<>();

            // onRequestPermissionsResult checks the storage permission by name, not by index.
            String[] Permissions = {Manifest.permission.CAMERA, CommonUtils.storagePermission()};

            for (String p : Permissions) {
                int result = ActivityCompat.checkSelfPermission(getActivity(), p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            // Only permissions not yet granted are requested, and the answer arrives in
            // onRequestPermissionsResult under MY_GALLERY_REQUEST_CODE.
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_GALLERY_REQUEST_CODE);
            } else {

                fn_imagespath();

            }
        } else {
            fn_imagespath();
        }
    }

    private void initIds() {
        cropper_view = v.findViewById(R.id.cropper_view);
        // Keep parent views from intercepting touches meant for the cropper and the grid.
        v.findViewById(R.id.frame_layout).setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        cropper_view.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // getCropImageView is wrapped so a failure there leaves the other touch handlers and the
        // grid setup in place.
        try {
            cropper_view.getCropImageView().setOnTouchListener((view, motionEvent) -> {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapterItemClickListner = this;
        rv_gallery_item = v.findViewById(R.id.rv_gallery_item);

        rv_gallery_item.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        mAppBarContainer = v.findViewById(R.id.mAppBarContainer);
        // Each tap on the zoom icon alternates the cropper between fitToCenter and cropToCenter.
        v.findViewById(R.id.iv_zoomin_zoomout).setOnClickListener(view -> snapImage());
    }

    public void fn_imagespath() {
        // Cleared first so repeated calls do not duplicate rows. A permission result can call this
        // again.
        al_images.clear();


        /** Get the Absolute Path of Images Start. **/
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // DATA holds each image's file path, which becomes the Model_images path.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // DATE_TAKEN descending puts the newest image at row 0.
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String absolutePathOfImage = null;
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            Model_images obj_model;
            // Only the first, newest row gets show_visible true.
            if (cursor.getPosition() == 0)
                obj_model = new Model_images(absolutePathOfImage, true);
            else
                obj_model = new Model_images(absolutePathOfImage, false);
            al_images.add(obj_model);
        }
        cursor.close();

        Adapter_PhotosFolder obj_adapter = new Adapter_PhotosFolder(getActivity(), al_images, adapterItemClickListner);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_gallery_item.setLayoutManager(gridLayoutManager);
        rv_gallery_item.setItemAnimator(new DefaultItemAnimator());
        rv_gallery_item.setAdapter(obj_adapter);

        // With no images, nothing is previewed and the cropper is left as it was.
        if (al_images.size() > 0)
            displayPreview(al_images.get(0).getAl_imagepath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, and then nothing happens;
        // otherwise the storage permission is checked again directly instead of reading
        // grantResults.
        if (grantResults.length > 0 && requestCode == MY_GALLERY_REQUEST_CODE) {
            try {

                // The list loads once the storage permission is held, whichever permissions were
                // requested.
                if (ActivityCompat.checkSelfPermission(getActivity(), CommonUtils.storagePermission()) == PackageManager.PERMISSION_GRANTED)
                    fn_imagespath();
                else
                    Toast.makeText(getContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes in two passes: bounds only, then pixels at a power-of-two sample size. A file that
     * cannot be decoded leaves mBitmap null and changes nothing else, so originalBitmap keeps the
     * previous image.
     */
    private void loadNewImage(String selectedImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still leave the longer side at 1280 or
        // more; for 4000x3000, 4000/2=2000 passes and 4000/4=1000 stops, so inSampleSize is 2 and
        // the decode is 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1280)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
        mBitmap = bitmap;
        if (mBitmap != null) {
            originalBitmap = mBitmap;

            // Scale so that the longer side becomes 1280px.
            float ratio = mBitmap.getWidth() > mBitmap.getHeight() ? mBitmap.getWidth() / (1280f) : mBitmap.getHeight() / (1280f);
            // Width is 0 before the view has been laid out, so the zoom limit is then set just
            // before its first draw.
            if (cropper_view.getWidth() != 0) {
                // Two view widths per 1280 px of image; a 1080 px wide view gets a max zoom of
                // 2*1080/1280=1.6875.
                cropper_view.setMaxZoom(2 * cropper_view.getWidth() / 1280f);
            } else {
                cropper_view.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed at once so the limit is applied on one draw only.
                                cropper_view.getViewTreeObserver().removeOnPreDrawListener(this);
                                cropper_view.setMaxZoom(2 * cropper_view.getWidth() / 1280f);
                                return true;
                            }
                        });
            }

            mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mBitmap.getWidth() / ratio),
                    (int) (mBitmap.getHeight() / ratio), true);

            cropper_view.setImageBitmap(mBitmap);
            // This Handler posts to the looper of the thread that made it, so cropToCenter runs 50
            // ms after the new bitmap was set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropper_view.cropToCenter();
                }
            }, 50);
        }
    }


    /**
     * False means the next snapImage call fits the image; each call flips it.
     */
    private boolean isSnappedToCenter = false;
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void snapImage() {
        if (!isSnappedToCenter) {
            cropper_view.fitToCenter();
        } else {
            cropper_view.cropToCenter();
        }

        isSnappedToCenter = !isSnappedToCenter;
    }

    /**
     * Expands the app bar with animation so the cropper is visible, then loads the image at that
     * path.
     */
    private void displayPreview(String selectedImagePath) {
        Imagepath = selectedImagePath;
        mAppBarContainer.setExpanded(true, true);
        loadNewImage(selectedImagePath);
    }

    /**
     * Binds each path to a grid cell, dims the cell at CustomCamera.positon and reports taps to
     * the given listener.
     */
    public class Adapter_PhotosFolder extends RecyclerView.Adapter<Adapter_PhotosFolder.MyViewHolder> {
        private List<Model_images> data;
        private Activity context;
        private final AdapterItemClickListner adapterItemClickListner;

        Adapter_PhotosFolder(Activity context, List<Model_images> data, AdapterItemClickListner adapterItemClickListner) {
            this.context = context;
            this.data = data;
            this.adapterItemClickListner = adapterItemClickListner;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_profile_grid;
            TextView tv_selecttion_count;

            MyViewHolder(View view) {
                super(view);
                iv_profile_grid = view.findViewById(R.id.iv_profile_grid);
                tv_selecttion_count = view.findViewById(R.id.tv_selecttion_count);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_grid_item_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                CommonUtils.LoadImageWithGlide(context, holder.iv_profile_grid, data.get(position).getAl_imagepath(), R.drawable.grey_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 0.6 alpha marks the selected cell; every other cell is reset to full opacity because
            // holders can be rebound.
            if (CustomCamera.positon == position) {
                holder.iv_profile_grid.setAlpha(.6f);
            } else {
                holder.iv_profile_grid.setAlpha(1f);
            }
            // position is the index captured at bind time; the listener receives an empty type
            // string and that index.
            holder.iv_profile_grid.setOnClickListener(v -> {
                CustomCamera.positon = position;
                if (adapterItemClickListner != null) {
                    adapterItemClickListner.OnItemClick("", position);
                }
                // Rebinds every cell so the old selection loses its dimming and the new one gains
                // it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            if (data != null) {
                return data.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }

    /**
     * pos indexes al_images, the same list the adapter was given.
     */
    @Override
    public void OnItemClick(String type, int pos) {
        displayPreview(al_images.get(pos).getAl_imagepath());
    }

    /**
     * Stops onResume from registering the CROPIMAGE receiver again on later resumes.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter("CROPIMAGE");
            // Registered on the activity at the first resume. Released only in onDestroy.
            if (!receiverRegistered) {
                ContextCompat.registerReceiver(getActivity(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                receiverRegistered = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the activity's CROPIMAGE broadcast by cropping and saving the current preview under
     * a timestamp-based name.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String editImagePath = "FootShoot_" + System.currentTimeMillis();
                saveImageToExternal(editImagePath);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The crop runs asynchronously and its outcome arrives through the callback; the returned
     * state is checked at once as well, so an immediate ERROR also reports back.
     */
    public void saveImageToExternal(String imgName) throws IOException {
        CropState state = cropper_view.getCroppedBitmapAsync(new CropperCallback() {

            @Override
            public void onCropped(Bitmap bitmap) {
                if (bitmap != null) {
                    try {

                        String path = Environment.getExternalStorageDirectory() + imgName;
                        saveImage(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // The error_occurred extra is what CustomCamera's receiver checks before it
                // restores the Next button.
                getActivity().sendBroadcast(new Intent("error_occurred").putExtra("error_occurred", true));
                super.onError();
            }

            @Override
            public void onOutOfMemoryError() {
            }
        });


        if (state.equals(CropState.ERROR)) {
            getActivity().sendBroadcast(new Intent("error_occurred").putExtra("error_occurred", true));
        }
    }

    /**
     * Squares the cropped bitmap, writes it as a JPEG at quality 60 to a private file named from
     * the current time, then passes that file's path with the same bitmap to
     * BitmapUtils.writeBitmapToFile.
     */
    public void saveImage(Bitmap bmp) {
        try {
            System.gc();

            Bitmap bitmap = BmpUtils.cropBitmapToSquare(bmp);

            String file_name = "tmp" + System.currentTimeMillis() + ".jpg";

            // Mode 0 is Context.MODE_PRIVATE, so the file lands in getFilesDir and replaces any
            // file of that name.
            FileOutputStream outStream = getActivity().openFileOutput(file_name, 0);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
            outStream.close();

            String new_file_path = getActivity().getFilesDir() + "/" + file_name;

            BitmapUtils.writeBitmapToFile(getActivity(), new_file_path, bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the crop chosen on the scaled preview onto originalBitmap with zero quarter-turns of
     * rotation; returns null when the cropper has no crop info.
     */
    private ScaledCropper prepareCropForOriginalImage() {
        CropResult res = cropper_view.getCropInfo();
        if (res.getCropInfo() == null) {
            return null;
        }
        float scale = (float) originalBitmap.getWidth() / (float) mBitmap.getHeight();
        CropInfo info = res.getCropInfo().rotate90XTimes(mBitmap.getWidth(), mBitmap.getHeight(), 0);
        return new ScaledCropper(info, originalBitmap, scale);

    }

    /**
     * Pairs with the registration made in onResume, which is on the activity rather than the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
