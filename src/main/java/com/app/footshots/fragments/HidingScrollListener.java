package com.app.footshots.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the profile grids. A scroll down reports onHide, a scroll up onShow, and
 * each scroll reports scrollPosition with the number of items scrolled into view so far (the
 * last visible position + 1), which the grids use as the offset of their next page.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // RecyclerView also calls this with dx = dy = 0 after a layout pass, which is no scroll.
        if (dy == 0) {
            return;
        }
        if (dy > 0) {
            onHide();
        } else {
            onShow();
        }
        int pos = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
        }
        scrollPosition(pos);
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void scrollPosition(int pos);
}
