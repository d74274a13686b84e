/*
 * Dialog button listener for the block-user error alert; it reaches the block button through the
 * handler it was built with and long-clicks it.
 */
package com.app.footshots.fragments;

import android.content.DialogInterface;

class BlockUserRetryClickListener implements DialogInterface.OnClickListener {
    final BlockUserErrorHandler errorHandler;

    BlockUserRetryClickListener(final BlockUserErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Retries by long-clicking the block button again
        errorHandler.txt_blockuserbutton.performLongClick();
    }
}
