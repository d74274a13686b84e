/*
 * Handles a transport failure of the delete-post request by showing an alert with the app name and
 * generic error text. Its Try Again button goes to RetryDeleteClickListener, which reaches the
 * original delete button through the stored listener.
 */
package com.app.footshots.fragments;

import android.app.AlertDialog;

import com.app.footshots.R;
import com.app.footshots.retrofit.CallBacks;

class DeletePostErrorHandler implements CallBacks.HandlingError {
    final DeletePostClickListener listener;

    DeletePostErrorHandler(final DeletePostClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable exception) {
        new AlertDialog.Builder(listener.adapter.fragment.getActivity())
                .setTitle(listener.adapter.fragment.getResources().getString(R.string.app_name))
                .setMessage(listener.adapter.fragment.getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again",
                        new RetryDeleteClickListener(this))
                .show();
    }
}
