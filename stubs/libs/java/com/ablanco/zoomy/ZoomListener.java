// Stand-in for com.ablanco.zoomy.ZoomListener (Zoomy library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.ablanco.zoomy;

import android.view.View;

/** Told when a pinch zoom on a registered view starts and ends. */
public interface ZoomListener {
    void onViewStartedZooming(View view);

    void onViewEndedZooming(View view);
}
