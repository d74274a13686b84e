/*
 * Lists searched users as swipe rows. Tapping a row opens ChatActivity for that user, passing the
 * user's id and display name. The delete button revealed by swiping removes the row from the local
 * list only, and no request is sent. The swipe-open and double-click listeners are attached with
 * empty bodies.
 */
package com.app.footshots.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class ContactlistAdapter extends RecyclerView.Adapter<ContactlistAdapter.FollowersViewHolder> {
    public ArrayList<SearchuserlistModel.Result> list_history;
    Context context;
    FollowersViewHolder hviewholder;
    FragmentManager fragmentManager;

    public ContactlistAdapter(Context context, ArrayList<SearchuserlistModel.Result> list) {
        this.context = context;
        this.list_history = list;


    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.message_view, null);
        hviewholder = new FollowersViewHolder(view);

        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder followersViewHolder, final int position) {
        final SearchuserlistModel.Result historyModel = list_history.get(position);

        followersViewHolder.rl_messagelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity is started from the application context, which has no activity task
                // of its own, so FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
                Intent intent = new Intent(context.getApplicationContext(), ChatActivity.class);
                intent.putExtra("otheruserid", historyModel.userDetail.userId);
                intent.putExtra("otherusername", historyModel.userDetail.fullname);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
                Log.e("<<ChatActivity>>","ContactListAdapter");
            }
        });


        // With LayDown the bottom view holding the delete button stays fixed while the surface
        // slides off it.
        followersViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        followersViewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        followersViewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        followersViewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shared list changes, which the "In progress..." toast reflects;
                // notifyDataSetChanged rebinds every row, so each delete button is given its
                // current position again.
                list_history.remove(position);
                Toast.makeText(context, "In progress...", Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }


    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageView img_likeselect,img_like;
        ImageView userimage;
        Button buttonDelete;
        RelativeLayout rl_messagelayout;
        TextView username;


        public FollowersViewHolder(View v) {
            super(v);

            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);

            userimage = (ImageView) v.findViewById(R.id.img_history_user);
            img_like = (ImageView) v.findViewById(R.id.img_like);
          rl_messagelayout=(RelativeLayout)v.findViewById(R.id.rel_click);
            buttonDelete = (Button)v.findViewById(R.id.buttonDelete);
        }

    }
}
