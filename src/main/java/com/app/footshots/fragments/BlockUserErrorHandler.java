/*
 * Reacts to a failed block-user request by showing an alert with the app name and a generic error
 * message. Its Try Again button hands control to a retry listener, which long-clicks the stored
 * block button to repeat the request.
 */
package com.app.footshots.fragments;

import android.app.AlertDialog;
import android.widget.TextView;

import com.app.footshots.R;
import com.app.footshots.retrofit.CallBacks;

class BlockUserErrorHandler implements CallBacks.HandlingError {

    final HomeFragment.HomeAdapter adapter;
    final TextView txt_blockuserbutton;

    BlockUserErrorHandler(final HomeFragment.HomeAdapter adapter, final TextView txt_blockuserbutton) {
        this.adapter = adapter;
        this.txt_blockuserbutton = txt_blockuserbutton;
    }

    @Override
    public void onError(Throwable exception) {
        new AlertDialog.Builder(adapter.fragment.activity)
                .setTitle(adapter.fragment.getResources().getString(R.string.app_name))
                .setMessage(adapter.fragment.getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again",
                        new BlockUserRetryClickListener(this))
                .show();
    }
}
