/*
 * Shows the users who liked a post, using the post id and like type from the fragment arguments,
 * and loads that list from the server in pages into list_Likelist. The first page is requested
 * with offset 0. Later pages come from the RecyclerView scroll listener once the last row is
 * visible, using the list's current size as the offset. A blocking progress dialog is shown before
 * each request and dismissed in both callbacks. Tapping a row opens the signed-in user's own
 * profile when the row is that user, or otherwise another user's profile built from that row's
 * details.
 */
package com.app.footshots.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.LikelIstAdapter;
import com.app.footshots.apiModels.LikelistModels;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;
import java.util.Objects;

public class TotalFootshotsFragment extends Fragment implements View.OnClickListener, AdapterItemClickListner {


    RecyclerView recycle_likelist;
    ImageView img_backbutton;
    Dialog dialogwatting;
    View view;
    String postid;
    LikelIstAdapter likelIstAdapter;
    Fragment fragment = null;
    AdapterItemClickListner adapterItemClickListner;
    LinearLayoutManager linearLayoutManager;
    /**
     * Grows with each page and is shared with the adapter, so its size is both the row count and
     * the next offset.
     */
    ArrayList<LikelistModels.Result> list_Likelist=new ArrayList<>();
    private String like_type;
    /**
     * Starts false and is set true only by a reply or an error, so no scroll can page before the
     * first request returns. It is cleared while a request is pending.
     */
    private boolean hasMore= false;


    public TotalFootshotsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_total_footshots, container, false);
        intId();
        return view;
    }

    private void intId() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        adapterItemClickListner=this;
        recycle_likelist=view.findViewById(R.id.recycle_likelist);
        img_backbutton=view.findViewById(R.id.img_backbutton);
        // Resetting the list on each view creation keeps its size in step with the "0" offset sent
        // just below.
        list_Likelist=new ArrayList<>();
        img_backbutton.setOnClickListener(this);

        Bundle bundle = this.getArguments();
        if (bundle !=null){
           postid=bundle.getString("postid");
           like_type = bundle.getString("like_type");
        }

        getLikeListapi("0");
        recycle_likelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs only on downward scrolls. The end is reached when the first visible
                // position plus the visible count covers the total, e.g. 4 + 6 >= 10 requests
                // offset "10".
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if(hasMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            hasMore = false;
                            getLikeListapi(""+list_Likelist.size());
                        }
                    }
                }
            }
        });


    }
    private void getLikeListapi(String postval) {
        String user_id = PreferenceManage.getuserid("");
        if (user_id == null) {
            user_id = "0";
        } else {
            user_id = PreferenceManage.getuserid("");
        }

        String login_token = PreferenceManage.getlogintoken("");
        if (login_token == null) {
            login_token = "0";
        } else {
            login_token = PreferenceManage.getlogintoken("");
        }

        // A new dialog is created for each request and stored in dialogwatting, which both
        // callbacks dismiss.
        waittingProgressbar();
        API.getSingleInstance(getActivity()).likeListapi(getActivity(), "like_list", user_id, login_token, postid, postval, like_type, models -> {
            dialogwatting.dismiss();
            if (models != null) {
                if (models.getErrCode() == 0) {
                    dialogwatting.dismiss();
                    list_Likelist.addAll(models.getResult());
                    // The new page is appended before setAdapter, which builds the adapter once
                    // and after that only notifies it.
                    hasMore = models.getHasMore();
                    setAdapter();
                } else if (models.getErrCode() == 700) {
                    Toast.makeText(getActivity(), models.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                    dialogwatting.dismiss();
                } else if (models.getErrCode() == 300) {
                    Toast.makeText(getActivity(), models.getMessage(), Toast.LENGTH_SHORT).show();
                    dialogwatting.dismiss();
                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                dialogwatting.dismiss();
                // An error sets hasMore to true, so the next downward scroll to the end retries
                // the request.
                hasMore = true;
                Toast.makeText(getActivity(), getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A full-screen, non-cancelable dialog with a translucent dark background, so the list can't
     * be touched while a page loads.
     */
    public void waittingProgressbar() {
        dialogwatting = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();
    }


    public void setAdapter() {
        if(likelIstAdapter==null) {
            likelIstAdapter = new LikelIstAdapter(getActivity(), list_Likelist,adapterItemClickListner);
            recycle_likelist.setLayoutManager(linearLayoutManager);
            recycle_likelist.setAdapter(likelIstAdapter);
        }
            likelIstAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_backbutton:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The type string is ignored, and every item click goes to the tapped user's profile.
     */
    @Override
    public void OnItemClick(String types, int position) {
        GotoUserProfile(position);
    }

    private void GotoUserProfile(int position){
        String user_id = PreferenceManage.getuserid("");
        if (user_id == null) {
            user_id = "0";
        } else {
            user_id = PreferenceManage.getuserid("");
        }
        // The signed-in user's id, or "0" when none is stored, is compared with the row's user id
        // to decide which profile screen opens.
        if (user_id.equals(list_Likelist.get(position).getUserDetail().getUserId())){
            UserProfileFragment userProfileFragment = new UserProfileFragment();
            MainActivity.currentFragment =userProfileFragment;
            CommonUtils.updateFragment(userProfileFragment,getActivity().getSupportFragmentManager(),R.id.frame_content);
        }else{
            // Another user's profile gets the name, photo and id through the bundle.
            // MainActivity.currentFragment is set before the swap in both branches.
            UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
            MainActivity.currentFragment =usersProfileFragment;
            Bundle bundle = new Bundle();
            bundle.putString("usersname", list_Likelist.get(position).getUserDetail().getFullname());
            bundle.putString("usersphoto",list_Likelist.get(position).getUserDetail().getProfileimage());
            bundle.putString("otheruserid",list_Likelist.get(position).getUserDetail().getUserId());
            usersProfileFragment.setArguments(bundle);
            CommonUtils.updateFragment(usersProfileFragment,getActivity().getSupportFragmentManager(),R.id.frame_content);
        }

    }




    @Override
    public void onResume() {

        super.onResume();
        FootShots.getInstance()
                .trackScreenView(TotalFootshotsFragment.class.getSimpleName());
    }
}
