/*
 * Callback passing a dragged tag's name, tagged user id and x, y coordinates.
 */
package com.app.footshots.interfaces;

public interface TagDragListner {
    void OnTagDrag(String tagName, int TaggedUerId, int x, int y);
}
