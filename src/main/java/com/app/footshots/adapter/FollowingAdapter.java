/*
 * Fills a RecyclerView with user entries from FollowingApiModel results, showing avatar, full
 * name, @handle, post count and a follow button whose label is picked from each entry's
 * isFollowing and isFollowed values. Pressing the button first updates the row locally through
 * SetButtonText, which also rewrites isFollowing in the shared list. Then followunfollowServer
 * posts the change with the stored id and token. A successful reply broadcasts Update_profile, and
 * a press anywhere else on the row is passed to the listener with its position.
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
import com.app.footshots.apiModels.FollowingApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.FollowersViewHolder> {
    /**
     * The caller's list, kept by reference. SetButtonText edits isFollowing on its entries, and
     * rebinding reads those edits back.
     */
    public ArrayList<FollowingApiModel.Result> list_history;
    Activity context;
    FollowersViewHolder hviewholder;
   private final AdapterItemClickListner adapterItemClickListner;
   /**
    * Compared with each row's userId to decide whether the follow button shows.
    */
   private final String userid  ;

    public FollowingAdapter(Activity context, ArrayList<FollowingApiModel.Result> list_history, String userid, AdapterItemClickListner adapterItemClickListner) {
        this.context = context;
        this.list_history = list_history;
        this.userid = userid;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.following_view, null);
        return hviewholder = new FollowersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, final int position)
    {
        // Every value comes from userDetail, so an entry without one throws before anything is
        // shown.
        FollowingApiModel.Result addBoostersPojo = list_history.get(position);
        String profileimage = addBoostersPojo.userDetail.profileimage;
        String fullname=addBoostersPojo.userDetail.fullname;
        String username=addBoostersPojo.userDetail.username;
        String totalPost=addBoostersPojo.userDetail.totalPost;

        // Concatenation prints a null totalPost or username as the word null.
        holder.txt_following_totalfootshots.setText(totalPost+" Footshots");
        holder.txt_following_uname.setText(fullname);
        holder.txt_following_username.setText("@"+username);

        // The logged-in user cannot follow themselves
        if (userid.equals(list_history.get(position).userDetail.userId))
        {
            // Both visibilities are set on every bind, because a recycled holder keeps whatever
            // the previous row left. INVISIBLE still takes up the button's space.
            holder.btn_following.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.btn_following.setVisibility(View.VISIBLE);
        }

        // Checked in order: request, active, then isFollowed. Example: isFollowing "active" gives
        // Following whatever isFollowed holds, and isFollowing "" with isFollowed "active" gives
        // Follow Back.
        if(list_history.get(position).userDetail.isFollowing.equals("request")){
            holder.btn_following.setText("Requested");
            holder.btn_following.setTextColor(context.getResources().getColor(R.color.blackcolor));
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
                    // Follow is set when isFollowing is empty or "deactive", as SetButtonText
                    // writes after an unfollow. Any other value leaves the text, color and
                    // background this holder already had.
                    if (list_history.get(position).userDetail.isFollowing.equalsIgnoreCase("") || list_history.get(position).userDetail.isFollowing.equals("deactive")){
                        holder.btn_following.setText("Follow");
                        holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                        holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
                    }
                }
            }
        }


        CommonUtils.LoadImageWithGlide(context,holder.userimage, profileimage,R.drawable.dummy_user);


        holder.btn_following.setOnClickListener(view -> {

            // is_private and isFollowed are read before SetButtonText changes isFollowing. The
            // list write uses the holder's current adapter position, while the userId below comes
            // from the position captured at bind time.
            SetButtonText(holder, list_history.get(position).userDetail.is_private, list_history.get(position).userDetail.isFollowed, holder.getAdapterPosition());
            // Runs after the label change, so the row already shows the new state while the
            // request is pending.
            followunfollowServer(list_history.get(position).userDetail.userId);

        });


        holder.rel_mainlayoutfollowing.setOnClickListener(view -> {
            if (adapterItemClickListner != null){
                // Reports an empty string and the position captured when this row was bound.
                adapterItemClickListner.OnItemClick("",position);
            }

        });


    }



    @Override
    public int getItemCount() {
        return list_history.size();
    }

    /**
     * Child views are found once per holder and reused on every bind.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        ImageView userimage;
        TextView btn_follow;
        RelativeLayout rel_mainlayoutfollowing;
        TextView txt_following_uname,txt_following_username,txt_following_totalfootshots,btn_following;


        public FollowersViewHolder(   View itemView) {
            super(itemView);

            userimage = itemView.findViewById(R.id.img_history_user);
            btn_following = itemView.findViewById(R.id.btn_following);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            rel_mainlayoutfollowing = itemView.findViewById(R.id.rel_mainlayoutfollowing);
            txt_following_uname=itemView.findViewById(R.id.txt_following_uname);
            txt_following_totalfootshots=itemView.findViewById(R.id.txt_following_totalfootshots);
            txt_following_username=itemView.findViewById(R.id.txt_following_username);
        }
    }
    // Toggles the button and the cached follow state before the server answers
    private void SetButtonText(FollowersViewHolder holder, String isprivate, String isfollowed, int position) {
        // The branch is chosen by the label on screen, not by the model. Example: a label of
        // Requested, written by onBindViewHolder or by an earlier tap, takes the unfollow branch
        // and ends as Follow or Follow Back.
        String btn_cur_text = holder.btn_following.getText().toString().trim();
        if (btn_cur_text.equals("Follow") || btn_cur_text.equals("Follow Back")) {
            // A private target (is_private "1") gets Requested and isFollowing "request";
            // otherwise it gets Following and "active". onBindViewHolder maps these values back to
            // the same labels, so a rebind keeps what the tap showed.
            if (isprivate.equals("1")) {
                list_history.get(position).userDetail.isFollowing = "request";
                holder.btn_following.setText("Requested");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.blackcolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            } else {
                list_history.get(position).userDetail.isFollowing = "active";
                holder.btn_following.setText("Following");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            }
        } else {
            // isFollowed is not changed by a tap, so after an unfollow it alone decides between
            // Follow Back and Follow.
            if (isfollowed.equals("active")) {
                holder.btn_following.setText("Follow Back");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
            } else {
                holder.btn_following.setText("Follow");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
            }

            // Written in both unfollow cases, so a pending request and an active follow are
            // cleared the same way in the cached list.
            list_history.get(position).userDetail.isFollowing = "deactive";
        }
    }

    /**
     * Posts the request for otheruserid with the stored user id and login token, each replaced by
     * "0" when the stored value is null. Each getter is called twice, once for the check and once
     * for the value. The action string and arguments are identical for follow and unfollow.
     */
    private void followunfollowServer(String otheruserid) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";
        API.getSingleInstance(context).followUnfollowapi(context, "folllow_unfollow",
                userid, otheruserid, token,
                new CallBacks.GetFollowUnfollowCallBacks() {
                    @Override
                    public void onResponse(FollowUnfollowModels comminResponse) {
                        // Only three codes act: 0 broadcasts Update_profile, 700 shows the message
                        // and runs OnLoginTokenExpire, and 300 shows the message. A null response
                        // or any other code changes nothing, so the label set by SetButtonText
                        // stays.
                        if (comminResponse != null) {
                            if (comminResponse.errCode == 0) {
                                context.sendBroadcast(new Intent("Update_profile"));
                            } else if (comminResponse.errCode == 700) {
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

}
