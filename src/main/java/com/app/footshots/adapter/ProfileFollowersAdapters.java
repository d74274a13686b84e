/*
 * Shows at most ten followers in a RecyclerView, each with the follower's full name and profile
 * image from a FollowersApiModel result. Tapping the inner layout passes the position, with an
 * empty tag, to an optional AdapterItemClickListner. Tapping the row elsewhere opens
 * UsersProfileFragment for that follower in frame_content and records it as
 * MainActivity.currentFragment.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.apiModels.FollowersApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.interfaces.AdapterItemClickListner;

import java.util.ArrayList;

public class ProfileFollowersAdapters extends RecyclerView.Adapter<ProfileFollowersAdapters.FollowersViewHolder> {

    Activity context;
    public ArrayList<FollowersApiModel.Result> list_history;
    private final String userid;
    /**
     * May be null; the inner layout's click handler checks for null before calling it.
     */
    private AdapterItemClickListner adapterItemClickListner;
    FollowersViewHolder hviewholder;


    public ProfileFollowersAdapters(Activity context, ArrayList<FollowersApiModel.Result> list_history, String userid, AdapterItemClickListner adapterItemClickListner) {
        this.context = context;
        this.list_history = list_history;
        this.userid = userid;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.items_profile_follower_view, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, final int position) {


        FollowersApiModel.Result result = list_history.get(position);

        String img = result.userDetail.profileimage;
        String username = result.userDetail.fullname;

        holder.tv_name.setText(username);
        CommonUtils.LoadImageWithGlide(context, holder.img_history_user, img,R.drawable.dummy_user);

        // The inner layout and the whole row have separate handlers. A tap on
        // rel_mainlayoutfollowing is consumed by that view, so the profile navigation below runs
        // only for taps outside it.
        holder.rel_mainlayoutfollowing.setOnClickListener(view -> {

            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("", position);
            }

        });

        holder.itemView.setOnClickListener(view -> {
            UsersProfileFragment usersprofile = new UsersProfileFragment();
            MainActivity.currentFragment = usersprofile;
            Bundle args = new Bundle();
            args.putBoolean("show_hide_bottom_bar", true);
            args.putString("usersname", result.userDetail.fullname);
            // The photo argument is empty, and the name and id come from the result captured when
            // the row was bound.
            args.putString("usersphoto", "");
            args.putString("otheruserid", result.userDetail.userId);
            usersprofile.setArguments(args);
            // context must be an AppCompatActivity, or this cast throws ClassCastException.
            CommonUtils.updateFragment(usersprofile, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        });

    }

    @Override
    public int getItemCount() {

        // Lists longer than ten entries are cut to the first ten
        if (list_history.size() < 11) {
            return list_history.size();
        } else {
            return 10;
        }
    }


    /**
     * Finds the name, image and inner layout views once per holder, for reuse when rows are
     * recycled.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        ImageView img_history_user;
        RelativeLayout rel_mainlayoutfollowing;
        TextView tv_name;

        public FollowersViewHolder(View itemView) {

            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_history_user = itemView.findViewById(R.id.img_history_user);
            rel_mainlayoutfollowing = itemView.findViewById(R.id.rel_mainlayoutfollowing);
        }
    }

}
