// Stand-in for com.fenchtose.nocropper.CropState (nocropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.fenchtose.nocropper;

/** What {@link CropperView#getCroppedBitmapAsync} did with the request. */
public enum CropState {
    /** The crop runs; the callback will hear of it. */
    STARTED,
    /** Nothing to crop (no image set); the callback is not called. */
    ERROR
}
