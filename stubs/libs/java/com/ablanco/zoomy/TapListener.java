// Stand-in for com.ablanco.zoomy.TapListener (Zoomy library, not served by any registry here).
// Written from the app's callers (a lambda given to Zoomy.Builder.tapListener), not from the library's code.
package com.ablanco.zoomy;

import android.view.View;

/** Told on every single tap on a registered view. */
public interface TapListener {
    void onTap(View view);
}
