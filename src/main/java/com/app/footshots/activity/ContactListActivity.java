/*
 * Shows the contacts, group chats and broadcast lists of the user stored in preferences, in three
 * RecyclerViews inside one NestedScrollView. A tapped row either opens that chat or, when started
 * with the post-share extras, sends a post into it. Tab clicks choose which list is visible, and
 * the scroll pager, the search debounce and the broadcast loader read that visibility to decide
 * which list to act on. Each loader calls the API singleton with the stored user id and token,
 * appends results to its list and stores a has-more flag; the people loader also advances the pos
 * offset. Typing in the search box is debounced through a Handler, after which the people or group
 * list is cleared and fetched again from offset zero, and a broadcast with the action
 * group_created_leave closes the screen.
 */
package com.app.footshots.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.BroadcastList.BroadCastListModel;
import com.app.footshots.apiModels.GroupDetail.GroupChatListingModel;
import com.app.footshots.apiModels.GroupDetail.Result;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.apiModels.SendMessageModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ContactListActivity extends AppCompatActivity {
    /**
     * Fetched in onCreate and fetched again when null before the people and group-search requests;
     * groupChatlistmethod and broadcastmethod get the singleton themselves.
     */
    API api;
    RecyclerView recyclerView;
    ContactlistAdapter contactlistAdapter;
    ImageView img_backbutton;
    /**
     * Each flag is set from a response's has-more value and set back to false as soon as the
     * scroll pager asks for the next page. So one bottom-of-scroll event sends at most one request
     * per list until the response arrives.
     */
    boolean has_morepeople = false, has_moregroup = false, has_morebroadcast = false;
    GroupListAdapter groupListAdapter;
    TextView tv_chat_next;
    RecyclerView recycle_broadcastchat, recycle_groupchat;
    TextView tv_indiviual, tv_broadcast, tv_group;
    /**
     * Data for ContactlistAdapter. Loaders append to it, and a search reset or a delete button
     * removes from it. The group and broadcast loaders also read it to decide whether a code 300
     * should show the empty view.
     */
    ArrayList<SearchuserlistModel.Result> list_historypeopel;
    NestedScrollView nestedScrollView;
    EditText txt_search;
    /**
     * Page offset for the people list only. It grows by the size of each page that reports more to
     * come and goes back to 0 when a new search starts; groups and broadcasts use their list sizes
     * as offsets instead.
     */
    int pos = 0;
    /**
     * Read from the postshare extra; the value "postshared" switches every row tap from opening a
     * chat to sending the post.
     */
    String postsharecheck;
    /**
     * Read only by GotoAddPeopleToGroupActivity; the three tab handlers keep it in step with which
     * list is visible.
     */
    private String SelectedOption = INDIVIDUAL;
    private static final String INDIVIDUAL = "individual", GROUP = "group", BROADCAST = "broadcast";
    private Context context;
    private BroadCastListAdapter broadCastListAdapter;
    /**
     * Created anew by waittingProgressbar for each share request; the send callbacks dismiss
     * whichever dialog is stored here at that moment.
     */
    Dialog dialogwatting;
    /**
     * listGroupChat is cleared only when a group search restarts, and listBraodcast is never
     * cleared here. Each list's current size is the offset sent for its next page.
     */
    ArrayList<Result> listGroupChat = new ArrayList<>();
    ArrayList<com.app.footshots.apiModels.BroadcastList.Result> listBraodcast = new ArrayList<>();

    /**
     * Post id from the postid extra. It is forwarded to AddPeopleToGroupActivity and sent with the
     * message when a row is tapped in share mode.
     */
    String potsidforpost;
    /**
     * Search debounce: every keystroke cancels the pending input_finish_checker and posts it again
     * delay ms later. The time of the edit is recorded in last_text_edit so the checker can tell
     * whether typing has paused.
     */
    long delay = 1000;
    long last_text_edit = 0;
    /**
     * Created while the activity is constructed on the main thread, so the posted search runnable
     * and its view updates run on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        // The API instance is ready before InitIds, whose loaders may start requests right away.
        api = API.getSingleInstance(this);
        InitIds();
    }

    private void InitIds() {
        // context is set first because broadcastmethod's progress dialog and the adapters'
        // drawable and message calls use it.
        context = this;
        tv_indiviual = (TextView) findViewById(R.id.tv_indiviual);
        tv_indiviual.setOnClickListener(view -> PerformIndiviualAction());

        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_group.setOnClickListener(view -> PerformGroupAction());

        tv_broadcast = (TextView) findViewById(R.id.tv_broadcast);
        tv_broadcast.setOnClickListener(view -> PerformBroadcastAction());

        txt_search = (EditText) findViewById(R.id.txt_search);
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending runnable here leaves only the one posted after the latest
                // change.
                handler.removeCallbacks(input_finish_checker);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check passes for every change, including clearing the box, so an empty
                // search also reloads the list from offset 0.
                if (s.length() >= 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }

            }
        });
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_fnotification);
        recycle_groupchat = (RecyclerView) findViewById(R.id.recycle_groupchat);
        recycle_broadcastchat = (RecyclerView) findViewById(R.id.recycle_broadcastchat);
        list_historypeopel = new ArrayList<SearchuserlistModel.Result>();
        img_backbutton = (ImageView) findViewById(R.id.img_backbutton);

        Intent intent = getIntent();
        potsidforpost = intent.getStringExtra("postid");
        postsharecheck = intent.getStringExtra("postshare");
        // Adapters and the scroll listener are attached before getIntentData starts any request,
        // because the response callbacks call notifyDataSetChanged on these adapters.
        setAdapter();

        img_backbutton.setOnClickListener(view -> onBackPressed());

        tv_chat_next = (TextView) findViewById(R.id.tv_chat_next);
        tv_chat_next.setOnClickListener(view -> GotoAddPeopleToGroupActivity());

        getIntentData();
    }

    /**
     * Get All the data from intent
     **/
    private void getIntentData() {
        // A true hide_tabs extra hides the headersearch view; loading the lists below does not
        // depend on it.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.getBoolean("hide_tabs"))
                findViewById(R.id.headersearch).setVisibility(View.GONE);
        }

        // Only the presence of these keys matters, not their values. With one of them, only that
        // list is fetched and the blocking progress dialog is shown. With none, all three load
        // from offset 0 and only the people request opens and closes the dialog.
        if (getIntent().hasExtra("INDIVIDUAL")) {
            if (CommonUtils.isNetworkConnected(this)) {

                peoplelistmethod(pos, "", true, false);
            }

        } else if (getIntent().hasExtra("GROUP")) {
            if (CommonUtils.isNetworkConnected(this)) {

                groupChatlistmethod(pos, "", true);
            }

        } else if (getIntent().hasExtra("BROADCAST")) {
            broadcastmethod(pos, true);
        } else {
            if (CommonUtils.isNetworkConnected(this)) {

                peoplelistmethod(pos, "", true, false);
                groupChatlistmethod(pos, "", false);
                broadcastmethod(pos, false);
            }
        }


    }

    /**
     * The post-share extras are forwarded only when a post id came in. The broadcast flag is added
     * when the broadcast tab is selected.
     */
    private void GotoAddPeopleToGroupActivity() {
        // Reached from tv_chat_next, which the group and broadcast tabs show and the individual
        // tab hides.
        Intent intent = new Intent(getApplicationContext(), AddPeopleToGroupActivity.class);
        if (potsidforpost != null) {
            intent.putExtra("postid", potsidforpost);
            intent.putExtra("postshare", postsharecheck);
        }
        if (GetSelectedOption().equals(BROADCAST))
            intent.putExtra(BROADCAST, BROADCAST);
        startActivity(intent);
    }

    /**
     * Each tab handler records its option, moves the blue highlight and white text onto its own
     * label, and shows only its own RecyclerView. The pager, the search checker and the broadcast
     * loader branch on these visibilities, so any new tab must hide the other lists the same way.
     */
    private void PerformIndiviualAction() {
        SetSelectedOption(INDIVIDUAL);
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_indiviual.setTextColor(getResources().getColor(R.color.white));
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_group.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_broadcast.setTextColor(getResources().getColor(R.color.appcolor));

        recycle_groupchat.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recycle_broadcastchat.setVisibility(View.GONE);
        EnableDisableNext(View.GONE);

    }

    private void PerformGroupAction() {
        SetSelectedOption(GROUP);
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_group.setTextColor(getResources().getColor(R.color.white));
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_indiviual.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_broadcast.setTextColor(getResources().getColor(R.color.appcolor));

        recycle_groupchat.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recycle_broadcastchat.setVisibility(View.GONE);
        EnableDisableNext(View.VISIBLE);
    }

    private void PerformBroadcastAction() {
        SetSelectedOption(BROADCAST);
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_group.setTextColor(getResources().getColor(R.color.appcolor));
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_indiviual.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_broadcast.setTextColor(getResources().getColor(R.color.white));

        recycle_groupchat.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        recycle_broadcastchat.setVisibility(View.VISIBLE);
        EnableDisableNext(View.VISIBLE);
    }

    void EnableDisableNext(int visiblilty) {
        tv_chat_next.setVisibility(visiblilty);
    }

    /**
     * Fetches one page of users from offset postvalue, filtered by the search text. isProgress
     * shows and later hides the blocking dialog. isKeyVoardclose marks a new search: the list is
     * cleared now and again when the response lands, so this page replaces the list rather than
     * extending it.
     */
    private void peoplelistmethod(int postvalue, String txt_search, boolean isProgress, boolean isKeyVoardclose) {
        if (isProgress)
            CommonUtils.waittingProgressbar(ContactListActivity.this);
        if (isKeyVoardclose)
            list_historypeopel.clear();
        String userid;
        String token;
        token = "0";

        // A missing user id is sent as "0", and a missing token keeps the default "0".
        if (PreferenceManage.getuserid("") == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("");
        }
        if (api == null)
            api = API.getSingleInstance(this);
        api.searchuserlist(this, "search_user_list", userid, token, "" + postvalue, txt_search, new CallBacks.SearchUserlistCallback() {
            @Override
            public void onSuccess(SearchuserlistModel searchuserlistModel) {

                // Both progress views are hidden on every response, whether the call came from the
                // first load, the pager or the search checker.
                if (isProgress)
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);

                findViewById(R.id.search_progress).setVisibility(View.GONE);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();
                if (isKeyVoardclose)
                    list_historypeopel.clear();
                if (searchuserlistModel != null) {
                    // Code 300 shows the empty view. It is not part of the else chain below, so a
                    // 300 response that still carries a result list falls through and shows the
                    // list again.
                    if (searchuserlistModel.errCode == 300) {
                        recyclerView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.VISIBLE);
                    }
                    // Code 700 shows the server message and hands off to OnLoginTokenExpire; no
                    // rows are added.
                    if (searchuserlistModel.errCode == 700) {
                        CommonUtils.showMessage(searchuserlistModel.message, ContactListActivity.this);
                        CommonUtils.OnLoginTokenExpire(ContactListActivity.this);
                    } else if (searchuserlistModel.result != null) {
                        list_historypeopel.addAll(searchuserlistModel.result);
                        contactlistAdapter.notifyDataSetChanged();
                        // pos advances only while more pages exist. Example: 20 results with
                        // has_more true take pos from 0 to 20, so the next scroll asks for offset
                        // 20; when has_more comes back false, pos stays put and the pager stops
                        // asking.
                        has_morepeople = searchuserlistModel.isHas_more();
                        if (has_morepeople)
                            pos += searchuserlistModel.result.size();

                        recyclerView.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.GONE);

                    }
                }

            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                // On failure only the progress views are hidden. A pager request has already set
                // has_morepeople to false, so scrolling asks for no more people until a later
                // successful response sets it again.
                if (isProgress)
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.search_progress).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();

            }
        });
    }

    /**
     * Fetches one page of groups from offset postvalue. Code 300 shows the empty view only when
     * the people list is empty too, so an empty group result does not hide contacts already shown.
     */
    private void groupChatlistmethod(int postvalue, String txt_search, boolean isProgress) {
        if (isProgress)
            CommonUtils.waittingProgressbar(ContactListActivity.this);
        String userid = PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("");
        API api = API.getSingleInstance(this);
        CallBacks.GroupChaListCallback callback = new CallBacks.GroupChaListCallback() {
            @Override
            public void onSuccess(GroupChatListingModel groupChatListingModel) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();
                if (groupChatListingModel != null) {
                    if (groupChatListingModel.getErrCode() == 300 && list_historypeopel.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.VISIBLE);
                    }
                    if (groupChatListingModel.getErrCode() == 700) {
                        CommonUtils.showMessage(groupChatListingModel.getMessage(), ContactListActivity.this);
                        CommonUtils.OnLoginTokenExpire(ContactListActivity.this);
                    } else if (groupChatListingModel.getResult() != null) {
                        // Appends without clearing: the search checker clears listGroupChat when a
                        // search restarts, and pager calls pass the current size as the offset.
                        listGroupChat.addAll(groupChatListingModel.getResult());
                        groupListAdapter.notifyDataSetChanged();
                        has_moregroup = groupChatListingModel.getHasMore();
                        findViewById(R.id.tv_empty_user).setVisibility(View.GONE);
                    }
                }

            }
        };
        CallBacks.HandlingError handlingError = new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();

            }
        };
        // A search in progress pages through the groups matching its text.
        if (txt_search.isEmpty())
            api.GroupListtRequest(this, "group_chat_list", userid, token, "" + postvalue, callback, handlingError);
        else
            api.SearchGroupListtRequest(this, "search_group_chat_list", userid, token, "" + postvalue, txt_search, callback, handlingError);
    }

    /**
     * Fetches one page of broadcasts from offset postvalue; no search text is sent. Unlike the
     * other loaders, a null response hides the broadcast list and shows the empty view.
     */
    private void broadcastmethod(int postvalue, boolean isProgress) {
        if (isProgress)
            CommonUtils.waittingProgressbar(context);
        String userid = PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("");
        API.getSingleInstance(this).BroadcastListAPI(this, "broadcast_list", userid, token, "" + postvalue, new CallBacks.BroadCastListCallback() {
            @Override
            public void onSuccess(BroadCastListModel broadCastListModel) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();
                if (broadCastListModel != null) {
                    // As with groups, code 300 shows the empty view only when there are no people
                    // rows either.
                    if (broadCastListModel.getErrCode() == 300 && list_historypeopel.isEmpty()) {
                        recycle_broadcastchat.setVisibility(View.GONE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.VISIBLE);
                    }
                    if (broadCastListModel.getErrCode() == 700) {
                        CommonUtils.showMessage(broadCastListModel.getMessage(), ContactListActivity.this);
                        CommonUtils.OnLoginTokenExpire(ContactListActivity.this);
                    } else if (broadCastListModel.getResult() != null) {
                        // The broadcast list is made visible only when both other lists are
                        // hidden, so the default load of all three lists doesn't reveal it while
                        // another tab is showing.
                        if (recycle_groupchat.getVisibility() == View.GONE && recyclerView.getVisibility() == View.GONE)
                            recycle_broadcastchat.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.GONE);
                        listBraodcast.addAll(broadCastListModel.getResult());
                        broadCastListAdapter.notifyDataSetChanged();
                        has_morebroadcast = broadCastListModel.getHasMore();
                    }
                } else {
                    recycle_broadcastchat.setVisibility(View.GONE);
                    findViewById(R.id.tv_empty_user).setVisibility(View.VISIBLE);
                }

            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (isProgress)
                    CommonUtils.HideProgressbar();

            }
        });
    }

    /**
     * Restarts the group search from offset "0"; input_finish_checker has already cleared
     * listGroupChat. On results it makes the scroll view and the group list visible and hides the
     * people list. Unlike groupChatlistmethod, it always hides the shared progress dialog and
     * shows the empty view for code 300 whatever the people list holds.
     */
    private void searchgroupChatlistmethod(String txt_search, boolean isProgress) {

        String userid = PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("");
        if (api == null)
            api = API.getSingleInstance(this);
        api.SearchGroupListtRequest(this, "search_group_chat_list", userid, token, "0", txt_search, new CallBacks.GroupChaListCallback() {
            @Override
            public void onSuccess(GroupChatListingModel groupChatListingModel) {
                CommonUtils.HideProgressbar();
                // search_progress, shown by input_finish_checker, is hidden here and in onError.
                findViewById(R.id.search_progress).setVisibility(View.GONE);
                if (groupChatListingModel != null) {
                    if (groupChatListingModel.getErrCode() == 300) {
                        recyclerView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        findViewById(R.id.tv_empty_user).setVisibility(View.VISIBLE);
                    }
                    if (groupChatListingModel.getErrCode() == 700) {
                        CommonUtils.showMessage(groupChatListingModel.getMessage(), ContactListActivity.this);
                        CommonUtils.OnLoginTokenExpire(ContactListActivity.this);
                    } else if (groupChatListingModel.getResult() != null) {
                        nestedScrollView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        recycle_groupchat.setVisibility(View.VISIBLE);
                        listGroupChat.addAll(groupChatListingModel.getResult());
                        groupListAdapter.notifyDataSetChanged();
                        has_moregroup = groupChatListingModel.getHasMore();
                        findViewById(R.id.tv_empty_user).setVisibility(View.GONE);
                    }
                }

            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                CommonUtils.HideProgressbar();
                findViewById(R.id.search_progress).setVisibility(View.GONE);
            }
        });
    }

    /**
     * All three lists get vertical layouts with nested scrolling turned off. They scroll as part
     * of nestedScrollView, and the single listener below pages whichever list is visible.
     */
    private void setAdapter() {
        contactlistAdapter = new ContactlistAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contactlistAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        groupListAdapter = new GroupListAdapter();
        recycle_groupchat.setLayoutManager(new LinearLayoutManager(this));
        recycle_groupchat.setAdapter(groupListAdapter);
        recycle_groupchat.setNestedScrollingEnabled(false);

        broadCastListAdapter = new BroadCastListAdapter();
        recycle_broadcastchat.setLayoutManager(CommonUtils.verticalRecycleHandle(this));
        recycle_broadcastchat.setAdapter(broadCastListAdapter);
        recycle_broadcastchat.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // The last child is the scroll content, and the bottom is reached once scrollY is at
            // least its height minus the viewport height. Example: content 3000 px tall in a 1000
            // px view triggers once scrollY reaches 2000 while moving down; scrolling up never
            // triggers.
            if (view.getChildAt(view.getChildCount() - 1) != null) {
                if ((scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight())) && scrollY > oldScrollY) {
                    //code to fetch more data for endless scrolling
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        if (has_morepeople) {
                            if (CommonUtils.isNetworkConnected(ContactListActivity.this)) {
                                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                                peoplelistmethod(pos, txt_search.getText().toString(), false, false);
                                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

                                // Cleared right after asking, so further bottom events while the
                                // request is pending send nothing; the response sets it again.
                                has_morepeople = false;
                            } else
                                showInternetCheck();
                        }
                    } else if (recycle_groupchat.getVisibility() == View.VISIBLE) {
                        if (has_moregroup) {
                            if (CommonUtils.isNetworkConnected(ContactListActivity.this)) {

                                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                                // Groups page by list size rather than pos, and pass the current
                                // search text so a searched group list keeps paging within that
                                // search.
                                groupChatlistmethod(listGroupChat.size(), txt_search.getText().toString(), false);
                                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

                                has_moregroup = false;
                            } else
                                showInternetCheck();
                        }
                    } else {
                        // With neither people nor groups visible, the broadcast tab is showing.
                        if (has_morebroadcast) {

                            if (CommonUtils.isNetworkConnected(ContactListActivity.this)) {
                                broadcastmethod(listBraodcast.size(), false);
                                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

                                has_morebroadcast = false;
                            } else
                                showInternetCheck();
                        }

                    }

                }
            }
        });
    }

    /**
     * One-button dialog used by the pager, the contact and group share taps, and the people branch
     * of the search checker.
     */
    private void showInternetCheck() {
        new AlertDialog.Builder(ContactListActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Internet not connected.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posted by the text watcher after each change, and removed again if another change comes
     * first.
     */
    private Runnable input_finish_checker = new Runnable() {
        @Override
        public void run() {
            //if user is typing then dont make the refresh
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // With the group list visible the group search runs; in every other case, the
                // broadcast tab included, the people list is searched.
                if (recycle_groupchat.getVisibility() == View.VISIBLE) {
                    if (CommonUtils.isNetworkConnected(ContactListActivity.this)) {
                        if (listGroupChat != null)
                            listGroupChat.clear();
                        // The list is emptied and the adapter notified before the request, so old
                        // groups disappear while the search runs.
                        groupListAdapter.notifyDataSetChanged();
                        findViewById(R.id.search_progress).setVisibility(View.VISIBLE);
                        searchgroupChatlistmethod(txt_search.getText().toString(), false);
                    } else
                        CommonUtils.showInternetCheck(ContactListActivity.this);
                } else {
                    if (CommonUtils.isNetworkConnected(ContactListActivity.this)) {
                        if (list_historypeopel != null)
                            list_historypeopel.clear();
                        contactlistAdapter.notifyDataSetChanged();
                        findViewById(R.id.search_progress).setVisibility(View.VISIBLE);
                        // pos returns to 0 so the new search starts at its first page and later
                        // pages count on from there.
                        pos = 0;
                        peoplelistmethod(0, txt_search.getText().toString(), false, true);
                    } else
                        showInternetCheck();

                }


            }
        }
    };

    /**
     * Full-screen, non-cancelable dialog inflated from watting_progress. Only the share requests
     * open it, and they dismiss it through dialogwatting.
     */
    public void waittingProgressbar() {
        dialogwatting = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();
    }

    /**
     * Binds list_historypeopel to contact_view rows. Each bind rebuilds the click, swipe and
     * delete listeners with the bound position.
     */
    public class ContactlistAdapter extends RecyclerView.Adapter<ContactlistAdapter.FollowersViewHolder> {

        FollowersViewHolder viewHolder;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ContactListActivity.this).inflate(R.layout.contact_view, null);
            viewHolder = new FollowersViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final FollowersViewHolder holder, final int position) {
            CommonUtils.LoadImageWithGlide(ContactListActivity.this, holder.userimage, list_historypeopel.get(position).userDetail.profileimage, R.drawable.dummy_user);
            holder.username.setText(list_historypeopel.get(position).userDetail.fullname);
            holder.txt_following_username.setText("@" + list_historypeopel.get(position).username);
            holder.rl_messagelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In share mode the tap sends the post to this contact; otherwise it opens a
                    // one-to-one chat.
                    if (postsharecheck != null && postsharecheck.equals("postshared")) {
                        if (CommonUtils.isNetworkConnected(ContactListActivity.this))
                            postshraewithcontactApi(potsidforpost, list_historypeopel.get(position).userDetail.userId);
                        else showInternetCheck();
                    } else {
                        GotoChatScreen(position);
                    }

                }

                // Sends the post as a "timeline" message to otheruserId, using the same "0"
                // defaults as peoplelistmethod for a missing id or token. On errCode 0 it closes
                // this screen and opens the chat with that contact, and on 300 it only closes the
                // dialog; the server message is shown whenever a response arrives.
                private void postshraewithcontactApi(String potsidforpost, String otheruserId) {
                    String userid;
                    String token;
                    token = "0";

                    if (PreferenceManage.getuserid("") == null) {
                        userid = "0";
                    } else {
                        userid = PreferenceManage.getuserid("");
                    }
                    if (PreferenceManage.getlogintoken("") != null) {
                        token = PreferenceManage.getlogintoken("");
                    }
                    waittingProgressbar();

                    API.getSingleInstance(ContactListActivity.this).messageSendAPI(ContactListActivity.this, "send_message", userid, token, userid, otheruserId, "", potsidforpost,
                            "timeline", "", null, new CallBacks.MessageSendCallback() {
                                @Override
                                public void onSuccess(SendMessageModel sendMessageModel) {
                                    dialogwatting.dismiss();
                                    dialogwatting.dismiss();
                                    if (sendMessageModel != null) {
                                        CommonUtils.showMessage(sendMessageModel.getMessage(), context);
                                        if (sendMessageModel.getErrCode() == 0) {
                                            // finish() runs before the chat opens, so going back
                                            // from the chat does not return to this picker.
                                            finish();

                                            dialogwatting.dismiss();
                                            GotoChatScreen(position);
                                        } else if (sendMessageModel.getErrCode() == 300) {
                                            dialogwatting.dismiss();
                                        }
                                    }
                                }

                            }, new CallBacks.HandlingError() {
                                @Override
                                public void onError(Throwable error) {
                                    dialogwatting.dismiss();
                                    CommonUtils.showMessage(error.getMessage(), context);
                                }
                            });
                }
            });


            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Listeners are removed before one is added, because a recycled holder keeps the
            // listeners from its earlier binds.
            holder.swipeLayout.removeAllSwipeListener();
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
            });
            // click Listener
            holder.buttonDelete.setOnClickListener(view -> {
                // Removes the row from the local list only; no request is sent.
                // notifyDataSetChanged rebinds every row, which refreshes the positions captured
                // by the listeners.
                list_historypeopel.remove(position);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return list_historypeopel.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {


            CircleImageView userimage;
            TextView username;
            TextView txt_following_username;
            ImageView img_like;
            CheckBox radion_button_group;
            SwipeLayout swipeLayout;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                userimage = (CircleImageView) itemView.findViewById(R.id.img_message_userimage);
                username = (TextView) itemView.findViewById(R.id.txt_following_uname);
                txt_following_username = (TextView) itemView.findViewById(R.id.txt_following_username);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                rl_messagelayout = (RelativeLayout) itemView.findViewById(R.id.rel_click);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                radion_button_group = (CheckBox) itemView.findViewById(R.id.radion_button_group);

            }
        }
    }

    /**
     * Any broadcast with the action group_created_leave closes this screen.
     */
    BroadcastReceiver group_created_leave = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            finish();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("group_created_leave");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, group_created_leave, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        FootShots.getInstance().trackScreenView(ContactListActivity.class.getSimpleName());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the catch keeps that from ending onDestroy with a crash.
        try {
            unregisterReceiver(group_created_leave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the contact up by position in list_historypeopel, so it must run while the list still
     * holds that row. Only contact chats add FLAG_ACTIVITY_NEW_TASK.
     */
    private void GotoChatScreen(int position) {
        Log.e("<<ChatActivity>>","ContactListActivity");
        Intent intent = new Intent(ContactListActivity.this, ChatActivity.class);
        intent.putExtra("otheruserid", list_historypeopel.get(position).userDetail.userId);
        intent.putExtra("otherusername", list_historypeopel.get(position).userDetail.fullname);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Group and broadcast chats are opened by chat_id and chat_type with an empty otheruserid,
     * while contact chats pass the user id.
     */
    private void GotoBroadChatScreen(int position) {
        Log.e("<<ChatActivity>>","ContactListActivity");
        Intent intent = new Intent(ContactListActivity.this, ChatActivity.class);
        intent.putExtra("otheruserid", "");
        intent.putExtra("chat_id", listBraodcast.get(position).getChatId());
        intent.putExtra("otherusername", listBraodcast.get(position).getChatName());
        intent.putExtra("chat_type", BROADCAST);

        startActivity(intent);
    }

    private void GotoGroupChatScreen(int position) {
        Log.e("<<ChatActivity>>","ContactListActivity");
        Intent intent = new Intent(ContactListActivity.this, ChatActivity.class);
        intent.putExtra("otheruserid", "");
        intent.putExtra("chat_id", listGroupChat.get(position).getChatId());
        intent.putExtra("otherusername", listGroupChat.get(position).getChatName());
        intent.putExtra("chat_type", GROUP);

        startActivity(intent);
    }
    /**
     * Binds listGroupChat to group_item_view rows with a fixed group icon. Tapping a row shares
     * the post into that group or opens its chat.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.FollowersViewHolder> {

        FollowersViewHolder viewHolder;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ContactListActivity.this).inflate(R.layout.group_item_view, null);
            viewHolder = new FollowersViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final FollowersViewHolder holder, final int position) {
            holder.userimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.group_icon));

            holder.username.setText(listGroupChat.get(position).getChatName());

            holder.rl_messagelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (postsharecheck != null && postsharecheck.equals("postshared")) {
                        if (CommonUtils.isNetworkConnected(ContactListActivity.this))
                            postshraewithcontactApi(potsidforpost, listGroupChat.get(position).getChatId());
                        else showInternetCheck();
                    } else {
                        GotoGroupChatScreen(position);
                    }

                }

                // Same flow as the contact share, but addressed by chat_id with an empty user id,
                // and without the "0" fallbacks for a missing id or token.
                private void postshraewithcontactApi(String potsidforpost, String chat_id) {
                    String userid = PreferenceManage.getuserid("");
                    String token = PreferenceManage.getlogintoken("");
                    waittingProgressbar();
                    API.getSingleInstance(ContactListActivity.this).messageSendAPI(ContactListActivity.this, "send_message", userid, token, userid, "", chat_id, potsidforpost,
                            "timeline", "", null, new CallBacks.MessageSendCallback() {
                                @Override
                                public void onSuccess(SendMessageModel sendMessageModel) {
                                    dialogwatting.dismiss();
                                    if (sendMessageModel != null) {
                                        CommonUtils.showMessage(sendMessageModel.getMessage(), context);
                                        if (sendMessageModel.getErrCode() == 0) {
                                            finish();

                                            dialogwatting.dismiss();
                                            GotoGroupChatScreen(position);
                                        } else if (sendMessageModel.getErrCode() == 300) {
                                            dialogwatting.dismiss();
                                        }
                                    }
                                }

                            }, new CallBacks.HandlingError() {
                                @Override
                                public void onError(Throwable error) {
                                    dialogwatting.dismiss();
                                    CommonUtils.showMessage(error.getMessage(), context);
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            return listGroupChat.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {


            ImageView userimage;
            TextView username;
            ImageView img_like;
            CheckBox radion_button_group;
            SwipeLayout swipeLayout;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                // Swipe is off in both directions, so group rows cannot reveal their delete button
                // the way contact rows can.
                swipeLayout.setRightSwipeEnabled(false);
                swipeLayout.setLeftSwipeEnabled(false);
                userimage = (ImageView) itemView.findViewById(R.id.img_message_userimage);
                username = (TextView) itemView.findViewById(R.id.txt_following_uname);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                rl_messagelayout = (RelativeLayout) itemView.findViewById(R.id.rel_click);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                radion_button_group = (CheckBox) itemView.findViewById(R.id.radion_button_group);

            }
        }
    }

    private void SetSelectedOption(String Option) {
        SelectedOption = Option;
    }

    private String GetSelectedOption() {
        return SelectedOption;
    }

    /**
     * Uses the same row layout as the group list, with the broadcast icon and listBraodcast as its
     * data.
     */
    public class BroadCastListAdapter extends RecyclerView.Adapter<BroadCastListAdapter.FollowersViewHolder> {

        FollowersViewHolder viewHolder;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ContactListActivity.this).inflate(R.layout.group_item_view, null);
            viewHolder = new FollowersViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final FollowersViewHolder holder, final int position) {
            holder.userimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.broadcast));

            holder.username.setText(listBraodcast.get(position).getChatName());
            holder.rl_messagelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In share mode the tap sends the post into this broadcast; otherwise it opens
                    // the broadcast chat.
                    if (postsharecheck != null && postsharecheck.equals("postshared")) {
                        postshraewithcontactApi(potsidforpost, listBraodcast.get(position).getChatId());
                    } else {
                        GotoBroadChatScreen(position);
                    }

                }

                private void postshraewithcontactApi(String potsidforpost, String chat_id) {
                    String userid = PreferenceManage.getuserid("");
                    String token = PreferenceManage.getlogintoken("");
                    waittingProgressbar();
                    // Uses the "send_broadcast_message" method instead of "send_message"; the
                    // success, 300 and error handling match the group share.
                    API.getSingleInstance(ContactListActivity.this).messageSendAPI(ContactListActivity.this, "send_broadcast_message", userid, token, userid, "", chat_id, potsidforpost,
                            "timeline", "", null, new CallBacks.MessageSendCallback() {
                                @Override
                                public void onSuccess(SendMessageModel sendMessageModel) {
                                    dialogwatting.dismiss();
                                    if (sendMessageModel != null) {
                                        CommonUtils.showMessage(sendMessageModel.getMessage(), context);
                                        if (sendMessageModel.getErrCode() == 0) {
                                            finish();

                                            dialogwatting.dismiss();
                                            GotoBroadChatScreen(position);
                                        } else if (sendMessageModel.getErrCode() == 300) {
                                            dialogwatting.dismiss();
                                        }
                                    }
                                }

                            }, new CallBacks.HandlingError() {
                                @Override
                                public void onError(Throwable error) {
                                    dialogwatting.dismiss();
                                    CommonUtils.showMessage(error.getMessage(), context);
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBraodcast.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {


            ImageView userimage;
            TextView username;
            ImageView img_like;
            CheckBox radion_button_group;
            SwipeLayout swipeLayout;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;
            TextView txt_following_unamee;
            TextView txt_following_lastmessage;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                // As in the group list, both swipe directions are off, so the delete button stays
                // hidden.
                swipeLayout.setRightSwipeEnabled(false);
                swipeLayout.setLeftSwipeEnabled(false);
                userimage = (ImageView) itemView.findViewById(R.id.img_message_userimage);
                username = (TextView) itemView.findViewById(R.id.txt_following_uname);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                rl_messagelayout = (RelativeLayout) itemView.findViewById(R.id.rel_click);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                radion_button_group = (CheckBox) itemView.findViewById(R.id.radion_button_group);
                txt_following_unamee = (TextView) itemView.findViewById(R.id.txt_following_unamee);
                txt_following_lastmessage = (TextView) itemView.findViewById(R.id.txt_following_lastmessage);

            }
        }
    }
}
