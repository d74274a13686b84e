package com.app.footshots.tagfootshot.Interface;

/**
 * Reports the position of the tapped product row.
 */
public interface ProductItemClickListner {
    void onProductClicked(int pos);
}
