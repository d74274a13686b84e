/*
 * Shows a paged list of the accounts one user follows, fetched from the server in batches, and
 * opens a profile when a row is tapped. onCreateView and the broadcast receiver both reset state
 * and then call intId. intId binds the views, reads the target user id from the arguments and
 * requests the batch at offset 0. Each reply is appended to list_history and shown by setAdapter,
 * and the scroll listener asks for the next batch, using the current list size as the offset,
 * while the server's hasMore flag is true. The receiver registered in onCreateView is unregistered
 * in onDestroy.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.FollowingAdapter;
import com.app.footshots.apiModels.FollowingApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class FollowingFragment extends Fragment implements View.OnClickListener, AdapterItemClickListner {

    View view;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    FollowingAdapter followingAdapter;
    /**
     * Rows loaded so far, in server order; its size is the offset sent for the next page, and the
     * positions the adapter reports index into it.
     */
    ArrayList<FollowingApiModel.Result> list_history;
    ImageView img_backbutton;
    private Activity activity;
    Fragment fragment = null;
    private String message;
    /**
     * userid is the signed-in user ("0" when none is stored) and goes to the adapter; useridmain
     * is the user whose following list is shown, read from the "userid" argument and sent with
     * each request.
     */
    String userid, useridmain;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * Set from each successful reply and cleared just before a next-page request, so further
     * scrolling cannot send a second request while one is pending.
     */
    private boolean hasMore = false;
    private TextView emptyPost;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_following, container, false);
        userid = PreferenceManage.getuserid("")==null ? "0" : PreferenceManage.getuserid("");
        linearLayoutManager = new LinearLayoutManager(getActivity());
        activity = getActivity();
        // Any broadcast sent with the action "FollowingFragment" while this view exists reloads
        // the whole list through mNotificationReceiver.
        activity.registerReceiver(mNotificationReceiver, new IntentFilter("FollowingFragment"));
        // A view made anew needs a new adapter over the new list that intId makes.
        followingAdapter = null;
        intId();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the activity captured when the receiver was registered or last refreshed, matching
        // the registration in onCreateView.
        activity.unregisterReceiver(mNotificationReceiver);
    }

    /**
     * Drops the adapter and re-runs intId, which starts an empty list and reloads from offset 0,
     * so the shown list is replaced rather than appended to.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            followingAdapter = null;
            userid = PreferenceManage.getuserid("")==null ? "0" : PreferenceManage.getuserid("");
            linearLayoutManager = new LinearLayoutManager(getActivity());
            activity = getActivity();
            intId();
        }
    };


    /**
     * Starts the first fetch with the blocking progress dialog (pg true). Without a network it
     * shows the connectivity notice and loads nothing, leaving the list empty.
     */
    private void intId() {
        emptyPost=view.findViewById(R.id.emptyPost);
        emptyPost.setVisibility(View.GONE);
        adapterItemClickListner = this;
        recyclerView = view.findViewById(R.id.recycle_followings);
        img_backbutton = view.findViewById(R.id.img_backbutton);
        list_history = new ArrayList<>();
        img_backbutton.setOnClickListener(this);
        Bundle bundle = this.getArguments();
        // Without arguments useridmain keeps its earlier value, which is null on first creation,
        // and is sent as it is.
        if (bundle != null) {
            useridmain = bundle.getString("userid");
        }

        if (CommonUtils.isNetworkConnected(activity)) {
            getFollowinglistdata("0", true);
        } else {
            CommonUtils.showInternetCheck(activity);
        }

        //pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can start a page load.
                if (dy > 0) {
                    int childCount = recyclerView.getLayoutManager().getChildCount();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstVisibleItemPosition();
                    // Example: with 10 rows loaded, 6 children laid out and the first visible at
                    // position 4, 6 + 4 = 10 >= 10, so the next page is requested with offset
                    // "10".
                    if (hasMore && (childCount + pastVisibleItems) >= itemCount) {
                        hasMore = false;
                        if (CommonUtils.isNetworkConnected(activity)) {
                            // Later pages use the small in-list progress bar instead of the
                            // blocking dialog, which appears only when pg is true.
                            view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                            getFollowinglistdata(list_history.size() + "", false);
                        } else {
                            CommonUtils.showInternetCheck(activity);
                        }

                    }
                }
            }
        });
    }

    /**
     * post_value is the offset as a decimal string, and pg marks the first page. The reply
     * callback appends rows and refreshes the view. The error callback offers a retry with the
     * same offset.
     */
    private void getFollowinglistdata(String post_value, boolean pg) {
        String userid = PreferenceManage.getuserid("")==null ? "0" : PreferenceManage.getuserid("");
        String access_token = PreferenceManage.getlogintoken("")!=null ? PreferenceManage.getlogintoken("") : "0";
        if (pg) {
            CommonUtils.waittingProgressbar(getContext());
        }


        API.getSingleInstance(getActivity())
                .followinglist(getActivity(), "following_list", userid, access_token, post_value, useridmain,
                        model -> {
                            // Hidden on every reply, whether or not it was shown for this request.
                            view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            if (pg) {
                                CommonUtils.HideProgressbar();
                            }
                            if (model != null) {
                                // errCode 0 is success: rows are appended, hasMore is taken from
                                // the reply, and the empty-state text appears only if the list is
                                // still empty afterwards.
                                if (model.errCode == 0) {
                                    CommonUtils.HideProgressbar();
                                    list_history.addAll(model.result);
                                    hasMore = model.hasMore;
                                    setAdapter();
                                    if (list_history == null || list_history.size() == 0) {
                                        emptyPost.setVisibility(View.VISIBLE);
                                    }

                                } else if (model.errCode == 700) {
                                    // errCode 700 shows the server message and passes control to
                                    // CommonUtils.OnLoginTokenExpire.
                                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(getActivity());
                                    CommonUtils.HideProgressbar();
                                } else if (model.errCode == 300) {
                                    // For errCode 300 the empty state shows only when nothing was
                                    // loaded before, so a later page failing this way keeps the
                                    // rows already on screen.
                                    if (list_history == null || list_history.size() == 0) {
                                        emptyPost.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                                    CommonUtils.HideProgressbar();
                                }
                                // Runs for every non-null reply whatever its code; storing the
                                // message lets setAdapter hand it to OnListEmpty while the list is
                                // empty.
                                message = model.message;
                                CommonUtils.HideProgressbar();
                                setAdapter();
                            }
                        }, new CallBacks.HandlingError() {
                            @Override
                            public void onError(Throwable t) {
                                // On a transport failure the empty-state text is shown and a
                                // dialog offers to try again.
                                emptyPost.setVisibility(View.VISIBLE);
                                new AlertDialog.Builder(activity)
                                        .setTitle(activity.getResources().getString(R.string.app_name))
                                        .setMessage(activity.getResources().getString(R.string.error_message))
                                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                                                // Repeats the same offset with pg false, so the
                                                // in-list progress bar shows instead of the blocking
                                                // dialog.
                                                getFollowinglistdata(post_value, false);
                                            }
                                        }).show();
                            }

                        });

    }


    /**
     * Builds the adapter once per list and afterwards only notifies it of changes. An empty or
     * null list goes to OnListEmpty instead, once a reply has given a message.
     */
    public void setAdapter() {
        if (list_history != null && list_history.size() > 0) {
            if (followingAdapter == null) {
                followingAdapter = new FollowingAdapter(getActivity(), list_history, userid, adapterItemClickListner);
                // The layout manager comes from CommonUtils.verticalRecycleHandle; the scroll
                // listener casts whatever manager is set here to LinearLayoutManager.
                recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
                recyclerView.setAdapter(followingAdapter);
            }
            // The adapter holds list_history itself, so appending and notifying is enough; a new
            // list made by intId needs a new adapter, which is why followingAdapter is nulled
            // first.
            followingAdapter.notifyDataSetChanged();
        } else if (message != null) {
            CommonUtils.OnListEmpty(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_backbutton) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void OnItemClick(String type, int pos) {
        // The type argument is ignored; every item click opens the profile for that row.
        GotoUserProfile(pos);
    }

    /**
     * Compares the signed-in id with the tapped row's userId. A match opens UserProfileFragment
     * and stores it in MainActivity.currentFragment; any other user opens UsersProfileFragment
     * with name, photo and id as arguments. Both replace R.id.frame_content.
     */
    private void GotoUserProfile(int pos) {
        String myUseerid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        if (myUseerid.equals(list_history.get(pos).userDetail.userId)) {
            MainActivity.currentFragment = new UserProfileFragment();
            CommonUtils.updateFragment(MainActivity.currentFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        } else {
            UsersProfileFragment fragment = new UsersProfileFragment();
            Bundle args = new Bundle();
            args.putString("usersname", list_history.get(pos).userDetail.fullname);
            args.putString("usersphoto", list_history.get(pos).userDetail.profileimage);
            args.putString("otheruserid", list_history.get(pos).userDetail.userId);
            fragment.setArguments(args);
            CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to the app-wide tracker each time the fragment resumes.
        FootShots.getInstance().trackScreenView(FollowersFragment.class.getSimpleName());
    }
}
