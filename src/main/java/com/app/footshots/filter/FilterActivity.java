/*
 * Loads the picture chosen by the flag extras: contrast is checked first, then exposure, and with
 * neither flag it is brightness. The unchanged source is kept for the whole session. Each slider
 * move rebuilds adjusted from source with a colour matrix for the chosen mode, so moves never
 * compound. Done writes adjusted to a file, broadcasts that file and closes; Cancel closes without
 * sending anything.
 */
package com.app.footshots.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.commonclass.CommonUtils;

import java.io.File;

/**
 * One adjustment of the edit screen's picture: brightness, contrast or exposure, chosen by the
 * extra the picture comes in ("brightness", "contratst" or "exposure", a File, with the flag
 * "brightnesss", "contratstt" or "exposuree"). The slider starts in the middle (no change). Done
 * saves the adjusted picture and hands the file back by the "com.app.Footshot.Editphoto"
 * broadcast in "PATHS".
 */
public class FilterActivity extends AppCompatActivity {
    /**
     * mode is set once in onCreate and read on every slider change.
     */
    private static final int BRIGHTNESS = 0, CONTRAST = 1, EXPOSURE = 2;
    private int mode;
    /**
     * Never modified; every adjustment starts again from it.
     */
    private Bitmap source;
    /**
     * Starts out as source itself, so pressing Done without touching the slider saves the picture
     * unchanged.
     */
    private Bitmap adjusted;
    private ImageView iv_filter_image;
    private SeekBar seekbar_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        TextView title = findViewById(R.id.tv_filter_title);
        iv_filter_image = findViewById(R.id.iv_filter_image);
        seekbar_filter = findViewById(R.id.seekbar_filter);

        File file;
        if (getIntent().getBooleanExtra("contratstt", false)) {
            mode = CONTRAST;
            title.setText("Contrast");
            file = (File) getIntent().getSerializableExtra("contratst");
        } else if (getIntent().getBooleanExtra("exposuree", false)) {
            mode = EXPOSURE;
            title.setText("Exposure");
            file = (File) getIntent().getSerializableExtra("exposure");
        } else {
            mode = BRIGHTNESS;
            title.setText("Brightness");
            file = (File) getIntent().getSerializableExtra("brightness");
        }
        source = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            Toast.makeText(this, "Please select other image.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        adjusted = source;
        iv_filter_image.setImageBitmap(source);

        // Progress 0 to 200 maps to a level of -1 to 1 through (progress - 100) / 100; for
        // example, 150 gives 0.5.
        seekbar_filter.setMax(200);
        seekbar_filter.setProgress(100);
        seekbar_filter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Allocates a new full-size bitmap on every progress change.
                adjusted = adjust(source, (progress - 100) / 100f);
                iv_filter_image.setImageBitmap(adjusted);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> done());
    }

    /** The picture with the adjustment at level (-1 to 1; 0 leaves it as it is). */
    private Bitmap adjust(Bitmap bitmap, float level) {
        ColorMatrix matrix = new ColorMatrix();
        if (mode == BRIGHTNESS) {
            // Adds the same amount to R, G and B in 0 to 255 units; level 0.5 adds 50. Results are
            // clamped to 0 to 255.
            float shift = 100f * level;
            matrix.set(new float[]{
                    1, 0, 0, 0, shift,
                    0, 1, 0, 0, shift,
                    0, 0, 1, 0, shift,
                    0, 0, 0, 1, 0});
        } else if (mode == CONTRAST) {
            // Scales around mid-grey 128. At level 0.5 the scale is 1.5 and the shift is -64, so
            // 128 stays 128 and 200 becomes 236. At level -1 the scale is 0 and the shift is 128,
            // turning every pixel grey.
            float scale = 1f + level;
            float shift = 128f * (1f - scale);
            matrix.set(new float[]{
                    scale, 0, 0, 0, shift,
                    0, scale, 0, 0, shift,
                    0, 0, scale, 0, shift,
                    0, 0, 0, 1, 0});
        } else {
            // one stop of exposure either way doubles or halves the light
            matrix.setScale((float) Math.pow(2, level), (float) Math.pow(2, level), (float) Math.pow(2, level), 1f);
        }
        // Same size as the source. Every matrix leaves alpha unchanged.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    private void done() {
        // Saves adjusted, the last slider result, rather than source.
        File file = CommonUtils.persistImage(adjusted, "filter", this);
        CommonUtils.saveallImage(file);
        // The File itself travels as a Serializable in "PATHS", and setPackage keeps the broadcast
        // inside this app.
        sendBroadcast(new Intent("com.app.Footshot.Editphoto").setPackage(getPackageName()).putExtra("PATHS", file));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(FilterActivity.class.getSimpleName());
    }
}
