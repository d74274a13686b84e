package com.app.footshots.croperView;

/**
 * The part of the image inside the crop frame (x, y, width, height, in image pixels) and the
 * empty margins beside it when the image does not fill the frame.
 */
public class CropInfo {
    public final boolean addPadding;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int horizontalPadding;
    public final int verticalPadding;

    public CropInfo(boolean addPadding, int x, int y, int width, int height, int horizontalPadding, int verticalPadding) {
        this.addPadding = addPadding;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }
}
