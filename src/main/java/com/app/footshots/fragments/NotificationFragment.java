/*
 * Shows the signed-in user's notifications, loads more pages as the user scrolls, and lets them
 * open, delete or mark notifications as read. Every list request goes through
 * CallNoticationListApi. Its success answer either becomes notificationModel with a new adapter
 * built by setAdapter, or, when rows are already held, is appended to that list. Delete and
 * read-all calls change that list in place and then refresh or reload it. A broadcast receiver,
 * registered between onResume and onPause, reloads from the first page when "request_count"
 * arrives.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.NotificationAdapter;
import com.app.footshots.apiModels.Notification.NotificationModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.commonclass.Global;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener , AdapterItemClickListner {

    /**
     * Cached in onCreateView and used inside callbacks for toasts, dialogs and broadcasts.
     */
    Activity activity;
    View view;
    FrameLayout frame_followrequests;
    ImageView img_backbutton,img_nextscreen;
    TextView follow_count,tv_readall_noti;
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Static, so it is shared by every instance; intId fills it from the Retrofit client before
     * the first request.
     */
    private static API.ApiInterface sAPIInterface;
    /**
     * Holds every row loaded so far and is null until the first successful answer. Later pages are
     * appended to its result list, and item clicks, single delete and delete-all use its rows by
     * adapter position.
     */
    NotificationModel notificationModel;
    RelativeLayout rel_main_followrequest;
    boolean is_fragmentOpen = false;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * True only while the server reports more rows and no page request is in flight. It is cleared
     * when a page is requested and set again from each answer; if that request fails it stays
     * false, so scrolling loads no more pages until a reload.
     */
    private boolean has_more = false;
    NestedScrollView nestedScrollView;
    ImageView iv_delete_all;
    /**
     * Static flag that intId sets to true and onDestroyView sets back to false.
     */
    public static boolean isOnNotificationScreen;
    /**
     * Set to 1 when updateFragment opens the follow-request screen; nothing in this file reads it.
     */
    public static int navigation_index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_notification, container, false);
        // Kept in a field so setAdapter can hand this fragment to the adapter as the row click
        // callback.
        adapterItemClickListner = this;
        activity = getActivity();
        // Runs before intId and the first request, which read the user id and token through
        // PreferenceManage's static getters.
        PreferenceManage.getInstance(getContext());
        // Views must be bound before the first request, because its callback writes to them.
        // Offset 0 with the progress dialog asks for the first page.
        intId();
        GetIntent();
        CallNoticationListApi(0, true);
        return view;
    }

    private void GetIntent() {
        Bundle argument = getArguments();
        if (argument != null) {
            if (argument.getString("follow_request")!=null){
                // Posted 500 ms later on the main thread, so the follow-request screen replaces
                // this one only after onCreateView has returned.
                new Handler().postDelayed(() -> updateFragment(),500);
            }
        }
    }

    private void intId() {
        isOnNotificationScreen = true;
        follow_count = view.findViewById(R.id.follow_count);
        sAPIInterface = API.RestClient.getClient();
        recyclerView = view.findViewById(R.id.recycle_fnotification);
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        // Fires at the bottom of the content while scrolling down. For example, with content 2000
        // px tall in an 800 px view, it fires once scrollY reaches 1200 and is still growing.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {
                    if (has_more && recyclerView.getVisibility() == View.VISIBLE) {
                        showHideLoadMoreView(true);
                        // The offset is the number of rows held: with 20 rows loaded, "20" is sent
                        // for the next page. Clearing has_more right after means further
                        // bottom-scroll events do nothing until the answer arrives.
                        CallNoticationListApi(notificationModel.getResult().size(), false);
                        has_more = false;
                    }
                }
            }
        });

        iv_delete_all = view.findViewById(R.id.iv_delete_all);
        tv_readall_noti = view.findViewById(R.id.tv_readall_noti);

        iv_delete_all.setOnClickListener(this);

        //follow requests....
        frame_followrequests = view.findViewById(R.id.frame_followrequests);
        img_backbutton = view.findViewById(R.id.img_backbutton);
        img_nextscreen = view.findViewById(R.id.img_nextscreen);
        rel_main_followrequest = view.findViewById(R.id.rel_main_followrequest);
        img_backbutton.setOnClickListener(this);
        rel_main_followrequest.setOnClickListener(this);
    }

    /**
     * size is the row offset sent to the server. isLoaderShow chooses the full-screen progress
     * dialog, used for first loads and reloads, over the load-more footer that the scroll listener
     * shows. Without a connection, only the no-internet popup appears.
     */
    private void CallNoticationListApi(int size, boolean isLoaderShow) {
        if (CommonUtils.isNetworkConnected(getActivity())) {
            String id = PreferenceManage.getuserid("");
            // A missing user id or login token is sent as "0".
            if (id == null) {
                id = "0";
            } else {
                id = PreferenceManage.getuserid("");
            }

            String after_token = "0";
            if (PreferenceManage.getlogintoken("") != null) {
                after_token = PreferenceManage.getlogintoken("");
            }

            if (isLoaderShow) {
                CommonUtils.waittingProgressbar(activity);
            }
            try {
                // All four fields go as multipart text parts: the server function name, user id,
                // token and offset.
                RequestBody reqfun = RequestBody.create(MediaType.parse("multipart/form-data"), "notification_list");
                RequestBody reqid = RequestBody.create(MediaType.parse("multipart/form-data"), id);
                RequestBody reqtoken = RequestBody.create(MediaType.parse("multipart/form-data"), after_token);
                RequestBody reqLimit = RequestBody.create(MediaType.parse("multipart/form-data"), "" + size);

                Call<NotificationModel> getNotificationListResponse = sAPIInterface.NotificatioList(reqfun, reqid, reqtoken, reqLimit);
                getNotificationListResponse.enqueue(new Callback<NotificationModel>() {
                    @Override
                    public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                        // Both loaders are hidden on any answer, whichever one was shown. A
                        // non-200 code does nothing else.
                        showHideLoadMoreView(false);
                        CommonUtils.HideProgressbar();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                if (response.body().getErr_code().equals("0")) {

                                    // Appends when rows are already held. With no model or an
                                    // empty list (first load, after read-all, or after the
                                    // receiver cleared it), the answer replaces the model and a
                                    // new adapter is built.
                                    if (notificationModel != null && notificationModel.getResult() != null && notificationModel.getResult().size() > 0) {
                                        notificationModel.getResult().addAll(response.body().getResult());
                                        follow_count.setText(response.body().getRequest());
                                        notificationAdapter.notifyDataSetChanged();
                                        has_more = response.body().getHas_more();
                                    } else {
                                        notificationModel = response.body();
                                        setAdapter(response.body());
                                    }
                                } else if (response.body().getErr_code().equals("700")) {
                                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(activity);
                                } else if (response.body().getErr_code().equals("300")) {
                                    iv_delete_all.setAlpha(0.3f);
                                    tv_readall_noti.setAlpha(0.3f);
                                    showEmptyView();
                                }
                            } else {
                                CommonUtils.showMessage(response.message(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationModel> call, Throwable t) {
                        // A failure hides the loaders and shows the throwable's message. has_more
                        // is not restored here.
                        CommonUtils.HideProgressbar();
                        showHideLoadMoreView(false);
                        CommonUtils.showMessage(t.getMessage(), activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
        }
    }

    /**
     * Builds the list from a fresh answer: it sets the read-all label, has_more and the
     * follow-request count, and reveals the list only when there are rows. An empty result still
     * gets an adapter, but the list and placeholder views keep their current state.
     */
    private void setAdapter(NotificationModel body) {

        SetNotificationCheck(body);
        has_more = body.getHas_more();
        follow_count.setText(body.getRequest());
        if (body.getResult() != null && body.getResult().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.dummy_image).setVisibility(View.GONE);
            view.findViewById(R.id.dummy_text).setVisibility(View.GONE);
            iv_delete_all.setAlpha(1f);
        }
        notificationAdapter = new NotificationAdapter(getActivity(), body,activity,adapterItemClickListner);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * An unread count of "0" shows the label in the regular font and adds no click listener. Any
     * other count makes it bold, fully opaque and clickable for read-all.
     */
    private void SetNotificationCheck(NotificationModel body) {
        if (body.getUnreadcount().equals("0")){
            tv_readall_noti.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf"));
        }else {
            tv_readall_noti.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf"));
            tv_readall_noti.setAlpha(1f);
            tv_readall_noti.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_backbutton) {
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.rel_main_followrequest) {
            updateFragment();
        } else if (view.getId() == R.id.tv_readall_noti) {
            ReadallNotification();
        } else if(view.getId() == R.id.iv_delete_all){
            // Delete-all is offered only when rows are loaded. Position -1 is what
            // callDeleteAllNotification treats as the delete-all case.
            if (notificationModel != null){
                if (notificationModel.getResult() != null && notificationModel.getResult().size() > 0){
                    popupDeleteNotification("","all",-1);
                }
            }
        }
    }

    /**
     * pos decides how a success is applied. 0 or more removes that one row; -1 clears every row,
     * resets the home badge, dims both actions, broadcasts a zero unread count and shows the
     * placeholder. Error 700 ends the session, 300 only shows the server message, and a null model
     * only hides the progress dialog.
     */
    private void callDeleteAllNotification(String notification_id, int pos) {
        String id, after_token ;
        if (PreferenceManage.getuserid("") == null) {
            id = "0";
        } else {
            id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") == null) {
            after_token = "0";
        } else {
            after_token = PreferenceManage.getlogintoken("");
        }
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(getActivity()).DeleteAll(getActivity(), "delete_notification",id, after_token,notification_id, model -> {
            CommonUtils.HideProgressbar();
            if (model != null) {
                if (model.errCode == 0) {
                    if (pos>=0) {
                        notificationModel.getResult().remove(pos);
                        notificationAdapter.notifyDataSetChanged();
                    }else if (pos == -1){
                        HomeFragment.tv_noti_count.setText("");
                        HomeFragment.tv_noti_count.setVisibility(View.GONE);
                        notificationModel.getResult().clear();
                        notificationAdapter.notifyDataSetChanged();
                        iv_delete_all.setAlpha(0.3f);
                        tv_readall_noti.setAlpha(0.3f);
                        SendUnreadNotificationCount();
                        showEmptyView();
                    }
                } else if (model.errCode == 700) {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (model.errCode == 300) {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On success the rows are cleared before reloading. The reload therefore sends offset 0, its
     * answer takes the replace branch in CallNoticationListApi, and the adapter is rebuilt.
     */
    private void ReadallNotification() {
        String id, lgToken ;
        if (PreferenceManage.getuserid("") == null) {
            id = "0";
        } else {
            id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") == null) {
            lgToken = "0";
        } else {
            lgToken = PreferenceManage.getlogintoken("");
        }
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(getActivity()).ReadAll(getActivity(), "mark_as_read_notification", id, lgToken, model -> {
            CommonUtils.HideProgressbar();
            if (model != null) {
                if (model.errCode == 0) {
                    tv_readall_noti.setAlpha(0.3f);
                    notificationModel.getResult().clear();
                    tv_readall_noti.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf"));
                    // size() is 0 here because of the clear two lines above.
                    CallNoticationListApi(notificationModel.getResult().size(), true);
                    SendUnreadNotificationCount();
                } else if (model.errCode == 700) {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (model.errCode == 300) {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Broadcasts "0" under the action and extra key "total_unread_notification" for any receiver
     * of that action.
     */
    private void SendUnreadNotificationCount() {
        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("total_unread_notification","0"));
    }

    /**
     * Replaces the content frame with the follow-request screen, stores it in Global.fragment and
     * records navigation_index 1.
     */
    private void updateFragment() {
        Global.fragment = new UsersRequestFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CommonUtils.updateFragment(Global.fragment, fragmentManager, R.id.frame_content);
        navigation_index = 1;
    }

    @Override
    public void OnItemClick(String action, int position) {

        // Clicks are ignored until the first page has loaded, and position indexes into
        // notificationModel's rows. A follow opens a profile; a like, tag or comment opens the
        // post. "single_noti" asks to delete that row, and a group message opens the group chat
        // with the row's timeline id as the chat id.
        if (notificationModel != null) {
            is_fragmentOpen = true;
            if (action.equals("add_follow")) {
                GotoProfile(position);
            } else if (action.equals("add_like")||action.equals("post_tag")||action.equals("add_foot_comment")) {
                GotoPost(notificationModel.getResult().get(position).getTimeline_id(),notificationModel.getResult().get(position).getComment_id());
            } else if (action.equalsIgnoreCase("single_noti")){
                popupDeleteNotification(notificationModel.getResult().get(position).getNotification_id(),"single",position);
            } else if (action.equalsIgnoreCase("new_group_message")){
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("otheruserid", "");
                intent.putExtra("chat_id", notificationModel.getResult().get(position).getTimeline_id());
                intent.putExtra("otherusername", notificationModel.getResult().get(position).getChat_name());
                intent.putExtra("chat_type", "group");
                startActivity(intent);
            }
        }
    }

    /**
     * type only picks the dialog text. The dialog is not cancelable, and only Delete calls the
     * server with id and pos.
     */
    private void popupDeleteNotification(String id, String type, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          if (type.equalsIgnoreCase("single")){
              builder.setTitle("Delete Notification");
              builder.setMessage("Are you sure you want to delete the notification.");
          }
          else {
              builder.setTitle("Delete All Notifications");
              builder.setMessage("Are you sure you want to delete all the notifications.");
          }
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        builder.setPositiveButton(R.string.delete, (dialog, which) -> {
            callDeleteAllNotification(id,pos);
            dialog.cancel();
        });
        builder.show();
    }

    /**
     * Opens the post screen in the content frame, passing the post id and comment id as arguments.
     */
    private void GotoPost(String postid, String comment_id) {
        UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();
        Bundle bundle = new Bundle();
        bundle.putString("postid", postid);
        bundle.putString("comment_id", comment_id);
        usersPostOpenActivity.setArguments(bundle);
        CommonUtils.updateFragment(usersPostOpenActivity, getActivity().getSupportFragmentManager(), R.id.frame_content);
    }
    /**
     * A notification caused by the user themselves opens their own profile screen. Anyone else
     * opens the other-user profile, with name, photo, id, follower counts, follow flags and
     * privacy taken from the row's user detail. MainActivity.currentFragment is set to
     * Global.fragment before either switch.
     */
    private void GotoProfile(int position) {
        String OwnId;
        if (PreferenceManage.getuserid("") == null) {
            OwnId = "0";
        } else {
            OwnId = PreferenceManage.getuserid("");
        }
        if (OwnId.equals(notificationModel.getResult().get(position).getUser_detail().getUser_id())) {
            UserProfileFragment userProfileFragment = new UserProfileFragment();
            MainActivity.currentFragment = Global.fragment;
            CommonUtils.updateFragment(userProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        } else {
            UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
            MainActivity.currentFragment = Global.fragment;
            Bundle bundle = new Bundle();
            bundle.putString("usersname", notificationModel.getResult().get(position).getUser_detail().getFullname());
            bundle.putString("usersphoto", notificationModel.getResult().get(position).getUser_detail().getProfileimage());
            bundle.putString("otheruserid", notificationModel.getResult().get(position).getUser_detail().getUser_id());
            bundle.putString("followers", notificationModel.getResult().get(position).getUser_detail().getTotal_your_followers());
            bundle.putString("following", notificationModel.getResult().get(position).getUser_detail().getTotal_you_following());
            bundle.putString("isfollowing", notificationModel.getResult().get(position).getUser_detail().getIs_following());
            bundle.putString("isfollowed", notificationModel.getResult().get(position).getUser_detail().getIs_followed());
            bundle.putString("isprivate", notificationModel.getResult().get(position).getUser_detail().getIs_private());
            usersProfileFragment.setArguments(bundle);
            CommonUtils.updateFragment(usersProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides tracking the screen and registering the receiver, this broadcasts
        // "noti_selected" with show_hide_bottom_bar set to true.
        FootShots.getInstance().trackScreenView(NotificationFragment.class.getSimpleName());
        IntentFilter filter = new IntentFilter("request_count");
        // Registered on each resume and unregistered in onPause.
        getActivity().registerReceiver(requestCountReciver, filter);
        activity.sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar",true));
    }
    /**
     * A single instance is kept so the same object can be unregistered in onPause and
     * onDestroyView.
     */
    BroadcastReceiver requestCountReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page; the emptied list makes the answer replace the rows.
            if (notificationModel != null && notificationModel.getResult() != null) {
                notificationModel.getResult().clear();
                notificationAdapter.notifyDataSetChanged();
            }
            CallNoticationListApi(0, true);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(requestCountReciver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnNotificationScreen = false;
        // After onPause has already unregistered it, this second unregister throws because the
        // receiver is no longer registered; the catch absorbs that. The screen flag is cleared
        // before it.
        try{getActivity().unregisterReceiver(requestCountReciver);}catch (Exception e){e.printStackTrace();}
    }

    /**
     * Hides the list and shows the placeholder image and text. It does not dim the header actions
     * itself; the callers do that.
     */
    void showEmptyView(){
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.dummy_image).setVisibility(View.VISIBLE);
        view.findViewById(R.id.dummy_text).setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the footer loader under the list. The scroll listener shows it, and every
     * answer or failure hides it.
     */
    public void showHideLoadMoreView(boolean flag) {
        if (flag) {
            View view1 = view.findViewById(R.id.load_more_view);
            view1.setVisibility(View.VISIBLE);
        } else {
            View view2 = view.findViewById(R.id.load_more_view);
            view2.setVisibility(View.GONE);
        }
    }
}
