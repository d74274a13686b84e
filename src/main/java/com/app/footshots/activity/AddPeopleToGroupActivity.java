/*
 * Lets the user pick people they follow and then create a group chat, create a broadcast list, or
 * add members to an existing chat; the intent extras decide which. onCreate wires the views, reads
 * the extras and loads the first page of the following list. When that page arrives, an
 * empty-query search fills list_search, and the RecyclerView shows it through
 * GroupPeopleSearchAdapter; typing in the search box re-runs that search after a short pause.
 * Checkbox toggles fill the parallel lists groupID and groupNames, which enable the next button
 * and become member_peoples[i] form fields. On success the screen finishes, sends a
 * "group_created_leave" broadcast, and may share a post or open ChatActivity.
 */
package com.app.footshots.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.FollowingApiModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.model.SearchFollowingList;
import com.app.footshots.retrofit.API;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddPeopleToGroupActivity extends AppCompatActivity implements View.OnClickListener, AdapterItemClickListner {
    TextView txt_group_chat, tv_chat_next;
    ImageView img_backbutton;
    RecyclerView recyclerView;
    /**
     * chat_id is the existing chat that members are added to; group_name is read from the extras
     * but not used in the logic shown here.
     */
    String chat_id, group_name;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * Selected user ids, in selection order; groupNames keeps the matching full names at the same
     * positions, and GotoChatScreen joins them for a broadcast title.
     */
    ArrayList<String> groupID = new ArrayList<>();
    ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Accumulated pages of the following list; its size is the offset sent for the next page, e.g.
     * after 20 results the next request uses "20".
     */
    ArrayList<FollowingApiModel.Result> list_history;
    private String message;
    /**
     * People already in the chat, taken from the "user_ids" extra; a non-empty list switches the
     * screen to add-member mode and greys those rows out in both adapters. getIntentData replaces
     * this list with the extra's value whenever the intent has extras.
     */
    ArrayList<String> user_ids = new ArrayList<>();
    GroupPeopleAdapter followingAdapter;
    /**
     * True while the server reports more following pages; the scroll listeners clear it as soon as
     * they request a page, so one page is fetched per response.
     */
    private boolean hasmore = false;
    String userid;
    private boolean has_morepeople;
    /**
     * postshare equal to "postshared" makes a successful create also send post postid into the new
     * chat; broadcast equal to "broadcast" selects broadcast-list mode.
     */
    String postid, postshare, broadcast;
    private Dialog dialog;
    private GroupPeopleSearchAdapter followingSearchAdapter;
    ArrayList<SearchFollowingList.Result> list_search = new ArrayList<>();
    /**
     * Debounce window for the search box; the checker runs this many milliseconds after the last
     * text change.
     */
    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time of the most recent text change, in epoch milliseconds, read by input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Created on the UI thread, so the debounced search runnable also runs there and may touch
     * views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intId must run before textchangeListner because it looks up txt_search, which the
        // listener is attached to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_following);
        userid = PreferenceManage.getuserid("");
        intId();
        textchangeListner();
    }

    private void intId() {
        adapterItemClickListner = this;

        tv_chat_next = findViewById(R.id.tv_chat_next);
        tv_chat_next.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recycle_followings);

        img_backbutton = findViewById(R.id.img_backbutton);
        list_history = new ArrayList<>();
        img_backbutton.setOnClickListener(this);

        txt_group_chat = findViewById(R.id.txt_group_chat);
        txt_group_chat.setText("Add Members");

        ll_search_root = findViewById(R.id.ll_search_root);
        ll_search_root.setVisibility(View.VISIBLE);
        txt_search = findViewById(R.id.txt_search);
        progress_search = findViewById(R.id.progress_search);

        // Next button routing: broadcast mode creates a broadcast list; otherwise a non-empty
        // user_ids list means "add to existing chat" and an empty one means "create a group",
        // which first asks for a name. Each path needs at least one selected id, and CheckListSize
        // also disables the button when nothing is selected.
        tv_chat_next.setOnClickListener(view -> {
            if (broadcast != null && broadcast.equals("broadcast")) {
                if (groupID.size() > 0) {
                    CreatBroadcastApi("create_broadcast");
                }
            } else {
                if (user_ids != null && user_ids.size() > 0) {
                    //Work For Chatting Screen To Add New Members into the Chat.
                    AddMemberApi(chat_id, "add_group_member");
                } else {
                    //Work For Chat Screen To Create A Chat.
                    if (groupID.size() > 0) {
                        ShowGroupNamePopup();
                    }
                }
            }

        });


        // Extras must be read before the first fetch and before any row is bound, because user_ids
        // controls the button text and the "Already Added" rows.
        getIntentData();
        boolean isRefresh = true;
        // Offset "0" with isRefresh true loads the first page behind the blocking progress dialog;
        // later pages pass false and use the inline progress bar instead.
        getFollowinglistdata("0", isRefresh);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when scrolling settles with the last loaded following item as the first
                // visible row, e.g. 20 items loaded and position 19 at the top.
                if (layoutManager.findFirstVisibleItemPosition() == list_history.size() - 1) {

                    if (hasmore && recyclerView.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        getFollowinglistdata(list_history.size() + "", false);
                        hasmore = false;
                    }

                }
            }
        });

        // Second paging trigger on downward scrolls: visible count plus first visible position at
        // or past the total means the end of the list is on screen, e.g. 8 visible starting at 12
        // with 20 items gives 20 >= 20. Either trigger clears hasmore, so only one request is sent
        // per response.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (hasmore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                            getFollowinglistdata(list_history.size() + "", false);
                            hasmore = false;
                        }
                    }
                }

            }
        });
    }

    private RelativeLayout ll_search_root;
    private EditText txt_search;
    private ProgressBar progress_search;

    private void textchangeListner() {

        // Debounce: every change cancels the pending search and schedules a new one, so only the
        // last edit within the delay window triggers a request.
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is never negative, so every edit, including clearing the box, schedules a
                // search; an empty query goes through to memberslistmethod unchanged.
                if (s.length() >= 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });
    }

    /**
     * Runs on the handler after the delay; the check needs only 500 ms since the last edit, so a
     * run posted at t=10000 that fires near t=11000 passes (11000 > 10500).
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                // Hides the paging progress bar and shows the search spinner, so only one loading
                // indicator is visible while the search runs.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                progress_search.setVisibility(View.VISIBLE);

                String txt_search_value = txt_search.getText().toString();
                memberslistmethod(txt_search_value);
            }
        }
    };

    /**
     * Sends the query to "search_following_list" with stored credentials, defaulting to "0" when
     * none are stored. The callback clears and refills list_search in place, so the adapter built
     * once on this same list sees the new rows after notifyDataSetChanged. An empty result hides
     * the list and shows the empty view instead.
     */
    private void memberslistmethod(String txt_search_value) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(getActivity()).searchFollowinglist(getActivity(), "search_following_list", userid, lgtoken, txt_search_value, (list) -> {
            progress_search.setVisibility(View.GONE);


            list_search.clear();
            if (list != null && list.result != null) {
                list_search.addAll(list.result);
                // has_morepeople is stored but not read by the code shown here; search results are
                // not paged.
                has_morepeople = list.getHasMore();
            }

            if (list_search.size() == 0) {
                recyclerView.setVisibility((View.GONE));
                findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility((View.VISIBLE));
                findViewById(R.id.emptyPost).setVisibility(View.GONE);
                setAdapterSearch();
            }

        }, (error) -> {
            progress_search.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads every extra once. With no extras the screen stays in create-group mode, with user_ids
     * an empty list and broadcast null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_ids = bundle.getStringArrayList("user_ids");
            postid = bundle.getString("postid");
            postshare = bundle.getString("postshare");
            chat_id = bundle.getString("chat_id");
            group_name = bundle.getString("group_name");
            broadcast = bundle.getString("broadcast");

            if (user_ids != null && user_ids.size() > 0) {
                tv_chat_next.setText("Done");
                // groupID is still empty here, so this call dims and disables the Done button
                // until something is selected.
                CheckListSize();
            }

            if (broadcast != null && broadcast.equals("broadcast")) {
                txt_group_chat.setText("Add Members");
            }
        }
    }

    /**
     * Full-screen dialog that reuses the forgot-password layout, relabelled to ask for a group
     * name of at most 30 characters. Non-cancelable, so it closes only through submit or "--Not
     * Now--". A name that is blank after trimming shows a toast and keeps the dialog open.
     */
    private void ShowGroupNamePopup() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_forgetpassword);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        dialog.show();

        final TextView btn_submits = (TextView) dialog.findViewById(R.id.btn_submits);
        final TextView txt_remember = (TextView) dialog.findViewById(R.id.txt_remember);
        txt_remember.setText("--Not Now--");
        final TextView txt_textconfrmpassword = dialog.findViewById(R.id.txt_textconfrmpassword);
        txt_textconfrmpassword.setText("Group Name");
        final EditText edt_enteremail = (EditText) dialog.findViewById(R.id.edt_enteremail);
        edt_enteremail.setSingleLine(true);
        edt_enteremail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        edt_enteremail.setHint("Enter group name");

        btn_submits.setOnClickListener(v -> {
            if (!edt_enteremail.getText().toString().trim().equals("")) {
                CreatGroupApi(edt_enteremail.getText().toString().trim(), "create_group_chat");
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Please enter group name.", Toast.LENGTH_LONG).show();
            }
        });

        txt_remember.setOnClickListener(view -> {
            dialog.dismiss();
        });

    }

    /**
     * Sends selected ids as multipart text parts named member_peoples[0], member_peoples[1] and so
     * on. The LinkedHashMap keeps selection order, e.g. ["12","40"] gives member_peoples[0]=12 and
     * member_peoples[1]=40. errCode 0 returns the new chat id in models.result, 700 means the
     * login token expired, and 300 shows the server message.
     */
    private void CreatGroupApi(String groupname, String parametter_name) {
        CommonUtils.waittingProgressbar(this);
        String myId = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < groupID.size(); i++) {
            String groupID_Value = groupID.get(i);
            RequestBody groupIds = RequestBody.create(MediaType.parse("text/plain"), groupID_Value);
            map.put("member_peoples[" + i + "]", groupIds);
        }

        API.getSingleInstance(getApplicationContext()).CreatGroupRequest(this, parametter_name, myId, lgtoken, groupname, map, (models) -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {

                    if (postshare != null && postshare.equals("postshared")) {
                        // The progress dialog is already hidden here; the share call opens the
                        // chat itself after the message is sent.
                        postshraewithcontactApi(postid, models.result, groupname, "group");
                    } else {
                        // Opens the chat before finish so the new screen starts from this context,
                        // then tells listeners of "group_created_leave" to close.
                        GotoChatScreen(models.result, groupname, "group");
                        finish();

                        Intent intent = new Intent("group_created_leave");
                        sendBroadcast(intent);
                    }

                } else if (models.errCode == 700) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(AddPeopleToGroupActivity.this);
                } else if (models.errCode == 300) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
            }
        }, (error) -> {

            // A network failure offers "Try Again", which calls this method again with the same
            // name and rebuilds the member map from the current groupID.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.error_message))
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CreatGroupApi(groupname, parametter_name);
                        }
                    })
                    .show();
        });
    }

    /**
     * Same request shape and result handling as CreatGroupApi, but no name is sent; the chat is
     * opened titled with the joined selected names. Network errors are ignored, with no retry
     * dialog.
     */
    private void CreatBroadcastApi(String parametter_name) {
        CommonUtils.waittingProgressbar(this);
        String myId = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < groupID.size(); i++) {
            String groupID_Value = groupID.get(i);
            RequestBody groupIds = RequestBody.create(MediaType.parse("text/plain"), groupID_Value);
            map.put("member_peoples[" + i + "]", groupIds);
        }

        API.getSingleInstance(getApplicationContext()).CreatBroadcastRequest(this, parametter_name, myId, lgtoken, map, (models) -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {

                    if (postshare != null && postshare.equals("postshared")) {
                        postshraewithcontactApi(postid, models.result, "Broadcast", "broadcast");
                    } else {
                        GotoChatScreen(models.result, "Broadcast", "broadcast");
                        finish();

                        Intent intent = new Intent("group_created_leave");
                        sendBroadcast(intent);
                    }

                } else if (models.errCode == 700) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(AddPeopleToGroupActivity.this);
                } else if (models.errCode == 300) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
            }
        }, (error) -> {
            //eat exception, avoided from crashing.
        });
    }

    /**
     * Adds the selected ids to existing chat chat_id, using the same member_peoples[i] parts.
     * Success only finishes and sends the broadcast, with no navigation, so the previous chat
     * screen handles refreshing.
     */
    private void AddMemberApi(String chat_id, String parametter_name) {
        CommonUtils.waittingProgressbar(this);
        String myId = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < groupID.size(); i++) {
            String groupID_Value = groupID.get(i);
            RequestBody groupIds = RequestBody.create(MediaType.parse("text/plain"), groupID_Value);
            map.put("member_peoples[" + i + "]", groupIds);
        }

        API.getSingleInstance(getApplicationContext()).AddMemberRequest(this, parametter_name, myId, lgtoken, chat_id, map, (models) -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {
                    finish();
                    Intent intent = new Intent("group_created_leave");
                    sendBroadcast(intent);
                } else if (models.errCode == 700) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(AddPeopleToGroupActivity.this);
                } else if (models.errCode == 300) {
                    CommonUtils.HideProgressbar();
                    Toast.makeText(AddPeopleToGroupActivity.this, models.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, (error) -> {
            CommonUtils.HideProgressbar();
            Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The otheruserid parameter carries the chat id and goes out as "chat_id", while the
     * "otheruserid" extra is always empty. A name of "Broadcast" in any letter case is replaced by
     * the selected names joined with commas, e.g. ["Ann","Bo"] gives "Ann,Bo".
     */
    private void GotoChatScreen(String otheruserid, String otherusername, String type) {
        Log.e("<<ChatActivity>>", "AddPeopleToGroupActivity");
        Intent intent = new Intent(AddPeopleToGroupActivity.this, ChatActivity.class);
        intent.putExtra("otheruserid", "");
        if (!otherusername.equalsIgnoreCase("Broadcast")) {
            intent.putExtra("otherusername", otherusername);
        } else {
            String names = "";
            for (int i = 0; i < groupNames.size(); i++) {
                if (i == 0) {
                    names = groupNames.get(i);
                } else {
                    names = names + "," + groupNames.get(i);
                }
                // The title is set only on the last loop pass, so an empty groupNames list leaves
                // "otherusername" unset.
                if (i == groupNames.size() - 1) {
                    intent.putExtra("otherusername", names);
                }
            }
        }
        intent.putExtra("chat_id", otheruserid);
        intent.putExtra("chat_type", type);
        startActivity(intent);
    }

    /**
     * Sends post potsidforpost into the new chat as a "timeline" message, using
     * send_broadcast_message for broadcasts and send_message otherwise. The server message is
     * shown in every case; only errCode 0 finishes, notifies and opens the chat.
     */
    private void postshraewithcontactApi(String potsidforpost, String otheruserId, String groupname, String type) {
        String myId = PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("");

        API.getSingleInstance(this).messageSendAPI(this, type.equals("broadcast") ? "send_broadcast_message" : "send_message", myId, lgtoken, myId, "", otheruserId, potsidforpost, "timeline", "", null, (model -> {
            CommonUtils.HideProgressbar();
            if (model != null) {
                CommonUtils.showMessage(model.getMessage(), getApplicationContext());
                if (model.getErrCode() == 0) {
                    finish();

                    Intent intent = new Intent("group_created_leave");
                    sendBroadcast(intent);

                    GotoChatScreen(otheruserId, groupname, type);
                } else if (model.getErrCode() == 300) {
                    Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }), (error) -> {
            //eat exception, avoided from crashing.
        });
    }

    /**
     * post_value is the paging offset as a string. flag marks the first load, which uses the
     * blocking progress dialog; HideProgressbar is called on several branches for that case. Each
     * page is appended to list_history, and hasmore is updated from the response.
     */
    private void getFollowinglistdata(String post_value, Boolean flag) {

        String userid = PreferenceManage.getuserid("");
        String lgtoken = PreferenceManage.getlogintoken("");
        if (flag) {
            CommonUtils.waittingProgressbar(this);
        }

        API.getSingleInstance(getActivity()).followinglist(getActivity(), "following_list", userid, lgtoken, post_value, userid, (model) -> {

            findViewById(R.id.progress_bar).setVisibility(View.GONE);

            if (flag)
                CommonUtils.HideProgressbar();

            if (model != null) {

                if (model.errCode == 0) {

                    if (flag) {
                        CommonUtils.HideProgressbar();
                    }
                    list_history.addAll(model.result);

                    hasmore = model.hasMore;
                    // After each following page the list is refreshed through an empty-query
                    // search, so the rows shown come from list_search rather than list_history.
                    memberslistmethod("");

                } else if (model.errCode == 700) {

                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                    if (flag) {
                        CommonUtils.HideProgressbar();
                    }
                } else if (model.errCode == 300) {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    if (flag) {
                        CommonUtils.HideProgressbar();
                    }

                }
                // The last server message is kept so setAdapter and setAdapterSearch can pass it
                // to CommonUtils.OnListEmpty.
                message = model.message;
                if (flag) {
                    CommonUtils.HideProgressbar();
                }

            }

        }, (error) -> {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);

            if (flag) {
                CommonUtils.HideProgressbar();
            }

            //eat exception, avoided from crashing.
        });
    }


    /**
     * Builds the following-list adapter once over list_history and reuses it afterwards. Because
     * the adapter holds the same list, appended pages show after notifyDataSetChanged.
     */
    public void setAdapter() {
        if (list_history != null && list_history.size() > 0) {
            if (followingAdapter == null) {
                followingAdapter = new GroupPeopleAdapter(getActivity(), list_history);
                recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
                recyclerView.setAdapter(followingAdapter);
            }
            followingAdapter.notifyDataSetChanged();
        } else {
            CommonUtils.OnListEmpty(getActivity(), message);
        }
    }

    /**
     * Same once-only setup for the search adapter; memberslistmethod refills list_search in place
     * rather than replacing it, which is why reusing the adapter works.
     */
    public void setAdapterSearch() {
        if (list_search != null && list_search.size() > 0) {
            if (followingSearchAdapter == null) {
                followingSearchAdapter = new GroupPeopleSearchAdapter(getActivity(), list_search);
                recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
                recyclerView.setAdapter(followingSearchAdapter);
            }
            followingSearchAdapter.notifyDataSetChanged();
        } else {
            CommonUtils.OnListEmpty(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_backbutton) {
            onBackPressed();
        }
    }

    /**
     * The position is resolved against list_history, not list_search.
     */
    @Override
    public void OnItemClick(String parameterName, int position) {
        GotoUserProfile(position);
    }

    /**
     * Opens the own-profile fragment when the tapped row is the logged-in user, otherwise another
     * user's profile with name, photo and id arguments. Both go into R.id.frame_content and are
     * recorded in MainActivity.currentFragment.
     */
    private void GotoUserProfile(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        String current_user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        if (current_user_id.equals(list_history.get(position).userDetail.userId)) {

            UserProfileFragment userProfileFragment = new UserProfileFragment();
            MainActivity.currentFragment = userProfileFragment;
            CommonUtils.updateFragment(userProfileFragment, fragmentManager, R.id.frame_content);
        } else {
            UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
            MainActivity.currentFragment = usersProfileFragment;
            Bundle bundle = new Bundle();
            bundle.putString("usersname", list_history.get(position).userDetail.fullname);
            bundle.putString("usersphoto", list_history.get(position).userDetail.profileimage);
            bundle.putString("otheruserid", list_history.get(position).userDetail.userId);
            usersProfileFragment.setArguments(bundle);

            CommonUtils.updateFragment(usersProfileFragment, fragmentManager, R.id.frame_content);
        }
    }

    /**
     * Rows over list_history with a selection checkbox; checking a row calls addIds and unchecking
     * calls removeId.
     */
    public class GroupPeopleAdapter extends RecyclerView.Adapter<GroupPeopleAdapter.FollowersViewHolder> {

        public ArrayList<FollowingApiModel.Result> list_history = null;
        Activity context;
        FollowersViewHolder hviewholder;

        GroupPeopleAdapter(Activity context, ArrayList<FollowingApiModel.Result> list_history) {
            this.context = context;
            this.list_history = list_history;

        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the root's layout params come from the
            // RecyclerView's defaults instead of the item layout.
            View v = LayoutInflater.from(context).inflate(R.layout.following_view, null);
            hviewholder = new FollowersViewHolder(v);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {
            FollowingApiModel.Result history = list_history.get(position);
            String userimage = history.userDetail.profileimage;
            String uname = history.userDetail.fullname;
            String username = history.userDetail.username;
            String totalfootshots = history.userDetail.totalPost;

            CommonUtils.LoadImageWithGlide(context, holder.userimage, userimage, R.drawable.dummy_user);
            holder.txt_following_uname.setText(uname);
            holder.txt_following_username.setText("@" + username);

            // A member already in the chat gets a grey name, no checkbox and no click, then
            // returns early. For other rows the same listeners are reattached once per loop pass,
            // which leaves the last pair in place.
            if (user_ids != null && user_ids.size() > 0) {

                for (int k = 0; k < user_ids.size(); k++) {
                    if (list_history.get(position).userDetail.userId.equals(user_ids.get(k))) {

                        holder.txt_following_totalfootshots.setText("Already Added to the group");
                        holder.txt_following_uname.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
                        holder.radion_button_group.setVisibility(View.GONE);
                        holder.radion_button_group.setClickable(false);
                        holder.rel_mainlayoutfollowing.setClickable(false);
                        return;
                    } else {
                        holder.txt_following_totalfootshots.setText(totalfootshots + " Footshots");

                        holder.radion_button_group.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                addIds(history.userDetail.userId, history.userDetail.fullname);
                            } else {
                                removeId(history.userDetail.userId, history.userDetail.fullname);
                            }
                        });

                        holder.rel_mainlayoutfollowing.setOnClickListener(v -> {
                            if (holder.radion_button_group.isChecked()) {
                                holder.radion_button_group.setChecked(false);
                            } else {
                                holder.radion_button_group.setChecked(true);
                            }
                        });
                    }
                }
            } else {
                holder.txt_following_totalfootshots.setText(totalfootshots + " Footshots");

                holder.radion_button_group.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addIds(history.userDetail.userId, history.userDetail.fullname);
                    } else {
                        removeId(history.userDetail.userId, history.userDetail.fullname);
                    }
                });

                holder.rel_mainlayoutfollowing.setOnClickListener(v -> {
                    if (holder.radion_button_group.isChecked()) {
                        holder.radion_button_group.setChecked(false);
                    } else {
                        holder.radion_button_group.setChecked(true);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return list_history.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {

            ImageView userimage;
            TextView txt_following_uname, txt_following_username, txt_following_totalfootshots, btn_following;
            RelativeLayout rel_mainlayoutfollowing;
            CheckBox radion_button_group;

            public FollowersViewHolder(View v) {
                super(v);
                userimage = (ImageView) v.findViewById(R.id.img_history_user);

                btn_following = (TextView) v.findViewById(R.id.btn_following);
                btn_following.setVisibility(View.GONE);
                rel_mainlayoutfollowing = (RelativeLayout) v.findViewById(R.id.rel_mainlayoutfollowing);
                txt_following_uname = (TextView) v.findViewById(R.id.txt_following_uname);
                txt_following_username = (TextView) v.findViewById(R.id.txt_following_username);
                txt_following_totalfootshots = (TextView) v.findViewById(R.id.txt_following_totalfootshots);
                radion_button_group = (CheckBox) v.findViewById(R.id.radion_button_group);
                radion_button_group.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Rows over list_search. This list is what the screen actually shows, since every
     * following-page load ends in a search.
     */
    public class GroupPeopleSearchAdapter extends RecyclerView.Adapter<GroupPeopleSearchAdapter.FollowersViewHolder> {

        public ArrayList<SearchFollowingList.Result> list_history = null;
        Activity context;
        FollowersViewHolder hviewholder;

        GroupPeopleSearchAdapter(Activity context, ArrayList<SearchFollowingList.Result> list_history) {
            this.context = context;
            this.list_history = list_history;

        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.following_view, null);
            hviewholder = new FollowersViewHolder(v);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {
            SearchFollowingList.Result history = list_history.get(position);
            String userimage = history.getUserDetail().getProfileimage();
            String uname = history.getUserDetail().getFullname();
            String totalfootshots = history.getUserDetail().getTotalPost();

            CommonUtils.LoadImageWithGlide(context, holder.userimage, userimage, R.drawable.dummy_user);
            holder.txt_following_uname.setText(uname);
            holder.txt_following_username.setText("@" + history.getUserDetail().getUsername());
            // Recycled holders may carry a grey name, hidden checkbox or disabled row from an
            // earlier "Already Added" bind, so every bind restores the defaults first.
            holder.txt_following_uname.setTextColor(holder.unameColor);
            holder.radion_button_group.setVisibility(View.VISIBLE);
            holder.radion_button_group.setClickable(true);
            holder.rel_mainlayoutfollowing.setClickable(true);
            // The listener is cleared before the checked state is restored from groupID. Otherwise
            // setChecked would fire the previous row's listener and add or remove ids during
            // binding.
            holder.radion_button_group.setOnCheckedChangeListener(null);
            holder.radion_button_group.setChecked(groupID.contains(history.getUserDetail().getUserId()));

            if (user_ids != null && user_ids.size() > 0) {

                for (int k = 0; k < user_ids.size(); k++) {
                    if (list_history.get(position).getUserDetail().getUserId().equals(user_ids.get(k))) {
                        holder.txt_following_totalfootshots.setText("Already Added to the group");
                        holder.txt_following_uname.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
                        holder.radion_button_group.setVisibility(View.GONE);
                        holder.radion_button_group.setClickable(false);
                        holder.rel_mainlayoutfollowing.setClickable(false);
                        return;
                    } else {
                        holder.txt_following_totalfootshots.setText(totalfootshots + " Footshots");

                        holder.radion_button_group.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                addIds(history.getUserDetail().getUserId(), history.getUserDetail().getFullname());
                            } else {
                                removeId(history.getUserDetail().getUserId(), history.getUserDetail().getFullname());
                            }
                        });

                        holder.rel_mainlayoutfollowing.setOnClickListener(v -> {
                            if (holder.radion_button_group.isChecked()) {
                                holder.radion_button_group.setChecked(false);
                            } else {
                                holder.radion_button_group.setChecked(true);
                            }
                        });
                    }
                }
            } else {
                holder.txt_following_totalfootshots.setText(totalfootshots + " Footshots");

                holder.radion_button_group.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addIds(history.getUserDetail().getUserId(), history.getUserDetail().getFullname());
                    } else {
                        removeId(history.getUserDetail().getUserId(), history.getUserDetail().getFullname());
                    }
                });

                holder.rel_mainlayoutfollowing.setOnClickListener(v -> {
                    if (holder.radion_button_group.isChecked()) {
                        holder.radion_button_group.setChecked(false);
                    } else {
                        holder.radion_button_group.setChecked(true);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return list_history.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {

            ImageView userimage;
            TextView txt_following_uname, txt_following_username, txt_following_totalfootshots, btn_following;
            RelativeLayout rel_mainlayoutfollowing;
            CheckBox radion_button_group;

            public FollowersViewHolder(View v) {
                super(v);
                userimage = (ImageView) v.findViewById(R.id.img_history_user);

                btn_following = (TextView) v.findViewById(R.id.btn_following);
                btn_following.setVisibility(View.GONE);
                rel_mainlayoutfollowing = (RelativeLayout) v.findViewById(R.id.rel_mainlayoutfollowing);
                txt_following_uname = (TextView) v.findViewById(R.id.txt_following_uname);
                txt_following_username = (TextView) v.findViewById(R.id.txt_following_username);
                txt_following_totalfootshots = (TextView) v.findViewById(R.id.txt_following_totalfootshots);
                radion_button_group = (CheckBox) v.findViewById(R.id.radion_button_group);
                radion_button_group.setVisibility(View.VISIBLE);
                // The default name color is captured once per holder so binds can undo the grey
                // used for existing members.
                unameColor = txt_following_uname.getCurrentTextColor();
            }

            int unameColor;

        }

    }

    /**
     * Appends without a duplicate check; the search adapter avoids repeat adds by clearing its
     * listener before restoring the checked state. CheckListSize runs after the id is added, so
     * the first check enables the next button.
     */
    private void addIds(String userID, String Names) {
        groupID.add(userID);
        CheckListSize();
        groupNames.add(Names);

    }

    /**
     * Removes only the first matching id, and the first name equal ignoring case. If two selected
     * people share a name, either entry may go, which reorders groupNames relative to groupID.
     */
    private void removeId(String userID, String Names) {
        for (int position = 0; position < groupID.size(); position++) {
            String Id = groupID.get(position);
            if (userID.equals(Id)) {
                groupID.remove(position);
                break;
            }
        }

        for (int k = 0; k < groupNames.size(); k++) {
            if (groupNames.get(k).equalsIgnoreCase(Names)) {
                groupNames.remove(k);
                break;
            }
        }
        CheckListSize();
    }

    /**
     * An enabled button is fully opaque and clickable; with nothing selected it is at half alpha
     * and ignores taps.
     */
    private void CheckListSize() {
        if (groupID.size() > 0) {
            tv_chat_next.setAlpha(1f);
            tv_chat_next.setClickable(true);
            tv_chat_next.setFocusable(true);
        } else {
            tv_chat_next.setAlpha(.5f);
            tv_chat_next.setClickable(false);
            tv_chat_next.setFocusable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its simple class name on every resume, including returns from
        // other screens.
        FootShots.getInstance().trackScreenView(AddPeopleToGroupActivity.class.getSimpleName());

    }

    /**
     * Returns this activity so the API calls and adapters have a context.
     */
    public Activity getActivity() {
        return this;
    }
}
