package com.app.footshots.model;

import android.graphics.drawable.Drawable;

/**
 * One row of adapter.ChatAdapter: the picture shown for it.
 */
public class ChatModel {

    private Drawable image;

    public Drawable getImage() {
        return image;
    }
}
