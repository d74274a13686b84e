/*
 * Shows a paged list of followers for the user id passed in the "userid" argument. Each request
 * sends the current list size as the offset. The reply is appended to list_history, and
 * FollowerAdapter reads that same list, so setAdapter only needs to notify it. Scrolling to the
 * end loads the next page, while hasMore both blocks duplicate requests and holds the server's
 * "more" flag. A "FollowersFragment" broadcast resets the adapter and list and reloads from the
 * first page. Tapping a row opens the user's own profile or another user's profile.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.FollowerAdapter;
import com.app.footshots.apiModels.FollowersApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class FollowersFragment extends Fragment implements View.OnClickListener,AdapterItemClickListner {
    View view;
    RecyclerView recyclerView;
    ImageView img_backbutton;
    /**
     * Replaced in intId on every (re)load; since the adapter holds the old list, each replacement
     * is paired with clearing followerAdapter.
     */
    ArrayList<FollowersApiModel.Result> list_history = new ArrayList<>();
    Fragment fragment = null;
    public static int navigation_index = 1;
    AdapterItemClickListner adapterItemClickListner;
    FollowerAdapter followerAdapter;
    String userid,useridmain;
    String usersprofile,userprofile;
    /**
     * The server's flag for another page; it is set false while a page request is in flight, so
     * further scrolling cannot send a duplicate request.
     */
    private boolean hasMore=false;
    private Activity activity;
    /**
     * The last server message, which setAdapter shows through OnListEmpty when the list is empty.
     */
    private String message;
    private TextView emptyPost;
    /**
     * The same instance is read by the scroll listener and attached to the RecyclerView when the
     * adapter is first created.
     */
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_followers, container, false);
        activity = getActivity();
        // Registered on the host activity here and unregistered in onDestroy.
        activity.registerReceiver(mNotificationReceiver, new IntentFilter("FollowersFragment"));
        // The logged-in user's id, passed to the adapter; the list itself is fetched for
        // useridmain.
        userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        linearLayoutManager = new LinearLayoutManager(getActivity());
        emptyPost = (TextView) view.findViewById(R.id.emptyPost);
        // A view made anew needs a new adapter over the new list that intId makes.
        followerAdapter = null;
        intId();
        return view;
    }
    /**
     * Rebuilds everything a fresh view would, then reloads from offset "0".
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            followerAdapter = null;
            userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            linearLayoutManager = new LinearLayoutManager(getActivity());
            emptyPost = (TextView) view.findViewById(R.id.emptyPost);
            intId();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(mNotificationReceiver);
    }

    /**
     * post_value is the page offset as a string; flag true shows the blocking progress used on
     * first load, and false relies on the inline progress_bar used for paging and retries.
     */
    private void getFollowersdatatoapi(final String post_value, final boolean flag) {
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        if (flag) {
            CommonUtils.waittingProgressbar(getContext());
        }
        API.getSingleInstance(getActivity())
                .followerslist(getActivity(), "followers_list", user_id, user_token, post_value,useridmain,new CallBacks.FollowerslistCallback() {
                    @Override
                    public void onSuccess(FollowersApiModel followers_model) {
                        // Every reply hides the inline bar, whatever its code.
                        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        if (flag) {
                            CommonUtils.HideProgressbar();
                        }
                        if (followers_model != null) {

                            if (followers_model.errCode == 0) {
                                list_history.addAll(followers_model.result);
                                // Taking the flag from the reply turns scroll paging back on only
                                // when the server reports more.
                                hasMore=followers_model.hasMore;
                                setAdapter();

                                // The placeholder follows the size of this page's result alone.
                                if (followers_model.result != null && followers_model.result.size() != 0) {
                                    emptyPost.setVisibility(View.GONE);
                                } else {
                                    emptyPost.setVisibility(View.VISIBLE);
                                }
                            } else if (followers_model.errCode == 700) {
                                Toast.makeText(getActivity(), followers_model.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                            }
                            else if (followers_model.errCode == 300) {
                                if (list_history.size() == 0) {
                                    emptyPost.setVisibility(View.VISIBLE);

                                }
                                Toast.makeText(getActivity(), followers_model.message, Toast.LENGTH_SHORT).show();
                            }
                            // For every non-null reply the message is stored and setAdapter runs,
                            // so an empty list reports the server message.
                            message = followers_model.message;
                            setAdapter();
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable t) {
                        if (flag) {
                            CommonUtils.HideProgressbar();
                        }
                        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        emptyPost.setVisibility(View.VISIBLE);

                        // "Try Again" shows the inline bar and re-requests the same offset without
                        // the blocking progress.
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.app_name))
                                .setMessage(activity.getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                                        getFollowersdatatoapi(post_value, false);
                                    }
                                })

                                .show();

                    }
                });
    }

    /**
     * Starts a fresh list and reads the profile id from the arguments; with no arguments
     * useridmain keeps its previous value, null on first use.
     */
    private void intId() {
        adapterItemClickListner =this;
        recyclerView =  view.findViewById(R.id.recycle_follower);
        img_backbutton = view.findViewById(R.id.img_backbutton);
        list_history = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            useridmain = bundle.getString("userid");
        }
        img_backbutton.setOnClickListener(this);

        // Without a network only the notice appears; no request is sent and the list stays empty.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            getFollowersdatatoapi("0", true);

        } else {
            CommonUtils.showInternetCheck(getActivity());
        }

        // load the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (hasMore) {
                        // For example, with 10 rows on screen, the first visible at position 40
                        // and 50 loaded, 50 >= 50 triggers a request with offset "50".
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events wait for the
                            // reply to set it again.
                            hasMore = false;
                            if (CommonUtils.isNetworkConnected(activity)) {
                                view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                                getFollowersdatatoapi(list_history.size() + "", false);
                            } else {
                                CommonUtils.showInternetCheck(activity);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The adapter is created once and reused. Later calls only notify it, because it holds the
     * same list that pages are appended to. An empty list shows the server's message once a reply
     * has given one.
     */
    public void setAdapter() {
        if (list_history != null && list_history.size() > 0) {
            if(followerAdapter==null){
                followerAdapter = new FollowerAdapter(getActivity(), list_history, userid,adapterItemClickListner);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(followerAdapter);
            }
            followerAdapter.notifyDataSetChanged();
        }else if (message != null) {
            CommonUtils.OnListEmpty(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backbutton:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The flag is ignored; every row click opens a profile.
     */
    @Override
    public void OnItemClick(String flag, int pos) {
        GotoUserProfile(pos);
    }

    private void GotoUserProfile(int pos) {

        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        // Matching the logged-in id opens the user's own profile; any other id opens the other
        // user's profile, with their name, photo and id passed as arguments.
        if (user_id.equals(list_history.get(pos).userDetail.userId)) {
            UserProfileFragment profileFragment = new UserProfileFragment();
            // Recorded in MainActivity before the fragment is swapped in.
            MainActivity.currentFragment = profileFragment;
            CommonUtils.updateFragment(profileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        } else {
            UsersProfileFragment friendsProfileFragment = new UsersProfileFragment();
            MainActivity.currentFragment = friendsProfileFragment;
            Bundle bundle = new Bundle();
            bundle.putString("usersname", list_history.get(pos).userDetail.fullname);
            bundle.putString("usersphoto", list_history.get(pos).userDetail.profileimage);
            bundle.putString("otheruserid", list_history.get(pos).userDetail.userId);
            friendsProfileFragment.setArguments(bundle);
            CommonUtils.updateFragment(friendsProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen by its simple class name each time the fragment resumes.
        FootShots.getInstance().trackScreenView(FollowersFragment.class.getSimpleName());
    }
}
