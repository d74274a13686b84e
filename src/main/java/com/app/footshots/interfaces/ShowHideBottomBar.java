/*
 * Callback taking a boxed Boolean on showing a bottom bar; it may be null.
 */
package com.app.footshots.interfaces;

public interface ShowHideBottomBar {
    void onShowBottomBar(Boolean isShow);
}
