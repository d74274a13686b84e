/*
 * Shows the replies under one comment and lets the user post, edit, delete and like them. onCreate
 * reads ids from the intent, registers a receiver for live reply notifications, and intId makes
 * the first callReplyAPI request. ReplyLisResponse fills the header through setCommentData and
 * fills the shared replyList, which the inner ReplyAdapter renders and which its row actions
 * change in place. New replies go through commentlistsharetoserver and are followed by a reload
 * from offset 0. The paging fields (pos, posno, loadMore, has_more) are shared by the scroll
 * listener, callReplyAPI, ReplyLisResponse and the retry dialog in handleError. The reply box
 * watches for '#' and '@' to fetch hashtag and user suggestions.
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
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.adapter.Home.TagListAdapter;
import com.app.footshots.adapter.PersonAdapter;
import com.app.footshots.apiModels.CommintListModel;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.ReplyList;
import com.app.footshots.apiModels.ReplyNotificationResponse;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.HashTagPostList;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.hendraanggrian.appcompat.widget.SocialTextView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements OnClickListener for the back and post buttons, and AdapterItemClickListner so that
 * taps in the hashtag suggestion list come back to OnItemClick.
 */
public class ReplyingActivity extends AppCompatActivity implements View.OnClickListener, AdapterItemClickListner {
    RecyclerView recyclerView;
    ImageView iv_back, iv_comment_user;
    CircleImageView iv_user;
    TextView button_post, tv_comment_replying_to, tv_comment_user_name, txt_commenttext, txt_commenttextime, txt_commenttextrs;
    SocialAutoCompleteTextView et_reply;
    private API.ApiInterface apiService;
    ReplyAdapter replyAdapter;
    /**
     * Last successful list response. It is null until the first response arrives. setCommentData
     * reads the parent comment from it, and the adapter reads its getIsMyPost flag.
     */
    ReplyList replyListModel;
    /**
     * Backing list for ReplyAdapter, read directly by the inner class. intId replaces it,
     * non-load-more responses clear it, load-more responses append to it, and the receiver
     * prepends to it.
     */
    ArrayList<ReplyList.Result> replyList = new ArrayList();
    private CommintListModel.Result commentData;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * commentId is sent with every list request and every new reply. It is overwritten by the
     * server's value in setCommentData and by the notification receiver. replyId is sent only with
     * non-load-more list requests.
     */
    public String post_id, commentId = "", replyId = "";
    /**
     * has_more is copied from each response and gates the scroll listener. The listener clears it
     * before it requests the next page, so further scroll events cannot start a second request
     * until a response sets it again.
     */
    boolean flag = false, has_more = false;
    /**
     * Page offset that grows only when the server reports more pages.
     */
    int pos = 0;
    /**
     * comment_count tracks the size of replyList after a load and is adjusted by posts and
     * deletes. hashstartindex is where the open '#' token starts, and OnItemClick replaces text
     * from there. editededCommentposition is -1 when no edit is pending; otherwise it is the row
     * being edited.
     */
    private int comment_count = 0, hashstartindex, editededCommentposition = -1;
    RecyclerView recycle_taglist;
    ArrayList<HashTagSearchListModel.Result> list_searchtag = new ArrayList<>();
    ArrayList<SearchuserlistModel.Result> list_searchuser = new ArrayList<>();
    Dialog dialog;
    /**
     * button_post sends a reply only while this is false. The cancel control in ReplyToComment
     * resets it.
     */
    boolean is_repling = false;
    private int comment_position = 0;
    /**
     * Set to false when a user suggestion is picked, so the mention callback fired by the inserted
     * name skips one search and re-arms itself.
     */
    private boolean enableTagging;
    private ReplyNotificationResponse replyNotificationResponse = null;
    /**
     * Taken from the "callMainActivity" extra. When true, a back press restarts MainActivity in a
     * fresh task.
     */
    private boolean CallMainActivity = false;
    private PersonAdapter userListAdapter;
    /**
     * Copy of the loadMore argument of the most recent callReplyAPI call. ReplyLisResponse uses it
     * to decide between appending and replacing, and the error retry reuses it.
     */
    private boolean loadMore = false;
    /**
     * Offset of the most recent callReplyAPI call, kept so that the retry in handleError asks for
     * the same page.
     */
    private int posno = 0;

