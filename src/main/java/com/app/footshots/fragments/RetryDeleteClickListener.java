/*
 * Try Again handler for the delete-post error alert; it follows the error handler back to the
 * original click listener and clicks its delete button.
 */
package com.app.footshots.fragments;

import android.content.DialogInterface;

class RetryDeleteClickListener implements DialogInterface.OnClickListener {
    final DeletePostErrorHandler errorHandler;

    RetryDeleteClickListener(final DeletePostErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Retries by clicking the delete button again
        errorHandler.listener.deletePostBT.performClick();
    }
}
