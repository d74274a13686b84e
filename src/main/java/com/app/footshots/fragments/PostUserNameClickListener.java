/*
 * Dialog button listener that forwards the stored text and input field to the fragment's
 * postUserNameMethod with the fragment's current activity, ignoring which button was pressed.
 */
package com.app.footshots.fragments;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

class PostUserNameClickListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;
    final String text;
    final AutoCompleteTextView editText;

    PostUserNameClickListener(final HomeFragment homeFragment, final String text, final AutoCompleteTextView editText) {
        this.homeFragment = homeFragment;
        this.text = text;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // getActivity() is read at click time, not at construction.
        homeFragment.postUserNameMethod(text, homeFragment.getActivity(), editText);
    }
}
