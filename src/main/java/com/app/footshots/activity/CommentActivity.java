/*
 * Shows the comments on one post, whose id arrives in the launching intent's "postid" extra, and
 * lets the user add, edit, delete, like and copy comments. onResume fetches the first page through
 * commentListServer, and scrolling the NestedScrollView to its bottom requests the next page at
 * offset pos while has_more is set. The inner CommentAdapter binds the same list_comment object
 * that the activity clears, appends to and edits, and its swipe buttons and listeners call back
 * into activity methods and fields. Typing "#" or "@" in the comment box starts tag or username
 * searches whose results fill suggestion lists. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy applies like, new-comment and reply-count updates that arrive while
 * the screen is open.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.adapter.Home.TagListAdapter;
import com.app.footshots.adapter.PersonAdapter;
import com.app.footshots.apiModels.AddCommentModel;
import com.app.footshots.apiModels.AddLikeModels;
import com.app.footshots.apiModels.CommentNotificationResponse;
import com.app.footshots.apiModels.CommintListModel;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.RemoveLikeModel;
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

import java.util.ArrayList;

/**
 * Acts as the click listener for the back and post buttons, and as the AdapterItemClickListner
 * that TagListAdapter calls when a hashtag suggestion is picked.
 */
public class CommentActivity extends AppCompatActivity implements View.OnClickListener, AdapterItemClickListner {

    /**
     * Scrolls inside nestedScrollView with its own nested scrolling disabled, so the outer view's
     * scroll position drives paging.
     */
    RecyclerView recyclerView;
    /**
     * Backing list shared with CommentAdapter. A first-page load clears it, later pages append to
     * it, and edits, deletes, likes and broadcasts change entries in place. It is reassigned in
     * intId before setAdapter runs, so the adapter receives the reassigned object.
     */
    ArrayList<CommintListModel.Result> list_comment = new ArrayList<>();
    /**
     * Latest successful comment_list response. Its is_my_post value decides which swipe buttons
     * each row shows.
     */
    CommintListModel commintListModel;
    /**
     * Set to true once a page reports that no further results exist.
     */
    boolean flag=false;
    TextView button_post;
    /**
     * Gates the username search run from the mention listener. It is cleared when a dropdown
     * suggestion is picked, so the mention change caused by inserting that suggestion is skipped
     * once and only re-arms the flag.
     */
    private boolean enableTagging;
    /**
     * Post id read from the "postid" intent extra. It is used for listing and for adding comments.
     */
    String potsid;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * Offset sent with the next page request. It is set to the list size after any page that
     * reports more results.
     */
    int pos = 0;
    /**
     * Cleared as soon as a next-page request starts, so repeated scroll events at the bottom
     * cannot start duplicate requests. Only the next response sets it again.
     */
    boolean has_more = false;
    ImageView img_backbutton;
    CircleImageView img_userimage;
    /**
     * dialogwatting is the blocking progress dialog of the current activity-level request, and
     * each waittingProgressbar call overwrites it. dialog holds the edit-comment dialog.
     */
    Dialog dialogwatting, dialog;
    NestedScrollView nestedScrollView;
    TextView tv_comment_replying_to;
    /**
     * Static, so other classes can read it. It is true from intId until onDestroy.
     */
    public static boolean isOnCommentScreen = false;
    /**
     * Equals the number of loaded comments after each load and moves up or down by one on add or
     * delete. Its value is sent in "commentcount" broadcasts.
     */
    private int commentcount = 0;
    /**
     * Index in list_comment of the comment being edited, or -1 when no edit is pending.
     */
    private int editededCommentposition = -1;

    //hash tage list
    SocialAutoCompleteTextView txt_addcomment;
    RecyclerView recycle_taglist;
    ArrayList<HashTagSearchListModel.Result> list_searchtag = new ArrayList<>();
    /**
     * Index of the last "#" in the comment text. A picked tag replaces everything from here to the
     * end.
     */
    private int hashstartindex;

    //user list
    private ProgressBar progress_userlist;
    RecyclerView recycle_userlist;
    ArrayList<SearchuserlistModel.Result> list_searchuser = new ArrayList<>();
    private PersonAdapter userListAdapter;
    /**
     * The post button sends a comment only while this is false. The cancel-reply button resets it.
     */
    boolean is_repling = false;

