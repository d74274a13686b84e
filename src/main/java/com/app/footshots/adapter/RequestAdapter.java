/*
 * Shows incoming follow requests in a RecyclerView, one row per RequestListModel.Result, with the
 * requester's name, post count and photo. Accept and cancel taps are not handled here. They go to
 * the AdapterItemClickListner as "active" or "deactive" together with the row position, and the
 * host decides what to do with them. Taps on the photo, name or count reach this adapter's own
 * onClick, which reads the row's Result back from the view tag and opens a profile screen in
 * frame_content. The context must be an AppCompatActivity for that cast to succeed.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.apiModels.RequestListModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.FollowersViewHolder> implements View.OnClickListener {

    /**
     * The caller's list is stored as is, so the host can change it and then notify the adapter.
     */
    public ArrayList<RequestListModel.Result> list_history;
    Activity context;
    /**
     * Holds only the most recently created holder. Binding works on the holder argument, not on
     * this field.
     */
    FollowersViewHolder hviewholder;
    private final AdapterItemClickListner adapterItemClickListner;

    public RequestAdapter(Activity context, ArrayList<RequestListModel.Result> list_history, AdapterItemClickListner adapterItemClickListner) {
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
        View view = layoutInflater.inflate(R.layout.requestlisty_view, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {

        RequestListModel.Result allDatas = list_history.get(position);

        String profileimage = allDatas.userDetail.profileimage;
        String fullname = allDatas.userDetail.fullname;
        String totalPost = allDatas.userDetail.totalPost;

        holder.txt_request_uname.setText(fullname);
        // The post count arrives as a string and always gets the plural suffix, so "1" shows as "1
        // Footshots".
        holder.txt_requestlist_totalfootshots.setText(totalPost + " Footshots");
        CommonUtils.LoadImageWithGlide(context, holder.img_request_user, profileimage, R.drawable.dummy_user);

        // The action strings are the contract with the host: "active" means accept and "deactive"
        // means cancel. With a null listener, both buttons do nothing.
        holder.txt_accept.setOnClickListener(v -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("active", position);
            }
        });

        holder.txt_cancel.setOnClickListener(v -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("deactive", position);
            }
        });


        // Each clickable view carries its row's Result as a tag, so the shared onClick can find
        // the data without looking up a position.
        holder.img_request_user.setTag(allDatas);
        holder.txt_request_uname.setTag(allDatas);
        holder.txt_requestlist_totalfootshots.setTag(allDatas);

        // The adapter itself is the listener for all three views, so onClick has to tell them
        // apart by view id.
        holder.img_request_user.setOnClickListener(this);
        holder.txt_request_uname.setOnClickListener(this);
        holder.txt_requestlist_totalfootshots.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    @Override
    public void onClick(View view) {

        // Any id other than the three listed falls through without doing anything.
        switch (view.getId()) {

            case R.id.img_request_user:
            case R.id.txt_request_uname:
            case R.id.txt_requestlist_totalfootshots:
                GotoUserProfile((RequestListModel.Result) view.getTag(), "");
                break;

        }
    }

    /**
     * Looks up the row's views once for each inflated layout, so that binding does not search the
     * view tree again.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        TextView txt_request_uname, txt_accept, txt_cancel, txt_requestlist_totalfootshots;
        CircleImageView img_request_user;

        public FollowersViewHolder(View itemView) {
            super(itemView);

            txt_request_uname = (TextView) itemView.findViewById(R.id.txt_request_uname);
            txt_accept = (TextView) itemView.findViewById(R.id.txt_accept);
            txt_cancel = (TextView) itemView.findViewById(R.id.txt_cancel);
            txt_requestlist_totalfootshots = (TextView) itemView.findViewById(R.id.txt_requestlist_totalfootshots);
            img_request_user = (CircleImageView) itemView.findViewById(R.id.img_request_user);


        }
    }

    /**
     * Compares the stored user id with the row's userId to choose which profile screen to open,
     * then replaces the content of frame_content with it.
     */
    private void GotoUserProfile(RequestListModel.Result datas, String type) {

        // A null stored id becomes "0", so the equals call below always has a non-null receiver.
        String userIdLoc = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String userName = PreferenceManage.getUserName("") != null ? PreferenceManage.getUserName("") : "";
        // Example: stored id "42" and row userId "42" open UserProfileFragment with no arguments,
        // while row userId "17" opens UsersProfileFragment with the bundle below.
        if (userIdLoc.equals(datas.userDetail.userId)) {
            Fragment fm = new UserProfileFragment();
            // The static MainActivity.currentFragment is pointed at the new screen before the
            // transaction runs.
            MainActivity.currentFragment = fm;
            CommonUtils.updateFragment(fm, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        } else {
            Fragment fm = new UsersProfileFragment();
            MainActivity.currentFragment = fm;
            // Every value is copied as a string from the row's userDetail, and the receiving
            // fragment has to read them under these exact key names.
            Bundle bundle = new Bundle();
            bundle.putString("usersname", datas.userDetail.fullname);
            bundle.putString("usersphoto", datas.userDetail.profileimage);
            bundle.putString("otheruserid", datas.userDetail.userId);
            bundle.putString("totalFoots", datas.userDetail.totalPost);
            bundle.putString("followers", datas.userDetail.totalYourFollowers);
            bundle.putString("following", datas.userDetail.totalYouFollowing);
            bundle.putString("isfollowing", datas.userDetail.isFollowing);
            bundle.putString("isfollowed", datas.userDetail.is_followed);
            bundle.putString("isprivate", datas.userDetail.ispublic);
            fm.setArguments(bundle);
            CommonUtils.updateFragment(fm, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        }

    }

}
