package com.app.footshots.tagfootshot;

/**
 * One tag to draw on a picture: its label and the point it marks. The point is in the picture's
 * own size (the post's pic_width and pic_height), and InstaTag scales it to the view.
 */
public class TagToBeTagged {

    private String name;
    private double x;
    private double y;

    public TagToBeTagged(String name, double x, double y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
