/*
 * Callback whose flag tells the implementer whether a back press triggered it.
 */
package com.app.footshots.interfaces;

public interface onBackButtonClick {
    void onClick(boolean isOnBackPressed);
}
