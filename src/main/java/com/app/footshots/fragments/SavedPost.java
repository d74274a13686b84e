/*
 * Lists the user's saved posts in a three-column grid, loads them from the server in pages, and
 * opens a post's detail screen on tap. The first page is requested with offset 0 as soon as the
 * view is created. The scroll listener that requests later pages is attached only when the grid is
 * first built, and it uses the number of posts already loaded as the next offset. Pages after the
 * first are appended into savedPostListModel, the same object the adapter reads. A "post_removed"
 * broadcast, registered in onResume, drops the post last opened from the grid.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.apiModels.SavedPostListModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.Objects;

public class SavedPost extends Fragment {
    RecyclerView recycle_savedpostlist;
    private View view;
    Activity activity;
    private SavedPostListModel savedPostListModel;
    SavedPostAdapter savedPostAdapter;
    NestedScrollView nestedScrollView;
    /**
     * Offset for the next page request. It is set to the loaded count before each later request.
     */
    private int post_value= 0;
    private boolean has_more;
    /**
     * Grid index of the post last tapped, or -1 when none is pending. The post_removed receiver
     * uses it to know which item to drop.
     */
    private int detialposition= -1;

    public SavedPost() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_saved_post, container, false);
        InitIds();
        return view;
    }

    private void InitIds() {
        activity=getActivity();
        recycle_savedpostlist=view.findViewById(R.id.recycle_savedpostlist);
        nestedScrollView=view.findViewById(R.id.nestedScrollView);
        view.findViewById(R.id.iv_back).setOnClickListener(view ->
                getActivity().onBackPressed());
        // Requests the first page with offset "0", since post_value starts at 0.
        CallSavePostApi(""+post_value);
    }



    /**
     * No progress dialog is shown here. The reply either appends a page, builds the grid, or shows
     * the server's message. A missing user id or login token is sent as "0".
     */
    private void CallSavePostApi(String postval){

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

        API.getSingleInstance(getActivity()).SavedPostList(getActivity(), "saved_post_list", user_id,
                login_token, postval,
                savedPostListModel1 -> {
                    if (savedPostListModel1 != null) {

                        if (savedPostListModel1.getErrCode() == 0) {
                            // Appends only when posts are already loaded. A first page, or a reply
                            // that arrives while the list is still empty, replaces the model and
                            // builds a fresh adapter and scroll listener.
                            if (savedPostListModel!=null && savedPostListModel.getResult()!=null && savedPostListModel.getResult().size()>0 ){
                                savedPostListModel.getResult().addAll(savedPostListModel1.getResult());
                                savedPostAdapter.notifyDataSetChanged();
                            }else{
                                savedPostListModel=savedPostListModel1;
                                SetAdapter(savedPostListModel1);

                            }
                            // The reply's has-more flag either re-enables paging for the next
                            // bottom scroll or ends it.
                            has_more = savedPostListModel1.getHasMore();
                        } else if (savedPostListModel1.getErrCode() == 700) {
                            Toast.makeText(getActivity(), savedPostListModel1.getMessage(), Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(getActivity());
                        } else if (savedPostListModel1.getErrCode() == 300) {
                            Toast.makeText(getActivity(), savedPostListModel1.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        // A failed request sets has_more back to true, so the next downward scroll
                        // to the bottom retries the same offset.
                        has_more = true;
                    }
                });



    }

    /**
     * Nested scrolling is disabled so the grid moves with the NestedScrollView, and paging is
     * attached to that outer view.
     */
    private void SetAdapter(SavedPostListModel savedPostListModel) {
         savedPostAdapter = new SavedPostAdapter(savedPostListModel);
        recycle_savedpostlist.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycle_savedpostlist.setAdapter(savedPostAdapter);
        recycle_savedpostlist.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if(v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires at the bottom of the content on a downward scroll, e.g. content 1500
                    // px in a 600 px viewport triggers at scrollY 900.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // has_more is cleared right after the request, so further bottom hits do
                        // nothing until the reply arrives. With 24 posts loaded, the request is
                        // for offset "24".
                        if(has_more){
                            post_value = savedPostListModel.getResult().size();
                            CallSavePostApi(""+post_value);
                            has_more = false;
                        }
                    }
                }
            }
        });
    }


    /**
     * Its savedPostListModel field shadows the fragment's field but holds the same instance after
     * SetAdapter, so appended pages show up on notify.
     */
    public class SavedPostAdapter extends RecyclerView.Adapter<SavedPostAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;
        private final SavedPostListModel savedPostListModel;
        SavedPostAdapter(SavedPostListModel savedPostListModel) {
            this.savedPostListModel = savedPostListModel;
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_layout, null);
            hviewholder = new FollowersViewHolder(v);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, final int position) {
            CommonUtils.LoadImageWithGlide(getActivity(), holder.userimage,
                    savedPostListModel.getResult().get(position).getPostImageUrl(),R.drawable.grey_bg);
            // Records the tapped index before opening the post, so a later post_removed broadcast
            // removes this exact item.
            holder.userimage.setOnClickListener(view -> {
                detialposition = position;
                UsersPostOpenActivity fragment= new UsersPostOpenActivity();
                Bundle bundle = new Bundle();
                bundle.putString("postid",savedPostListModel.getResult().get(position).getPostId());
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment,getActivity().getSupportFragmentManager(),R.id.frame_content);
            });

        }

        Dialog dialogwatting;

        @Override
        public int getItemCount() {
            return savedPostListModel.getResult().size();
        }

        public void waittingProgressbar() {
            dialogwatting = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwatting.setCancelable(false);
            dialogwatting.setContentView(R.layout.watting_progress);
            Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogwatting.show();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView userimage;
            ProgressBar image_progress;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                userimage = itemView.findViewById(R.id.iv_grid);
                // The cell's progress bar is hidden as soon as the holder is created.
                image_progress = itemView.findViewById(R.id.image_progress);
                image_progress.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Registers the post_removed receiver and reports the screen view by class name.
        IntentFilter filter = new IntentFilter("post_removed");
        getActivity().registerReceiver(broadcastReceiver ,filter);
        FootShots.getInstance()
                .trackScreenView(SavedPost.class.getSimpleName());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and logged rather than ending teardown.
        try{
            getActivity().unregisterReceiver(broadcastReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a post opened from this grid can be removed, and resetting to -1 means a second
            // broadcast removes nothing. For example, tapping index 3 and then receiving
            // post_removed drops item 3 and shifts later items up by one.
            if(detialposition != -1) {
                savedPostListModel.getResult().remove(detialposition);
                detialposition = -1;
                savedPostAdapter.notifyDataSetChanged();
            }
        }
    };

}
