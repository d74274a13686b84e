/*
 * Gives every RecyclerView item the same pixel margins on all four sides, whatever its position.
 */
package com.app.footshots.commonclass;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int topSapce ;
    private int rightSapce;

    private int leftSapce;
    private int bottomSapce;

    public SpacesItemDecoration(int leftSapce, int rightSapce, int topSapce, int bottomSapce ) {
        this.leftSapce=leftSapce;
        this.rightSapce = rightSapce;
        this.topSapce = topSapce;
        this.bottomSapce=bottomSapce;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gaps add up between neighbours: with left 8 and right 8, two items in a horizontal
            // row sit 16 pixels apart.
            outRect.left = leftSapce;
            outRect.right = rightSapce;
            outRect.bottom = bottomSapce;
            outRect.top = topSapce;
    }
}
