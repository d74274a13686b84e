// Stand-in for the picker screen of com.github.drjacky.imagepicker (ImagePicker library, JitPack only, not
// served here). Written from the app's callers, not from the library's code. No UI of its own: it asks the
// camera (ACTION_IMAGE_CAPTURE) or a gallery (ACTION_GET_CONTENT) for an image and shapes it.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets an image from the camera or a gallery, crops it (square, or oval inside the square) and
 * shrinks it as asked, writes it to the cache directory and answers RESULT_OK with that file's
 * Uri as data. A cancelled or unreadable pick answers RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (savedInstanceState != null) {
            return; // the pick is already under way
        }
        Intent pick;
        if (ImagePicker.SOURCE_CAMERA.equals(getIntent().getStringExtra(ImagePicker.EXTRA_SOURCE))) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can provide an image", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            Bitmap picked = readPicked(data);
            if (picked != null) {
                Uri result = save(shape(picked));
                if (result != null) {
                    setResult(RESULT_OK, new Intent().setData(result));
                }
            } else {
                Toast.makeText(this, "Could not read the image", Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    /** The gallery answers with a Uri; the camera, without an output file, with a Bitmap in "data". */
    private Bitmap readPicked(Intent data) {
        if (data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
    }

    private Bitmap shape(Bitmap bitmap) {
        Intent request = getIntent();
        if (request.getBooleanExtra(ImagePicker.EXTRA_CROP, false)) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        int maxW = request.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxH = request.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);
        if (maxW > 0 && maxH > 0 && (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH)) {
            int w, h;
            if (request.getBooleanExtra(ImagePicker.EXTRA_KEEP_RATIO, true)) {
                float f = Math.min(maxW / (float) bitmap.getWidth(), maxH / (float) bitmap.getHeight());
                w = Math.max(1, Math.round(bitmap.getWidth() * f));
                h = Math.max(1, Math.round(bitmap.getHeight() * f));
            } else {
                w = Math.min(bitmap.getWidth(), maxW);
                h = Math.min(bitmap.getHeight(), maxH);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        if (request.getBooleanExtra(ImagePicker.EXTRA_CROP_OVAL, false)) {
            bitmap = ovalOf(bitmap);
        }
        return bitmap;
    }

    /** Keeps the pixels inside the oval that touches the bitmap's edges; the rest turn transparent. */
    private static Bitmap ovalOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        double rx = w / 2.0, ry = h / 2.0;
        for (int y = 0; y < h; y++) {
            double dy = (y + 0.5 - ry) / ry;
            for (int x = 0; x < w; x++) {
                double dx = (x + 0.5 - rx) / rx;
                if (dx * dx + dy * dy > 1) {
                    px[y * w + x] = 0;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Writes the image to the cache directory (PNG when oval, to keep the transparent corners). */
    private Uri save(Bitmap bitmap) {
        boolean oval = getIntent().getBooleanExtra(ImagePicker.EXTRA_CROP_OVAL, false);
        File file = new File(getCacheDir(), "image_picker_" + System.currentTimeMillis() + (oval ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            return null;
        }
        return Uri.fromFile(file);
    }
}
