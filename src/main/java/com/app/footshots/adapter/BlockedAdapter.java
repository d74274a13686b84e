/*
 * Binds each blocked user's name and picture into a swipe row and wires the row's unblock button.
 * UnBlockUser calls the API singleton and, on success, edits the shared list and then checks it
 * with ChecklistSize. Server codes are handled as 0 for success, 700 for an expired login token,
 * and 300 for a message only.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.UserspostlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

/**
 * Lists users the current user has blocked. Each row's unblock button sends an "unblock_user"
 * request, and a success removes the row. When the list becomes empty, a dialog closes the host
 * activity.
 */
public class BlockedAdapter extends RecyclerView.Adapter<BlockedAdapter.FollowersViewHolder> {
    /**
     * The caller's list reference is stored, so removals made here also change that list.
     */
    public ArrayList<UserspostlistModel.Result> list_history;
    Activity context;
    /**
     * Overwritten on every onCreateViewHolder call, so it only points at the most recently created
     * holder.
     */
    FollowersViewHolder hviewholder;
    FragmentManager fragmentManager;

    public BlockedAdapter(Activity context, ArrayList<UserspostlistModel.Result> list) {
        this.context = context;
        this.list_history = list;


    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.blockedlist_view, null);
        hviewholder = new FollowersViewHolder(view);

        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder followersViewHolder, int i) {
        followersViewHolder.txt_blockeduser_uname.setText(list_history.get(i).userDetail.fullname);
        CommonUtils.LoadImageWithGlide(context,followersViewHolder.userimage,list_history.get(i).userDetail.profileimage,R.drawable.dummy_user);



        // The button is looked up through itemView on each bind, and its listener replaces the one
        // from any earlier bind of this row.
        followersViewHolder.itemView.findViewById(R.id.btn_unblock).setOnClickListener(v -> {
            UnBlockUser(i);
        });

    }

    /**
     * Sends the "unblock_user" request for the user at pos. A null stored user id or token is sent
     * as "0".
     */
    private void UnBlockUser(int pos) {
        String userId = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String loginToken = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";

        // The spinner is shown before the request and hidden first in the callback, whatever the
        // result.
        CommonUtils.waittingProgressbar(context);

        API.getSingleInstance(context).unblockuser("unblock_user", userId, loginToken,
                list_history.get(pos).userDetail.userId, model -> {
                    CommonUtils.HideProgressbar();
                    if (model != null) {
                        if (model.errCode == 0) {
                            Toast.makeText(context, model.message, Toast.LENGTH_SHORT).show();
                            // The row is removed, the whole list is redrawn, and then
                            // ChecklistSize runs on the shorter list; for example, unblocking the
                            // last of one user leaves size 0 and brings up the closing dialog.
                            list_history.remove(pos);
                            notifyDataSetChanged();
                            ChecklistSize();
                        } else if (model.errCode == 700) {
                            Toast.makeText(context, model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(context);
                        } else if (model.errCode == 300) {
                            // For code 300 only the message is shown; a null model or any other
                            // code does nothing beyond hiding the spinner.
                            Toast.makeText(context, model.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    private void ChecklistSize() {

        // A null list and an empty list both count as empty. Confirming the dialog finishes the
        // host activity, and its only caller is the success path of an unblock.
        if (list_history == null || list_history.size() == 0) {
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle("FootShots")
                    .setMessage("There are no user marked block by you.")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        dialog.dismiss();
                        context.finish();
                    })
                    .show();
        }

    }

    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageView userimage,img_like;
        TextView txt_blockeduser_uname;
        Button buttonDelete;
        RelativeLayout rl_messagelayout;

        public FollowersViewHolder(View v) {
            super(v);

            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            // Only the right swipe is turned off; swiping in other directions still works.
            swipeLayout.setRightSwipeEnabled(false);

            userimage = (ImageView) v.findViewById(R.id.img_history_user);
            img_like = (ImageView) v.findViewById(R.id.img_like);
            txt_blockeduser_uname = (TextView) v.findViewById(R.id.txt_blockeduser_uname);
            rl_messagelayout=(RelativeLayout)v.findViewById(R.id.rel_click);
            buttonDelete = (Button)v.findViewById(R.id.buttonDelete);
        }

    }
}
