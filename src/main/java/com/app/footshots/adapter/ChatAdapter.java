/*
 * Displays chat entries as rows, each showing the drawable held by its ChatModel. A long press on
 * any row opens a full-screen dialog built by deletemessageProgressbar, laid over a translucent
 * dark background. The dialog's cancel text dismisses it. The holder only looks up the user image
 * view, which is the one view the adapter sets.
 */
package com.app.footshots.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.model.ChatModel;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.FollowersViewHolder> {
    public ArrayList<ChatModel> list_history;
    Context context;
    FollowersViewHolder hviewholder;
    FragmentManager fragmentManager;
    Dialog dialogdelete;

    public ChatAdapter(Context context, ArrayList<ChatModel> list) {
        this.context = context;
        this.list_history = list;


    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.chatdetails_view, null);
        hviewholder = new FollowersViewHolder(view);

        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder followersViewHolder, int i) {
        ChatModel chatModel = list_history.get(i);
        // The model supplies a ready Drawable, so no image loading or placeholder is involved.
        followersViewHolder.userimage.setImageDrawable(chatModel.getImage());

        followersViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletemessageProgressbar();
                // Returning false reports the long press as not consumed, so the view's normal
                // long-press handling can still run after the dialog opens.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    public void deletemessageProgressbar() {
        // A new dialog is built on every long press and replaces the field, so dialogdelete only
        // refers to the latest one.
        dialogdelete = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogdelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps don't close it; the cancel text is what
        // dismisses it.
        dialogdelete.setCancelable(false);
        dialogdelete.setContentView(R.layout.delete_progress);

        // An ARGB color whose 0x99 alpha over black dims the screen behind the dialog while
        // leaving it partly visible.
        dialogdelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogdelete.show();
        TextView txt_cancel = dialogdelete.findViewById(R.id.txt_Cancle);
        TextView txt_delete = dialogdelete.findViewById(R.id.txt_delete);
        txt_cancel.setOnClickListener(v -> {
            dialogdelete.dismiss();
        });

        txt_delete.setOnClickListener(v -> {


        });


    }


    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout usermessage;
        TextView username;
        ImageView img_share;
        ImageView img_comment;
        ImageView img_like;
        ImageView img_likeselect;
        ImageView userimage;


        public FollowersViewHolder(View v) {
            super(v);

            userimage = (ImageView) v.findViewById(R.id.img_userimage);


        }

    }
}
