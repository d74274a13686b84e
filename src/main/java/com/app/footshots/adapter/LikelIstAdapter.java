/*
 * Shows a list of users, each with name, post count, profile image and a follow button. The
 * button's label and style come from the user's isFollowing and isFollowed values, and it is
 * hidden on the signed-in user's own row. Tapping the button calls the follow/unfollow API. On
 * success, followunfollowServer decides the new state from the label currently shown and writes it
 * to both the button and the user model. Tapping the row itself passes the row's position to the
 * AdapterItemClickListner.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.LikelistModels;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class LikelIstAdapter extends RecyclerView.Adapter<LikelIstAdapter.FollowersViewHolder> {

    public ArrayList<LikelistModels.Result> list_likelist;
    Activity context;
    FragmentManager fragmentManager;
    /**
     * Overwritten on each onCreateViewHolder, so it holds only the most recently created holder.
     */
    FollowersViewHolder hviewholder;
    /**
     * Overwritten on every bind, so it holds the user id of the last row bound. The click handler
     * reads ids from the list instead.
     */
    String otheruserid;
    /**
     * May be null; row taps check it before calling.
     */
    private final AdapterItemClickListner adapterItemClickListner;

    public LikelIstAdapter(Activity context, ArrayList<LikelistModels.Result> list_likelist,AdapterItemClickListner adapterItemClickListner) {
        this.context = context;
        this.list_likelist = list_likelist;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the XML root's layout params, and the RecyclerView
        // supplies defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.follower_view, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(final FollowersViewHolder holder, final int position) {
        // The row's user detail is read several times below, so every result must carry a non-null
        // getUserDetail.
        LikelistModels.Result m = list_likelist.get(position);


        String imageid = m.getUserDetail().getProfileimage();
        String fullname = m.getUserDetail().getFullname();
        String postNumber = m.getUserDetail().getTotalPost();
        otheruserid=m.getUserDetail().getUserId();
        holder.txt_followers_uname.setText(fullname);
        // For example, a total post count of "12" shows as "12 Footshots".
        holder.txt_followers_totalfootshots.setText(postNumber + " Footshots");
        CommonUtils.LoadImageWithGlide(context, holder.img_history_user, imageid, R.drawable.dummy_user);
        // Label precedence: is_following "request" gives the requested label in the outlined
        // style, and "active" gives "Following". Otherwise is_followed "active" gives "Follow Back",
        // and anything else gives "Follow" in the filled style.
        if (m.getUserDetail().getIsFollowing().equals("request")) {
            // Requested and Following use the black-text, outlined background. The two Follow
            // labels use white text on the filled button background.
            holder.btn_following.setText(R.string.requested);
            holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
            holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
        } else {
            if (m.getUserDetail().getIsFollowing().equals("active")) {
                holder.btn_following.setText("Following");
                holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
            } else {
                if (m.getUserDetail().getIsFollowed().equals("active")) {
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

        // Visibility is set in both branches because holders are recycled. Without the else, a row
        // reused after showing the user's own entry would keep its button hidden.
        if (CommonUtils.isOwnPost(context, list_likelist.get(position).getUserDetail().getUserId())) {
            holder.btn_following.setVisibility(View.GONE);
        } else {
            holder.btn_following.setVisibility(View.VISIBLE);
        }

        // On a tap, the listener reads the user at the position captured during this bind. Its
        // privacy and followed-back values are passed as they are at tap time.
        holder.btn_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followunfollowServer(list_likelist.get(position).getUserDetail().getUserId(),
                        list_likelist.get(position).getUserDetail().getIsPrivate(),
                        list_likelist.get(position).getUserDetail().getIsFollowed(),
                        holder, list_likelist.get(position).getUserDetail());
            }
        });

        // A row tap sends an empty string and the bound position to the listener.
        holder.rel_mainlayoutfollowing.setOnClickListener(view -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("",position);
            }
        });
    }

    /**
     * Sends a follow/unfollow toggle for followid. A missing user id or login token is sent as
     * "0". The progress bar shown here is hidden on every non-null response code handled below.
     * On success the label and the user's cached isFollowing change together, so a rebind shows it.
     */
    private void followunfollowServer(String followid, String isPrivate, String Isfollowed, final FollowersViewHolder holder, final LikelistModels.UserDetail user) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String loginToken = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";
        // Shows the shared progress overlay until a response arrives.
        CommonUtils.waittingProgressbar(context);
        API.getSingleInstance(context).followUnfollowapi(context,
                "folllow_unfollow",
                userid,followid, loginToken, new CallBacks.followunfollowCallback() {
                    @Override
                    public void onSuccess(FollowUnfollowModels followUnfollowModels) {
                        // The overlay is hidden first, before any check, so a null body or an
                        // unlisted errCode also dismisses it.
                        CommonUtils.HideProgressbar();
                        if (followUnfollowModels!=null) {
                            if (followUnfollowModels.errCode == 0) {
                                // The direction comes from the label shown now, not from the
                                // model. "Follow" or "Follow Back" means the call was a follow.
                                // Any other label, such as Following or the requested string,
                                // means an unfollow.
                                String followbtncheck=holder.btn_following.getText().toString();
                                if (followbtncheck.equals("Follow")||followbtncheck.equals("Follow Back")){
                                    // A private account ("1") turns a follow into a pending
                                    // request. For example, tapping "Follow" on a private user
                                    // changes the row and the model to "request".
                                    if (isPrivate.equals("1")){
                                        user.setIsFollowing("request");
                                        holder.btn_following.setText(R.string.requested);
                                        holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                                        holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
                                    }else {
                                        user.setIsFollowing("active");
                                        holder.btn_following.setText("Following");
                                        holder.btn_following.setTextColor(context.getResources().getColor(R.color.black));
                                        holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_textview_background));
                                    }
                                }else {
                                    // Clearing isFollowing makes a later bind skip both following
                                    // branches and fall through to the isFollowed check.
                                    user.setIsFollowing("");
                                    // Isfollowed is the value passed in at tap time. If it is
                                    // "active" the user still follows back, so the label returns
                                    // to "Follow Back" rather than "Follow".
                                    if ((Isfollowed).equals("active")) {
                                        holder.btn_following.setText("Follow Back");
                                        holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                                        holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
                                    } else {
                                        holder.btn_following.setText("Follow");
                                        holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
                                        holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
                                    }
                                }
                                Toast.makeText(context, followUnfollowModels.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.HideProgressbar();
                            } else if (followUnfollowModels.errCode == 700) {
                                // Error 700 shows the server message, then passes control to
                                // CommonUtils.OnLoginTokenExpire.
                                Toast.makeText(context, followUnfollowModels.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(context);
                                CommonUtils.HideProgressbar();
                            }else if (    followUnfollowModels.errCode == 300) {
                                // Error 300 shows the server message and leaves the label and
                                // model unchanged. Any other code changes nothing and shows no
                                // toast.
                                Toast.makeText(context, followUnfollowModels.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.HideProgressbar();
                            }
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        // On a network failure only this toast appears; the label and the cached
                        // follow state stay as they were.
                        Toast.makeText(context, "Unable to update follow status. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public int getItemCount() {
        // list_likelist must be non-null; size is called on it directly.
        return list_likelist.size();
    }

    /**
     * Looks up the avatar, texts, follow button and row container once, when the holder is
     * created, for reuse across binds.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        ImageView img_history_user;

        TextView txt_followers_uname;
        TextView txt_followers_totalfootshots;
        TextView btn_following;
        RelativeLayout rel_mainlayoutfollowing;

        public FollowersViewHolder(final View itemView) {
            super(itemView);


            img_history_user = itemView.findViewById(R.id.img_history_user);
            txt_followers_uname = itemView.findViewById(R.id.txt_followers_uname);
            txt_followers_totalfootshots = itemView.findViewById(R.id.txt_followers_totalfootshots);
            btn_following = itemView.findViewById(R.id.btn_following);
            rel_mainlayoutfollowing = itemView.findViewById(R.id.rel_mainlayoutfollowing);

        }
    }
}
