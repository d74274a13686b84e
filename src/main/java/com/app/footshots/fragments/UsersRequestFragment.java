package com.app.footshots.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.app.footshots.adapter.RequestAdapter;
import com.app.footshots.adapter.RequestSentAdapter;
import com.app.footshots.apiModels.FollowRequestactionModel;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.RequestListModel;
import com.app.footshots.apiModels.SentFollowRequestModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

/**
 * Follow requests of the signed-in user, opened from the notification screen. The first tab lists
 * the requests other users sent, each to accept or decline; the second lists the requests this user
 * sent that are still pending, each to cancel. Both lists load one page at a time as they are
 * scrolled.
 */
public class UsersRequestFragment extends Fragment implements View.OnClickListener {
    View view;
    Activity activity;
    RecyclerView recycle_requests, recycle_sent;
    ImageView img_backbutton;
    TextView txt_received, txt_sent, emptyPost;
    ArrayList<RequestListModel.Result> list_request = new ArrayList<>();
    ArrayList<SentFollowRequestModel.Result> list_sent = new ArrayList<>();
    RequestAdapter requestAdapter;
    RequestSentAdapter requestSentAdapter;
    LinearLayoutManager requestLayoutManager, sentLayoutManager;
    private boolean hasMoreRequest = false, hasMoreSent = false;
    private boolean sentLoaded = false;
    private String requestMessage = "", sentMessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_users_request, container, false);
        activity = getActivity();
        intId();
        if (CommonUtils.isNetworkConnected(activity)) {
            getRequestList("0", true);
        } else {
            CommonUtils.showInternetCheck(activity);
        }
        return view;
    }

    private void intId() {
        img_backbutton = view.findViewById(R.id.img_backbutton);
        txt_received = view.findViewById(R.id.txt_received);
        txt_sent = view.findViewById(R.id.txt_sent);
        emptyPost = view.findViewById(R.id.emptyPost);
        recycle_requests = view.findViewById(R.id.recycle_requests);
        recycle_sent = view.findViewById(R.id.recycle_sent);
        img_backbutton.setOnClickListener(this);
        txt_received.setOnClickListener(this);
        txt_sent.setOnClickListener(this);

        requestLayoutManager = new LinearLayoutManager(activity);
        sentLayoutManager = new LinearLayoutManager(activity);
        requestAdapter = new RequestAdapter(activity, list_request, requestClickListener);
        requestSentAdapter = new RequestSentAdapter(activity, list_sent, sentClickListener);
        recycle_requests.setLayoutManager(requestLayoutManager);
        recycle_requests.setAdapter(requestAdapter);
        recycle_sent.setLayoutManager(sentLayoutManager);
        recycle_sent.setAdapter(requestSentAdapter);

        // load the next page once a list is scrolled to its end
        recycle_requests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMoreRequest && isAtEnd(requestLayoutManager)) {
                    hasMoreRequest = false;
                    if (CommonUtils.isNetworkConnected(activity)) {
                        view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        getRequestList(list_request.size() + "", false);
                    } else {
                        CommonUtils.showInternetCheck(activity);
                    }
                }
            }
        });
        recycle_sent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMoreSent && isAtEnd(sentLayoutManager)) {
                    hasMoreSent = false;
                    if (CommonUtils.isNetworkConnected(activity)) {
                        view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        getSentList(list_sent.size() + "", false);
                    } else {
                        CommonUtils.showInternetCheck(activity);
                    }
                }
            }
        });
    }

    private boolean isAtEnd(LinearLayoutManager layoutManager) {
        return layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount();
    }

    /**
     * Incoming requests from post_value on; flag true shows the blocking progress dialog (first
     * load), false the inline progress bar (paging).
     */
    private void getRequestList(final String post_value, final boolean flag) {
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        if (flag) {
            CommonUtils.waittingProgressbar(getContext());
        }
        API.getSingleInstance(activity).requestlistapi(activity, "follow_request_list", user_id, user_token, post_value,
                new CallBacks.requestListCallback() {
                    @Override
                    public void onSuccess(RequestListModel model) {
                        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        if (flag) {
                            CommonUtils.HideProgressbar();
                        }
                        if (model != null) {
                            if (model.errCode == 0) {
                                if (model.result != null) {
                                    list_request.addAll(model.result);
                                }
                                hasMoreRequest = model.hasMore;
                                requestAdapter.notifyDataSetChanged();
                            } else if (model.errCode == 700) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                            } else if (model.errCode == 300) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            }
                            requestMessage = model.message;
                            showEmptyText();
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable t) {
                        showTryAgain(() -> getRequestList(post_value, false));
                    }
                });
    }

    /**
     * Requests this user sent that are still pending, from post_value on.
     */
    private void getSentList(final String post_value, final boolean flag) {
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        if (flag) {
            CommonUtils.waittingProgressbar(getContext());
        }
        API.getSingleInstance(activity).SentRequestList(activity, "sent_request_list", user_id, user_token, post_value,
                new CallBacks.SentRequestCallback() {
                    @Override
                    public void onSuccess(SentFollowRequestModel model) {
                        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        if (flag) {
                            CommonUtils.HideProgressbar();
                        }
                        if (model != null) {
                            if (model.getErrCode() == 0) {
                                sentLoaded = true;
                                if (model.getResult() != null) {
                                    list_sent.addAll(model.getResult());
                                }
                                hasMoreSent = model.getHasMore();
                                requestSentAdapter.notifyDataSetChanged();
                            } else if (model.getErrCode() == 700) {
                                Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                            } else if (model.getErrCode() == 300) {
                                Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            sentMessage = model.getMessage();
                            showEmptyText();
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable t) {
                        showTryAgain(() -> getSentList(post_value, false));
                    }
                });
    }

    private void showTryAgain(Runnable retry) {
        CommonUtils.HideProgressbar();
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        new AlertDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        retry.run();
                    }
                })
                .show();
    }

    /** Accept ("active") or decline ("deactive") an incoming request. */
    private final AdapterItemClickListner requestClickListener = new AdapterItemClickListner() {
        @Override
        public void OnItemClick(String flag, int pos) {
            if (flag.equals("active") || flag.equals("deactive")) {
                followRequestAction(pos, flag);
            }
        }
    };

    /** "request": the Requested button cancels the request; any other tap opens the user's profile. */
    private final AdapterItemClickListner sentClickListener = new AdapterItemClickListner() {
        @Override
        public void OnItemClick(String flag, int pos) {
            if (flag.equals("request")) {
                cancelSentRequest(pos);
            } else {
                GotoUserProfile(list_sent.get(pos).getUserDetail());
            }
        }
    };

    private void followRequestAction(final int pos, String follow_status) {
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        final RequestListModel.Result request = list_request.get(pos);
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(activity).followRequestActionapi(activity, "follow_request_action", user_id, request.followId,
                user_token, follow_status, new CallBacks.followRequestActionCallback() {
                    @Override
                    public void onSuccess(FollowRequestactionModel model) {
                        CommonUtils.HideProgressbar();
                        if (model != null) {
                            if (model.errCode == 0) {
                                list_request.remove(request);
                                requestAdapter.notifyDataSetChanged();
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                showEmptyText();
                                // the notification screen underneath reloads its list and request count
                                activity.sendBroadcast(new Intent("request_count"));
                            } else if (model.errCode == 700) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                            } else if (model.errCode == 300) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /** Sending follow/unfollow again for a pending request withdraws it. */
    private void cancelSentRequest(final int pos) {
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        final SentFollowRequestModel.Result request = list_sent.get(pos);
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(activity).followUnfollowapi(activity, "folllow_unfollow", user_id,
                request.getUserDetail().getUserId(), user_token, new CallBacks.followunfollowCallback() {
                    @Override
                    public void onSuccess(FollowUnfollowModels model) {
                        CommonUtils.HideProgressbar();
                        if (model != null) {
                            if (model.errCode == 0) {
                                list_sent.remove(request);
                                requestSentAdapter.notifyDataSetChanged();
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                showEmptyText();
                            } else if (model.errCode == 700) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                            } else if (model.errCode == 300) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        CommonUtils.HideProgressbar();
                    }
                });
    }

    private void GotoUserProfile(SentFollowRequestModel.UserDetail userDetail) {
        UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
        MainActivity.currentFragment = usersProfileFragment;
        Bundle bundle = new Bundle();
        bundle.putString("usersname", userDetail.getFullname());
        bundle.putString("usersphoto", userDetail.getProfileimage());
        bundle.putString("otheruserid", userDetail.getUserId());
        usersProfileFragment.setArguments(bundle);
        CommonUtils.updateFragment(usersProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
    }

    /** The server's message stands in for the list of the shown tab while that list is empty. */
    private void showEmptyText() {
        boolean sentShown = recycle_sent.getVisibility() == View.VISIBLE;
        boolean empty = sentShown ? list_sent.isEmpty() : list_request.isEmpty();
        emptyPost.setText(sentShown ? sentMessage : requestMessage);
        emptyPost.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Shows the received (false) or sent (true) list; the sent list is loaded the first time. */
    private void showTab(boolean sent) {
        recycle_requests.setVisibility(sent ? View.GONE : View.VISIBLE);
        recycle_sent.setVisibility(sent ? View.VISIBLE : View.GONE);
        txt_received.setTextColor(getResources().getColor(sent ? R.color.darker_gray : R.color.appcolor));
        txt_sent.setTextColor(getResources().getColor(sent ? R.color.appcolor : R.color.darker_gray));
        emptyPost.setVisibility(View.GONE);
        if (sent && !sentLoaded) {
            if (CommonUtils.isNetworkConnected(activity)) {
                getSentList("0", true);
            } else {
                CommonUtils.showInternetCheck(activity);
            }
        } else {
            showEmptyText();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_backbutton) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.txt_received) {
            showTab(false);
        } else if (v.getId() == R.id.txt_sent) {
            showTab(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(UsersRequestFragment.class.getSimpleName());
    }
}
