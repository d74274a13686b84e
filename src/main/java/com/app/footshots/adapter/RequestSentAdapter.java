/*
 * Lists follow requests the user has sent, one row per SentFollowRequestModel.Result. It reuses
 * the follower_view row layout and labels the button "Requested". The adapter does no networking
 * or navigation itself. Both taps go to the AdapterItemClickListner with an action string and the
 * row position: "request" for the button and an empty string for the rest of the row. The list
 * belongs to the caller, so the host changes it and then notifies the adapter.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.SentFollowRequestModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.interfaces.AdapterItemClickListner;

import java.util.ArrayList;

public class RequestSentAdapter extends RecyclerView.Adapter<RequestSentAdapter.FollowersViewHolder> {

    public ArrayList<SentFollowRequestModel.Result> list_history;
    Activity context;
    /**
     * Only the last created holder is kept here. Binding uses the holder argument.
     */
    FollowersViewHolder hviewholder;
    private AdapterItemClickListner adapterItemClickListner;

    public RequestSentAdapter(Activity context, ArrayList<SentFollowRequestModel.Result> list_history, AdapterItemClickListner adapterItemClickListner) {
        this.context = context;
        this.list_history = list_history;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null root, the layout_ attributes on the row's root element are not applied from
        // the parent.
        View view = layoutInflater.inflate(R.layout.follower_view,null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {

        SentFollowRequestModel.Result allDatas = list_history.get(position);

        String profileimage = allDatas.getUserDetail().getProfileimage();
        String fullname = allDatas.getUserDetail().getFullname();
        String totalPost = allDatas.getUserDetail().getTotalPost();

        holder.txt_followers_uname.setText(fullname);
        // The post count string gets a fixed suffix, for example "4" becomes "4 Footshots".
        holder.txt_followers_totalfootshots.setText(totalPost+" Footshots");
        // The label is the same on every row, because each entry in this list is a pending
        // request.
        holder.btn_following.setText("Requested");
        CommonUtils.LoadImageWithGlide(context,holder.userimage,profileimage,R.drawable.dummy_user);


        // The host receives "request" together with the position the row had when it was bound.
        // With no listener, the tap is ignored.
        holder.btn_following.setOnClickListener(v -> {
            if (adapterItemClickListner!=null) {
                adapterItemClickListner.OnItemClick("request",position);
            }
        });

        // An empty action string marks a tap on the row body, which keeps it apart from a tap on
        // the button.
        holder.rel_mainlayoutfollowing.setOnClickListener(v -> {
            if (adapterItemClickListner!=null) {
                adapterItemClickListner.OnItemClick("",position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        TextView username,txt_followers_uname,txt_followers_totalfootshots;
        ImageView userimage;
        RelativeLayout rel_mainlayoutfollowing;
        TextView btn_following;

        public FollowersViewHolder(View itemView) {
            super(itemView);

            userimage = (ImageView) itemView.findViewById(R.id.img_history_user);
            username = (TextView) itemView.findViewById(R.id.txt_history_uname);
            rel_mainlayoutfollowing = (RelativeLayout) itemView.findViewById(R.id.rel_mainlayoutfollowing);
            txt_followers_uname = (TextView) itemView.findViewById(R.id.txt_followers_uname);
            txt_followers_totalfootshots = (TextView) itemView.findViewById(R.id.txt_followers_totalfootshots);
            // The button is a TextView in the layout, so only its text and click handler are used.
            btn_following  = (TextView) itemView.findViewById(R.id.btn_following);


        }
    }

}
