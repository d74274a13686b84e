/*
 * Callback passing the removed tag's string and its tag position.
 */
package com.app.footshots.interfaces;

public interface TagRemoveListner {
    void OnTagRemove(String s, int tag_position);
}
