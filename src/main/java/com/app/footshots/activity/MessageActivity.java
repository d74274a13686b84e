/*
 * Shows the signed-in user's conversations in three tabs (individual chats, groups and
 * broadcasts), each backed by its own list, adapter and RecyclerView, with SelectedOption deciding
 * which one setNoMessageViewVisibility reveals. Each list is filled by a paged server call
 * (chat_list, group_chat_list, broadcast_list) that either clears or appends, and a scroll
 * listener on the NestedScrollView asks for the next page of the visible tab while its has-more
 * flag is set. Typing in the search box is debounced through a Handler and then replaces the
 * visible tab's list with a search call that always starts at offset "0". Swiping a row offers
 * delete or leave, and successful group and broadcast removals send a "group_created_leave"
 * broadcast that this activity's own receiver turns into a reload of all three lists. In every
 * list response, code 700 runs the token-expiry path and code 300 means there is nothing to show.
 */
package com.app.footshots.activity;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.ChatListModel;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.GroupDetail.Result;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The adapters are inner classes that read the activity's lists and call its dialogs and API
 * methods directly, so all of the state below is shared between the activity and its adapters.
 */
public class MessageActivity extends AppCompatActivity {

    ImageView img_backbutton;
    EditText txt_search;
    /**
     * recyclerView holds individual chats, recycle_groupchat holds groups and
     * recycle_broadcastchat holds broadcasts. setNoMessageViewVisibility hides all three and then
     * shows only the one for the selected tab.
     */
    RecyclerView recyclerView, recycle_groupchat, recycle_broadcastchat;
    private TextView tv_searching;
    TextView dummy_text;
    private Context context;
    MessageAdapter messageAdapter;
    NestedScrollView nestedScrollView;
    TextView tv_indiviual, tv_group, tv_broadcast;
    ImageView img_plusbutton;
    private RelativeLayout rl_no_message;
    private ProgressBar progress_bar, progress_search;
    private BroadCastListAdapter broadCastListAdapter;
    GroupListAdapter groupListAdapter;
    /**
     * Full-screen waiting dialog built and shown once by waittingProgressbar from InitIds. The
     * individual list and individual search callbacks dismiss it, so it must exist before the
     * first chat_list request is made.
     */
    Dialog dialogwatting;
    /**
     * Backing list of MessageAdapter, which reads this field directly rather than keeping its own
     * copy. Every change must be followed by notifyDataSetChanged, or the RecyclerView can index
     * rows that are no longer there.
     */
    ArrayList<ChatListModel.Result> list_chathistory = new ArrayList<>();
    /**
     * Each flag holds the server's has-more answer for its list. The scroll listener sets a flag
     * to false just before it asks for the next page, so further bottom scrolls send nothing until
     * that response sets the flag again.
     */
    boolean has_more_individuals = false, has_more_group = false, has_broadcast = false;
    boolean flag = false;
    /**
     * Number of rows the server has sent for the individual list. The next page starts here.
     */
    int individuals_offset = 0;

    /**
     * Backing list of GroupListAdapter. Its size is used directly as the next page offset, because
     * nothing filters rows out of it.
     */
    ArrayList<Result> listGroupChat = new ArrayList<>();
    /**
     * Backing list of BroadCastListAdapter. Like the group list, its size serves as the next page
     * offset.
     */
    ArrayList<com.app.footshots.apiModels.BroadcastList.Result> listBraodcast = new ArrayList<>();
    private static final String INDIVIDUAL = "individual";
    /**
     * Starts on the individual tab. Only SetSelectedOption changes it, and the search runnable,
     * both add buttons, onResume, the list callbacks and setNoMessageViewVisibility all branch on
     * it.
     */
    private String SelectedOption = INDIVIDUAL;
    private static final String GROUP = "group";
    private static final String BROADCAST = "broadcast";
    /**
     * Latest text of the search box, stored on every change and read only when the debounce
     * runnable fires.
     */
    private String charSequence1 = "";
    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time in milliseconds of the most recent afterTextChanged, compared by input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Created with the activity, so it posts to the main thread's looper, and the runnable may
     * touch views directly.
     */
    Handler handler = new Handler();

