/*
 * Shows suggested accounts from a SuggestionPeople response with a photo, full name, handle, post
 * count and follow button. The constructor takes the logged-in user out of the result list before
 * any row is shown. The follow button calls the follow/unfollow API directly, writes the returned
 * is_following value into that row's data and redraws the list. The cross button removes a row
 * locally and reports "callApi" to the ItemClickListener once the list is empty. A row tap reports
 * "callFrag" with the user id and name. Buttons writes through the holder field, so it depends on
 * onBindViewHolder setting that field first.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.SuggestionPeople;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.listeners.ItemClickListener;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import de.hdodenhof.circleimageview.CircleImageView;

public class SuggestedPeopleAdapter extends RecyclerView.Adapter<SuggestedPeopleAdapter.ViewHolder> {
    /**
     * Set at the start of each bind and read by Buttons, so it points at the row currently being
     * bound.
     */
    private SuggestedPeopleAdapter.ViewHolder holder;

    private LayoutInflater mInflater;
    private SuggestionPeople mData;
    private ItemClickListener listener;
    private Activity context;

    // data is passed into the constructor
    public SuggestedPeopleAdapter(Activity context, SuggestionPeople data, ItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
        this.listener = listener;
        // A null stored id is replaced with "0" before the comparison.
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        // Removes the entry whose userId matches the stored id, ignoring case. Example: ids
        // ["5","9"] with stored id "9" leave ["5"].
        for (int i = 0; i < mData.getResult().size(); i++){
            if (mData.getResult().get(i).getUserDetail().getUserId().equalsIgnoreCase(userid)){
                mData.getResult().remove(i);
            }
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public SuggestedPeopleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's own layout params.
        View view = mInflater.inflate(R.layout.suggested_people, parent, false);
        return new SuggestedPeopleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestedPeopleAdapter.ViewHolder holder, final int position) {
        final SuggestionPeople.Result dataLoc = mData.getResult().get(position);
        this.holder = holder;

        // An empty isFollowing gets the filled background with white text. Any other value gets
        // the white background with app-colored text.
        if (dataLoc.getUserDetail().getIsFollowing().equalsIgnoreCase("")) {
            this.holder.btn_following.setTextColor(context.getResources().getColor(R.color.whitecolor));
            this.holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background));
        } else {
            this.holder.btn_following.setTextColor(context.getResources().getColor(R.color.appcolor));
            this.holder.btn_following.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_drawable_button_background_white));
        }

        // Buttons reads this.holder, so this call has to stay after the assignment above.
        Buttons(dataLoc.getUserDetail().getIsFollowing());


        CommonUtils.LoadImageWithGlide(context, this.holder.img_picselector, dataLoc.getUserDetail().getProfileimage(), R.drawable.dummy_user);
        this.holder.full_name.setText(dataLoc.getUserDetail().getFullname() + "");
        // The handle is lowercased and prefixed, for example "User_01" shows as "@user_01".
        this.holder.user_name.setText("@" + dataLoc.getUserDetail().getUsername().toLowerCase());
        // Singular and plural are chosen by string comparison. "0" and "1" give "0 Footshot" and
        // "1 Footshot", while "12" gives "12 Footshots".
        if (dataLoc.getUserDetail().getTotalPost().equalsIgnoreCase("0") || dataLoc.getUserDetail().getTotalPost().equalsIgnoreCase("1")) {
            this.holder.footshots.setText(dataLoc.getUserDetail().getTotalPost() + " Footshot");
        } else {
            this.holder.footshots.setText(dataLoc.getUserDetail().getTotalPost() + " Footshots");
        }

        this.holder.iv_cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured at bind time, then redraws every row.
                // When nothing is left, the host is signalled with "callApi", 0 and an empty name.
                mData.getResult().remove(position);
                notifyDataSetChanged();
                if (mData.getResult().size() == 0) {
                    listener.onItemClick("callApi", 0, "");
                }
            }
        });

        this.holder.btn_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's Result along with the request, so that the reply can update
                // that same object in place.
                followunfollowServer("" + dataLoc.getUserDetail().getUserId(), position, dataLoc);
            }
        });

        this.holder.itemView.setOnClickListener((View view) -> {
            // The id is parsed to an int for the listener. A non-numeric id makes parseInt throw
            // NumberFormatException.
            int userId = Integer.parseInt(dataLoc.getUserDetail().getUserId());
            String fullName = dataLoc.getUserDetail().getFullname();
            listener.onItemClick("callFrag", userId, fullName);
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
        TextView full_name, user_name, footshots,btn_following;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cross_btn = itemView.findViewById(R.id.iv_cross_btn);
            img_picselector = itemView.findViewById(R.id.img_picselector);
            full_name = itemView.findViewById(R.id.full_name);
            user_name = itemView.findViewById(R.id.user_name);
            footshots = itemView.findViewById(R.id.footshots);
            btn_following =  itemView.findViewById(R.id.btn_following);
        }
    }

    ////////////********** FOLLOW UNFOLLOW API CALL**************/////////////
    private void followunfollowServer(String otheruserid, final int pos, SuggestionPeople.Result dataLoc) {

        // The progress dialog is shown before the call, and every reply and onError hide it.
        CommonUtils.waittingProgressbar(context);
        // A missing user id or login token is sent as "0".
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";

        // The action string is sent exactly as written. The result arrives in the lambda, and
        // failures arrive in onError.
        API.getSingleInstance(context).followUnfollowapi(context, "folllow_unfollow", userid, otheruserid, logintoken, (CallBacks.RequestListener<FollowUnfollowModels>) models -> {
            CommonUtils.HideProgressbar(); // to dismiss the progress dialog

            if (models != null) {

                // The server's is_following replaces the row's state, and the full redraw
                // reapplies the colors and label. Example: "active" gives "Following" on the white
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
                // A failed call shows the throwable's toString text as a short toast.
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Maps the follow state to the label on the currently bound holder: "request" gives "Follow
     * Requested", "active" gives "Following", and any other value, including "", gives "Follow".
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
