/*
 * RecyclerView row holder whose factory looks up a RelativeLayout with id rel_adapter inside the
 * row view and keeps it with the holder.
 */
package com.app.footshots.helperclass;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout rl_parent;

    public RecyclerItemViewHolder(final View parent, RelativeLayout rl) {
        super(parent);
        rl_parent = rl;

    }

    public void setItemText(CharSequence text) {

    }

    public static RecyclerItemViewHolder newInstance(View parent) {
        // The cast assumes the row layout has a RelativeLayout with id rel_adapter; findViewById
        // gives null if none exists.
        RelativeLayout rl= (RelativeLayout) parent.findViewById(R.id.rel_adapter);
        return new RecyclerItemViewHolder(parent, rl);
    }
}
