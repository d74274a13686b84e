/*
 * Two callbacks: one passes a boolean for the next button, the other a title string.
 */
package com.app.footshots.interfaces;

public interface GalleryToCamera {

    void showNextButton(boolean val);
    void getTitle(String title);
}
