// Stand-in for com.uvstudio.him.photofilterlibrary.PhotoFilter (photo filter library, JitPack only, not served here).
// Written from the app's callers (eight numbered filters, each giving a new Bitmap), not from the library's code;
// the looks of the filters are this stand-in's own.
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Colour filters. Each returns a new bitmap and leaves the source untouched.
 */
public class PhotoFilter {

    /** Black and white. */
    public Bitmap two(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        return apply(src, cm);
    }

    /** Sepia. */
    public Bitmap five(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        cm.postConcat(tint);
        return apply(src, cm);
    }

    /** Negative. */
    public Bitmap six(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /** Warm: more red and yellow, less blue. */
    public Bitmap eight(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                1.1f, 0, 0, 0, 15,
                0, 1.05f, 0, 0, 5,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Strong contrast around mid-grey. */
    public Bitmap ten(Context context, Bitmap src) {
        return apply(src, contrast(1.4f));
    }

    /** Vivid: brighter and more saturated. */
    public Bitmap eleven(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.5f);
        cm.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, 20,
                0, 1, 0, 0, 20,
                0, 0, 1, 0, 20,
                0, 0, 0, 1, 0}));
        return apply(src, cm);
    }

    /** Faded: low contrast, lifted blacks, a little less colour. */
    public Bitmap twelve(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.7f);
        cm.postConcat(contrast(0.75f));
        cm.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, 20,
                0, 1, 0, 0, 15,
                0, 0, 1, 0, 5,
                0, 0, 0, 1, 0}));
        return apply(src, cm);
    }

    /** Cool: more blue, less red. */
    public Bitmap fourteen(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1f, 0, 0, 5,
                0, 0, 1.15f, 0, 20,
                0, 0, 0, 1, 0}));
    }

    private static ColorMatrix contrast(float c) {
        float t = 128f * (1f - c);
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }

    /** Runs every pixel of the source through the colour matrix into a new ARGB_8888 bitmap. */
    private static Bitmap apply(Bitmap src, ColorMatrix cm) {
        float[] m = cm.getArray();
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            px[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }
}
