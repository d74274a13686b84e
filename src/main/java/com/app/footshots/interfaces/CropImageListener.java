/*
 * Single-method callback that delivers an image Uri to its implementer.
 */
package com.app.footshots.interfaces;

import android.net.Uri;

public interface CropImageListener {
    void onGetImage(Uri uri);
}
