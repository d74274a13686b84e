/*
 * Single-method callback that hands a cover image Uri to its implementer.
 */
package com.app.footshots.interfaces;

import android.net.Uri;

public interface CoverImageResult {
    void onGetCoverImage(Uri uri);
}