    /**
     * Debounced search. Each edit posts this runnable 1000 ms later, and onTextChanged first
     * removes any pending copy, so only the last edit's copy runs. The time check passes once 500
     * ms have passed since the last edit: after typing at 10000 ms the runnable runs at 11000, and
     * 11000 > 10500. It clears the selected tab's list before searching so that old rows are not
     * shown while the request is pending.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                switch (GetSelectedOption()) {
                    case INDIVIDUAL:
                        // The "searching" label and the small spinner stay visible until the
                        // search callback hides them.
                        tv_searching.setVisibility(View.VISIBLE);
                        tv_searching.setText(getResources().getString(R.string.searching_for_individuals));
                        progress_search.setVisibility(View.VISIBLE);
                        list_chathistory.clear();
                        messageAdapter.notifyDataSetChanged();
                        SearchpostdetailsApiMethod(charSequence1.toString());
                        break;
                    case GROUP:
                        tv_searching.setVisibility(View.VISIBLE);
                        tv_searching.setText(getResources().getString(R.string.searching_for_group));
                        listGroupChat.clear();
                        groupListAdapter.notifyDataSetChanged();
                        progress_search.setVisibility(View.VISIBLE);
                        searchgroupChatlistmethod(charSequence1.toString());
                        break;
                    case BROADCAST:
                        tv_searching.setVisibility(View.VISIBLE);
                        tv_searching.setText(getResources().getString(R.string.searching_for_broadcast));
                        listBraodcast.clear();
                        broadCastListAdapter.notifyDataSetChanged();
                        progress_search.setVisibility(View.VISIBLE);
                        searchBroadcastChatlistmethod(charSequence1.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Reloads all three lists from offset 0 with clearing. It does this whatever tab is showing,
     * so each list matches the server after a group or broadcast is created, left or deleted. The
     * delete and leave calls in this activity send this action on success.
     */
    BroadcastReceiver group_created_leave = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            postdetailsApiMethod(String.valueOf(0), true);
            groupChatlistmethod(0, true);
            broadcastmethod(0, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        IntentFilter filter = new IntentFilter("group_created_leave");
        registerReceiver(group_created_leave, filter);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        rl_no_message = (RelativeLayout) findViewById(R.id.rl_no_message);
        tv_searching = (TextView) findViewById(R.id.tv_searching);
        tv_searching.setVisibility(View.GONE);
        tv_searching.setText(getResources().getString(R.string.searching_for_individuals));
        // Opens the create screen for the selected tab and adds a boolean extra named after the
        // tab ("INDIVIDUAL", "GROUP" or "BROADCAST"). The plus image opens the same screens
        // without these flags.
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                switch (GetSelectedOption()) {
                    case INDIVIDUAL:
                        intent = new Intent(MessageActivity.this, ContactListActivity.class).putExtra("hide_tabs", true).putExtra("INDIVIDUAL", true);
                        startActivity(intent);
                        break;
                    case GROUP:
                        intent = new Intent(MessageActivity.this, AddPeopleToGroupActivity.class).putExtra("GROUP", true);
                        startActivity(intent);
                        break;
                    case BROADCAST:
                        intent = new Intent(getApplicationContext(), AddPeopleToGroupActivity.class).putExtra("broadcast", "broadcast").putExtra("BROADCAST", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // InitIds must run before setNoMessageViewVisibility, because that method calls
        // notifyDataSetChanged on adapters that only setAdapter, called from InitIds, creates.
        InitIds();
        setNoMessageViewVisibility("");
    }

    /**
     * Binds the views, wires the search box and the tab and button listeners, creates the three
     * adapters, shows the waiting dialog, and starts the first individual chat_list request.
     */
    private void InitIds() {
        context = this;
        PreferenceManage.getInstance(MessageActivity.this);
        progress_search = (ProgressBar) findViewById(R.id.progress_search);
        txt_search = (EditText) findViewById(R.id.txt_search);
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending runnable on every change is what makes the search wait
                // until typing pauses.
                handler.removeCallbacks(input_finish_checker);
                charSequence1 = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit records its time and schedules the runnable, including an edit that
                // empties the box, so clearing the text also runs a search with "".
                if (s.length() >= 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });


        tv_indiviual = findViewById(R.id.tv_indiviual);
        tv_indiviual.setOnClickListener(view -> PerformIndiviualAction());

        tv_group = findViewById(R.id.tv_group);
        tv_group.setOnClickListener(view -> PerformGroupAction());

        tv_broadcast = findViewById(R.id.tv_broadcast);
        tv_broadcast.setOnClickListener(view -> PerformBroadcastAction());

        recycle_groupchat = findViewById(R.id.recycle_groupchat);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_fnotification);
        recycle_broadcastchat = (RecyclerView) findViewById(R.id.recycle_broadcastchat);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        dummy_text = (TextView) findViewById(R.id.dummy_text);
        // Replaces the list created at field initialisation. This is harmless because the adapter
        // reads the field, and the adapter is created only afterwards in setAdapter.
        list_chathistory = new ArrayList<ChatListModel.Result>();
        img_backbutton = (ImageView) findViewById(R.id.img_backbutton);
        img_plusbutton = (ImageView) findViewById(R.id.img_plusbutton);

        // The order matters. The adapters must exist and the waiting dialog must be showing before
        // the request starts, because its callback notifies messageAdapter and dismisses
        // dialogwatting.
        setAdapter();
        waittingProgressbar();
        // The list is still empty here, so the first page is requested at offset "0", and
        // clearlist is true.
        postdetailsApiMethod(list_chathistory.size() + "", true);

        img_backbutton.setOnClickListener(view -> {
            onBackPressed();
        });
        // Same targets as the add text view, but without the per-tab boolean extras.
        img_plusbutton.setOnClickListener(view -> {
            switch (GetSelectedOption()) {
                case INDIVIDUAL:
                    startActivity(new Intent(this, ContactListActivity.class).putExtra("hide_tabs", true));
                    break;
                case GROUP:
                    startActivity(new Intent(this, AddPeopleToGroupActivity.class));
                    break;
                case BROADCAST:
                    startActivity(new Intent(getApplicationContext(), AddPeopleToGroupActivity.class).putExtra("broadcast", "broadcast"));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Selects the broadcast tab and restyles all three tabs. With search text present, the
     * broadcast search runs again on that text. Otherwise broadcasts are fetched only while the
     * list is empty, and a filled list is simply shown again.
     */
    private void PerformBroadcastAction() {
        SetSelectedOption(BROADCAST);
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_group.setTextColor(getResources().getColor(R.color.appcolor));
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_indiviual.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_broadcast.setTextColor(getResources().getColor(R.color.white));

        if (!txt_search.getText().toString().isEmpty()) {
            searchBroadcastChatlistmethod(txt_search.getText().toString());
        } else {
            if (listBraodcast.size() == 0) {
                // The size is 0 on this branch, so the first page is requested at offset 0 and
                // nothing is cleared.
                broadcastmethod(listBraodcast.size(), false);
            } else {
                setNoMessageViewVisibility("");
            }
        }
    }

    /**
     * Fetches one broadcast page at offset postvalue, and with clearlist true it replaces the list
     * instead of appending. Code 300 empties the list and shows the server message, 700 expires
     * the session, and any other code with a result appends that result and updates has_broadcast.
     * A null response hides the broadcast list.
     */
    private void broadcastmethod(int postvalue, boolean clearlist) {
        CommonUtils.waittingProgressbar(this.context);
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        API.getSingleInstance(this).BroadcastListAPI(this, "broadcast_list", userid, logintoken, postvalue + "", response -> {
            CommonUtils.HideProgressbar();
            if (response != null) {
                if (response.getErrCode()== 300) {
                    listBraodcast.clear();
                    broadCastListAdapter.notifyDataSetChanged();
                    recycle_broadcastchat.setVisibility(View.GONE);
                    setNoMessageViewVisibility(response.getMessage());
                    dummy_text.setText(response.getMessage());
                } else if (response.getErrCode() == 700) {
                    CommonUtils.showMessage(response.getMessage(), this);
                    CommonUtils.OnLoginTokenExpire(this);
                } else {
                    if (response.getResult()!=null) {
                        // Shows the list only while the broadcast tab is selected and the other
                        // two lists are hidden, so that a background reload from the receiver does
                        // not uncover this list over another tab.
                        if (SelectedOption.equals(BROADCAST) && recycle_groupchat.getVisibility() == View.GONE && recyclerView.getVisibility() == View.GONE) {
                            recycle_broadcastchat.setVisibility(View.VISIBLE);
                        }
                        // The receiver passes true so the reload replaces the list. Scroll paging
                        // and the first tab load pass false.
                        if (clearlist) {
                            listBraodcast.clear();
                        }
                        listBraodcast.addAll(response.getResult());
                        broadCastListAdapter.notifyDataSetChanged();
                        has_broadcast = response.getHasMore();
                        setNoMessageViewVisibility(response.getMessage());
                        setNoMessageViewVisibility("");
                    }
                }
            } else {
                recycle_broadcastchat.setVisibility(View.GONE);
                setNoMessageViewVisibility("");
            }
        }, throwable -> {
            // No dialog is built for an activity that is finishing. "Try Again" repeats the call
            // with the same offset and clear flag.
            if (!MessageActivity.this.isFinishing()) {
                new AlertDialog.Builder(MessageActivity.this).setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        broadcastmethod(postvalue, clearlist);
                                    }
                                }).show();
            }
        });
    }

    /**
     * Creates each adapter only once, guarded by a null check, so calling this again just
     * refreshes the lists. Nested scrolling is turned off so that each list scrolls with the
     * NestedScrollView, whose scroll listener drives paging.
     */
    private void setAdapter() {
        //show chat list
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter((this));
            recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(this));
            recyclerView.setAdapter(messageAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
        messageAdapter.notifyDataSetChanged();
        if (groupListAdapter == null) {
            groupListAdapter = new GroupListAdapter();
            recycle_groupchat.setLayoutManager(new LinearLayoutManager(this));
            recycle_groupchat.setAdapter(groupListAdapter);
            recycle_groupchat.setNestedScrollingEnabled(false);
        }
        groupListAdapter.notifyDataSetChanged();

        if (broadCastListAdapter == null) {
            broadCastListAdapter = new BroadCastListAdapter();
            recycle_broadcastchat.setLayoutManager(CommonUtils.verticalRecycleHandle(this));
            recycle_broadcastchat.setAdapter(broadCastListAdapter);
            recycle_broadcastchat.setNestedScrollingEnabled(false);
        }
        broadCastListAdapter.notifyDataSetChanged();

        //load the next page of the visible list when scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The last child is the scroll content, and its measured height decides where the
            // bottom is.
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // The bottom is reached when scrollY is at least the content height minus the
                // viewport height, and the view is moving down. With content 3000 high and a
                // viewport 1200 high, this fires from scrollY 1800. Only the visible list pages,
                // and only while the search box is empty, because search results are fetched from
                // offset "0" alone.
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        if (has_more_individuals && txt_search.getText().toString().isEmpty()) {
                            progress_bar.setVisibility(View.VISIBLE);
                            // The offset is the number of rows received from the server, so with
                            // 20 rows received the next request starts at "20".
                            postdetailsApiMethod(individuals_offset + "", false);
                            has_more_individuals = false;
                        }
                    } else if (recycle_groupchat.getVisibility() == View.VISIBLE) {
                        if (has_more_group && txt_search.getText().toString().isEmpty()) {
                            // Group and broadcast pages use the list size as the offset.
                            // Individuals need individuals_offset instead, because
                            // MessageAdapter.getItemCount can drop received rows.
                            groupChatlistmethod(listGroupChat.size(), false);
                            has_more_group = false;
                        }
                    } else {
                        if (has_broadcast && txt_search.getText().toString().isEmpty()) {
                            broadcastmethod(listBraodcast.size(), false);
                            has_broadcast = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Selects the individual tab and restyles the tabs. With search text present, the chat search
     * runs again. Otherwise chats are fetched only when the list is empty, and a filled list is
     * just shown again.
     */
    private void PerformIndiviualAction() {
        SetSelectedOption(INDIVIDUAL);
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_indiviual.setTextColor(getResources().getColor(R.color.white));
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_group.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_broadcast.setTextColor(getResources().getColor(R.color.appcolor));

        if (!txt_search.getText().toString().isEmpty()) {
            SearchpostdetailsApiMethod(txt_search.getText().toString());
        } else {
            if (list_chathistory.size() == 0) {
                // The size is 0 here, so this asks for the first page without clearing.
                postdetailsApiMethod(list_chathistory.size() + "", false);
            } else {
                setNoMessageViewVisibility("");
            }
        }
    }

    /**
     * Selects the group tab and restyles the tabs, then searches, fetches the first page or
     * reshows the cached groups, in the same order as the other two tab actions.
     */
    private void PerformGroupAction() {
        SetSelectedOption(GROUP);
        tv_group.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_group.setTextColor(getResources().getColor(R.color.white));
        tv_indiviual.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_indiviual.setTextColor(getResources().getColor(R.color.appcolor));
        tv_broadcast.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_broadcast.setTextColor(getResources().getColor(R.color.appcolor));

        if (!txt_search.getText().toString().isEmpty()) {
            searchgroupChatlistmethod(txt_search.getText().toString());
        } else {
            if (listGroupChat.size() == 0) {
                groupChatlistmethod(listGroupChat.size(), false);
            } else {
                setNoMessageViewVisibility("");
            }
        }
    }

    private void ChelListSize(int size, RecyclerView recyclerView) {
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds list_chathistory rows. Rows whose chat_type is "group" show the group icon and chat
     * name. All other rows show the other user's picture and name and get a swipe-to-delete
     * button.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.FollowersViewHolder> {
        Activity context;
        /**
         * Holds only the most recently created holder and is overwritten on each
         * onCreateViewHolder.
         */
        MessageAdapter.FollowersViewHolder hviewholder;

        MessageAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public MessageAdapter.FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's root layout parameters from its XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.message_view, null);
            hviewholder = new MessageAdapter.FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(MessageAdapter.FollowersViewHolder holder, final int position) {
            // chat_type decides the look. Group rows take their title from chat_name, and other
            // rows take it from userDetail.
            if (list_chathistory.get(position).chat_type.equals("group")) {
                holder.txt_following_uname.setText(CommonUtils.convertUTF8ToString(list_chathistory.get(position).chat_name));
                holder.img_message_userimage.setVisibility(View.INVISIBLE);
                holder.img_group_userimage.setVisibility(View.VISIBLE);
                holder.img_group_userimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.group_icon));
            } else {
                holder.img_message_userimage.setVisibility(View.VISIBLE);
                holder.img_group_userimage.setVisibility(View.GONE);

                // Image and name are set only when present. A recycled holder whose field is null
                // here keeps the value from its previous row.
                if (list_chathistory.get(position).userDetail.profileimage != null) {
                    CommonUtils.LoadImageWithGlide(context, holder.img_message_userimage, list_chathistory.get(position).userDetail.profileimage, R.drawable.dummy_user);
                }
                if (list_chathistory.get(position).userDetail.fullname != null) {
                    holder.txt_following_uname.setText(CommonUtils.convertUTF8ToString(list_chathistory.get(position).userDetail.fullname));
                }

                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                // Holders are recycled, so old swipe listeners are removed before a new one is
                // added. Otherwise they would pile up on each bind.
                holder.swipeLayout.removeAllSwipeListener();
                holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                    }
                });
                holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
                });
                // Closes the swipe first, then asks for confirmation. The position is the one
                // captured at bind time.
                holder.buttonDelete.setOnClickListener(view -> {
                    holder.swipeLayout.close();
                    ShowAlertDialog(position);
                });
            }

            // Opens ChatActivity with chat_id and a title. Group rows send an empty otheruserid
            // and chat_type "group", and other rows send the other user's id and "chat". When the
            // unread count parses above 0, a "total_unread_notification" broadcast carries that
            // count before the screen opens.
            holder.rl_messagelayout.setOnClickListener(view -> {
                Log.e("<<ChatActivity>>", "MessageActivity");
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                if (list_chathistory.get(position).chat_type.equals("group")) {
                    intent.putExtra("otheruserid", "");
                    intent.putExtra("chat_id", list_chathistory.get(position).chatId);
                    intent.putExtra("otherusername", list_chathistory.get(position).chat_name);
                    intent.putExtra("chat_type", "group");
                    if (Integer.parseInt(list_chathistory.get(position).getTotal_unread_message()) > 0) {
                        sendBroadcast(new Intent("total_unread_notification").putExtra("update_message_count", list_chathistory.get(position).getTotal_unread_message()));
                    }
                } else {
                    intent.putExtra("otheruserid", list_chathistory.get(position).userDetail.userId);
                    intent.putExtra("chat_id", list_chathistory.get(position).chatId);
                    intent.putExtra("otherusername", list_chathistory.get(position).userDetail.fullname);
                    intent.putExtra("chat_type", "chat");
                    if (Integer.parseInt(list_chathistory.get(position).getTotal_unread_message()) > 0) {
                        sendBroadcast(new Intent("total_unread_notification").putExtra("update_message_count", list_chathistory.get(position).getTotal_unread_message()));
                    }
                }
                startActivity(intent);
            });
            holder.txt_following_time.setText(list_chathistory.get(position).lastUpdate);
            // The unread badge is hidden only when the count is exactly "0". Any other string is
            // shown as it is.
            if (list_chathistory.get(position).total_unread_message.equalsIgnoreCase("0")) {
                holder.tv_message_count.setVisibility(View.GONE);
            } else {
                holder.tv_message_count.setVisibility(View.VISIBLE);
                holder.tv_message_count.setText(list_chathistory.get(position).total_unread_message);
            }
            holder.txt_following_lastmessage.setText(CommonUtils.convertUTF8ToString(list_chathistory.get(position).lastMessage));
        }

        /**
         * Confirmation dialog built from the adapter's context. Yes runs CallDeteChatApi for the
         * row, and no just closes the dialog.
         */
        private void ShowAlertDialog(int position) {
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle("Delete conversation")
                    .setMessage("Are you sure you want to delete this conversation?")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        dialog.dismiss();
                        CallDeteChatApi(position);
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        }

        /**
         * Sends delete_chat with the current user id and token, each falling back to "0" when the
         * preferences return null, and the other user's id from the row. Code "0" removes the row
         * locally. Code "700" shows the message and expires the session.
         */
        private void CallDeteChatApi(int position) {
            String otheruserid = "0", userid = PreferenceManage.getuserid("");
            if (userid == null) {
                otheruserid = "0";
            } else {
                otheruserid = PreferenceManage.getuserid("");
            }
            String logintoken = "0";
            if (PreferenceManage.getlogintoken("") != null) {
                logintoken = PreferenceManage.getlogintoken("");
            }
            API.getSingleInstance(getApplicationContext()).DeleteChat(MessageActivity.this, "delete_chat", otheruserid, logintoken, otheruserid, list_chathistory.get(position).userDetail.userId, chatModel -> {
                dialogwatting.dismiss();
                if (chatModel != null) {
                    if (chatModel.err_code.equalsIgnoreCase("0")) {
                        CommonUtils.showMessage(chatModel.message, MessageActivity.this);
                        list_chathistory.remove(position);
                        // The server now holds one row fewer, so the next page offset drops by one
                        // as well. After receiving 20 rows and deleting one, the next page starts
                        // at 19.
                        individuals_offset--;
                        messageAdapter.notifyDataSetChanged();
                    } else if (chatModel.err_code.equalsIgnoreCase("700")) {
                        Toast.makeText(MessageActivity.this, chatModel.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(MessageActivity.this);
                        dialogwatting.dismiss();
                    }
                }
            });
        }

        /**
         * Before counting, removes every row whose userDetail has a null or blank profile image or
         * full name, and steps i back after each removal so the row that slides into that index is
         * still checked. This shrinks list_chathistory itself: if 2 of 20 received rows lack an
         * image, the list holds 18 while individuals_offset stays 20.
         */
        @Override
        public int getItemCount() {
            for (int i = 0; i < list_chathistory.size(); i++) {
                if (list_chathistory.get(i).userDetail.profileimage == null || list_chathistory.get(i).userDetail.fullname == null ||
                        list_chathistory.get(i).userDetail.profileimage.trim().equalsIgnoreCase("")
                        || list_chathistory.get(i).userDetail.fullname.trim().equalsIgnoreCase("")) {
                    list_chathistory.remove(i);
                    i--;
                }
            }
            return list_chathistory.size();
        }

        /**
         * Looks up every row view once per holder so that binding does not search the view tree
         * again.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            ImageView userimage;
            TextView txt_following_uname;
            ImageView img_like;
            CircleImageView img_message_userimage;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;
            TextView txt_following_lastmessage;
            TextView txt_following_time, tv_message_count;
            ImageView img_group_userimage;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe);
                userimage = (ImageView) itemView.findViewById(R.id.img_history_user);
                txt_following_uname = (TextView) itemView.findViewById(R.id.txt_following_uname);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                img_message_userimage = (CircleImageView) itemView.findViewById(R.id.img_message_userimage);
                rl_messagelayout = (RelativeLayout) itemView.findViewById(R.id.rel_click);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                txt_following_lastmessage = itemView.findViewById(R.id.txt_following_lastmessage);
                txt_following_time = itemView.findViewById(R.id.txt_following_time);
                tv_message_count = itemView.findViewById(R.id.tv_message_count);
                img_group_userimage = itemView.findViewById(R.id.img_group_userimage);
            }
        }
    }

    /**
     * Searches individual chats for search_txt, always from offset "0". A success replaces the
     * whole list, sets individuals_offset to the number of rows received and stores has-more. The
     * search box is non-empty while results are shown, so the scroll listener does not page them.
     */
    private void SearchpostdetailsApiMethod(String search_txt) {

        tv_searching.setText(getResources().getString(R.string.searching_for_individuals));
        String otheruserid, userid;
        userid = PreferenceManage.getuserid("");
        if (userid == null) {
            otheruserid = "0";
        } else {
            otheruserid = PreferenceManage.getuserid("");
        }
        String logintoken;
        if (PreferenceManage.getlogintoken("") != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }
        API.getSingleInstance(this).SearchChatlistsAPI(this, "search_chat_list", otheruserid, logintoken, "0", search_txt, response -> {
            dialogwatting.dismiss();
            tv_searching.setVisibility(View.GONE);
            progress_search.setVisibility(View.GONE);
            if (response != null) {
                if (response.errCode == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    list_chathistory.clear();
                    list_chathistory.addAll(response.result);
                    // A search returning 12 rows sets the offset to 12, whatever getItemCount
                    // later drops.
                    individuals_offset = response.result.size();
                    messageAdapter.notifyDataSetChanged();
                    dialogwatting.dismiss();
                    has_more_individuals = response.isHas_more();
                    if (!has_more_individuals) flag = true;

                    messageAdapter.notifyDataSetChanged();
                    setNoMessageViewVisibility(response.message);
                } else if (response.errCode == 700) {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(this);
                    dialogwatting.dismiss();
                } else if (response.errCode == 300) {
                    recyclerView.setVisibility(View.GONE);
                    dummy_text.setText(response.message);
                    dialogwatting.dismiss();
                    setNoMessageViewVisibility(response.message);
                }
                dialogwatting.dismiss();
            } else {
                setNoMessageViewVisibility("");
                recyclerView.setVisibility(View.GONE);
            }
        }, throwable -> {
            tv_searching.setVisibility(View.GONE);
            new AlertDialog.Builder(MessageActivity.this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.error_message))
                    .setPositiveButton("Try Again",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tv_searching.setVisibility(View.VISIBLE);
                                    SearchpostdetailsApiMethod(search_txt);
                                }
                            }).show();
        });
    }

    /**
     * Fetches one page of individual chats at offset postvalue, which must parse as an int.
     * clearlist true replaces the list and false appends. The user id and token fall back to "0"
     * when the preferences return null.
     */
    private void postdetailsApiMethod(String postvalue, boolean clearlist) {
        String otheruserid, userid;
        userid = PreferenceManage.getuserid("");
        if (userid == null) {
            otheruserid = "0";
        } else {
            otheruserid = PreferenceManage.getuserid("");
        }
        String logintoken;
        if (PreferenceManage.getlogintoken("") != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }
        API.getSingleInstance(this).chatlistsAPI(this, "chat_list", otheruserid, logintoken, postvalue, response -> {
            dialogwatting.dismiss();
            progress_bar.setVisibility(View.GONE);
            if (response != null) {
                if (response.errCode == 0) {
                    if (clearlist) {
                        list_chathistory.clear();
                    }
                    // The list is made visible only for the individual tab, so a reload triggered
                    // by the receiver does not cover another tab.
                    if (SelectedOption.equals(INDIVIDUAL)) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    dialogwatting.dismiss();
                    has_more_individuals = response.isHas_more();
                    list_chathistory.addAll(response.result);
                    // The next offset is the requested offset plus the rows received, not the list
                    // size, because getItemCount may remove rows. Asking at "20" and receiving 15
                    // rows gives 35.
                    individuals_offset = Integer.parseInt(postvalue) + response.result.size();
                    messageAdapter.notifyDataSetChanged();
                    setNoMessageViewVisibility(response.message);
                } else if (response.errCode == 700) {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(this);
                    dialogwatting.dismiss();
                } else if (response.errCode == 300) {
                    list_chathistory.clear();
                    messageAdapter.notifyDataSetChanged();
                    // The empty view first gets its default text, and the server message is
                    // written after it, so the message is what shows.
                    setNoMessageViewVisibility("");
                    recyclerView.setVisibility(View.GONE);
                    dummy_text.setText(response.message);
                    dialogwatting.dismiss();
                }
                dialogwatting.dismiss();
            } else {
                setNoMessageViewVisibility("");
                recyclerView.setVisibility(View.GONE);
            }
        }, throwable -> {
            dialogwatting.dismiss();
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        });
    }

    private void SetSelectedOption(String option) {
        SelectedOption = option;
    }

    private String GetSelectedOption() {
        return SelectedOption;
    }

    /**
     * Searches groups for txt_search from offset "0". Any non-null response clears listGroupChat
     * before the code is checked. A success refills the list and stores has_more_group.
     */
    private void searchgroupChatlistmethod(String txt_search) {
        tv_searching.setText(getResources().getString(R.string.searching_for_group));
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        API.getSingleInstance(this).SearchGroupListtRequest(this, "search_group_chat_list", userid, logintoken, "0", txt_search, response -> {
            CommonUtils.HideProgressbar();
            tv_searching.setVisibility(View.GONE);
            progress_search.setVisibility(View.GONE);
            if (response != null) {
                listGroupChat.clear();
                if (response.getErrCode() == 300) {
                    recycle_groupchat.setVisibility(View.GONE);
                    setNoMessageViewVisibility("");
                } else if (response.getErrCode() == 700) {
                    CommonUtils.showMessage(response.getMessage(), this);
                    CommonUtils.OnLoginTokenExpire(this);
                } else {
                    if (response.getResult()!=null) {
                        recycle_groupchat.setVisibility(View.VISIBLE);
                        listGroupChat.addAll(response.getResult());
                        groupListAdapter.notifyDataSetChanged();
                        has_more_group = response.getHasMore();
                        setNoMessageViewVisibility(response.getMessage());
                        // dummy_text is visible only in the empty view, so the server message
                        // shows only when no groups matched.
                        dummy_text.setText(response.getMessage());
                    }else {
                        setNoMessageViewVisibility("");
                        // A null result leaves the empty view with blank text, written after the
                        // default text.
                        dummy_text.setText("");
                    }
                }
            } else {
                recycle_groupchat.setVisibility(View.GONE);
                setNoMessageViewVisibility("");
            }
        }, throwable -> {
            // The retry dialog is skipped while the activity is finishing. "Try Again" repeats the
            // same search.
            if (!MessageActivity.this.isFinishing()) {
                tv_searching.setVisibility(View.GONE);
                new AlertDialog.Builder(MessageActivity.this).setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        tv_searching.setVisibility(View.VISIBLE);
                                        searchgroupChatlistmethod(txt_search);
                                    }
                                }).show();
            }
        });
    }

    /**
     * Searches broadcasts for txt_search from offset "0". A success replaces listBraodcast with
     * the result, code 300 shows the server message in the empty view, and 700 expires the
     * session.
     */
    private void searchBroadcastChatlistmethod(String txt_search) {
        tv_searching.setText(getResources().getString(R.string.searching_for_broadcast));
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        API.getSingleInstance(this).SearchBroadcastListAPI(this, "search_broadcast_list", userid, logintoken, "0", txt_search, response -> {
            tv_searching.setVisibility(View.GONE);
            CommonUtils.HideProgressbar();
            progress_search.setVisibility(View.GONE);
            if (response != null) {
                if (response.getErrCode() == 300) {
                    recycle_broadcastchat.setVisibility(View.GONE);
                    setNoMessageViewVisibility(response.getMessage());
                    dummy_text.setText(response.getMessage());
                } else if (response.getErrCode() == 700) {
                    CommonUtils.showMessage(response.getMessage(), this);
                    CommonUtils.OnLoginTokenExpire(this);
                } else {
                    if (response.getResult()!=null) {
                        // Same guard as in broadcastmethod: the list is shown only on the
                        // broadcast tab and while the other two lists are hidden.
                        if (SelectedOption.equals(BROADCAST) && recycle_groupchat.getVisibility() == View.GONE && recyclerView.getVisibility() == View.GONE) {
                            recycle_broadcastchat.setVisibility(View.VISIBLE);
                        }
                        listBraodcast.clear();
                        listBraodcast.addAll(response.getResult());
                        broadCastListAdapter.notifyDataSetChanged();
                        has_broadcast = response.getHasMore();
                        setNoMessageViewVisibility(response.getMessage());
                    }
                }
            } else {
                CommonUtils.HideProgressbar();
                recycle_broadcastchat.setVisibility(View.GONE);
                setNoMessageViewVisibility("");
            }

        }, throwable -> {
            tv_searching.setVisibility(View.GONE);
            new AlertDialog.Builder(MessageActivity.this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.error_message))
                    .setPositiveButton("Try Again",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tv_searching.setVisibility(View.VISIBLE);
                                    searchBroadcastChatlistmethod(txt_search);
                                }
                            }).show();
        });
    }

    /**
     * Binds listGroupChat rows into group_item_view: group icon, name, last message, time, owner
     * crown, initials, unread badge and a swipe button for delete or leave.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.group_item_view, null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(GroupListAdapter.FollowersViewHolder holder, final int position) {
            holder.img_message_userimage.setImageDrawable(ContextCompat.getDrawable(MessageActivity.this.context, R.drawable.group_icon));
            holder.username.setText(listGroupChat.get(position).getChatName());
            holder.txt_following_unamee.setText(listGroupChat.get(position).getLastMessage());
            holder.txt_following_lastmessage.setText(listGroupChat.get(position).getLastUpdate());
            holder.txt_following_unamee.setTextColor(ContextCompat.getColor(MessageActivity.this.context, R.color.darker_gray));
            // When the group's user1 is the current user, the row gets the crown and a "Delete"
            // button. For anyone else the button reads "Leave".
            if (listGroupChat.get(position).getUser1().equalsIgnoreCase(PreferenceManage.getuserid(""))) {
                holder.iv_crown.setVisibility(View.VISIBLE);
                holder.buttonDelete.setText("Delete");
            } else {
                holder.iv_crown.setVisibility(View.GONE);
                holder.buttonDelete.setText("Leave");
            }
            holder.tv_contact_text.setVisibility(View.VISIBLE);
            // The initials come from getFirstLetterOfName, so "Red Blue Team" shows "RB".
            holder.tv_contact_text.setText(getFirstLetterOfName(listGroupChat.get(position).getChatName()));
            holder.buttonDelete.setOnClickListener(view -> {
                holder.swipeLayout.close();
                // The button's current text is passed on, so the dialog title and the chosen
                // request both follow ownership.
                ShowGroupMsgAlertDialog(listGroupChat.get(position).getChatId(), holder.buttonDelete.getText().toString());
            });
            if (listGroupChat.get(position).getTotal_unread_message().equalsIgnoreCase("0")) {
                holder.tv_message_count.setVisibility(View.GONE);
            } else {
                holder.tv_message_count.setVisibility(View.VISIBLE);
                holder.tv_message_count.setText(listGroupChat.get(position).getTotal_unread_message());
            }

            holder.rl_messagelayout.setOnClickListener(view -> {
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                intent.putExtra("otheruserid", "");
                intent.putExtra("chat_id", listGroupChat.get(position).getChatId());
                intent.putExtra("otherusername", listGroupChat.get(position).getChatName());
                intent.putExtra("chat_type", "group");
                Log.e("GROUPCHATITEM", new Gson().toJson(listGroupChat.get(position)));
                // The unread count is broadcast only when it is not "0", before ChatActivity opens
                // with chat_type "group".
                if(!listGroupChat.get(position).getTotal_unread_message().equalsIgnoreCase("0")) {
                    sendBroadcast(new Intent("total_unread_notification").putExtra("update_message_count", listGroupChat.get(position).getTotal_unread_message()));
                }
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return listGroupChat.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            ImageView img_like;
            ImageView img_message_userimage;
            TextView tv_contact_text;
            ImageView iv_crown;
            TextView username;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;
            CheckBox radion_button_group;
            TextView txt_following_unamee;
            TextView txt_following_lastmessage, tv_message_count;

            /**
             * Rows can only be swiped right, which uncovers the delete or leave button.
             */
            public FollowersViewHolder(View itemView) {
                super(itemView);
                tv_contact_text = itemView.findViewById(R.id.tv_contact_text);
                iv_crown = itemView.findViewById(R.id.iv_crown);
                swipeLayout = itemView.findViewById(R.id.swipe);
                swipeLayout.setRightSwipeEnabled(true);
                swipeLayout.setLeftSwipeEnabled(false);
                img_message_userimage = itemView.findViewById(R.id.img_message_userimage);
                username = (TextView) itemView.findViewById(R.id.txt_following_uname);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                rl_messagelayout = (RelativeLayout) itemView.findViewById(R.id.rel_click);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                radion_button_group = (CheckBox) itemView.findViewById(R.id.radion_button_group);
                txt_following_unamee = (TextView) itemView.findViewById(R.id.txt_following_unamee);
                txt_following_lastmessage = (TextView) itemView.findViewById(R.id.txt_following_lastmessage);
                tv_message_count = (TextView) itemView.findViewById(R.id.tv_message_count);
            }
        }
    }

    /**
     * Binds listBraodcast rows into the same group_item_view layout, with the broadcast icon, and
     * without the crown, initials or unread badge logic.
     */
    public class BroadCastListAdapter extends RecyclerView.Adapter<BroadCastListAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.group_item_view, null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(BroadCastListAdapter.FollowersViewHolder holder, final int position) {
            // In this holder, userimage is bound to img_message_userimage, the same view the group
            // adapter fills with its icon.
            holder.userimage.setImageDrawable(ContextCompat.getDrawable(MessageActivity.this.context, R.drawable.broadcast));
            holder.username.setText(listBraodcast.get(position).getChatName());
            holder.txt_following_unamee.setText(listBraodcast.get(position).getLastMessage());
            holder.txt_following_lastmessage.setText(listBraodcast.get(position).getLastUpdate());
            holder.txt_following_unamee.setTextColor(ContextCompat.getColor(MessageActivity.this.context, R.color.darker_gray));

            holder.rl_messagelayout.setOnClickListener(view -> {
                Log.e("<<ChatActivity>>", "MessageActivity");
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                intent.putExtra("otheruserid", "");
                intent.putExtra("chat_id", listBraodcast.get(position).getChatId());
                intent.putExtra("otherusername", listBraodcast.get(position).getChatName());
                // ChatActivity gets chat_type "broadcast" and an empty otheruserid.
                intent.putExtra("chat_type", "broadcast");
                startActivity(intent);
            });

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Old swipe listeners are removed before adding one, because holders are recycled.
            holder.swipeLayout.removeAllSwipeListener();
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
            });
            // Closes the swipe, then asks to delete the broadcast by its chat id.
            holder.buttonDelete.setOnClickListener(view -> {
                holder.swipeLayout.close();
                ShowDeleteBroadCastAlertDialog(listBraodcast.get(position).getChatId());
            });
        }

        @Override
        public int getItemCount() {
            return listBraodcast.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            ImageView userimage;
            TextView username;
            ImageView img_like;
            RelativeLayout rl_messagelayout;
            Button buttonDelete;
            CheckBox radion_button_group;
            TextView txt_following_unamee;
            TextView txt_following_lastmessage;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe);
                swipeLayout.setRightSwipeEnabled(true);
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

    /**
     * Builds a full-screen dialog that cannot be cancelled, with a tinted background, and shows it
     * at once. requestWindowFeature has to come before setContentView, as Android requires. The
     * dialog is stored in dialogwatting for the individual list callbacks to dismiss.
     */
    public void waittingProgressbar() {
        dialogwatting = new Dialog(MessageActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();
    }

    /**
     * Reloads the selected tab from offset 0 with clearing, so unread counts and last messages are
     * current on return from another screen. The broadcast tab is not reloaded here. On first
     * start this follows the request made in InitIds, and both requests clear before filling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(MessageActivity.class.getSimpleName());
        if (SelectedOption.equalsIgnoreCase(INDIVIDUAL)) {
            postdetailsApiMethod("0", true);
        } else if (SelectedOption.equalsIgnoreCase(GROUP)) {
            groupChatlistmethod(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The try block keeps a failing unregister, which Android reports with an exception,
            // from crashing the activity while it is destroyed.
            unregisterReceiver(group_created_leave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one group page at offset postvalue, and clearlist true replaces the list instead of
     * appending. Code 300 empties the list and shows the server message, 700 expires the session,
     * and other codes with a result append that result and update has_more_group.
     */
    private void groupChatlistmethod(int postvalue, boolean clearlist) {
        CommonUtils.waittingProgressbar(this.context);
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        API.getSingleInstance(this).GroupListtRequest(this, "group_chat_list", userid, logintoken, postvalue + "", response -> {
            CommonUtils.HideProgressbar();
            if (response!=null) {
                if (response.getErrCode() == 300) {
                    listGroupChat.clear();
                    groupListAdapter.notifyDataSetChanged();
                    recycle_groupchat.setVisibility(View.GONE);
                    setNoMessageViewVisibility("");
                    dummy_text.setText(response.getMessage());
                } else if (response.getErrCode()== 700) {
                    CommonUtils.showMessage(response.getMessage(), this);
                    CommonUtils.OnLoginTokenExpire(this);
                } else {
                    if (response.getResult()!=null) {
                        // The group list is shown only on the group tab and while the other two
                        // lists are hidden, so a receiver-driven reload stays in the background.
                        if (SelectedOption.equals(GROUP) && recyclerView.getVisibility() == View.GONE && recycle_broadcastchat.getVisibility() == View.GONE) {
                            recycle_groupchat.setVisibility(View.VISIBLE);
                        }
                        if (clearlist) {
                            listGroupChat.clear();
                        }
                        listGroupChat.addAll(response.getResult());
                        groupListAdapter.notifyDataSetChanged();
                        has_more_group = response.getHasMore();
                        setNoMessageViewVisibility(response.getMessage());
                    }
                }
            } else {
                recycle_groupchat.setVisibility(View.GONE);
                setNoMessageViewVisibility("");
            }
        }, throwable -> {
            new AlertDialog.Builder(MessageActivity.this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.error_message))
                    .setPositiveButton("Try Again",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tv_searching.setVisibility(View.VISIBLE);
                                    // "Try Again" repeats the request with the same offset and
                                    // clear flag.
                                    groupChatlistmethod(postvalue, clearlist);
                                }
                            }).show();
        });
    }

    /**
     * title is the row button's text ("Delete" or "Leave") and builds both the dialog title and
     * the message. On yes, "Leave" sends leave_group and any other title sends delete_group.
     */
    private void ShowGroupMsgAlertDialog(String id, String title) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title + " Group")
                .setMessage("Are you sure you want to " + title + " this Group?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    CallDeteGroupApi(id, title.equals("Leave") ? "leave_group" : "delete_group");
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    private void CallDeteGroupApi(String group_id, String parameter_name) {
        // The progress indicator from CommonUtils is hidden in both the success and the failure
        // callback.
        CommonUtils.waittingProgressbar(getApplicationContext());
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        // "Delete" sends "delete_group", "Leave" sends "leave_group". On success this broadcasts
        // "group_created_leave", which the receiver turns into a full reload of all three lists.
        // Code 300 only shows the server's message.
        API.getSingleInstance(this).LeaveGroupRequest(this, parameter_name, userid, logintoken, group_id, new CallBacks.RedeemPointCallback() {
            @Override
            public void onSuccess(FollowUnfollowModels response) {
                CommonUtils.HideProgressbar();
                if (response != null) {
                    if (response.errCode == 0) {
                        sendBroadcast(new Intent("group_created_leave"));
                    } else if (response.errCode == 700) {
                        Toast.makeText(MessageActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(MessageActivity.this);
                    } else if (response.errCode == 300) {
                        Toast.makeText(MessageActivity.this, response.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, throwable -> {
            CommonUtils.HideProgressbar();
            Toast.makeText(MessageActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Returns the first character of name plus the first character after its first space. "Red
     * Blue Team" gives "RB" and "Red" gives "R". An empty name gives "", and a first space that
     * is the last character is treated as no space.
     */
    private String getFirstLetterOfName(String name) {
        String result;
        if (name.isEmpty()) {
            return "";
        }
        if (name.contains(" ") && name.indexOf(" ") + 1 < name.length()) {
            result = name.substring(0, 1);
            result += name.substring(name.indexOf(" ") + 1, name.indexOf(" ") + 2);
        } else {
            result = name.substring(0, 1);
        }
        return result;
    }

    /**
     * Confirmation before deleting a broadcast. Yes passes the broadcast's chat id to
     * CallDeleteBroadCastApi.
     */
    private void ShowDeleteBroadCastAlertDialog(String id) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("Delete Broadcast")
                .setMessage("Are you sure you want to Delete this Broadcast?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    CallDeleteBroadCastApi(id);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Sends delete_broadcast through the same request method used for groups, with the broadcast's
     * chat id as group_id. Success broadcasts "group_created_leave", so the receiver reloads all
     * three lists. Code 700 expires the session, and code 300 shows the server message.
     */
    private void CallDeleteBroadCastApi(String group_id) {
        CommonUtils.waittingProgressbar(getApplicationContext());
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(this).LeaveGroupRequest(this, "delete_broadcast", userid, logintoken, group_id, new CallBacks.RedeemPointCallback() {
            @Override
            public void onSuccess(FollowUnfollowModels response) {
                CommonUtils.HideProgressbar();
                if (response != null) {
                    if (response.errCode == 0) {
                        sendBroadcast(new Intent("group_created_leave"));
                    } else if (response.errCode == 700) {
                        Toast.makeText(MessageActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(MessageActivity.this);
                    } else if (response.errCode == 300) {
                        Toast.makeText(MessageActivity.this, response.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, throwable -> {
            CommonUtils.HideProgressbar();
            Toast.makeText(MessageActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Called after every load and tab change. It first hides all three lists, so only the selected
     * tab's list can show. It shows that list when it has rows, and otherwise shows the empty view
     * with msg, or a default line when msg is empty. Finally it notifies the selected tab's
     * adapter.
     */
    public void setNoMessageViewVisibility(String msg) {
        if (GetSelectedOption().equalsIgnoreCase(INDIVIDUAL)) {
            recycle_groupchat.setVisibility(View.GONE);
            recycle_broadcastchat.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // For individuals this checks the list before getItemCount has filtered it, so rows
            // that the adapter is about to drop still count as content.
            if (list_chathistory != null && list_chathistory.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                rl_no_message.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                rl_no_message.setVisibility(View.VISIBLE);
                if (!msg.isEmpty()) {
                    dummy_text.setText(msg);
                } else {
                    dummy_text.setText("There are no previous message. Press + in order to create new one.");
                }
            }
            messageAdapter.notifyDataSetChanged();
        } else if (GetSelectedOption().equalsIgnoreCase(GROUP)) {
            recycle_groupchat.setVisibility(View.GONE);
            recycle_broadcastchat.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (listGroupChat != null && listGroupChat.size() > 0) {
                recycle_groupchat.setVisibility(View.VISIBLE);
                rl_no_message.setVisibility(View.GONE);
            } else {
                recycle_groupchat.setVisibility(View.GONE);
                rl_no_message.setVisibility(View.VISIBLE);
                if (!msg.isEmpty()) {
                    dummy_text.setText(msg);
                } else {
                    dummy_text.setText("There are no previous group. Press + in order to create new one.");
                }
            }
            groupListAdapter.notifyDataSetChanged();
        } else if (GetSelectedOption().equalsIgnoreCase(BROADCAST)) {
            recycle_groupchat.setVisibility(View.GONE);
            recycle_broadcastchat.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (listBraodcast != null && listBraodcast.size() > 0) {
                recycle_broadcastchat.setVisibility(View.VISIBLE);
                rl_no_message.setVisibility(View.GONE);
            } else {
                recycle_broadcastchat.setVisibility(View.GONE);
                rl_no_message.setVisibility(View.VISIBLE);
                if (!msg.isEmpty()) {
                    dummy_text.setText(msg);
                } else {
                    dummy_text.setText("There are no previous broadcast. Press + in order to create new one.");
                }
            }
            broadCastListAdapter.notifyDataSetChanged();
        }
    }
}
