// Stand-in for com.fenchtose.nocropper.CropInfo (nocropper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.fenchtose.nocropper;

/**
 * The crop frame in the pixels of the image: the part of the image inside the frame
 * (x, y, width, height) and the empty margins the frame has beside it (horizontal padding on the
 * left and right, vertical padding on top and bottom) when the image does not fill it.
 */
public class CropInfo {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int horizontalPadding;
    public final int verticalPadding;

    public CropInfo(int x, int y, int width, int height, int horizontalPadding, int verticalPadding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    /**
     * The same frame on the image turned clockwise by 90 degrees {@code times} times; the image
     * measures imageWidth x imageHeight before turning.
     */
    public CropInfo rotate90XTimes(int imageWidth, int imageHeight, int times) {
        CropInfo info = this;
        int w = imageWidth, h = imageHeight;
        for (int i = 0; i < ((times % 4) + 4) % 4; i++) {
            // A point (px, py) goes to (h - py, px); the frame's new left edge was its bottom edge.
            info = new CropInfo(h - (info.y + info.height), info.x, info.height, info.width,
                    info.verticalPadding, info.horizontalPadding);
            int t = w;
            w = h;
            h = t;
        }
        return info;
    }
}
