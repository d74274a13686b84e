/*
 * RecyclerView view holder that only wraps the given view, keeping no extra fields or binding
 * logic.
 */
package com.app.footshots.helperclass;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FollowersViewHolderHeader extends RecyclerView.ViewHolder {

    public FollowersViewHolderHeader(View itemView) {
        super(itemView);
    }
}