    /**
     * Static flags that other code can read to tell which screen is showing. isOnReplyScreen is
     * set in onCreate and cleared in onDestroy; isOnCommentScreen is set in intId.
     */
    public static boolean isOnCommentScreen = false;
    public static boolean isOnReplyScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repling);
        // The receiver is registered as not exported, so it gets only the app's own
        // "reply_notification_receiver" broadcasts. It must be unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("reply_notification_receiver");
        ContextCompat.registerReceiver(this, replyNotificationBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        apiService = API.RestClient.getClient();
        // getIntentData must run before intId, because intId's first request sends commentId and
        // replyId from the intent.
        getIntentData();
        // Sets up the preference store before intId and the request methods read the user id,
        // token and image from it.
        PreferenceManage.getInstance(getApplicationContext());
        intId();

        isOnReplyScreen = true;
    }




    /**
     * Copies the optional extras into fields, and only when they are present, so the defaults ""
     * and false stay otherwise.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("comment_id")) {
            commentId = intent.getStringExtra("comment_id");
        }
        if (intent.hasExtra("callMainActivity")) {
            CallMainActivity = intent.getBooleanExtra("callMainActivity", false);
        }
        if (intent.hasExtra("reply_id")) {
            replyId = "" + intent.getStringExtra("reply_id");
        }
        // Row index in the opening screen, defaulting to 0. It is echoed back in the reply-count
        // broadcasts so that screen can update the right row.
        comment_position = intent.getIntExtra("position", 0);

    }

    /**
     * Binds the parent-comment header from replyListModel, so replyListModel must be non-null. It
     * runs on every successful list response, so the header refreshes with each page. It also
     * replaces commentId with the id the server returned.
     */
    private void setCommentData() {
        iv_comment_user = (ImageView) findViewById(R.id.iv_comment_user);
        tv_comment_user_name = (TextView) findViewById(R.id.tv_comment_user_name);
        txt_commenttext = (TextView) findViewById(R.id.txt_commenttext);
        txt_commenttextime = (TextView) findViewById(R.id.txt_commenttextime);
        txt_commenttextrs = (TextView) findViewById(R.id.txt_commenttextrs);
        commentId = "" + replyListModel.getCommentDetail().getCommentId();
        CommonUtils.LoadImageWithGlide(this, iv_comment_user, replyListModel.getCommentDetail().getUserDetail().getProfileimage(), R.drawable.dummy_user);
        tv_comment_user_name.setText(CommonUtils.convertUTF8ToString(replyListModel.getCommentDetail().getUserDetail().getFullname()));
        txt_commenttext.setText(CommonUtils.convertUTF8ToString(replyListModel.getCommentDetail().getCommentText()));
        txt_commenttextime.setText(replyListModel.getCommentDetail().getDateDfference());
        // Shows the like count. The tap handler below opens TotalFootshotsFragment only when the
        // count is above zero, passing the comment id under "postid" and like_type "comment".
        txt_commenttextrs.setText(replyListModel.getCommentDetail().getTotalFoots() + " like");
        txt_commenttextrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replyListModel.getCommentDetail().getTotalFoots() > 0) {
                    TotalFootshotsFragment fragment = new TotalFootshotsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("postid", replyListModel.getCommentDetail().getCommentId());
                    bundle.putString("like_type", "comment");
                    fragment.setArguments(bundle);
                    CommonUtils.updateFragment(fragment, getSupportFragmentManager(), R.id.frame_content);
                }

            }
        });
    }

    /**
     * Finds the views, wires the reply box for hashtag and mention suggestions, and loads the
     * first page with the blocking progress dialog.
     */
    private void intId() {
        adapterItemClickListner = this;
        isOnCommentScreen=true;
        recycle_taglist = findViewById(R.id.recycle_taglist);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_fnotification);
        // Replaces the list built by the field initializer, so the adapter created next binds to
        // this instance.
        replyList = new ArrayList<>();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_user = (CircleImageView) findViewById(R.id.iv_user);
        button_post = (TextView) findViewById(R.id.button_post);
        tv_comment_replying_to = (TextView) findViewById(R.id.tv_comment_replying_to);
        et_reply = (SocialAutoCompleteTextView) findViewById(R.id.et_reply);
        // Choosing a user from the dropdown inserts the name, and that insertion fires the mention
        // listener. Clearing enableTagging here makes that listener skip one search.
        et_reply.setOnItemClickListener((parent, view, position, id) -> enableTagging = false);
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is empty, so the suggestion panel is hidden in the else branch.
                if (s.toString().length() > 0) {
                    int hastag = s.toString().lastIndexOf("#");
                    int space = s.toString().lastIndexOf(" ");
                    // A '#' after the last space means a hashtag is being typed. Example: for
                    // "nice #goa", '#' is at 5 and the space is at 4, so the search gets "#goa".
                    // For "nice #goa trip", the space at 9 wins and control goes to the '@' check.
                    // With neither character present, both are -1 and the test fails.
                    if (hastag > space) {
                        hashstartindex = s.toString().lastIndexOf("#");
                        findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.progress_taglist).setVisibility(View.VISIBLE);
                        findViewById(R.id.recycle_taglist).setVisibility(View.GONE);
                        // The query keeps the leading '#' and runs to the end of the text.
                        String hasTag = s.toString().substring(s.toString().lastIndexOf("#"), s.toString().length());
                        posttagmethod(hasTag, ReplyingActivity.this);
                    } else {
                        // Same test for '@'. An open mention only arms enableTagging; the user
                        // search itself is started by the mention listener below.
                        int at = s.toString().lastIndexOf("@");
                        int space_ = s.toString().lastIndexOf(" ");
                        if (at > space_) {
                            enableTagging = true;
                        } else
                            findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Runs when the library reports a mention being typed. When armed, it hides the hashtag
        // panel and searches users by the typed text. Otherwise it re-arms, so the next change
        // does search.
        et_reply.setMentionTextChangedListener((view, text) -> {
            if (enableTagging) {
                findViewById(R.id.tag_layout).setVisibility(View.GONE);
                postUserNameMethod(text.toString(), ReplyingActivity.this);
            } else {
                enableTagging = true;
            }

        });

        // Placeholder avatar dummy_user is used by LoadImageWithGlide when this value cannot be
        // loaded.
        String userimage_ = "";
        if (PreferenceManage.getuserselfimage("") != null) {
            userimage_ = PreferenceManage.getuserselfimage("");
        }
        CommonUtils.LoadImageWithGlide(this, iv_user, userimage_, R.drawable.dummy_user);
        iv_back.setOnClickListener(this);
        button_post.setOnClickListener(this);
        // post_id comes from the "postid" extra and is carried into every reload and retry.
        post_id = getIntent().getStringExtra("postid");
        setAdapter();
        // First page: offset 0, replace mode, blocking dialog shown.
        callReplyAPI(post_id, pos, false, true);
        InitCharList();
    }

    private void InitCharList() {
        List<Character> myArrayList = new ArrayList<>();
        for (char c : HomeFragment.additionalSymbols) {
            myArrayList.add(c);
        }
    }

    /**
     * Fetches users that match the mention text. A result replaces list_searchuser and feeds the
     * autocomplete dropdown. A null model or null result hides the suggestion panel. A network
     * error offers a retry with the same text.
     */
    final void postUserNameMethod(String text, Activity mActivity) {
        String user_id = "0", loginToken = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }

        if (PreferenceManage.getlogintoken("") != null) {
            loginToken = PreferenceManage.getlogintoken("");
        }
        API.getSingleInstance(mActivity).userSearchList(mActivity, "search_username_list", user_id, loginToken, "0", text,
                model -> {
                    list_searchuser.clear();
                    if (model != null && model.result != null) {
                        list_searchuser.addAll(model.result);
                        setAdapterUserList(list_searchuser);
                    } else {
                        findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    }


                }, e -> {
                    new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    postUserNameMethod(text, mActivity);

                                }
                            })

                            .show();
                });

    }

    /**
     * Hides the hashtag list, builds a fresh PersonAdapter for each result set and attaches it to
     * et_reply as the autocomplete source. The dropdown is dismissed again if the box is empty by
     * then.
     */
    public void setAdapterUserList(ArrayList<SearchuserlistModel.Result> data) {
        recycle_taglist.setVisibility(View.GONE);
        userListAdapter = new PersonAdapter(ReplyingActivity.this);
        userListAdapter.addAll(data);
        et_reply.setAdapter(userListAdapter);
        et_reply.showDropDown();
        if (CommonUtils.isEmpty(et_reply)) {
            et_reply.dismissDropDown();

        } else {
            et_reply.showDropDown();


        }

    }

    /**
     * Creates and attaches the adapter only on the first call; later calls just notify it of data
     * changes. The scroll listener loads the next page when the last row becomes visible and
     * has_more is set.
     */
    private void setAdapter() {
        if (replyAdapter == null) {
            replyAdapter = new ReplyAdapter();
            recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(ReplyingActivity.this));
            recyclerView.setAdapter(replyAdapter);
        }
        replyAdapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Example: with 20 rows, the last visible position 19 equals size - 1, so the next
                // request uses offset 20, which is replyList.size() and not pos.
                if (layoutManager.findLastVisibleItemPosition() == replyList.size() - 1 && has_more) {
                    // The list is INVISIBLE in the empty state from SetCommentVisiblity, and no
                    // paging is attempted then.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        callReplyAPI(post_id, replyList.size(), true, false);
                        has_more = false;

                    }

                }

            }
        });

    }


    /**
     * When opened with callMainActivity, starts MainActivity with NEW_TASK and CLEAR_TASK,
     * replacing the task, before the normal back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {

        if (CallMainActivity) {
            Intent intent = new Intent(ReplyingActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.button_post:
                // Input that is blank after trimming is rejected with a toast and nothing is sent.
                if (et_reply.getText().toString().trim().equals("")) {
                    Toast.makeText(ReplyingActivity.this, "Please enter comment.", Toast.LENGTH_LONG).show();

                } else {
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    // The trimmed text is encoded with convertStringToUTF8. Rows display it back
                    // through convertUTF8ToString.
                    String text = CommonUtils.convertStringToUTF8(et_reply.getText().toString().trim());
                    if (!is_repling) {
                        commentlistsharetoserver(text, post_id);
                    }
                }
                break;

        }

    }

    /**
     * Sends the "new_comment_list" request of type "reply" for commentId at offset pos. posno and
     * loadMore are stored first, so the response handler and the error retry see the arguments of
     * this call.
     */
    private void callReplyAPI(String postid, int pos, boolean loadMore, final boolean showProgressbar) {
        if (showProgressbar)
            waittingProgressbar();
        this.posno = pos;
        this.loadMore = loadMore;
        String user_id = "0", loginToken = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") != null) {
            loginToken = PreferenceManage.getlogintoken("");
        }

        RequestBody method = RequestBody.create(MediaType.parse("multipart/form-data"), "new_comment_list");
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
        RequestBody logintoken = RequestBody.create(MediaType.parse("multipart/form-data"), loginToken);
        RequestBody commentId = RequestBody.create(MediaType.parse("multipart/form-data"), this.commentId);
        RequestBody offset_id = RequestBody.create(MediaType.parse("multipart/form-data"), "" + pos);
        RequestBody comment_type = RequestBody.create(MediaType.parse("multipart/form-data"), "reply");
        RequestBody reply_id;
        // The notification's reply_id goes only with a fresh load. Paging requests send an empty
        // part.
        if (!loadMore && replyId != null) {
            reply_id = RequestBody.create(MediaType.parse("multipart/form-data"), "" + replyId);
        } else
            reply_id = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        // The request runs on the io scheduler through flatMap. concatArray of a single source
        // just emits that source.
        Observable<ReplyList> observable6 = Observable.just(apiService)
                .subscribeOn(Schedulers.computation())
                .flatMap(api -> Observable.concatArray(api.sendReplyMessage(method, userId, logintoken, commentId, offset_id, comment_type, reply_id)
                        .subscribeOn(Schedulers.io())));

        // Results are delivered on the main thread, because both handlers touch views.
        observable6.observeOn(AndroidSchedulers.mainThread()).subscribe(this::ReplyLisResponse, e -> {
            handleError(e);
        });
    }

    /**
     * Hides the footer spinner and dismisses the dialog. The dismiss is wrapped because
     * loadingProgressBar can still be null when only silent loads have run. Retry repeats the
     * saved offset and mode, but always shows the dialog.
     */
    private void handleError(Throwable e) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        try {
            loadingProgressBar.dismiss();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callReplyAPI(post_id, posno, loadMore, true);
                    }
                })

                .show();


    }

    /**
     * Handles a list response. Code 0 replaces or appends rows, refreshes the header, updates the
     * paging state and shows the list. Code 700 shows the message and calls OnLoginTokenExpire.
     * Code 300 does nothing. For any non-null response, the empty state is then rechecked.
     */
    private void ReplyLisResponse(ReplyList models) {
        try {
            loadingProgressBar.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        if (models != null) {
            if (models.getErrCode() == 0) {
               // Only paging calls keep the old rows; fresh loads and reloads start from an empty
               // list.
               if (!loadMore)
                    replyList.clear();
                replyListModel = models;
                loadingProgressBar.dismiss();
                // Header binding needs replyListModel, so it must come after the assignment above.
                setCommentData();
                replyList.addAll(models.getResult());
                comment_count = replyList.size();


                has_more = models.getHasMore();
                if (!has_more)
                    flag = true;
                // Example: a first page of 10 with has_more set advances pos from 0 to 10. The
                // last page leaves pos unchanged.
                if (has_more)
                    pos += models.getResult().size();

                setAdapter();
                recyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.empty_text).setVisibility(View.GONE);


            } else if (models.getErrCode() == 700) {
                Toast.makeText(this, models.getMessage(), Toast.LENGTH_SHORT).show();
                CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                loadingProgressBar.dismiss();
            } else if (models.getErrCode() == 300) {

            }
            SetCommentVisiblity();

        }


    }

    /**
     * Posts the text as a reply of type "reply" to commentId with "add_new_comment". On code 0, it
     * clears the box, counts the reply, broadcasts "reply_count_receiver" with comment_position,
     * and reloads from offset 0 so the new reply is shown. Other codes and network errors show a
     * message or a retry dialog.
     */
    private void commentlistsharetoserver(String text, String post_id) {
        String user_id = "0", loginToken = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") != null) {
            loginToken = PreferenceManage.getlogintoken("");
        }

        waittingProgressbar();

        API.getSingleInstance(this).addcomment(this, "add_new_comment", user_id, loginToken, commentId + "", text, "reply", model -> {
            loadingProgressBar.dismiss();

            if (model != null) {
                if (model.err_code == 0) {

                    et_reply.setText("");
                    comment_count++;
                    sendBroadcast(new Intent("reply_count_receiver").putExtra("position", comment_position));
                    // Reloads with offset 0 and loadMore false, so the whole list is rebuilt
                    // rather than the new row being inserted locally.
                    callReplyAPI(ReplyingActivity.this.post_id, 0, false, true);
                    loadingProgressBar.dismiss();
                } else if (model.err_code == 700) {
                    Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                    loadingProgressBar.dismiss();
                } else if (model.err_code == 300) {
                    Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
                    loadingProgressBar.dismiss();
                } else {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", (dialog, which) -> commentlistsharetoserver(text, post_id))
                            .show();
                }
            }

        }, e -> {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.error_message))
                    .setPositiveButton("Try Again", (dialog, which) -> commentlistsharetoserver(text, post_id))
                    .show();
        });
    }

    /**
     * Activity-level blocking dialog, replaced by each waittingProgressbar call. ReplyAdapter has
     * its own field and method with the same names, so row actions show and dismiss the adapter's
     * dialog, not this one.
     */
    Dialog loadingProgressBar;

    /**
     * Full-screen dialog that cannot be cancelled, which blocks input until a response handler
     * dismisses it.
     */
    public void waittingProgressbar() {
        loadingProgressBar = new Dialog(ReplyingActivity.this, android.R.style.Theme_Black_NoTitleBar);
        loadingProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingProgressBar.setCancelable(false);
        loadingProgressBar.setContentView(R.layout.watting_progress);
        loadingProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        loadingProgressBar.show();


    }

    /**
     * Called by TagListAdapter when a hashtag suggestion is tapped. It replaces everything from
     * hashstartindex to the end with the chosen name and a space, then puts the cursor at the end.
     * Example: "nice #go" with hashstartindex 5 becomes "nice " plus the name plus " ".
     */
    @Override
    public void OnItemClick(String id, int position) {

        et_reply.setText(et_reply.getText().replace(hashstartindex, et_reply.getText().toString().length(), CommonUtils.convertUTF8ToString(list_searchtag.get(position).getFullname()) + " "));
        et_reply.setSelection(et_reply.getText().toString().length());

    }

    /**
     * Slides up the "Replying to" banner for the row's author, focuses the box and asks for the
     * soft keyboard. The banner's cancel control clears is_repling and slides the banner down.
     */
    private void ReplyToComment(int position) {
        CommonUtils.slideUp(findViewById(R.id.rl_replying));
        tv_comment_replying_to.setText("Replying to " + replyList.get(position).getUserDetail().getFullname());
        findViewById(R.id.iv_cancel_reply).setOnClickListener(view -> {
            is_repling = false;
            CommonUtils.slideDown(findViewById(R.id.rl_replying));
        });
        et_reply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_reply, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Options dialog for a reply. The caller sets the copy option's visibility. Copy puts the
     * decoded reply text on the clipboard and confirms only if copyToClipboard succeeds. The
     * delete option only closes the dialog.
     */
    private void OpenMessageClickDialog(int position, int visiblity) {
        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.messageitemclick_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        dialog.findViewById(R.id.tv_copy_message).setVisibility(visiblity);
        dialog.findViewById(R.id.tv_copy_message).setOnClickListener(view -> {
            dialog.dismiss();
            if (copyToClipboard(this, CommonUtils.convertUTF8ToString(replyList.get(position).getCommentText())))
                CommonUtils.showMessage("Copied to clipboard", this);
        });

        dialog.findViewById(R.id.tv_delete_message).setOnClickListener(view -> {
            dialog.dismiss();

        });
    }

    /**
     * Before Honeycomb it uses the legacy text ClipboardManager; after that it uses ClipData
     * labelled with R.string.message. Any exception makes it return false.
     */
    boolean copyToClipboard(Context context, String text) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(CommonUtils.convertUTF8ToString(text));
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(context.getResources().getString(R.string.message), text);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Only switches to the empty state. The list is made visible again by a successful response in
     * ReplyLisResponse. INVISIBLE keeps the list's layout space.
     */
    private void SetCommentVisiblity() {
        if (replyList == null || replyList.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Handles live reply notifications. reply_id and comment_id extras update the ids used by
     * later reloads. A replyResponse extra is rebuilt into a ReplyList.Result. With reply_like,
     * the matching row's like count is updated; otherwise the reply is prepended and the list
     * scrolls to the top.
     */
    BroadcastReceiver replyNotificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
              if(intent.hasExtra("reply_id")){
                replyId="" + intent.getExtras().get("reply_id");
                commentId=intent.getStringExtra("comment_id");
            }
            if (intent.hasExtra("replyResponse")) {
                ReplyNotificationResponse response = (ReplyNotificationResponse) intent.getParcelableExtra("replyResponse");
                if (response != null) {
                    ReplyList.Result.UserDetail_ user = new ReplyList.Result.UserDetail_(response.getCommentDetail().getUserDetail().getUserId(), response.getCommentDetail().getUserDetail().getFullname(),
                            response.getCommentDetail().getUserDetail().getUseremail(), response.getCommentDetail().getUserDetail().getProfileimage(),
                            response.getCommentDetail().getUserDetail().getProfilecover(), response.getCommentDetail().getUserDetail().getDeviceType(), response.getCommentDetail().getUserDetail().getStatus(),
                            response.getCommentDetail().getUserDetail().getTotalPoints(), response.getCommentDetail().getUserDetail().getTotalPost(), response.getCommentDetail().getUserDetail().getLastActivity(),
                            response.getCommentDetail().getUserDetail().getTotalYouFollowing(), response.getCommentDetail().getUserDetail().getTotalYourFollowers(), response.getCommentDetail().getUserDetail().getIsFollowing(),
                            response.getCommentDetail().getUserDetail().getIsFollowed(), response.getCommentDetail().getUserDetail().getProfileUrl());
                    // Numeric ids are turned into strings with "" + so they compare with the
                    // String ids that rows hold.
                    ReplyList.Result data_ = new ReplyList.Result("" + response.getCommentId(), "" + response.getUserId(), "" + response.getPostId(), response.getCommentText(), "" + response.getCommentType(),
                            response.getCommentStatus(), response.getDateOfCreation(), user, response.getDateDfference(), response.getTotalFoots(), response.getTotalReply(), response.getYouLike());
                    if (intent.hasExtra("reply_like")) {
                        for (int i = 0; i < replyList.size(); i++) {
                            // Ids are matched without regard to case, and the loop stops at the
                            // first match. If no row matches, nothing changes.
                            if (replyList.get(i).getCommentId().equalsIgnoreCase("" + response.getCommentId())) {
                                // The new count comes from the nested comment detail, not from the
                                // top-level response.
                                replyList.get(i).setTotalFoots(response.getCommentDetail().getTotalFoots());
                                replyAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    } else {
                        replyList.add(0, data_);
                        replyAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    }
                }
            }

        }
    };

    /**
     * Unregisters the receiver registered in onCreate. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, so the two calls must
     * stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOnReplyScreen = false;
        unregisterReceiver(replyNotificationBroadcastReceiver);
    }

    /**
     * Sends "edit_comment" with the new text. On code 0, it writes the text into replyList at
     * editededCommentposition, refreshes the adapter, resets the position to -1 and hides the
     * keyboard. Code 700 ends the session. Network errors offer a retry with the same id and text.
     */
    void EditComment(String comemnt_id, String comment_text) {
        String user_id = "0", loginToken = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getlogintoken("") != null) {
            loginToken = PreferenceManage.getlogintoken("");
        }
        waittingProgressbar();

        API.getSingleInstance(this).EditComment(this, "edit_comment", user_id, loginToken, comemnt_id, comment_text, models -> {
            loadingProgressBar.dismiss();
            if (models != null) {
                if (models.errCode == 0) {
                    replyList.get(editededCommentposition).setCommentText(comment_text);
                    setAdapter();
                    if (editededCommentposition == -1) {
                        comment_count++;
                        sendBroadcast(new Intent("comment_count").putExtra("comment_count", comment_count));
                    }
                    editededCommentposition = -1;
                    CommonUtils.hideKeyboard(this);
                } else if (models.errCode == 700) {
                    Toast.makeText(this, models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                    loadingProgressBar.dismiss();
                }
                loadingProgressBar.dismiss();
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable e) {
                new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EditComment(comemnt_id, comment_text);

                            }
                        })

                        .show();
            }
        });

    }

    /**
     * Opens a profile inside frame_content and records it in MainActivity.currentFragment. A
     * position of 0 or more compares the row's user id with the stored user id. A negative
     * position, as passed by mention taps, compares the given name with the stored user name. A
     * match opens UserProfileFragment; otherwise UsersProfileFragment gets the other user's data.
     */
    private void GotoUserPorfile(int pos, String user_name) {
        String user_id = "0";
        String Username = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }
        if (PreferenceManage.getUserName("") != null) {
            Username = PreferenceManage.getUserName("");
        }
        if (pos >= 0) {
            if (user_id.equals(replyList.get(pos).getUserDetail().getUserId())) {
                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment, getSupportFragmentManager(), R.id.frame_content);
            } else {
                UsersProfileFragment newFragment = new UsersProfileFragment();
                MainActivity.currentFragment = newFragment;
                Bundle args = new Bundle();
                // The row branch passes name, photo and id. The mention branch below can pass only
                // the user name, under "otherusername".
                args.putString("usersname", replyList.get(pos).getUserDetail().getFullname());
                args.putString("usersphoto", replyList.get(pos).getUserDetail().getProfileimage());
                args.putString("otheruserid", replyList.get(pos).getUserDetail().getUserId());
                newFragment.setArguments(args);
                CommonUtils.updateFragment(newFragment, getSupportFragmentManager(), R.id.frame_content);
            }
        } else {
            if (Username.equals(user_name)) {
                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment, getSupportFragmentManager(), R.id.frame_content);
            } else {
                UsersProfileFragment newFragment = new UsersProfileFragment();
                MainActivity.currentFragment = newFragment;
                Bundle args = new Bundle();
                args.putString("otherusername", user_name);
                newFragment.setArguments(args);
                CommonUtils.updateFragment(newFragment, getSupportFragmentManager(), R.id.frame_content);
            }
        }
    }

    /**
     * Hashtag counterpart of postUserNameMethod. The query still carries its leading '#'. Results
     * go to setAdapterTagList, and a null result hides the panel.
     */
    private void posttagmethod(String text, Activity mActivity) {

        String user_id = "0", loginToken = "0";
        if (PreferenceManage.getuserid("") != null) {
            user_id = PreferenceManage.getuserid("");
        }

        if (PreferenceManage.getlogintoken("") != null) {
            loginToken = PreferenceManage.getlogintoken("");
        }
        API.getSingleInstance(mActivity).HashTagSearchList(mActivity, "search_tag_list", user_id, loginToken, "0", text,
                model -> {
                    list_searchtag.clear();
                    if (model != null && model.getResult() != null) {
                        list_searchtag.addAll(model.getResult());
                        setAdapterTagList(list_searchtag);
                    } else {
                        findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    }


                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable throwable) {
                        new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                                .setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        posttagmethod(text, mActivity);

                                    }
                                })

                                .show();
                    }
                });
    }

    /**
     * Hides the spinner the text watcher showed and shows the suggestion list. It builds a new
     * TagListAdapter each time, with this activity as listener, so taps reach OnItemClick.
     */
    public void setAdapterTagList(ArrayList<HashTagSearchListModel.Result> searchList) {
        findViewById(R.id.progress_taglist).setVisibility(View.GONE);
        recycle_taglist.setVisibility(View.VISIBLE);
        TagListAdapter tagListAdapter = new TagListAdapter(ReplyingActivity.this, searchList, adapterItemClickListner);
        recycle_taglist.setLayoutManager(CommonUtils.verticalRecycleHandle(ReplyingActivity.this));
        recycle_taglist.setAdapter(tagListAdapter);
        recycle_taglist.setHasFixedSize(true);
        recycle_taglist.setNestedScrollingEnabled(false);


    }

    /**
     * Renders replyList rows with swipe-to-reveal edit and delete buttons. Row actions call the
     * activity's methods and fields directly. Like, unlike and delete use the adapter's own
     * blocking dialog.
     */
    public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.FollowersViewHolder> {
        private HashTagHelper mTextHashTagHelper;
        FollowersViewHolder viewHolder;
        /**
         * Row whose swipe last started opening. It is closed when another row starts opening.
         */
        private SwipeLayout preswipes;
        Dialog loadingProgressBar;

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params on the XML root are not applied
            // to the row.
            View v = LayoutInflater.from(ReplyingActivity.this).inflate(R.layout.replies_view, null);
            viewHolder = new FollowersViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {
            ReplyList.Result data_ = replyList.get(position);
            // Owner of the post: delete is shown on every reply, edit only on the viewer's own
            // replies. Otherwise both appear only on the viewer's own replies, and on others'
            // replies both are hidden. Each branch sets both visibilities, because recycled
            // holders keep what an earlier row set.
            if ((replyListModel != null && replyListModel.getIsMyPost() == 1)) {
                if (CommonUtils.isOwnPost(ReplyingActivity.this, replyList.get(position).getUserDetail().getUserId())) {
                    holder.buttonEdit.setVisibility(View.VISIBLE);
                    holder.buttonEdit.setOnClickListener(view -> {
                        // The row index is saved before the editor opens. EditComment writes the
                        // new text back at this index.
                        editededCommentposition = position;
                        holder.swipeLayout.close();
                        PerfromEditAction(position);
                    });
                } else {
                    holder.buttonEdit.setVisibility(View.GONE);
                }
                holder.buttonDelete.setVisibility(View.VISIBLE);
                holder.buttonDelete.setOnClickListener(view -> {
                    holder.swipeLayout.close();
                    // The position captured at bind time is the one removed from replyList on
                    // success.
                    DeleteReply(replyList.get(position).getCommentId(), position);

                });

            }
            else if (CommonUtils.isOwnPost(ReplyingActivity.this, replyList.get(position).getUserDetail().getUserId())) {
                holder.buttonDelete.setOnClickListener(view -> {
                    holder.swipeLayout.close();
                    DeleteReply(replyList.get(position).getCommentId(), position);

                });
                holder.buttonEdit.setOnClickListener(view -> {
                    editededCommentposition = position;
                    holder.swipeLayout.close();
                    PerfromEditAction(position);
                });
                holder.buttonEdit.setVisibility(View.VISIBLE);
                holder.buttonDelete.setVisibility(View.VISIBLE);
            } else {
                holder.buttonEdit.setVisibility(View.GONE);
                holder.buttonDelete.setVisibility(View.GONE);
            }
            // This local shadows the activity's commentId. It holds the row's id for the like and
            // unlike calls.
            String commentId = data_.getCommentId();
            holder.txt_commenttext.setText(CommonUtils.convertUTF8ToString(replyList.get(position).getCommentText()));
            // Long press opens the copy dialog. Returning false leaves the event unconsumed.
            holder.txt_commenttext.setOnLongClickListener(view -> {

                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });
            // Mention taps pass -1, which selects the name-based branch of GotoUserPorfile.
            holder.txt_commenttext.setOnMentionClickListener((view, text) -> {
                GotoUserPorfile(-1, text.toString());
            });
            // The handler puts '#' in front of the tag before passing it on as the hastag_name
            // argument.
            holder.txt_commenttext.setOnHashtagClickListener((view, text) -> {
                GotoHasTagProfile("#" + text);
            });

            holder.txt_comment_uname.setText(CommonUtils.convertUTF8ToString(replyList.get(position).getUserDetail().getFullname()));
            holder.txt_commenttextime.setText(replyList.get(position).getDateDfference());

            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
            holder.txt_commenttextrs.setText(replyList.get(position).getTotalFoots() + " like");
            // getYouLike of 0 shows the empty like icon; any other value shows the filled one.
            // Both views stay in the layout, and one is INVISIBLE.
            if (replyList.get(position).getYouLike() == 0) {
                holder.img_like.setVisibility(View.VISIBLE);
                holder.img_selectlike.setVisibility(View.INVISIBLE);
            } else {
                holder.img_like.setVisibility(View.INVISIBLE);
                holder.img_selectlike.setVisibility(View.VISIBLE);
            }
            if (replyList.get(position).getTotalFoots().equals("0")) {

            }
            holder.txt_commenttextrs.setOnClickListener(view -> {
                if (data_.getTotalFoots() > 0) {
                    TotalFootshotsFragment fragment = new TotalFootshotsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("postid", data_.getCommentId());
                    bundle1.putString("like_type", "comment");
                    fragment.setArguments(bundle1);
                    CommonUtils.updateFragment(fragment, getSupportFragmentManager(), R.id.frame_content);
                }

            });
            CommonUtils.LoadImageWithGlide(ReplyingActivity.this, holder.img_comment_user, replyList.get(position).getUserDetail().getProfileimage(), R.drawable.dummy_user);
            // The current count is sent as a string. The request handlers parse it and add or
            // subtract 1 on success.
            holder.img_like.setOnClickListener(view -> {
                addlikedtatsendserver(commentId, holder, replyList.get(position).getTotalFoots() + "", position);

            });
            holder.img_selectlike.setOnClickListener(view -> {
                removelikedtatsendserver(commentId, holder, replyList.get(position).getTotalFoots() + "", position);

            });
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            // Keep only one row swiped open at a time
            holder.swipeLayout.removeAllSwipeListener();
            // Old listeners are removed first, because holders are recycled and addSwipeListener
            // would otherwise add another listener on every bind. onStartOpen closes the row
            // recorded earlier and records this one.
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                    if (preswipes == null) {
                        preswipes = layout;
                    } else {
                        if (preswipes != null)
                            preswipes.close(true);
                        preswipes = layout;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }
            });
            // Empty double-click handler, so a double tap on the row does nothing.
            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {});
            // Avatar and name taps pass the row position, which selects the id-based branch of
            // GotoUserPorfile.
            holder.img_comment_user.setOnClickListener(view -> GotoUserPorfile(position, ""));
            holder.txt_comment_uname.setOnClickListener(view -> GotoUserPorfile(position, ""));
        }

        /**
         * Opens HashTagPostList in frame_content with the tag, including its '#', under
         * "hastag_name".
         */
        private void GotoHasTagProfile(String small) {
            HashTagPostList hashTagPostList = new HashTagPostList();
            Bundle bundle = new Bundle();
            bundle.putString("hastag_name", small);
            hashTagPostList.setArguments(bundle);

            CommonUtils.updateFragment(hashTagPostList, getSupportFragmentManager(), R.id.frame_content);

        }

        /**
         * Reuses the progress_forgetpassword layout as an edit box by relabelling its views and
         * filling in the decoded reply text. Submit rejects blank input, encodes the text and
         * calls EditComment for the row's id. The cancel link closes the dialog and clears
         * editededCommentposition.
         */
        private void PerfromEditAction(int position) {
            dialog = new Dialog(ReplyingActivity.this, android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_forgetpassword);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialog.show();

            TextView btn_submit = dialog.findViewById(R.id.btn_submits);
            TextView txt_remember = dialog.findViewById(R.id.txt_remember);
            txt_remember.setText("--It's OK, No need to update");
            TextView txt_textconfrmpassword = dialog.findViewById(R.id.txt_textconfrmpassword);
            txt_textconfrmpassword.setText("Edit Comment");
            EditText editTextemail = dialog.findViewById(R.id.edt_enteremail);
            editTextemail.setHint("");
            editTextemail.setText(CommonUtils.convertUTF8ToString(replyList.get(position).getCommentText()));
            editTextemail.setSingleLine(false);
            editTextemail.setSelection(editTextemail.length());
            btn_submit.setOnClickListener(view -> {
                if (editTextemail.getText().toString().trim().equals("")) {
                    Toast.makeText(ReplyingActivity.this, "Please enter comment.", Toast.LENGTH_LONG).show();

                } else {
                    String text = CommonUtils.convertStringToUTF8(editTextemail.getText().toString().trim());
                    EditComment(replyList.get(position).getCommentId(), text);
                    dialog.dismiss();
                }


            });
            txt_remember.setOnClickListener(view -> {
                dialog.dismiss();
                editededCommentposition = -1;
            });

        }

        /**
         * Sends "add_like" of type "comment". On code 0, it updates the holder in place rather
         * than notifying the adapter. Example: a post_like_count of "4" sets 5 in replyList and
         * shows "5 like". A retry resends the same count string.
         */
        void addlikedtatsendserver(String postid, FollowersViewHolder holder, String post_like_count, int position) {
            String user_id = "0", loginToken = "0";
            if (PreferenceManage.getuserid("") != null) {
                user_id = PreferenceManage.getuserid("");
            }
            if (PreferenceManage.getlogintoken("") != null) {
                loginToken = PreferenceManage.getlogintoken("");
            }
            waittingProgressbar();

            API.getSingleInstance(ReplyingActivity.this).addlikeapi(ReplyingActivity.this, "add_like", user_id, loginToken, postid, "comment", models -> {
                loadingProgressBar.dismiss();
                if (models != null) {
                    if (models.errCode == 0) {
                        holder.img_selectlike.setVisibility(View.VISIBLE);
                        holder.img_like.setVisibility(View.INVISIBLE);
                        holder.txt_commenttextrs.setVisibility(View.VISIBLE);

                        replyList.get(position).setTotalFoots( (Integer.valueOf(post_like_count)) + 1);
                        holder.txt_commenttextrs.setText(Integer.valueOf(post_like_count) + 1 + " like");
                        loadingProgressBar.dismiss();
                    } else if (models.errCode == 700) {
                        Toast.makeText(ReplyingActivity.this, models.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                        loadingProgressBar.dismiss();
                    } else if (models.errCode == 300) {
                        Toast.makeText(ReplyingActivity.this, models.message, Toast.LENGTH_SHORT).show();
                        loadingProgressBar.dismiss();
                    }
                    loadingProgressBar.dismiss();
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable e) {
                    new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    addlikedtatsendserver(postid, holder, post_like_count, position);

                                }
                            })

                            .show();
                }
            });
        }

        /**
         * Sends "delete_comment". On code 0, it removes the row at the bound position, refreshes
         * the list and the empty state, lowers comment_count, and broadcasts
         * "reply_count_receiver" with "decrease_count_at" set to comment_position.
         */
        void DeleteReply(String CommentId, int position) {
            String user_id = "0", loginToken = "0";
            if (PreferenceManage.getuserid("") != null) {
                user_id = PreferenceManage.getuserid("");
            }
            if (PreferenceManage.getlogintoken("") != null) {
                loginToken = PreferenceManage.getlogintoken("");
            }
            waittingProgressbar();
            API.getSingleInstance(ReplyingActivity.this).DeleteComment(ReplyingActivity.this, "delete_comment", user_id, loginToken, CommentId, models -> {
                loadingProgressBar.dismiss();
                if (models != null) {
                    if (models.errCode == 0) {
                        replyList.remove(position);
                        notifyDataSetChanged();
                        comment_count--;
                        SetCommentVisiblity();
                        sendBroadcast(new Intent("reply_count_receiver").putExtra("decrease_count_at", comment_position));

                    } else if (models.errCode == 700) {
                        Toast.makeText(ReplyingActivity.this, models.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                        loadingProgressBar.dismiss();
                    } else if (models.errCode == 300) {
                        Toast.makeText(ReplyingActivity.this, models.message, Toast.LENGTH_SHORT).show();
                        loadingProgressBar.dismiss();
                    }
                    loadingProgressBar.dismiss();
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable e) {
                    new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteReply(CommentId,position);

                                }
                            })

                            .show();
                }
            });

        }

        /**
         * Sends "remove_like" and mirrors addlikedtatsendserver, lowering the count by one.
         * Example: "5" becomes 4 in replyList and "4 like" on screen, and the empty icon comes
         * back.
         */
        void removelikedtatsendserver(String postid, FollowersViewHolder holder, String post_like_count, int position) {
            String user_id = "0", loginToken = "0";
            if (PreferenceManage.getuserid("") != null) {
                user_id = PreferenceManage.getuserid("");
            }
            if (PreferenceManage.getlogintoken("") != null) {
                loginToken = PreferenceManage.getlogintoken("");
            }
            waittingProgressbar();

            API.getSingleInstance(ReplyingActivity.this).removelikeapi(ReplyingActivity.this, "remove_like", user_id, loginToken, postid, "comment", model -> {
                loadingProgressBar.dismiss();
                if (model != null) {
                    if (model.errCode == 0L) {
                        holder.txt_commenttextrs.setVisibility(View.VISIBLE);
                        replyList.get(position).setTotalFoots((Integer.valueOf(post_like_count)) - 1);

                        holder.txt_commenttextrs.setText(Integer.valueOf(post_like_count) - 1 + " like");

                        holder.img_selectlike.setVisibility(View.INVISIBLE);
                        holder.img_like.setVisibility(View.VISIBLE);

                        loadingProgressBar.dismiss();
                    } else if (model.errCode == 700L) {
                        Toast.makeText(ReplyingActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(ReplyingActivity.this);
                        loadingProgressBar.dismiss();
                    } else if (model.errCode == 300L) {
                        Toast.makeText(ReplyingActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        loadingProgressBar.dismiss();
                    }
                    loadingProgressBar.dismiss();
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable e) {
                    new AlertDialog.Builder(ReplyingActivity.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    removelikedtatsendserver(postid, holder, post_like_count, position);

                                }
                            })

                            .show();
                }
            });
        }


        @Override
        public int getItemCount() {
            return replyList.size();
        }

        /**
         * The adapter's own blocking dialog. Each call replaces the adapter's field, and the
         * response handlers dismiss it.
         */
        public void waittingProgressbar() {
            loadingProgressBar = new Dialog(ReplyingActivity.this, android.R.style.Theme_Black_NoTitleBar);
            loadingProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingProgressBar.setCancelable(false);
            loadingProgressBar.setContentView(R.layout.watting_progress);
            loadingProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            loadingProgressBar.show();
        }

        /**
         * Looks up the replies_view child views once per holder, so binding does not search for
         * them again.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            TextView txt_comment_uname, txt_commenttextrs, txt_commenttextime;
            SocialTextView txt_commenttext;
            ImageView img_like, img_selectlike;
            CircleImageView img_comment_user;
            RelativeLayout rl_comment_item;
            SwipeLayout swipeLayout;
            Button buttonDelete, buttonEdit;


            public FollowersViewHolder(View itemView) {
                super(itemView);

                txt_comment_uname = (TextView) itemView.findViewById(R.id.txt_comment_uname);
                txt_commenttextrs = (TextView) itemView.findViewById(R.id.txt_commenttextrs);
                txt_commenttextime = (TextView) itemView.findViewById(R.id.txt_commenttextime);
                txt_commenttext = (SocialTextView) itemView.findViewById(R.id.txt_commenttext);
                img_comment_user = (CircleImageView) itemView.findViewById(R.id.img_comment_user);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                img_selectlike = (ImageView) itemView.findViewById(R.id.img_selectlike);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                buttonDelete = (Button) itemView.findViewById(R.id.buttonDelete);
                buttonEdit = (Button) itemView.findViewById(R.id.buttonEdit);
                rl_comment_item = (RelativeLayout) itemView.findViewById(R.id.rl_comment_item);

            }
        }

    }

    /**
     * On the first launch this follows the request intId made in onCreate. It also runs after
     * returning from another screen. Since loadMore is false, the response replaces replyList
     * rather than appending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from the first page without the blocking progress dialog.
        callReplyAPI(post_id, 0, false, false);

        // Reports this screen's simple class name to trackScreenView on each resume.
        FootShots.getInstance().trackScreenView(ReplyingActivity.class.getSimpleName());
    }
}
