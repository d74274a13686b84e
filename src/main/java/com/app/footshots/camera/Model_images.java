/*
 * Holds one gallery image's file path with two flags. fn_imagespath builds each row with the
 * two-argument constructor, flagging only the newest image as show_visible. The type flag is set
 * only by the three-argument constructor or its setter, and stays false otherwise.
 */
package com.app.footshots.camera;

public class Model_images {

    private String al_imagepath;
    private boolean type;
    private boolean show_visible;

    public boolean isShow_visible() {
        return show_visible;
    }

    public void setShow_visible(boolean show_visible) {
        this.show_visible = show_visible;
    }

    public Model_images(String al_imagepath, boolean show_visible) {
        this.show_visible = show_visible;
        this.al_imagepath = al_imagepath;
    }

    public boolean getType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(String al_imagepath) {
        this.al_imagepath = al_imagepath;
    }

    public Model_images(String al_imagepath, boolean type, boolean show_visible) {
        this.al_imagepath = al_imagepath;
        this.type = type;
        this.show_visible = show_visible;
    }
}
