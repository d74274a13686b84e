/*
 * Button listener that closes the dialog it was given, with no other effect on the adapter or the
 * post list.
 */
package com.app.footshots.fragments;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final HomeFragment.HomeAdapter adapter;
    final Dialog dialog;

    DismissClickListener(final HomeFragment.HomeAdapter adapter, final Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
