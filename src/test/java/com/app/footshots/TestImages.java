/*
 * Builds small single-colour PNG files in memory and puts them where the app would find them. png
 * encodes the pixels itself with a Deflater and CRC32, writing the signature and the IHDR, IDAT
 * and IEND chunks through chunk. writeMedia stores those bytes in the file behind a media store
 * row, and galleryPicture first adds such a row.
 */
package com.app.footshots;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Small solid-colour PNGs for the pictures a test uploads or picks, and pictures in the phone's gallery. */
public final class TestImages {
    private TestImages() {
    }

    /**
     * A picture in the phone's gallery (the media store), written as the camera app would; the
     * file it is kept in.
     */
    public static File galleryPicture(String name, int width, int height, int rgb) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The new row gets its name and type from the values; the media store fills in its file
        // path, which writeMedia reads back.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return writeMedia(uri, width, height, rgb);
    }

    /** Writes a PNG into the file of a media store entry (where its _data points), as a camera app does. */
    public static File writeMedia(Uri uri, int width, int height, int rgb) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file;
        // The DATA column holds the row's file path; the cursor is closed before the file is
        // written.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The folder under that path may not exist yet, so it is made before the stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height, rgb));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    public static byte[] png() {
        return png(40, 30, 0x3366cc);
    }

    public static byte[] png(int width, int height, int rgb) {
        try {
            // Each row is one filter byte plus three bytes per pixel; for 40 by 30 that is 30 * (1
            // + 120) = 3630 bytes.
            byte[] raw = new byte[height * (1 + width * 3)];
            for (int y = 0, i = 0; y < height; y++) {
                // A filter byte of 0 leaves the row's pixel bytes stored as they are.
                raw[i++] = 0;
                for (int x = 0; x < width; x++) {
                    // The byte cast keeps the low 8 bits, so the three shifts take the top, middle
                    // and low byte of rgb in that order.
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // deflate fills at most 4096 bytes a pass and returns how many, so the loop runs until
            // all output after finish has been taken.
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", packed.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        // A chunk is its body length, its four-letter type, the body and a CRC over type and body,
        // not over the length.
        out.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        // getValue gives the 32-bit CRC in a long; the int cast keeps the same 32 bits for
        // writeInt.
        out.writeInt((int) crc.getValue());
    }
}