    /**
     * Created once by setAdapter. Later setAdapter calls only notify it.
     */
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the content view before intId, because intId looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Called before intId, whose code reads values through PreferenceManage's static getters.
        PreferenceManage.getInstance(getApplicationContext());
        intId();
        // Registered after intId has created commentAdapter, because the receiver's like and
        // new-comment branches call commentAdapter without a null check.
        IntentFilter commetcount = new IntentFilter("reply_count_receiver");
        registerReceiver(replyCountBroadcastReceiver, commetcount);
    }

    /**
     * Looks up views, wires the comment box's tag and mention handling, loads the user's avatar,
     * reads the post id and creates the empty adapter. The actual fetch happens later, in
     * onResume.
     */
    private void intId() {
        // Passed to TagListAdapter in setAdapterTagList, so tag picks reach OnItemClick.
        adapterItemClickListner = this;

        isOnCommentScreen = true;
        progress_userlist = findViewById(R.id.progress_userlist);
        recycle_taglist = findViewById(R.id.recycle_taglist);
        recycle_userlist = findViewById(R.id.recycle_userlist);
        recyclerView = findViewById(R.id.recycle_fnotification);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        list_comment = new ArrayList<>();
        img_backbutton = findViewById(R.id.img_backbutton);
        img_userimage = findViewById(R.id.img_userimage);
        button_post = findViewById(R.id.button_post);
        tv_comment_replying_to = findViewById(R.id.tv_comment_replying_to);

        txt_addcomment = findViewById(R.id.txt_addcomment);

        // Picking a dropdown suggestion inserts text, and that insertion fires the mention
        // listener. Clearing the flag here makes that listener skip one search.
        txt_addcomment.setOnItemClickListener((parent, view, position, id) -> {
            enableTagging = false;
        });

        txt_addcomment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Decides the mode from the last "#" and the last space. For "nice #goa", "#" is
                // at index 5 and the space at index 4, so tag search runs with "#goa". For "nice
                // #goa trip", the space at index 9 comes later, so the tag panel is hidden unless
                // an "@" follows that space.
                String str = s.toString();


                if (str.length() > 0) {
                    // When the text has no space, lastIndexOf returns -1, so a "#" at index 0
                    // still enters tag mode.
                    if (str.lastIndexOf("#") > str.lastIndexOf(" ")) {
                        hashstartindex = str.lastIndexOf("#");
                        findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.user_layout).setVisibility(View.GONE);
                        findViewById(R.id.progress_taglist).setVisibility(View.VISIBLE);
                        findViewById(R.id.recycle_taglist).setVisibility(View.GONE);
                        // The query keeps the "#" itself, from the last "#" to the end of the
                        // text.
                        String str_tag = str.substring(str.lastIndexOf("#"), str.length());
                        // Each keystroke in tag mode sends a new search. The panel shows its
                        // spinner until setAdapterTagList fills the list.
                        posttagmethod(str_tag, CommentActivity.this);
                    } else if (str.lastIndexOf("@") > str.lastIndexOf(" ")) {
                        // "@" after the last space only re-arms tagging. The user search itself is
                        // started by the mention listener below.
                        enableTagging = true;
                    } else {
                        findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    }

                } else {
                    // Empty text hides both suggestion panels.
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    findViewById(R.id.user_layout).setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fires with the current mention text. Results are not shown in user_layout but in the
        // text field's own dropdown, through setAdapterUserList.
        txt_addcomment.setMentionTextChangedListener((view, text) -> {

            if (enableTagging) {
                findViewById(R.id.tag_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.GONE);
                progress_userlist.setVisibility(View.GONE);
                findViewById(R.id.recycle_userlist).setVisibility(View.GONE);
                postUserNameMethod(text.toString(), CommentActivity.this);
            } else {
                enableTagging = true;
            }

        });

        // A null stored image becomes an empty string before loading, and dummy_user is passed as
        // the fallback drawable.
        String userimage = PreferenceManage.getuserselfimage("") == null ? "" : PreferenceManage.getuserselfimage("");
        CommonUtils.LoadImageWithGlide(CommentActivity.this, img_userimage, userimage, R.drawable.dummy_user);

        img_backbutton.setOnClickListener(this);
        button_post.setOnClickListener(this);
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // the list and add requests as it is.
        potsid = getIntent().getStringExtra("postid");

        // Binds the still-empty list. Data arrives from the commentListServer call in onResume.
        setAdapter();
        InitCharList();
    }

    private void InitCharList() {
        ArrayList<Character> additionalSymbols = new ArrayList<>();
        for (char symbol : HomeFragment.additionalSymbols) {
            additionalSymbols.add(symbol);
        }
    }

    /**
     * Creates and attaches the adapter on the first call and notifies it on every call. Each call
     * also installs a new scroll listener, which replaces the previous one.
     */
    private void setAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(CommentActivity.this, list_comment);
            recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(CommentActivity.this));
            recyclerView.setAdapter(commentAdapter);
        }
        commentAdapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child is the scrolled content. The null check covers a scroll view with
                // no children.
                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height. For example, with 3000 px of content and a 1200 px
                    // viewport, loading starts at scrollY 1800, and only while scrolling downward.
                    if ((scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()))
                            && scrollY > oldScrollY) {
                        // Requires a visible list, so nothing loads while the empty state is
                        // shown. has_more is cleared right after the call, and only the response
                        // restores it.
                        if (has_more && recyclerView.getVisibility() == View.VISIBLE) {
                            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                            // loadmore true appends the results. showwating false uses the inline
                            // progress_bar instead of the blocking dialog.
                            commentListServer(potsid, pos, true, false);
                            has_more = false;
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Post sends the trimmed comment. Back goes through onBackPressed.
        switch (view.getId()) {
            case R.id.button_post:
                // Text that is blank after trimming is rejected with a toast and no request is
                // made.
                if (txt_addcomment.getText().toString().trim().equals("")) {
                    Toast.makeText(CommentActivity.this, "Please enter comment.", Toast.LENGTH_LONG).show();
                } else {
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    // The trimmed text is passed through convertStringToUTF8 before sending. Rows
                    // pass commentText through convertUTF8ToString for display.
                    String text = CommonUtils.convertStringToUTF8(txt_addcomment.getText().toString().trim());
                    if (!is_repling)
                        commentlistsharetoserver(text, potsid);

                }
                break;
            case R.id.img_backbutton:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads one page of comments for postoid starting at offset pos. loadmore picks append over
     * replace, and showwating picks the blocking dialog over the inline spinner. A null user id or
     * token is sent as "0".
     */
    private void commentListServer(String postoid, int pos, boolean loadmore, final boolean showwating) {
        String usserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
        String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        if (showwating)
            waittingProgressbar();
        // Sends action "comment_list" with the offset as a string and type "comment".
        API.getSingleInstance(CommentActivity.this).commentlists(CommentActivity.this, "comment_list", usserid, token, postoid, pos + "", "comment", new CallBacks.SendCommentListAsyncResponse() {
            @Override
            public void processFinish(CommintListModel commentList) {
                if (showwating)
                    dialogwatting.dismiss();
                // The inline spinner is hidden for every response, including a null one.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);

                // A null response changes nothing else. The list, has_more and the empty state
                // stay as they were.
                if (commentList != null) {
                    if (commentList.errCode == 0) {
                        // A first-page load replaces the list, so a reload after posting or
                        // resuming does not duplicate rows.
                        if (!loadmore)
                            list_comment.clear();
                        commintListModel = commentList;
                        dialogwatting.dismiss();
                        list_comment.addAll(commentList.result);
                        // Counts loaded rows, not the total on the server. For example, two pages
                        // of 10 comments give 20.
                        commentcount = list_comment.size();
                        // The page's has_more both re-enables scroll paging and marks the end of
                        // the list.
                        has_more = commentList.isHas_more();
                        if (has_more == false)
                            flag = true;
                        if (has_more) {
                            // The parameter pos shadows the field, so the field is written through
                            // CommentActivity.this. After a first page of 10 comments with more
                            // available, the next request uses offset "10".
                            CommentActivity.this.pos = list_comment.size();
                        }

                        // Refreshes the rows and re-installs the scroll listener.
                        setAdapter();
                        // Undoes any empty state that SetCommentVisiblity showed earlier.
                        recyclerView.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        findViewById(R.id.empty_text).setVisibility(View.GONE);
                    } else if (commentList.errCode == 700) {
                        Toast.makeText(CommentActivity.this, commentList.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                        dialogwatting.dismiss();
                    }
                    // Runs for every non-null response, so an empty list, or code 700 with nothing
                    // loaded, switches to the empty text.
                    SetCommentVisiblity();

                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                if (error.getLocalizedMessage() != null && !error.getLocalizedMessage().contains("Failed to connect to") && !error.getLocalizedMessage().equalsIgnoreCase("timeout"))
                    error.getLocalizedMessage();
                // A failed request shows a dialog whose "Try Again" repeats the call with the same
                // post, offset and flags.
                new android.app.AlertDialog.Builder(CommentActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commentListServer(postoid, pos, loadmore, showwating);
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Posts a new comment with action "add_new_comment" and type "comment". On success it clears
     * the input, broadcasts the incremented count and reloads the first page behind the blocking
     * dialog.
     */
    private void commentlistsharetoserver(String text, String postids) {


        String usserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
        String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        String type = "comment";
        waittingProgressbar();
        API.getSingleInstance(CommentActivity.this).addcomment(CommentActivity.this, "add_new_comment", usserid, token,
                postids, text, type, new CallBacks.AddCommentAsyncResponce() {
                    @Override
                    public void processFinish(AddCommentModel addCommentModel) {
                        dialogwatting.dismiss();
                        if (addCommentModel != null) {
                            if (addCommentModel.err_code == 0) {
                                // Clearing the text also runs the text watcher, which hides both
                                // suggestion panels for empty text.
                                txt_addcomment.setText("");
                                commentcount++;
                                // The broadcast carries the count before the reload. For example,
                                // with 5 comments loaded it sends 6, and the reload then sets
                                // commentcount to the new list size.
                                sendBroadcast(new Intent("commentcount").putExtra("commentcount", commentcount));
                                commentListServer(postids, 0, false, true);


                                dialogwatting.dismiss();
                            } else if (addCommentModel.err_code == 700) {
                                Toast.makeText(CommentActivity.this, addCommentModel.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                                dialogwatting.dismiss();
                            } else if (addCommentModel.err_code == 300) {
                                Toast.makeText(CommentActivity.this, addCommentModel.message, Toast.LENGTH_SHORT).show();
                                dialogwatting.dismiss();
                            } else {
                                new AlertDialog.Builder(CommentActivity.this)
                                        .setTitle(getResources().getString(R.string.app_name))
                                        .setMessage(getResources().getString(R.string.error_message))
                                        .setPositiveButton("Try Again", (di, which) -> commentlistsharetoserver(text, postids))
                                        .show();
                            }
                        }
                    }
                }, error -> new AlertDialog.Builder(CommentActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", (di, which) -> commentlistsharetoserver(text, postids))
                .show());


    }


    /**
     * Builds a new non-cancelable full-screen dialog with a semi-transparent black background and
     * stores it in dialogwatting, replacing any earlier reference.
     */
    public void waittingProgressbar() {

        dialogwatting = new Dialog(CommentActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        dialogwatting.getWindow().setBackgroundDrawable(new

                ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();


    }


    /**
     * Called by TagListAdapter when a hashtag suggestion is picked. The Type argument is ignored
     * and position indexes list_searchtag.
     */
    @Override
    public void OnItemClick(String Type, int position) {

        // Replaces the range from hashstartindex to the end with the tag's decoded full name plus
        // a space. For example, in "nice #go" the range 5 to 8 is replaced. The trailing space
        // puts the last space after the last "#", so the watcher then hides the tag panel.
        txt_addcomment.setText(txt_addcomment.getText()
                .replace(hashstartindex, txt_addcomment.getText().toString().length(), CommonUtils.convertUTF8ToString(list_searchtag.get(position).getFullname()) + " "));
        // Moves the cursor to the end so typing continues after the inserted tag.
        txt_addcomment.setSelection(txt_addcomment.getText().toString().length());
    }


    /**
     * Binds each comment row. Swiping reveals edit and delete, the like icons toggle the like
     * state, a long press opens a copy dialog, and the reply links open ReplyingActivity. It reads
     * the outer commintListModel and writes the outer editededCommentposition and commentcount.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.FollowersViewHolder> {

        ArrayList<CommintListModel.Result> list_comment;
        /**
         * Holds the most recently created holder.
         */
        FollowersViewHolder hviewholder;
        Activity context;
        /**
         * Row that most recently began opening. It is closed when another row starts opening.
         */
        private SwipeLayout preswipes;
        private HashTagHelper mTextHashTagHelper;
        /**
         * Shadows the activity's field of the same name. The adapter's waittingProgressbar fills
         * this one, so the like and delete callbacks dismiss the adapter's own dialog.
         */
        Dialog dialogwatting;

        CommentAdapter(Activity context, ArrayList<CommintListModel.Result> list_comment) {
            this.context = context;
            this.list_comment = list_comment;
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.comments_view, null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, final int position) {
            CommintListModel.Result item = list_comment.get(position);

            // is_my_post comes from the most recent page response. Before the first load,
            // commintListModel is null and the other-post branch applies.
            if (commintListModel != null && commintListModel.is_my_post == 1) {

                //on own post: delete for every comment, edit only for own comments
                if (CommonUtils.isOwnPost(context, list_comment.get(position).userDetail.userId)) {
                    holder.buttonEdit.setVisibility(View.VISIBLE);
                    holder.buttonEdit.setOnClickListener(view -> {
                        // Records the index before the dialog opens, because EditComment reads it
                        // to update the list when the server confirms.
                        editededCommentposition = position;
                        holder.swipeLayout.close();
                        PerfromEditAction(position);
                    });
                } else
                    holder.buttonEdit.setVisibility(View.GONE);

                holder.buttonDelete.setVisibility(View.VISIBLE);
                holder.buttonDelete.setOnClickListener(v1 -> {
                    holder.swipeLayout.close();
                    DeleteComment(list_comment.get(position).commentId, position);
                });
            } else {
                //on other posts: edit and delete only for own comments
                if (CommonUtils.isOwnPost(context, list_comment.get(position).userDetail.userId)) {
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

                // The listener is attached whether or not the button is shown. It can only fire
                // when the row belongs to the current user and the button is visible.
                holder.buttonDelete.setOnClickListener(v1 -> {
                    holder.swipeLayout.close();
                    DeleteComment(list_comment.get(position).commentId, position);
                });
            }
            final String comment_id = item.commentId;
            // commentText is passed through convertUTF8ToString for display, matching the
            // convertStringToUTF8 step used when posting and editing.
            holder.txt_commenttext.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).commentText));
            holder.txt_commenttext.setOnMentionClickListener((view, text) -> {
                // Position -1 makes GotoUserProfile resolve the profile by the mention text
                // instead of by row.
                GotoUserProfile(-1, text.toString());
            });
            holder.txt_commenttext.setOnHashtagClickListener((view, text) -> {
                // A "#" is prepended to the clicked hashtag text before it becomes the hastag_name
                // argument.
                GotoHasTagProfile("#" + text);
            });
            holder.txt_comment_uname.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).userDetail.fullname));
            holder.txt_comment_uname.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).userDetail.fullname));

            // The relative time text is shown exactly as the server sent it.
            holder.txt_commenttextime.setText(list_comment.get(position).dateDfference);
            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
            holder.txt_commenttextrs.setText(list_comment.get(position).total_foots + " like");

            // A you_like of "0" shows the not-liked icon. Any other value shows the selected icon.
            // Only one of the two is visible, so only one of the like and unlike listeners can be
            // reached.
            if (list_comment.get(position).you_like.equals("0")) {
                holder.img_like.setVisibility(View.VISIBLE);
                holder.img_selectlike.setVisibility(View.INVISIBLE);
            } else {
                holder.img_like.setVisibility(View.INVISIBLE);
                holder.img_selectlike.setVisibility(View.VISIBLE);
            }
            list_comment.get(position).total_foots.equals("0");
            // Opens the likers list for this comment. The comment id goes under the "postid" key
            // with like_type "comment".
            holder.txt_commenttextrs.setOnClickListener(v -> {
                TotalFootshotsFragment foots_fragment = new TotalFootshotsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postid", item.commentId);
                bundle.putString("like_type", "comment");
                foots_fragment.setArguments(bundle);
                CommonUtils.updateFragment(foots_fragment, getSupportFragmentManager(), R.id.frame_content);
            });


            CommonUtils.LoadImageWithGlide(context, holder.img_comment_user, list_comment.get(position).userDetail.profileimage, R.drawable.dummy_user);

            // Passes the row's current total_foots string, from which the callback computes the
            // new count.
            holder.img_like.setOnClickListener(view -> addlikedtatsendserver(comment_id, holder, list_comment.get(position).total_foots, position));
            holder.img_selectlike.setOnClickListener(view -> removelikedtatsendserver(comment_id, holder, list_comment.get(position).total_foots, position));

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Removing old listeners first stops recycled holders from collecting one swipe
            // listener per bind.
            holder.swipeLayout.removeAllSwipeListener();
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout swipe) {

                }

                @Override
                public void onStartOpen(SwipeLayout swipe) {
                    // Closing the previously opening row keeps at most one row swiped open at a
                    // time.
                    if (preswipes == null) {
                        preswipes = swipe;
                    } else {
                        preswipes.close(true);
                        preswipes = swipe;
                    }

                }
            });

            // The replies link is shown only for a positive reply count. For example, 2 replies
            // give "----- View all replies (2)".
            if (item.getTotal_reply() > 0) {
                holder.tv_all_replies.setText("-----" + " " + "View all replies (" + item.getTotal_reply() + ")");
                holder.tv_all_replies.setVisibility(View.VISIBLE);
            } else {
                holder.tv_all_replies.setVisibility(View.GONE);

            }

            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {

            });

            holder.rl_comment_item.setOnClickListener(v -> {
                // A real position makes GotoUserProfile compare the comment author's id with the
                // logged-in user's id.
                GotoUserProfile(position, "");

            });

            // Shows the copy option. Returning false reports the long click as not consumed.
            holder.txt_commenttext.setOnLongClickListener(v -> {
                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });


            // Starts ReplyingActivity with the whole comment parcelled as "commentData", plus its
            // id and its index in list_comment.
            holder.tv_all_replies.setOnClickListener(view -> {
                context.startActivity(new Intent(context, ReplyingActivity.class)
                        .putExtra("commentData", item)
                        .putExtra("comment_id", item.commentId)
                        .putExtra("position", position)
                );
            });

            holder.txt_commenttext_reply.setOnClickListener(view -> {
                context.startActivity(new Intent(context, ReplyingActivity.class)
                        .putExtra("commentData", item)
                        .putExtra("comment_id", item.commentId)
                        .putExtra("position", position)
                );
            });


        }


        /**
         * Opens a small option dialog for row i. show_copy_button is a View visibility constant
         * applied to the copy entry.
         */
        private void OpenMessageClickDialog(int i, int show_copy_button) {
            final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.messageitemclick_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.findViewById(R.id.tv_copy_message).setVisibility(show_copy_button);
            // Copies the decoded comment text. The confirmation message is shown only when
            // copyToClipboard returns true.
            dialog.findViewById(R.id.tv_copy_message).setOnClickListener(v -> {
                dialog.dismiss();
                //copying message to clipboard
                if (copyToClipboard(context, CommonUtils.convertUTF8ToString(list_comment.get(i).commentText)))
                    CommonUtils.showMessage("Copied to clipboard", context);
            });

            dialog.findViewById(R.id.tv_delete_message).setOnClickListener(v -> dialog.dismiss());
        }

        /**
         * Uses android.text.ClipboardManager below Honeycomb and a plain-text ClipData labelled
         * with R.string.message otherwise. Any exception returns false, so the caller shows no
         * message.
         */
        boolean copyToClipboard(Context context, String text) {
            try {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(CommonUtils.convertUTF8ToString(text));
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText(context.getResources().getString(R.string.message), text);
                    clipboard.setPrimaryClip(clip);
                }
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        /**
         * Replaces frame_content with a HashTagPostList for the given tag.
         */
        private void GotoHasTagProfile(String text) {
            HashTagPostList hashTagPostList = new HashTagPostList();
            Bundle bundle = new Bundle();
            bundle.putString("hastag_name", text);
            hashTagPostList.setArguments(bundle);
            CommonUtils.updateFragment(hashTagPostList, getSupportFragmentManager(), R.id.frame_content);
        }


        /**
         * Reuses the progress_forgetpassword layout as an edit dialog. It retitles it "Edit
         * Comment", turns the remember text into a cancel link, and pre-fills a multi-line field
         * with the decoded current text. The dialog is not cancelable, so the user must submit or
         * tap cancel.
         */
        private void PerfromEditAction(int position) {

            dialog = new Dialog(CommentActivity.this, android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_forgetpassword);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor("#99000000")));
            dialog.show();

            TextView btn_submits = dialog.findViewById(R.id.btn_submits);
            TextView txtremember = dialog.findViewById(R.id.txt_remember);
            txtremember.setText("--It's OK, No need to update");
            TextView txt_textconfrmpassword = dialog.findViewById(R.id.txt_textconfrmpassword);
            txt_textconfrmpassword.setText("Edit Comment");
            EditText edt_enteremail = dialog.findViewById(R.id.edt_enteremail);
            edt_enteremail.setHint("");
            edt_enteremail.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).commentText));
            edt_enteremail.setSingleLine(false);
            // Puts the cursor after the existing text.
            edt_enteremail.setSelection(edt_enteremail.length());

            btn_submits.setOnClickListener(v -> {
                // Blank text is rejected and the dialog stays open. Otherwise the text is encoded
                // like a new comment and sent for the row's comment id.
                if (edt_enteremail.getText().toString().trim().equals("")) {
                    Toast.makeText(CommentActivity.this, "Please enter comment.", Toast.LENGTH_LONG).show();
                } else {
                    String text = CommonUtils.convertStringToUTF8(edt_enteremail.getText().toString().trim());
                    EditComment(list_comment.get(position).commentId, text);
                    dialog.dismiss();
                }
            });
            txtremember.setOnClickListener(v -> {
                dialog.dismiss();
                // Cancelling resets the pending edit index to -1.
                editededCommentposition = -1;
            });
        }

        /**
         * Likes a comment with action "add_like" and type "comment". On success it swaps the icons
         * and raises the count by one in both the model and the label. total_foots must be a
         * decimal integer string for Integer.valueOf.
         */
        void addlikedtatsendserver(String postid, FollowersViewHolder holder, String total_foots, int position) {

            String usserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
            String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            String type = "comment";
            waittingProgressbar();


            API.getSingleInstance(context).addlikeapi(CommentActivity.this, "add_like", usserid, token, postid, type, new CallBacks.AddLikeAsyncResponce() {
                @Override
                public void processFinish(AddLikeModels addLikeModel) {
                    dialogwatting.dismiss();
                    if (addLikeModel != null) {
                        if (addLikeModel.errCode == 0) {
                            holder.img_selectlike.setVisibility(View.VISIBLE);
                            holder.img_like.setVisibility(View.INVISIBLE);
                            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
                            list_comment.get(position).setTotal_foots((Integer.valueOf(total_foots) + 1) + "");
                            // Integer addition runs before string concatenation, so a count of "3"
                            // gives the label "4 like" and the model value "4".
                            holder.txt_commenttextrs.setText(Integer.valueOf(total_foots) + 1 + " like");

                            dialogwatting.dismiss();
                        } else if (addLikeModel.errCode == 700) {
                            Toast.makeText(context, addLikeModel.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                            dialogwatting.dismiss();
                        } else if (addLikeModel.errCode == 300) {
                            Toast.makeText(context, addLikeModel.message, Toast.LENGTH_SHORT).show();
                            dialogwatting.dismiss();
                        }
                        dialogwatting.dismiss();
                    }
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addlikedtatsendserver(postid, holder, total_foots, position);
                                }
                            })
                            .show();
                }
            });


        }

        /**
         * Deletes a comment with action "delete_comment". On success it removes the row at
         * position, lowers commentcount, shows the empty state if no rows remain and broadcasts
         * the new count.
         */
        void DeleteComment(String CommentId, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
            String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();


            API.getSingleInstance(context).DeleteComment(CommentActivity.this, "delete_comment", userid, token, CommentId, model -> {
                dialogwatting.dismiss();

                if (model != null) {
                    if (model.errCode == 0) {
                        // position is the bind-time index. notifyDataSetChanged then rebinds every
                        // row, so later rows get their shifted indexes.
                        list_comment.remove(position);
                        notifyDataSetChanged();
                        commentcount--;
                        SetCommentVisiblity();
                        // For example, 5 loaded comments become 4 and 4 is broadcast under
                        // "commentcount".
                        sendBroadcast(new Intent("commentcount").putExtra("commentcount", commentcount));
                    } else if (model.errCode == 700) {
                        Toast.makeText(context, model.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                        dialogwatting.dismiss();
                    } else if (model.errCode == 300) {
                        Toast.makeText(context, model.message, Toast.LENGTH_SHORT).show();
                        dialogwatting.dismiss();
                    }
                    dialogwatting.dismiss();
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteComment(CommentId, position);
                                }
                            })
                            .show();
                }
            });


        }

        /**
         * Removes a like with action "remove_like". It mirrors addlikedtatsendserver and lowers
         * the count by one, so "4" becomes "3" in both the model and the label.
         */
        void removelikedtatsendserver(String postid, FollowersViewHolder holder, String total_foots, int position) {

            String usserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
            String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            String type = "comment";
            waittingProgressbar();


            API.getSingleInstance(context).removelikeapi(CommentActivity.this, "remove_like", usserid, token, postid, type, new CallBacks.RemoveLikeAsyncResponce() {
                @Override
                public void processFinish(RemoveLikeModel removeLikeModel) {
                    dialogwatting.dismiss();
                    if (removeLikeModel != null) {
                        if (removeLikeModel.errCode == 0) {

                            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
                            list_comment.get(position).setTotal_foots((Integer.valueOf(total_foots) - 1) + "");
                            holder.txt_commenttextrs.setText(Integer.valueOf(total_foots) - 1 + " like");
                            holder.img_selectlike.setVisibility(View.INVISIBLE);
                            holder.img_like.setVisibility(View.VISIBLE);
                            dialogwatting.dismiss();
                        } else if (removeLikeModel.errCode == 700) {
                            Toast.makeText(context, removeLikeModel.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                            dialogwatting.dismiss();
                        } else if (removeLikeModel.errCode == 300) {
                            Toast.makeText(context, removeLikeModel.message, Toast.LENGTH_SHORT).show();
                            dialogwatting.dismiss();
                        }
                        dialogwatting.dismiss();
                    }
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removelikedtatsendserver(postid, holder, total_foots, position);
                                }
                            })
                            .show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The size of the list shared with the activity, so the activity's changes appear
            // after any notify call.
            return list_comment.size();
        }

        /**
         * Same dialog as the activity's version, but built on the adapter's context and stored in
         * the adapter's own field.
         */
        public void waittingProgressbar() {
            dialogwatting = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwatting.setCancelable(false);
            dialogwatting.setContentView(R.layout.watting_progress);
            dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogwatting.show();
        }

        /**
         * Holds the views of one comments_view row, looked up once when the holder is created.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            TextView txt_commenttextrs, txt_commenttextime, txt_comment_uname, txt_commenttext_reply;
            private TextView tv_all_replies, tv_total_reply;
            SocialTextView txt_commenttext;
            CircleImageView img_comment_user;
            ImageView img_selectlike, img_like;
            SwipeLayout swipeLayout;
            Button buttonDelete, buttonEdit;
            RelativeLayout rl_comment_item;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                tv_all_replies = itemView.findViewById(R.id.tv_all_replies);
                tv_total_reply = itemView.findViewById(R.id.tv_total_reply);
                txt_comment_uname = itemView.findViewById(R.id.txt_comment_uname);
                txt_commenttextrs = itemView.findViewById(R.id.txt_commenttextrs);
                txt_commenttextime = itemView.findViewById(R.id.txt_commenttextime);
                txt_commenttext = itemView.findViewById(R.id.txt_commenttext);
                img_comment_user = itemView.findViewById(R.id.img_comment_user);
                img_like = itemView.findViewById(R.id.img_like);
                img_selectlike = itemView.findViewById(R.id.img_selectlike);
                swipeLayout = itemView.findViewById(R.id.swipe);
                buttonDelete = itemView.findViewById(R.id.buttonDelete);
                buttonEdit = itemView.findViewById(R.id.buttonEdit);
                rl_comment_item = itemView.findViewById(R.id.rl_comment_item);
                txt_commenttext_reply = itemView.findViewById(R.id.txt_commenttext_reply);
            }
        }
    }

    /**
     * Handles either a like update or a newly received comment, and then, independently, a
     * reply-count change. This lets one intent carry both kinds of update.
     */
    BroadcastReceiver replyCountBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the first comment whose id equals the "comment_id" extra, ignoring case, and
            // raises its like count.
            if (intent.hasExtra("comment_liked")) {
                for (int i = 0; i < list_comment.size(); i++) {
                    String f_comentId = intent.getStringExtra("comment_id");
                    String comntId = list_comment.get(i).commentId + "";
                    if (comntId.equalsIgnoreCase(f_comentId)) {


                        // An empty count becomes "1". Otherwise it is parsed and incremented, so
                        // "7" becomes "8".
                        if (list_comment.get(i).getTotal_foots().isEmpty()) {
                            list_comment.get(i).setTotal_foots("1");
                        } else {
                            int value = list_comment.get(i).getTotal_foots().length() > 0 ? Integer.valueOf(list_comment.get(i).getTotal_foots()) + 1 : 0;

                            list_comment.get(i).setTotal_foots(value + "");

                        }


                        commentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (intent.hasExtra("comment_response")) {
                // Converts the parcelled CommentNotificationResponse into a
                // CommintListModel.Result, copying user details field by field, and shows it as
                // the first row.
                if (intent.getParcelableExtra("comment_response") != null) {


                    CommentNotificationResponse response = intent.getParcelableExtra("comment_response");
                    CommintListModel.Result.UserDetail user = new CommintListModel.Result.UserDetail(response.getUserDetail().getFullname(),
                            response.getUserDetail().getProfileimage(),
                            response.getUserDetail().getTotalPost(),
                            response.getUserDetail().getStatus(),
                            response.getUserDetail().getUserId(),
                            response.getUserDetail().getIsPrivate(),
                            response.getUserDetail().getTotalYouFollowing(),
                            response.getUserDetail().getTotalYourFollowers(),
                            response.getUserDetail().getIsFollowing(),
                            response.getUserDetail().getIsFollowed());
                    CommintListModel.Result result = new CommintListModel.Result(response.getCommentId() + "",
                            response.getYouLike() + "",
                            response.getUserId(),
                            response.getTotalFoots() + "",
                            response.getTotalReply(),
                            user,
                            response.getPostId(),
                            response.getCommentText(),
                            response.getCommentType(),
                            response.getCommentStatus(),
                            response.getDateOfCreation(),
                            response.getDateDfference(),
                            response.getOtherUserName(),
                            response.getUserDetail().getProfileimage());

                    // Index 0 puts the newest comment at the top, and scrolling to the top makes
                    // it visible.
                    list_comment.add(0, result);
                    commentAdapter.notifyDataSetChanged();

                    nestedScrollView.fullScroll(View.FOCUS_UP);
                }
            }

            // Raises total_reply for the row at the "position" extra. Out-of-range indexes are
            // ignored. For example, position 2 with 3 replies becomes 4, and the row shows "View
            // all replies (4)".
            if (intent.hasExtra("position")) {
                int position = intent.getIntExtra("position", 0);

                if (position >= 0 && position < list_comment.size()) {
                    int totalReply = list_comment.get(position).getTotal_reply();
                    list_comment.get(position).setTotal_reply(totalReply + 1);
                    // Falls back to setAdapter when the adapter has not been created yet.
                    if (commentAdapter != null)
                        commentAdapter.notifyDataSetChanged();
                    else
                        setAdapter();
                }

            } else if (intent.hasExtra("decrease_count_at")) {
                // Lowers total_reply by one at the "decrease_count_at" index under the same bounds
                // check.
                int position = intent.getIntExtra("decrease_count_at", 0);

                if (position >= 0 && position < list_comment.size()) {
                    int totalReply = list_comment.get(position).getTotal_reply();
                    list_comment.get(position).setTotal_reply(totalReply - 1);
                    if (commentAdapter != null)
                        commentAdapter.notifyDataSetChanged();
                    else
                        setAdapter();
                }

            }

        }
    };

    /**
     * Slides up the replying bar naming the comment's author, wires its cancel button to slide it
     * down and reset is_repling, then focuses the comment box and asks for the soft keyboard.
     */
    private void ReplyToComment(int i) {
        CommonUtils.slideUp(findViewById(R.id.rl_replying));
        tv_comment_replying_to.setText("Replying to " + list_comment.get(i).userDetail.fullname);
        findViewById(R.id.iv_cancel_reply).setOnClickListener(view -> {
            is_repling = false;
            CommonUtils.slideDown(findViewById(R.id.rl_replying));
        });
        txt_addcomment.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(txt_addcomment, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only switches to the empty state. The success branch of commentListServer switches back when
     * rows exist.
     */
    private void SetCommentVisiblity() {
        if (list_comment == null || list_comment.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            nestedScrollView.setVisibility(View.INVISIBLE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOnCommentScreen = false;
        // Pairs with registerReceiver in onCreate. Android reports a leaked receiver if an
        // activity is destroyed while its receiver is still registered.
        unregisterReceiver(replyCountBroadcastReceiver);
    }

    /**
     * Saves an edited comment with action "edit_comment". On success it writes the new text into
     * the row recorded in editededCommentposition, refreshes, resets that index and hides the
     * keyboard.
     */
    void EditComment(String comemnt_id, String comment_text) {

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
        String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        waittingProgressbar();
        API.getSingleInstance(CommentActivity.this).EditComment(CommentActivity.this, "edit_comment"
                , userid, token, comemnt_id, comment_text, models -> {
                    dialogwatting.dismiss();
                    if (models != null) {
                        if (models.errCode == 0) {
                            // Stores the encoded text, which is the form onBindViewHolder expects
                            // for display.
                            list_comment.get(editededCommentposition).commentText = comment_text;
                            setAdapter();
                            if (editededCommentposition == -1) {
                                commentcount++;
                                sendBroadcast(new Intent("commentcount").putExtra("commentcount", commentcount));
                            }
                            editededCommentposition = -1;
                            CommonUtils.hideKeyboard(CommentActivity.this);
                        } else if (models.errCode == 700) {
                            Toast.makeText(CommentActivity.this, models.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(CommentActivity.this);
                            dialogwatting.dismiss();

                        }
                        dialogwatting.dismiss();
                    }
                }, new CallBacks.HandlingError() {
                    // A network failure offers a retry with the same comment id and text.
                    @Override
                    public void onError(Throwable error) {
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EditComment(comemnt_id, comment_text);
                                    }
                                })
                                .show();
                    }
                });


    }

    /**
     * A non-negative position compares the row author's user id with the stored user id. A
     * negative position compares the mention name with the stored username. A match opens the
     * user's own profile, and anything else opens another user's profile. A null stored id or name
     * becomes "0".
     */
    private void GotoUserProfile(int position, String name) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String usersname = PreferenceManage.getUserName("") == null ? "0" : PreferenceManage.getUserName("") + "";
        if (position >= 0) {
            if (userid.equals(list_comment.get(position).userDetail.userId)) {
                UserProfileFragment userProfileFragment = new UserProfileFragment();
                MainActivity.currentFragment = userProfileFragment;
                CommonUtils.updateFragment(userProfileFragment, getSupportFragmentManager(), R.id.frame_content);
            } else {
                UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
                MainActivity.currentFragment = usersProfileFragment;
                Bundle bundle = new Bundle();
                // Passes name, photo and id together, so the other-user profile has the author's
                // details from the row.
                bundle.putString("usersname", list_comment.get(position).userDetail.fullname);
                bundle.putString("usersphoto", list_comment.get(position).userDetail.profileimage);
                bundle.putString("otheruserid", list_comment.get(position).userDetail.userId);
                usersProfileFragment.setArguments(bundle);
                CommonUtils.updateFragment(usersProfileFragment, getSupportFragmentManager(), R.id.frame_content);
            }
        } else {
            if (usersname.equals(name)) {
                UserProfileFragment userProfileFragment = new UserProfileFragment();
                MainActivity.currentFragment = userProfileFragment;
                CommonUtils.updateFragment(userProfileFragment, getSupportFragmentManager(), R.id.frame_content);
            } else {
                GotoOthersProfile(name);
            }
        }

    }

    // Goto other user profile fragment
    private void GotoOthersProfile(String text) {
        // Only the username is passed here, under "otherusername", because a mention supplies
        // nothing else.
        UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
        MainActivity.currentFragment = usersProfileFragment;
        Bundle bundle = new Bundle();
        bundle.putString("otherusername", text);
        usersProfileFragment.setArguments(bundle);
        CommonUtils.updateFragment(usersProfileFragment, getSupportFragmentManager(), R.id.frame_content);
    }

    //get list of hash tage from api
    private void posttagmethod(String text, Activity activity) {

        String usserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("") + "";
        String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        API.getSingleInstance(activity).HashTagSearchList(activity, "search_tag_list", usserid, token,
                "0", text, new CallBacks.HashTagListResponse() {
                    @Override
                    public void processFinish(HashTagSearchListModel model) {
                        list_searchtag.clear();
                        if (model != null && model.getResult() != null) {

                            list_searchtag.addAll(model.getResult());
                            setAdapterTagList(list_searchtag);
                        } else
                            findViewById(R.id.tag_layout).setVisibility(View.GONE);
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        posttagmethod(text, activity);
                                    }
                                })
                                .show();
                    }
                });
    }

    //set list of hash tage list
    public void setAdapterTagList(ArrayList<HashTagSearchListModel.Result> list_searchtag) {
        findViewById(R.id.progress_taglist).setVisibility(View.GONE);
        recycle_taglist.setVisibility(View.VISIBLE);
        TagListAdapter followingAdaptr = new TagListAdapter(CommentActivity.this, list_searchtag, adapterItemClickListner);
        recycle_taglist.setLayoutManager(CommonUtils.verticalRecycleHandle(CommentActivity.this));
        recycle_taglist.setAdapter(followingAdaptr);
        recycle_taglist.setHasFixedSize(true);
        recycle_taglist.setNestedScrollingEnabled(false);
    }

    /**
     * Shows user results in the text field's own dropdown through a new PersonAdapter instead of
     * recycle_userlist, which stays hidden along with the tag list. The dropdown is dismissed when
     * the field is empty.
     */
    public void setAdapterUserList(ArrayList<SearchuserlistModel.Result> list_searchuser) {
        progress_userlist.setVisibility(View.GONE);
        recycle_userlist.setVisibility(View.GONE);
        recycle_taglist.setVisibility(View.GONE);
        userListAdapter = new PersonAdapter(CommentActivity.this);
        userListAdapter.addAll(list_searchuser);
        txt_addcomment.setAdapter(userListAdapter);
        txt_addcomment.showDropDown();

        if (CommonUtils.isEmpty(txt_addcomment))
            txt_addcomment.dismissDropDown();
        else
            txt_addcomment.showDropDown();
    }

    //get list of user name from api
    final void postUserNameMethod(String text, Activity activity) {

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        API.getSingleInstance(activity).userSearchList(activity, "search_username_list", userid, token, "0", text, new CallBacks.UserListResponse() {
            @Override
            public void processFinish(SearchuserlistModel usersListModel) {
                list_searchuser.clear();
                if (usersListModel != null && usersListModel.result != null) {

                    list_searchuser.addAll(usersListModel.result);
                    setAdapterUserList(list_searchuser);
                } else
                    findViewById(R.id.tag_layout).setVisibility(View.GONE);
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                new android.app.AlertDialog.Builder(CommentActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postUserNameMethod(text, activity);
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page behind the blocking dialog on every resume, replacing the list,
        // so changes made in other screens show up on return.
        commentListServer(potsid, 0, false, true);
        // Records the screen view under the class's simple name.
        FootShots.getInstance().trackScreenView(CommentActivity.class.getSimpleName());
    }
}
