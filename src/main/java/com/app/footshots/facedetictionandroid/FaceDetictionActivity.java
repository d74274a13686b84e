/*
 * Decodes the picture at "PATH", shows it, and counts the faces in it on a background thread. The
 * count comes back on the main thread. With no faces, or when counting fails, the picture goes on
 * to the edit screen. With a face, or when the file cannot be decoded, a rejection is broadcast.
 * The running count is kept in detection so that onDestroy can cancel it if the screen closes
 * first.
 */
package com.app.footshots.facedetictionandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.activity.EditphotoActivity;
import com.app.footshots.activity.FootShots;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The check between picking a picture and editing it: a footshot must show no face. The picture
 * in "PATH" is searched for faces; with none it opens the edit screen with the same "PATH" and
 * "WHO", otherwise it sends "error_occurred" (CustomCamera asks for another picture). Either way
 * this screen closes.
 */
public class FaceDetictionActivity extends AppCompatActivity {
    /**
     * Sizes both the result array and the detector. findFaces reports at most this many faces,
     * which is enough here because any count above zero rejects the picture.
     */
    private static final int MAX_FACES = 5;
    private String path;
    private String who;
    private Disposable detection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detiction);
        path = getIntent().getStringExtra("PATH");
        who = getIntent().getStringExtra("WHO");
        // A missing path and an undecodable file both give null. Either way the picture is
        // rejected before any detection starts.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            rejectImage();
            return;
        }
        ((ImageView) findViewById(R.id.iv_face_image)).setImageBitmap(bitmap);
        // Counting runs on the computation scheduler. The result is observed on the main thread
        // because both outcomes start an activity or send a broadcast and then finish.
        detection = Observable.fromCallable(() -> countFaces(bitmap))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faces -> {
                    // A single face is enough to reject the picture.
                    if (faces > 0) {
                        rejectImage();
                    } else {
                        openEditScreen();
                    }
                }, error -> {
                    // A failure during counting does not reject the picture; it goes on to editing
                    // as if no face were found.
                    error.printStackTrace();
                    openEditScreen();
                });
    }

    /** The faces found; FaceDetector needs an RGB_565 bitmap of even width. */
    private static int countFaces(Bitmap bitmap) {
        // Rounds the width down to an even number, so 1081 becomes 1080 and the last column is
        // dropped. A one-pixel-wide bitmap gives 0 here and counts as having no faces.
        int width = bitmap.getWidth() - bitmap.getWidth() % 2;
        if (width <= 0 || bitmap.getHeight() <= 0) {
            return 0;
        }
        Bitmap rgb565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        // Drawing onto the RGB_565 canvas converts the pixel format. When the width was odd, the
        // narrower target clips off the right column.
        new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        return new FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(rgb565, faces);
    }

    private void openEditScreen() {
        Intent intent = new Intent(this, EditphotoActivity.class);
        intent.putExtra("PATH", path);
        intent.putExtra("WHO", who);
        startActivity(intent);
        finish();
    }

    private void rejectImage() {
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent("error_occurred").setPackage(getPackageName()).putExtra("error_occurred", true));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(FaceDetictionActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Stays null when the picture was rejected before detection started.
        if (detection != null) {
            detection.dispose();
        }
        super.onDestroy();
    }
}
