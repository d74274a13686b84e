package com.app.footshots.run;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Parts of the phone that Robolectric leaves blank, for the tests and the start command alike
 * (src/test/resources/robolectric.properties names them).
 */
public final class PhoneShadows {
    private PhoneShadows() {
    }

    /** Decodes what the content resolver holds for the Uri, as the platform does (Robolectric's own answers a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class Pictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Reports each page it is given as loaded to the app's WebViewClient (started, then finished),
     * as a phone's web view does; no web engine here draws the page itself.
     */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
        }
    }
}
