/*
 * photoUri is the one piece of state the three steps share. openCamera creates it, the launcher's
 * callback picks savePhoto or discardPhoto, and discardPhoto clears it. It is written into the
 * saved instance state and read back in onCreate, so a result that arrives after the fragment was
 * recreated still finds its entry. Failures show a short toast rather than stop the screen.
 */
package com.app.footshots.camera;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.app.footshots.R;
import com.app.footshots.camera.utils.BmpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera page. The shutter opens the device's camera, which writes the photo into a new entry
 * of the media store. The photo is cut square and saved like a gallery pick, then handed to
 * CustomCamera by the "gallery_image_path" broadcast with its Uri in "BYTEDATA", which opens the
 * edit screen.
 */
public class CapturePhotoFragment extends Fragment {
    private Uri photoUri;

    /**
     * A field initializer because registerForActivityResult must run before the fragment reaches
     * STARTED; calling it later throws.
     */
    private final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), taken -> {
                // Boolean.TRUE.equals treats a null result like false, so a cancelled capture
                // removes the empty entry.
                if (Boolean.TRUE.equals(taken)) {
                    savePhoto();
                } else {
                    discardPhoto();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending entry when the activity was recreated while the camera app was
            // in front.
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_capture_photo, container, false);
        v.findViewById(R.id.iv_capture).setOnClickListener(view -> openCamera());
        return v;
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        // The time in the name keeps each capture's display name distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "FootShot_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert may return null, and nothing is launched then.
        if (photoUri == null) {
            Toast.makeText(getActivity(), "The camera cannot save a photo now.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            takePicture.launch(photoUri);
        } catch (android.content.ActivityNotFoundException e) {
            discardPhoto();
            Toast.makeText(getActivity(), "No camera found.", Toast.LENGTH_SHORT).show();
        }
    }

    private void savePhoto() {
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), photoUri);
            // A null bitmap joins the IOException path, so it gets the same toast.
            if (photo == null) {
                throw new IOException("unreadable photo");
            }
            Bitmap bitmap = BmpUtils.cropBitmapToSquare(photo);
            // App-private storage with a time-stamped name, so an earlier photo is not
            // overwritten.
            File file = new File(requireActivity().getFilesDir(), "tmp" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
            } finally {
                outStream.close();
            }
            // setPackage keeps the broadcast inside this app.
            requireActivity().sendBroadcast(new Intent("gallery_image_path")
                    .setPackage(requireActivity().getPackageName())
                    .putExtra("gallery_image_path", file.getAbsolutePath())
                    .putExtra("BYTEDATA", Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, which covers requireActivity failing once the
            // fragment is detached.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please select other image.", Toast.LENGTH_SHORT).show();
        }
    }

    private void discardPhoto() {
        // A second call does nothing, because the Uri is cleared below.
        if (photoUri != null) {
            try {
                // A failed delete is only logged, so cleanup never stops the flow.
                requireActivity().getContentResolver().delete(photoUri, null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            photoUri = null;
        }
    }
}
