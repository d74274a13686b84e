/*
 * Binds a list of follower entries to rows that show the user's avatar, full name, @handle, post
 * count and a follow button whose label comes from the entry's isFollowing and isFollowed strings.
 * A tap on the button runs two steps in order. First, SetButtonText flips the label and writes the
 * new isFollowing into the shared list. Then followunfollowServer sends the request. A later
 * rebind of that row reads those list writes back. A tap elsewhere on the row goes to the caller's
 * listener with the row's position.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.FollowersApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowersViewHolder> {
    /**
     * Held by reference, not copied, so SetButtonText's changes to isFollowing on its entries are
     * what later binds of the same rows see.
     */
    public ArrayList<FollowersApiModel.Result> list_history;
    Activity context;
    FollowersViewHolder hviewholder;
    /**
     * Compared with each row's userId; a match hides the follow button on that row.
     */
    private final String userid;
    private AdapterItemClickListner adapterItemClickListner;


    public FollowerAdapter(Activity context, ArrayList<FollowersApiModel.Result> list_history, String userid, AdapterItemClickListner adapterItemClickListner) {
        this.context = context;
        this.list_history = list_history;
        this.userid = userid;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.follower_view, null);
        return hviewholder = new FollowerAdapter.FollowersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, final int position) {
        // Every value is read through userDetail, so an entry whose userDetail is null throws
        // here.
        FollowersApiModel.Result addBoostersPojo = list_history.get(position);
        String profileimage = addBoostersPojo.userDetail.profileimage;
        String fullname = addBoostersPojo.userDetail.fullname;
        String username = addBoostersPojo.userDetail.username;
        String totalPost = addBoostersPojo.userDetail.totalPost;
        String userId = addBoostersPojo.userDetail.userId;

        // The logged-in user cannot follow themselves
        if (userid.equals(userId)) {
            // INVISIBLE still reserves the button's space in the row. The else branch matters
            // because holders are reused: without it, a holder last bound to the user's own row
            // would stay hidden for someone else.
            holder.btn_following.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_following.setVisibility(View.VISIBLE);
        }


        holder.txt_followers_uname.setText(fullname);
        // String concatenation prints a null username or totalPost as the word null.
        holder.txt_followers_username.setText("@" + username);
        holder.txt_followers_totalfootshots.setText(totalPost + " Footshots");

        // The label is chosen in priority order: request, then active, then isFollowed. Example:
        // isFollowing "deactive" with isFollowed "active" falls through to Follow Back, and both
        // "deactive" gives Follow. A null isFollowing throws here.
        if(list_history.get(position).userDetail.isFollowing.equals("request")){
            holder.btn_following.setText("Requested");
            holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
            holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
        }else {
            if (list_history.get(position).userDetail.isFollowing.equals("active")) {
                holder.btn_following.setText("Following");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            } else {
                if (list_history.get(position).userDetail.isFollowed.equals("active")) {
                    holder.btn_following.setText("Follow Back");
                    holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                    holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
                } else {
                    holder.btn_following.setText("Follow");
                    holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                    holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
                }
            }
        }

        CommonUtils.LoadImageWithGlide(context,holder.userimage, profileimage,R.drawable.dummy_user);

        holder.btn_following.setOnClickListener(view -> {
            // is_private and isFollowed are read from the model before SetButtonText rewrites
            // isFollowing. The list write uses the holder's current adapter position, while the
            // userId sent below comes from the position captured at bind time.
            SetButtonText(holder, list_history.get(position).userDetail.is_private, list_history.get(position).userDetail.isFollowed, holder.getAdapterPosition());
            // Runs after the label flip, so the row already shows the new state while the request
            // is in flight.
            followunfollowServer(list_history.get(position).userDetail.userId);
        });

        holder.rel_mainlayoutfollowing.setOnClickListener(view -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    /**
     * Finds the row's child views once per holder, so each bind only sets their content.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        ImageView userimage;
        TextView btn_following;
        RelativeLayout rel_mainlayoutfollowing;
        TextView txt_followers_uname,txt_followers_username,txt_followers_totalfootshots;


        public FollowersViewHolder(   View itemView) {
            super(itemView);

            userimage = itemView.findViewById(R.id.img_history_user);
            username = itemView.findViewById(R.id.txt_history_uname);
            rel_mainlayoutfollowing = itemView.findViewById(R.id.rel_mainlayoutfollowing);
            txt_followers_uname=itemView.findViewById(R.id.txt_followers_uname);
            txt_followers_totalfootshots=itemView.findViewById(R.id.txt_followers_totalfootshots);
            btn_following=itemView.findViewById(R.id.btn_following);
            txt_followers_username=itemView.findViewById(R.id.txt_followers_username);
        }


    }
    /**
     * Sends the request for otheruserId with the stored user id and login token, each replaced by
     * "0" when the stored value is null. The action string and arguments are the same for a follow
     * and an unfollow, so nothing in the request says which way the tap went.
     */
    private void followunfollowServer(String otheruserId) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";
        API.getSingleInstance(context).followUnfollowapi(context, "folllow_unfollow",
                userid, otheruserId, token,
                new CallBacks.GetFollowUnfollowCallBacks() {
                    @Override
                    public void onResponse(FollowUnfollowModels comminResponse) {
                        // A null response is ignored. errCode 0 broadcasts an Update_profile
                        // intent for any registered receiver, 700 shows the server message and
                        // calls OnLoginTokenExpire, and 300 shows the message only. No branch
                        // touches the button, so the label SetButtonText already set stays as it
                        // is.
                        if (comminResponse != null) {
                            if (comminResponse.errCode == 0) {
                                context.sendBroadcast(new Intent("Update_profile"));
                            }
                            else if (comminResponse.errCode == 700) {
                                Toast.makeText(context, comminResponse.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(context);
                            } else if (comminResponse.errCode == 300) {
                                Toast.makeText(context, comminResponse.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    // Toggles the button and the cached follow state before the server answers
    private void SetButtonText(FollowersViewHolder holder, String isprivate, String isfollowed, int positions) {
        // The choice is made from the button's visible text, not from the model, so these labels
        // must match the ones written in onBindViewHolder exactly. Any text other than Follow or
        // Follow Back, such as Requested or Following, counts as an unfollow.
        String btn_cur_text = holder.btn_following.getText().toString().trim();
        if (btn_cur_text.equals("Follow") || btn_cur_text.equals("Follow Back")) {
            // Example: a row showing Follow with is_private "1" becomes Requested and stores
            // isFollowing "request". Any other is_private gives Following and "active".
            if (isprivate.equals("1")) {
                list_history.get(positions).userDetail.isFollowing = "request";
                holder.btn_following.setText("Requested");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.blackcolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            } else {
                list_history.get(positions).userDetail.isFollowing = "active";
                holder.btn_following.setText("Following");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            }
        } else {
            // This unfollow path is taken from Following or Requested. The label returns to Follow
            // Back when isFollowed is "active", otherwise Follow, the same choice onBindViewHolder
            // makes for the value stored below.
            if (isfollowed.equals("active")) {
                holder.btn_following.setText("Follow Back");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
            } else {
                holder.btn_following.setText("Follow");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
            }

            // onBindViewHolder treats "deactive" like any value other than request or active, so a
            // rebind picks Follow or Follow Back from isFollowed. isFollowed itself is not changed
            // here.
            list_history.get(positions).userDetail.isFollowing = "deactive";
        }
    }
}
