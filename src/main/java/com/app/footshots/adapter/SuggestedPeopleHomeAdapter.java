/*
 * Shows suggested accounts from a SuggestionPeople response in the suggested_people_home row, with
 * a photo, full name, handle and follow button. The constructor takes the logged-in user's entry
 * out of the result list. The cross button removes a row locally without telling anyone, and the
 * follow button calls the follow/unfollow API, stores the returned state in the row and redraws. A
 * row tap opens UsersProfileFragment from here, in frame_content, so the context must be an
 * AppCompatActivity. Buttons writes through the holder field, which onBindViewHolder sets before
 * calling it.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.SuggestionPeople;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import de.hdodenhof.circleimageview.CircleImageView;

public class SuggestedPeopleHomeAdapter extends RecyclerView.Adapter<SuggestedPeopleHomeAdapter.ViewHolder> {
    /**
     * Reassigned on every bind and read by Buttons, so it always refers to the row currently being
     * bound.
     */
    private SuggestedPeopleHomeAdapter.ViewHolder holder;

    private LayoutInflater mInflater;
    private SuggestionPeople mData;
    private Activity context;

    // data is passed into the constructor
    public SuggestedPeopleHomeAdapter(Activity context, SuggestionPeople data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
        // A null stored id becomes "0" before the comparison below.
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        // Removes the entry whose userId matches the stored id, ignoring case. Example: ids
        // ["3","8"] with stored id "3" leave ["8"].
        for (int i = 0; i < mData.getResult().size(); i++){
            if (mData.getResult().get(i).getUserDetail().getUserId().equalsIgnoreCase(userid)){
                mData.getResult().remove(i);
            }
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public SuggestedPeopleHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row itself while keeping the layout
        // params resolved from the parent.
        View view = mInflater.inflate(R.layout.suggested_people_home, parent, false);
        return new SuggestedPeopleHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestedPeopleHomeAdapter.ViewHolder holder, final int position) {
        final SuggestionPeople.Result dataLoc = mData.getResult().get(position);
        this.holder = holder;

        // An empty isFollowing gets the filled button with white text. Any other state gets the
        // white button with app-colored text.
        if (dataLoc.getUserDetail().getIsFollowing().equalsIgnoreCase("")) {
            this.holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
            this.holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
        } else {
            this.holder.btn_following.setTextColor(context.getResources().getColor(R.color.appcolor));
            this.holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background_white));
        }

        // Buttons reads this.holder, so this call has to come after the assignment above.
        Buttons(dataLoc.getUserDetail().getIsFollowing());


        CommonUtils.LoadImageWithGlide(context, this.holder.img_picselector, dataLoc.getUserDetail().getProfileimage(), R.drawable.dummy_user);
        this.holder.full_name.setText(dataLoc.getUserDetail().getFullname() + "");
        // The handle is lowercased and prefixed with "@", for example "User_01" becomes
        // "@user_01".
        this.holder.user_name.setText("@" + dataLoc.getUserDetail().getUsername().toLowerCase());

        this.holder.iv_cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured at bind time and redraws everything.
                // Unlike SuggestedPeopleAdapter, an empty list is not reported to anyone.
                mData.getResult().remove(position);
                notifyDataSetChanged();
            }
        });

        this.holder.btn_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's Result goes along with the request, so a successful reply can update
                // it in place.
                followunfollowServer("" + dataLoc.getUserDetail().getUserId(), position, dataLoc);
            }
        });

        this.holder.itemView.setOnClickListener((View view) -> {

            // Navigation happens here rather than through a listener. currentFragment is set
            // before the transaction replaces frame_content.
            Fragment fm = new UsersProfileFragment();
            MainActivity.currentFragment = fm;
            Bundle bundle = new Bundle();
            // Only the bottom-bar flag, the name, an empty photo and the user id are passed. The
            // receiving fragment has to read them under these key names.
            bundle.putBoolean("show_hide_bottom_bar", true);
            bundle.putString("usersname", dataLoc.getUserDetail().getFullname());
            bundle.putString("usersphoto", "");
            bundle.putString("otheruserid",  dataLoc.getUserDetail().getUserId());
            fm.setArguments(bundle);
            CommonUtils.updateFragment(fm, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.getResult().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cross_btn;
        CircleImageView img_picselector;
        TextView full_name, user_name,btn_following;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cross_btn = itemView.findViewById(R.id.iv_cross_btn_home);
            img_picselector = itemView.findViewById(R.id.img_picselector1_home);
            full_name = itemView.findViewById(R.id.full_name_home);
            user_name = itemView.findViewById(R.id.user_name_home);
            btn_following =  itemView.findViewById(R.id.btn_following_home);
        }
    }

    ////////////********** FOLLOW UNFOLLOW API CALL**************/////////////
    private void followunfollowServer( String otheruserid, final int pos, SuggestionPeople.Result dataLoc) {

        // The progress dialog is shown before the call, and every reply and onError hide it.
        CommonUtils.waittingProgressbar(context);
        // A missing user id or login token is sent as "0".
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";

        API.getSingleInstance(context).followUnfollowapi(context, "folllow_unfollow", userid, otheruserid, logintoken, (CallBacks.RequestListener<FollowUnfollowModels>) models -> {
            CommonUtils.HideProgressbar(); // to dismiss the progress dialog

            if (models != null) {

                // The returned is_following becomes the row's state, and the redraw reapplies the
                // colors and label. Example: "request" gives "Follow Requested" on the white
                // button.
                if (models.errCode == 0) {
                    dataLoc.getUserDetail().setIsFollowing(""+models.is_following);
                    notifyDataSetChanged();
                } else if (models.errCode == 700) {
                    Toast.makeText(context, models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(context);
                } else if (models.errCode == 300) {
                    Toast.makeText(context, models.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable t) {
                CommonUtils.HideProgressbar(); // to dismiss the progress dialog
                // A network or parsing failure is shown as the throwable's toString text.
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the label on the currently bound holder: "request" gives "Follow Requested", "active"
     * gives "Following", and any other state, including "", gives "Follow".
     */
    private void Buttons(String is_Following) {

        if (is_Following.equals("request")) {
            holder.btn_following.setText("Follow Requested");
        } else if (is_Following.equals("active")) {
            holder.btn_following.setText("Following");
        } else if (is_Following.equals("active")) {
            holder.btn_following.setText("Request");
        }else {
            holder.btn_following.setText("Follow");
        }
    }
}
