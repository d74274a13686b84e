/*
 * Callback for a tag click, passing the tag string and its position.
 */
package com.app.footshots.interfaces;

public interface TagClickListner {
    void OnTagClickListner(String s, int position);

}
