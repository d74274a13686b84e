// Stand-in for com.daimajia.swipe.SimpleSwipeListener (AndroidSwipeLayout, not served by any registry here).
// Written from the app's callers: they override onStartOpen and onOpen.
package com.daimajia.swipe;

/**
 * Listener for a SwipeLayout with empty hooks; override the ones needed.
 */
public class SimpleSwipeListener {

    /** The layout leaves the closed state towards open (drag started). */
    public void onStartOpen(SwipeLayout layout) {
    }

    /** The layout is fully open: the bottom view is revealed. */
    public void onOpen(SwipeLayout layout) {
    }
}
