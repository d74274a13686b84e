/*
 * Confirms deletion of one post from the home list. On click it closes the confirmation dialog,
 * shows a waiting dialog and asks the API to delete the post with the stored user id and login
 * token. The success callback removes the post at the captured position from the fragment's list
 * and refreshes the adapter and the total count. Failures of the call go to
 * DeletePostErrorHandler, whose retry clicks deletePostBT to run this listener again.
 */
package com.app.footshots.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;

class DeletePostClickListener implements View.OnClickListener {
    final HomeFragment.HomeAdapter adapter;
    final Dialog dialog;
    final String postId;
    /**
     * Index into the fragment's post list, fixed when the listener was created; the success path
     * removes this index.
     */
    final int position;
    final TextView deletePostBT;

    DeletePostClickListener(final HomeFragment.HomeAdapter adapter,
                            final Dialog dialog,
                            final String postId,
                            final int position,
                            final TextView deletePostBT) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.postId = postId;
        this.position = position;
        this.deletePostBT = deletePostBT;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String post = PreferenceManage.getuserid("");
        String userid1, token;
        // Both the user id and the token fall back to "0" when the stored value is null, so the
        // request always gets non-null strings.
        if (post == null) {
            userid1 = "0";
        } else {
            userid1 = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("");
        } else {
            token = "0";
        }
        adapter.waittingProgressbar();
        API.getSingleInstance(adapter.fragment.getActivity()).deletePost(adapter.fragment.getActivity(), "delete_post",
                userid1, token, postId, blockeduserModel -> {
                    // Dismissed first so the waiting dialog closes for every response, including a
                    // null model or an unlisted error code, where nothing else changes.
                    adapter.dialogwatting.dismiss();
                    if (blockeduserModel != null) {
                        if (blockeduserModel.errCode == 0) {
                            Toast.makeText(adapter.fragment.getActivity(), blockeduserModel.message, Toast.LENGTH_SHORT).show();
                            adapter.dialogprivercy.dismiss();
                            adapter.fragment.postlist_history.remove(position);
                            adapter.fragment.homeAdapter.notifyDataSetChanged();
                            adapter.fragment.SetTotalPostText();
                        } else if (blockeduserModel.errCode == 700) {
                            // Login token expired
                            Toast.makeText(adapter.fragment.getActivity(), blockeduserModel.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(adapter.fragment.getActivity());
                            adapter.dialogprivercy.dismiss();
                        } else if (blockeduserModel.errCode == 300) {
                            Toast.makeText(adapter.fragment.getActivity(), blockeduserModel.message, Toast.LENGTH_SHORT).show();
                            adapter.dialogprivercy.dismiss();
                        }
                    }

                }, new DeletePostErrorHandler(this));
    }
}
