// Stand-in for com.fenchtose.nocropper.CropResult (nocropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.fenchtose.nocropper;

/** The crop frame a CropperView shows now; its info is null when there is no image. */
public class CropResult {
    private final CropInfo cropInfo;

    public CropResult(CropInfo cropInfo) {
        this.cropInfo = cropInfo;
    }

    public CropInfo getCropInfo() {
        return cropInfo;
    }
}
