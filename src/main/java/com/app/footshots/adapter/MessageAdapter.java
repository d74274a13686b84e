/*
 * Displays chat conversations in a RecyclerView, one row per ChatListModel.Result, with the other
 * user's picture and full name. Tapping a row starts ChatActivity with that user's id, name and
 * the chat id as extras. The delete button in the swipe layout removes the entry from the list and
 * redraws every row. The list is stored by reference and is public, so the caller and this adapter
 * share the same object, and a caller that changes it must notify the adapter itself.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.apiModels.ChatListModel;
import com.app.footshots.commonclass.CommonUtils;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.FollowersViewHolder> {

    Activity context;
    /**
     * Shared with the caller rather than copied: the delete button removes entries from this same
     * object, and getItemCount reads its size.
     */
    public ArrayList<ChatListModel.Result> list_history;
    FollowersViewHolder hviewholder;
    FragmentManager fragmentManager;

    public MessageAdapter(Activity context, ArrayList<ChatListModel.Result> list_history) {
        this.context = context;
        this.list_history = list_history;

    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are not applied
        // when it is inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.message_view, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, final int position) {

        ChatListModel.Result result = list_history.get(position);
        // Binding expects userDetail to be non-null; the dummy_user drawable is passed to the
        // loader along with the image URL.
        CommonUtils.LoadImageWithGlide(context, holder.img_message_userimage, list_history.get(position).userDetail.profileimage, R.drawable.dummy_user);
        holder.txt_following_uname.setText(list_history.get(position).userDetail.fullname);


        holder.rl_messagelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("<<ChatActivity>>", "MessageAdapter");
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context such as the application context used here.
                Intent i = new Intent(context.getApplicationContext(), ChatActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("otheruserid", list_history.get(position).userDetail.userId);
                i.putExtra("otherusername", list_history.get(position).userDetail.fullname);
                i.putExtra("chat_id", list_history.get(position).chatId);
                context.getApplicationContext().startActivity(i);
            }
        });

        // LayDown keeps the swipe layout's bottom view still while the surface view slides off it.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {

            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound. notifyDataSetChanged
                // then rebinds every row, so the rows after it pick up their shifted indexes.
                list_history.remove(position);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }


    /**
     * Finds the row's child views by id once per holder, so recycled rows only need new data and
     * listeners.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        ImageView userimage, img_like, img_likeselect;
        TextView txt_following_uname;
        SwipeLayout swipeLayout;
        RelativeLayout rl_messagelayout;
        CircleImageView img_message_userimage;
        Button buttonDelete;

        public FollowersViewHolder(View itemView) {

            super(itemView);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            userimage = itemView.findViewById(R.id.img_history_user);
            txt_following_uname = itemView.findViewById(R.id.txt_following_uname);
            img_like = itemView.findViewById(R.id.img_like);
            img_message_userimage = itemView.findViewById(R.id.img_message_userimage);
            rl_messagelayout = itemView.findViewById(R.id.rel_click);
            buttonDelete = itemView.findViewById(R.id.buttonDelete);
        }
    }
}
