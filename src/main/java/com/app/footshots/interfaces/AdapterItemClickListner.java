/*
 * Single-method callback passing a share post id and the clicked position.
 */
package com.app.footshots.interfaces;

public interface AdapterItemClickListner {

    void OnItemClick(String sharepostId, int position);
}
