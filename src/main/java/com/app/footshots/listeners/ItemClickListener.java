/*
 * Callback for a tap on a list item, with its position and data.
 */
package com.app.footshots.listeners;

public interface ItemClickListener {
    void onItemClick(String status, int pos, Object obj);
}
