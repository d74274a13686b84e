/*
 * Shows one post, loaded from the server by the "postid" argument, and lets the user like it, save
 * it, comment on it, share it, show its tags, report it or manage it. intId finds the views and
 * sets the listeners, then postdetailsApiMethod requests the post; its callback passes the Result
 * to dataset, which stores it in the result field, fills the screen and replaces several click
 * listeners with ones bound to that Result. Likes, saves and the comment count change on screen
 * next to their API calls, and added or deleted comments are announced with a "commentcount"
 * broadcast. The comment box suggests hashtags in a list and user names in a dropdown; new
 * comments go into AddCommentAdapter, while CommentAdapter shows the single comment detail
 * returned with the post.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.adapter.Home.TagListAdapter;
import com.app.footshots.adapter.PersonAdapter;
import com.app.footshots.apiModels.AddCommentModel;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.IndivualPost.CommentDetail;
import com.app.footshots.apiModels.IndivualPost.Result;
import com.app.footshots.apiModels.IndivualPost.TagsPerson;
import com.app.footshots.apiModels.IndivualPost.TagsProduct;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.app.footshots.tagfootshot.InstaTag;
import com.app.footshots.tagfootshot.TagToBeTagged;
import com.app.footshots.tagfootshot.TaggedPeolpe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.CallbackManager;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.hendraanggrian.appcompat.widget.SocialTextView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A Fragment that serves as the View.OnClickListener for its own views through onClick and as the
 * AdapterItemClickListner for the hashtag suggestion list through OnItemClick. Almost all of its
 * state lives in fields shared between intId, dataset, the API callbacks and the two inner
 * adapters.
 */
public class UsersPostOpenActivity extends Fragment implements View.OnClickListener, AdapterItemClickListner {

    /**
     * Header and counter views, found in intId and filled in dataset; txt_totalfootslike and
     * txt_totalcomment are also rewritten later, when likes and comments change.
     */
    TextView txt_totaltime, txt_footshotspostnumber, txt_totalfootslike, username, txt_totalcomment, txt_like, txt_buttonpostc, txt_selectlike,
            txt_username, txt_addresse;
    SocialTextView txt_postcaption;
    TextView img_comment;
    TextView img_share;
    TextView img_message;
    /**
     * postid is first read from the arguments and then overwritten in dataset with the id the
     * server returns; postUrl is read from the arguments and used only by the "share other" option
     * of the share dialog.
     */
    String postid, postUrl;
    ImageView img_fav_unfav_post;
    /**
     * Passed to the post_detail request; a missing "comment_id" argument is turned into "" so the
     * request never receives null.
     */
    String comment_id = "";
    /**
     * Read from the "position" argument, with -1 when absent; deleting the post sends the
     * "delete_position" broadcast only when it is not -1.
     */
    int position = -1;
    private static final long DOUBLE_CLICK_TIME_DELTA = 300; //milliseconds
    /**
     * Time of the last single tap on the post image, used for double-tap detection; 0 means no tap
     * is waiting for a partner.
     */
    long lastClickTime = 0;
    /**
     * Holds the most recent full-screen waiting dialog; each waittingProgressbar call replaces it,
     * so a dismiss only reaches the latest dialog.
     */
    Dialog dialogwatting;
    EditText edt_txtcoment;
    TextView tv_donation_footshot;
    /**
     * Shared by the report/block dialog for other users' posts and the edit/delete menu for the
     * user's own post; whichever dialog opened last is the one the callbacks dismiss.
     */
    Dialog dialogprivercy;
    TextView tv_view_saved, tv_footshot_of_month;
    RelativeLayout rl_view_saved, ral_mainuser;
    private NestedScrollView nestedScrollView;
    /**
     * Tag-aware view that holds the post image and draws the people or product tag labels over it.
     */
    InstaTag userimage;
    private RecyclerView recycle_fnotification;
    private AddCommentAdapter addCommentAdapter;
    private TextView tv_post_comment;
    /**
     * Starts at the server's totalComments in dataset, goes up by one for each comment added here
     * and down by one for each comment deleted, and drives ChangeCommentCount and the
     * "commentcount" broadcast.
     */
    private int commentcount;
    CallbackManager callbackManager;
    private SocialAutoCompleteTextView et_comment;
    /**
     * Index of the last '#' in the comment text, saved when hashtag suggestions are requested;
     * OnItemClick replaces everything from this index to the end with the chosen tag.
     */
    private int hashstartindex;
    private ImageView iv_user_pic;
    private View tag_layout;
    /**
     * Gates the mention search: the mention listener searches only while this is true, and
     * choosing a dropdown item sets it to false so the change that item makes is not searched
     * again.
     */
    private boolean enableTagging;
    private PersonAdapter userListAdapter;
    private View view;
    private RecyclerView recycle_taglist;
    RecyclerView recycle_currentcomment;
    /**
     * Points at this fragment, so that tag suggestion clicks come back to OnItemClick.
     */
    AdapterItemClickListner adapterItemClickListner;
    /**
     * Set to true when this screen likes the post and to false when it unlikes it.
     */
    boolean checktablikebutton = false;
    char[] additionalSymbols = {'_', '$'};
    private Activity activity;
    boolean is_repling = false;
    /**
     * The loaded post; it stays null until dataset runs, which is why the like methods return
     * early and the comment paths show a toast before then.
     */
    private Result result;
    /**
     * Results of the hashtag search; cleared and refilled on each response, and indexed by
     * OnItemClick.
     */
    ArrayList<HashTagSearchListModel.Result> list_searchtag = new ArrayList<>();
    /**
     * Results of the user-name search, handed to a new PersonAdapter for the comment dropdown.
     */
    ArrayList<SearchuserlistModel.Result> list_searchuser = new ArrayList<>();
    /**
     * Comments added on this screen; AddCommentAdapter keeps a reference to this same list, so
     * adding to it and calling setAdapter shows the new rows.
     */
    ArrayList<AddCommentModel.Result> list_comment = new ArrayList<>();
    CircleImageView img_picselector, img_userself_image;
    ImageView img_blockuser, img_selecttagproduct_visible, img_taguser_visible;
    ImageView img_unselecttaguser, img_taguser, img_selecttagproduct;
    ImageView img_unselecttagproduct;

    /**
     * Public constructor with no arguments, which Android needs to recreate a Fragment; all input
     * comes through getArguments in intId.
     */
    public UsersPostOpenActivity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.activity_users_post_open, container, false);
        // Called before intId, since intId and the methods it triggers read user id, token and
        // images through PreferenceManage's static getters.
        PreferenceManage.getInstance(getContext());
        intId();
        return view;

    }

    /**
     * Finds the views, sets up the comment box with its hashtag and mention suggestions, reads the
     * arguments and starts the post request. Most views are found after that request is started,
     * so dataset, which reads them, must not run before this method returns.
     */
    private void intId() {
        // Must be assigned before setAdapter, which passes activity to the adapter and to the
        // layout manager.
        activity = getActivity();
        adapterItemClickListner = this;
        recycle_fnotification = view.findViewById(R.id.recycle_fnotification);
        // Needs recycle_fnotification, found on the previous line, because setAdapter attaches the
        // comment adapter to it.
        setAdapter();
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        tag_layout = view.findViewById(R.id.tag_layout);
        // Receives the results that onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        recycle_taglist = view.findViewById(R.id.recycle_taglist);
        iv_user_pic = view.findViewById(R.id.iv_user_pic);
        et_comment = view.findViewById(R.id.et_comment);
        tv_post_comment = view.findViewById(R.id.tv_post_comment);
        tv_post_comment.setOnClickListener(this);
        // Choosing a user from the dropdown turns off tagging, so that the mention listener skips
        // one search for the text the choice inserts.
        et_comment.setOnItemClickListener((parent, view, position, id) -> enableTagging = false);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty text hides the suggestion panel; otherwise the last '#' or '@' is
                // compared with the last space to decide whether the user is still typing a tag.
                if (s.toString().length() > 0) {
                    // A '#' after the last space means the current word is a hashtag. For "nice
                    // #foo", '#' is at 5 and the space at 4, so suggestions load; for "hi #a b",
                    // '#' at 3 comes before the space at 5, so the panel is hidden.
                    if (s.toString().lastIndexOf("#") > s.toString().lastIndexOf(" "))

                    {
                        // Saved so that OnItemClick knows where the partial hashtag starts when it
                        // replaces it.
                        hashstartindex = s.toString().lastIndexOf("#");
                        tag_layout.setVisibility(View.VISIBLE);
                        // The progress bar shows and the list hides until setAdapterTagList
                        // receives the search results.
                        view.findViewById(R.id.progress_taglist).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.recycle_taglist).setVisibility(View.GONE);
                        // The query keeps its leading '#': for "nice #foo" it is "#foo".
                        String hashtag = s.toString().substring(s.toString().lastIndexOf("#"), s.toString().length());
                        posttagmethod(hashtag, activity);
                    } else if (s.toString().lastIndexOf("@") > s.toString().lastIndexOf(" ")) {
                        // A word starting with '@' only turns tagging on; the search itself runs
                        // in the mention listener below.
                        enableTagging = true;

                    } else {
                        tag_layout.setVisibility(View.GONE);
                    }
                } else {
                    tag_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs the user-name search for the mention text only while enableTagging is true; when it
        // is false, as after a dropdown choice, it skips this change and turns tagging back on for
        // the next one.
        et_comment.setMentionTextChangedListener((view, text) -> {
            if (enableTagging) {
                // The hashtag panel hides because mentions use the text field's own dropdown, not
                // recycle_taglist.
                tag_layout.setVisibility(View.GONE);
                this.view.findViewById(R.id.progress_taglist).setVisibility(View.GONE);
                postUserNameMethod(text.toString(), getActivity());

            } else {
                enableTagging = true;
            }
        });
        PreferenceManage.getInstance(activity);

        String self_image = "";
        if (PreferenceManage.getuserselfimage("") != null) {
            self_image = PreferenceManage.getuserselfimage("");
        }
        // With no arguments, no request is made and the screen stays unfilled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            postid = bundle.getString("postid");
            postUrl = bundle.getString("postUrl");
            comment_id = bundle.getString("comment_id");
            if (comment_id == null) {
                comment_id = "";
            }
            // A null or empty postid skips the request, so result stays null.
            if (postid != null && !postid.equals("")) {

                postdetailsApiMethod();
            }
            position = bundle.getInt("position", -1);
        }


        // The views below are found after the request is started; dataset reads them when the
        // response arrives.
        ral_mainuser = view.findViewById(R.id.ral_mainuser);
        userimage = view.findViewById(R.id.img_history_user);
        userimage.setClickable(true);
        userimage.setFocusable(true);
        tv_donation_footshot = view.findViewById(R.id.tv_donation_footshot);
        rl_view_saved = view.findViewById(R.id.rl_view_saved);
        tv_view_saved = view.findViewById(R.id.tv_view_saved);
        txt_like = view.findViewById(R.id.txt_like);
        txt_selectlike = view.findViewById(R.id.txt_selectlike);
        txt_buttonpostc = view.findViewById(R.id.txt_buttonpostc);
        recycle_currentcomment = view.findViewById(R.id.recycle_currentcomment);
        edt_txtcoment = view.findViewById(R.id.edt_txtcoment);
        txt_totalcomment = view.findViewById(R.id.txt_totalcomment);
        txt_totaltime = view.findViewById(R.id.txt_totaltime);
        txt_footshotspostnumber = view.findViewById(R.id.txt_footshotspostnumber);
        txt_totalfootslike = view.findViewById(R.id.txt_totalfootslike);
        username = view.findViewById(R.id.txt_history_uname);
        txt_username = view.findViewById(R.id.txt_username);
        txt_postcaption = view.findViewById(R.id.txt_postcaption);
        img_comment = view.findViewById(R.id.img_comment);
        img_share = view.findViewById(R.id.img_share);
        img_message = view.findViewById(R.id.img_message);
        txt_addresse = view.findViewById(R.id.txt_addresse);
        img_blockuser = view.findViewById(R.id.img_blockuser);
        img_taguser = view.findViewById(R.id.img_taguser);
        img_unselecttaguser = view.findViewById(R.id.img_unselecttaguser);
        img_selecttagproduct = view.findViewById(R.id.img_selecttagproduct);
        img_unselecttagproduct = view.findViewById(R.id.img_unselecttagproduct);
        img_picselector = view.findViewById(R.id.img_picselectorusers);
        img_userself_image = view.findViewById(R.id.img_userself_image);
        img_taguser_visible = view.findViewById(R.id.img_taguser_visible);
        img_selecttagproduct_visible = view.findViewById(R.id.img_selecttagproduct_visible);
        img_fav_unfav_post = view.findViewById(R.id.img_fav_unfav_post);
        tv_footshot_of_month = view.findViewById(R.id.tv_footshot_of_month);

        // Initial listeners sent to onClick; dataset later replaces the ones on txt_like,
        // txt_selectlike, img_share, img_comment, img_message and img_blockuser with lambdas bound
        // to the loaded post.
        txt_like.setOnClickListener(this);
        txt_selectlike.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        img_message.setOnClickListener(this);
        img_blockuser.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Creates the comment adapter and layout manager only on the first call; later calls reuse
     * them and just refresh the rows from list_comment.
     */
    private void setAdapter() {
        if (addCommentAdapter == null) {
            addCommentAdapter = new AddCommentAdapter(activity, list_comment);
            recycle_fnotification.setLayoutManager(new LinearLayoutManager(activity));
            recycle_fnotification.setAdapter(addCommentAdapter);
        }
        // Runs on every call, so the comment methods use setAdapter as the way to refresh the list
        // after changing list_comment.
        addCommentAdapter.notifyDataSetChanged();
        // Turned off because the list sits inside nestedScrollView, which does the scrolling.
        recycle_fnotification.setNestedScrollingEnabled(false);
    }

    /**
     * Searches user names for the mention text and shows the matches in the comment box's
     * dropdown; a null response or null result hides the hashtag panel, and a network error offers
     * a retry with the same text.
     */
    final void postUserNameMethod(String hashtagname, Activity activity) {
        // A missing user id or login token is sent as "0" instead of null; the same default
        // appears in every request in this class.
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        API.getSingleInstance(activity).userSearchList(activity, "search_username_list", userid, logintoken
                , "0", hashtagname, data -> {

                    // The list is cleared before the null check, so a failed search also empties
                    // the previous matches.
                    list_searchuser.clear();
                    if (data != null && data.result != null) {
                        list_searchuser.addAll(data.result);
                        setAdapterUserList(list_searchuser);
                    } else {
                        tag_layout.setVisibility(View.GONE);

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                        // "Try Again" calls this method again with the same arguments, so every
                        // failure can show one more dialog.
                        new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", (dialog, which) -> postUserNameMethod(hashtagname, activity)).show();


                    }
                });

    }

    /**
     * Installs a new PersonAdapter with the matches as the comment box's dropdown source,
     * replacing any earlier one, and hides the hashtag list so only one kind of suggestion is
     * visible.
     */
    public void setAdapterUserList(ArrayList<SearchuserlistModel.Result> list_persons) {

        recycle_taglist.setVisibility(View.GONE);
        userListAdapter = new PersonAdapter(getActivity());
        userListAdapter.addAll(list_persons);
        et_comment.setAdapter(userListAdapter);
        et_comment.showDropDown();
        // The dropdown is shown first and then dismissed when CommonUtils.isEmpty reports the
        // field empty, so a search that finishes after the text is cleared leaves no dropdown
        // open.
        if (CommonUtils.isEmpty(et_comment)) {
            et_comment.dismissDropDown();
        } else {
            et_comment.showDropDown();
        }
    }


    /**
     * Requests the post by postid, also sending comment_id, and hands a successful result to
     * dataset, which fills the screen.
     */
    private void postdetailsApiMethod() {

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        // The non-cancelable waiting dialog is shown before the request and dismissed first thing
        // in the response callback.
        waittingProgressbar();
        API.getSingleInstance(activity).postdetailAPI(getActivity(), "post_detail", comment_id, userid, logintoken, postid,
                (data) -> {
                    DissmisDialoG();
                    if (data != null) {
                        // errCode 0 is the only branch that fills the screen; result stays null on
                        // any other code.
                        if (data.errCode == 0) {
                            dataset(data.result);
                        } else if (data.errCode == 700) {
                            Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                            DissmisDialoG();
                        } else if (data.errCode == 300) {
                            Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                            dialogwatting.dismiss();
                        }
                        DissmisDialoG();
                    } else {
                        Toast.makeText(activity, getString(R.string.something_went_wonrg), Toast.LENGTH_SHORT).show();
                    }


                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                    }
                });

    }

    /**
     * Dismisses the waiting dialog inside try/catch, so a null dialog or one whose window is gone
     * does not end the callback with an exception.
     */
    private void DissmisDialoG() {

        try {
            dialogwatting.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Searches hashtags that match the typed text, which includes its leading '#', and fills
     * recycle_taglist through setAdapterTagList; a null response hides the panel, and a network
     * error offers a retry.
     */
    private void posttagmethod(String hashtagname, Activity activity) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(activity).HashTagSearchList(activity, "search_tag_list", userid, logintoken, "0",
                hashtagname, data -> {

                    // Cleared before the check, so OnItemClick never indexes matches left over
                    // from an earlier search.
                    list_searchtag.clear();
                    if (data != null && data.getResult() != null) {
                        list_searchtag.addAll(data.getResult());
                        setAdapterTagList(list_searchtag);
                    } else {
                        tag_layout.setVisibility(View.GONE);

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                        new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retries with the same text and activity, even if the
                                        // comment box has changed since.
                                        posttagmethod(hashtagname, activity);
                                    }
                                }).show();


                    }
                });
    }

    /**
     * Builds a new TagListAdapter for each response and swaps the progress bar for the list;
     * clicks on its rows call OnItemClick through adapterItemClickListner.
     */
    private void setAdapterTagList(ArrayList<HashTagSearchListModel.Result> list_searchtag) {
        // Hides the progress bar that onTextChanged showed when the search started.
        view.findViewById(R.id.progress_taglist).setVisibility(View.GONE);
        recycle_taglist.setVisibility(View.VISIBLE);
        TagListAdapter tagListAdapter = new TagListAdapter(activity, list_searchtag, adapterItemClickListner);
        recycle_taglist.setLayoutManager(CommonUtils.verticalRecycleHandle(activity));
        recycle_taglist.setAdapter(tagListAdapter);
        recycle_taglist.setHasFixedSize(true);
        recycle_taglist.setNestedScrollingEnabled(false);
    }


    /**
     * Handles the views that intId bound to this fragment. For the ids that dataset later rebinds,
     * these branches run only before the post has loaded; iv_back and tv_post_comment keep using
     * this method.
     */
    @Override
    public void onClick(View v) {

        // Before the post loads, both like methods return at once because result is null.
        if (v.getId() == R.id.txt_like) {
            addlikedtatsendserver(postid);
        } else if (v.getId() == R.id.txt_selectlike) {
            removelikedtatsendserver(postid);
        } else if (v.getId() == R.id.img_comment) {
            // Commenting is allowed when the owner's isFollowing value, trimmed, equals "active"
            // ignoring case, or when the current user owns the post; otherwise, and while result
            // is null, a toast asks the user to follow first.
            if (result != null) {
                String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
                if (result.getUserDetail().isFollowing.trim().equalsIgnoreCase("active") || user_currend_id.equalsIgnoreCase(result.getUserDetail().userId)) {
                    Intent commentint = new Intent(activity, CommentActivity.class);
                    commentint.putExtra("postid", postid);
                    startActivity(commentint);
                } else {

                    Toast.makeText(getContext(), "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();

                }
            } else {

                Toast.makeText(getContext(), "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.img_share) {

            Intent sharintent = new Intent(Intent.ACTION_SEND);
            sharintent.setType("text/plain");
            sharintent.putExtra(android.content.Intent.EXTRA_TEXT, "http://www.google.com");
            startActivity(Intent.createChooser(sharintent, "Share via"));


        } else if (v.getId() == R.id.img_message) {
            // Before the post loads, the message icon just opens the contact list, with no user
            // chosen.
            startActivity(new Intent(activity, ContactListActivity.class));
        } else if (v.getId() == R.id.img_blockuser) {
            // handled by the listener set in dataset()

        } else if (v.getId() == R.id.iv_back) {
            // An unsaved post ("0" from getYousave) sends "post_removed" before leaving, so a list
            // of saved posts elsewhere can drop it; a saved post or a missing result leaves
            // without it.
            if (result != null) {
                if (result.getYousave().equals("0")) {

                    getActivity().sendBroadcast(new Intent("post_removed"));
                }

            }
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.tv_post_comment) {

            // A blank or whitespace-only comment is rejected with a toast; otherwise the
            // suggestion panel hides and the trimmed text goes out after conversion by
            // CommonUtils.convertStringToUTF8.
            if (et_comment.getText().toString().trim().equals("")) {
                Toast.makeText(activity, "Please enter comment.", Toast.LENGTH_LONG).show();
            } else {
                tag_layout.setVisibility(View.GONE);
                commentlistsharetoserver(CommonUtils.convertStringToUTF8(et_comment.getText().toString().trim()), postid);
            }
        }


    }

    /**
     * Posts a new comment. On success it clears the box, appends the returned comment to
     * list_comment, raises commentcount, refreshes the label and broadcasts the new count; codes
     * 700 and 300 only show the server message.
     */
    private void commentlistsharetoserver(String comment_text, String postids) {

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        waittingProgressbar();
        API.getSingleInstance(activity).addcomment(activity, "add_new_comment", userid, logintoken, postids, comment_text,
                "comment", (data) -> {
                    dialogwatting.dismiss();
                    if (data != null) {
                        if (data.err_code == 0) {
                            et_comment.setText("");
                            // Counted before the row is added, so the label and the broadcast
                            // below already include the new comment: 4 becomes 5.
                            commentcount++;
                            list_comment.add(data.getResult());
                            // setAdapter only refreshes the existing adapter here, because intId
                            // has already created it.
                            setAdapter();

                            if (commentcount != -1) {
                                ChangeCommentCount();
                            }
                            // The "commentcount" broadcast carries the updated total for any
                            // receiver registered for that action; this fragment registers one in
                            // onResume.
                            activity.sendBroadcast(new Intent("commentcount").putExtra("commentcount", commentcount));
                            dialogwatting.dismiss();
                        } else if (data.err_code == 700) {
                            Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                            dialogwatting.dismiss();
                        } else if (data.err_code == 300) {
                            Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            dialogwatting.dismiss();
                        }


                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                        new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // "Try Again" resends the same text and post id.
                                        commentlistsharetoserver(comment_text, postids);
                                    }
                                }).show();


                    }
                });
    }

    /**
     * Unlikes the post on screen first and then tells the server. Only the 700 and 300 response
     * codes lead to anything more, a toast, and the screen is not rolled back.
     */
    private void removelikedtatsendserver(String postid) {
        if (result == null) return;
        txt_selectlike.setVisibility(View.GONE);
        txt_like.setVisibility(View.VISIBLE);

        dialogwatting.dismiss();
        result.setYouLike(0);
        // Example: 3 likes become 2 and the label reads "2 foot likes"; 1 like becomes 0 and the
        // label is hidden instead.
        result.setTotalFoots(result.getTotalFoots() - 1);

        if (result.getTotalFoots() == 0) {
            txt_totalfootslike.setVisibility(View.GONE);
        } else {
            txt_totalfootslike.setText(result.getTotalFoots() + " foot likes");

        }
        checktablikebutton = false;

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        // The type "post" tells the shared like endpoint that the id is a post; the comment
        // adapters send "comment".
        API.getSingleInstance(activity).removelikeapi(getActivity(), "remove_like", userid, logintoken, postid, "post",
                (data) -> {

                    if (data != null) {
                        if (data.errCode == 0) {


                        } else if (data.errCode == 700) {
                            Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);

                        } else if (data.errCode == 300) {
                            Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                    }
                });


    }

    /**
     * Likes the post on screen first and then tells the server, like the unlike method; it returns
     * at once while result is null.
     */
    private void addlikedtatsendserver(String postid) {
        if (result == null) return;

        txt_selectlike.setVisibility(View.VISIBLE);
        txt_like.setVisibility(View.GONE);

        result.setYouLike(1);
        // Example: 0 likes become 1 and the label reads "1 foot likes", because this method always
        // uses the plural form while dataset uses the singular for exactly one.
        result.setTotalFoots(result.getTotalFoots() + 1);
        txt_totalfootslike.setText(result.getTotalFoots() + " foot likes");
        txt_totalfootslike.setVisibility(View.VISIBLE);
        checktablikebutton = true;

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        // A successful response changes nothing on screen, because the screen was already updated
        // above.
        API.getSingleInstance(activity).addlikeapi(getActivity(), "add_like", userid, logintoken, postid, "post", (data) -> {

            if (data != null) {
                if (data.errCode == 0) {


                } else if (data.errCode == 700) {
                    Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(activity);

                } else if (data.errCode == 300) {
                    Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                }

            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {

            }
        });


    }

    /**
     * Creates a new full-screen, non-cancelable waiting dialog, stores it in dialogwatting and
     * shows it; callers dismiss it from their response callbacks.
     */
    public void waittingProgressbar() {

        dialogwatting = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the back key cannot close it while a request runs; only a dismiss
        // call in a callback removes it.
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        dialogwatting.show();

    }

    /**
     * Shows the report/block dialog for a post by another user: report sends postid with
     * "add_report", block sends the post owner's userId with "block_user", and cancel closes the
     * dialog.
     */
    public void blockuseruserdialog(String postid) {

        dialogprivercy = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialogprivercy = new Dialog(activity);
        dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogprivercy.setCancelable(true);
        dialogprivercy.setContentView(R.layout.blockuser_popupscreen);
        // Cancelable and closed by a touch outside it, unlike the waiting dialog.
        dialogprivercy.setCanceledOnTouchOutside(true);
        dialogprivercy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));
        dialogprivercy.show();

        TextView txt_cancel = dialogprivercy.findViewById(R.id.txt_cancel);
        TextView txt_blockuserbutton = dialogprivercy.findViewById(R.id.txt_blockuserbutton);
        TextView txt_reportuserbutton = dialogprivercy.findViewById(R.id.txt_reportuserbutton);

        txt_cancel.setOnClickListener(v -> dialogprivercy.dismiss());

        // Reports the post and closes the dialog on codes 0, 700 and 300; a network error only
        // shows a toast, without a retry.
        txt_reportuserbutton.setOnClickListener(v -> {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

            waittingProgressbar();
            API.getSingleInstance(activity).reportpostlist(getActivity(), "add_report", userid, logintoken, postid,
                    (data) -> {
                        dialogwatting.dismiss();
                        if (data != null) {
                            if (data.err_code == 0) {

                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                                dialogprivercy.dismiss();

                            } else if (data.err_code == 700) {
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                                dialogprivercy.dismiss();
                            } else if (data.err_code == 300) {
                                dialogprivercy.dismiss();
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable error) {
                            Toast.makeText(activity, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }
                    });

        });

        // Blocks the owner of the post; a success replaces the content frame with HomeFragment, so
        // the user leaves the blocked user's post.
        txt_blockuserbutton.setOnClickListener(v -> {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

            waittingProgressbar();

            // Uses result.userId, the post's owner, so this dialog can only be opened after
            // dataset has set result.
            API.getSingleInstance(activity).blockusert(getActivity(), "block_user", userid, logintoken, result.userId,

                    (data) -> {
                        dialogwatting.dismiss();
                        if (data != null) {
                            if (data.errCode == 0) {

                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.updateFragment(new HomeFragment(), getActivity().getSupportFragmentManager(), R.id.frame_content);
                                dialogprivercy.dismiss();

                            } else if (data.errCode == 700) {
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                                dialogprivercy.dismiss();
                            } else if (data.errCode == 300) {
                                dialogprivercy.dismiss();
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            }


                        }


                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable error) {

                            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The retry clicks the block button again, which shows
                                            // a new waiting dialog and repeats the same request.
                                            txt_blockuserbutton.performClick();
                                        }
                                    }).show();


                        }
                    });

        });

    }


    /**
     * Fills the whole screen from a loaded post and binds the listeners that need it. It stores
     * data in result and postid, sets labels, counters, tag icons and the like and save states,
     * loads the images, sizes the image view from the server's pixel size, and sets up double-tap
     * to like and zoom.
     */
    public void dataset(Result data) {

        // Stored first because the listeners bound below read result when they are clicked, not
        // the data parameter.
        result = data;
        postid = data.postId;
        String postImage = data.postImageUrl;
        String userphoto = data.userDetail.profileimage;
        String posttexts = data.postCaption;
        String address = data.address;
        String username = data.userDetail.fullname;
        String postNumber = data.postNumber;
        String likecounts = String.valueOf(data.totalFoots);
        String commentcounts = String.valueOf(data.totalComments);
        // commentcounts is String.valueOf(totalComments), and commentcount starts from that value.
        if (commentcounts != null && !commentcounts.isEmpty()) {
            commentcount = Integer.valueOf(commentcounts);
        }
        String totaltime = data.dateDfference;
        String self_image = "", self_full_name = "";
        if (PreferenceManage.getuserselfimage("") != null) {
            self_image = PreferenceManage.getuserselfimage("");
        }if (PreferenceManage.getuserselfifullname("") != null) {
            self_full_name = PreferenceManage.getuserselfifullname("");
        }

        // For another user's post, the header shows the owner's name and photo from the response;
        // for the user's own post, it shows the name and image saved in preferences.
        if (!CommonUtils.isOwnPost(activity, data.userId)) {
            txt_username.setText(CommonUtils.convertUTF8ToString(username));
            CommonUtils.LoadImageWithGlide(activity, img_picselector, userphoto, R.drawable.dummy_user);
        } else {
            txt_username.setText(CommonUtils.convertUTF8ToString(self_full_name));
            CommonUtils.LoadImageWithGlide(activity, img_picselector, self_image, R.drawable.dummy_user);

        }

        txt_totaltime.setText(totaltime);
        txt_postcaption.setVisibility(View.GONE);

        // Post number "0" hides the label; any other value shows, for example, "Footshot #12".
        if (!postNumber.equals("0")) {
            txt_footshotspostnumber.setVisibility(View.VISIBLE);
            txt_footshotspostnumber.setText("Footshot #" + postNumber);
        } else {

            txt_footshotspostnumber.setVisibility(View.GONE);
        }
        // getFootshot_of_month picks a badge: 1 shows the month label, with the creation time
        // changed from "yyyy-MM-dd hh:mm:ss" to "MMM, yyyy" by CommonUtils.GetTime, 2 shows the
        // donation label, and any other value hides both.
        if (result.getFootshot_of_month()==1) {
            tv_footshot_of_month.setVisibility(View.VISIBLE);
            tv_footshot_of_month.setText("Footshot of the month: " + CommonUtils.GetTime(result.getDateOfCreation(),
                    "yyyy-MM-dd hh:mm:ss", "MMM, yyyy"));
        } else if (result.getFootshot_of_month()==2) {
            tv_donation_footshot.setVisibility(View.VISIBLE);
            tv_donation_footshot.setText("Footwear Donation");
        } else {
            tv_footshot_of_month.setVisibility(View.GONE);
            tv_donation_footshot.setVisibility(View.GONE);
        }

        // The people tag icon is shown only when the post has tagged people; otherwise the
        // unselected icon shows. The shown-state icon starts hidden either way.
        if (result.tagsPeople != null && result.tagsPeople.size() > 0) {
            img_taguser.setVisibility(View.VISIBLE);
            img_unselecttaguser.setVisibility(View.GONE);
            img_taguser_visible.setVisibility(View.GONE);
        } else {
            img_taguser.setVisibility(View.GONE);
            img_unselecttaguser.setVisibility(View.VISIBLE);
            img_taguser_visible.setVisibility(View.GONE);
        }

        // The product tag icon is switched on only when product tags exist; with none, the icons
        // keep their layout state.
        if (result.tagsProduct != null && result.tagsProduct.size() > 0) {
            img_selecttagproduct.setVisibility(View.VISIBLE);
            img_unselecttagproduct.setVisibility(View.GONE);
            img_selecttagproduct_visible.setVisibility(View.GONE);
        }

        // Example: "1" gives "1 foot like", "7" gives "7 foot likes", and "0" hides the label.
        if (!likecounts.equals("0")) {

            if (likecounts.equals("1")) {
                txt_totalfootslike.setVisibility(View.VISIBLE);
                txt_totalfootslike.setText(likecounts + " foot like");
            } else {
                txt_totalfootslike.setVisibility(View.VISIBLE);
                txt_totalfootslike.setText(likecounts + " foot likes");
            }
        } else {
            txt_totalfootslike.setVisibility(View.GONE);
        }

        // Example: 7 comments give "View all 7 comments"; 0 hides the label. ChangeCommentCount
        // later rewrites it in the same format.
        if (!commentcounts.equals("0")) {

            txt_totalcomment.setVisibility(View.VISIBLE);
            txt_totalcomment.setText("View all " + commentcounts + " comments");
        } else {

            txt_totalcomment.setVisibility(View.GONE);
        }

        // A non-empty caption is shown after conversion by CommonUtils.convertUTF8ToString, with
        // clickable mentions and hashtags.
        if (!posttexts.equals(null) && !posttexts.equals("")) {

            txt_postcaption.setVisibility(View.VISIBLE);
            txt_postcaption.setText(CommonUtils.convertUTF8ToString(posttexts));
            // A tapped mention goes to GotoUserProfile with a null result, so the profile is
            // chosen by comparing the name with the current user's name.
            txt_postcaption.setOnMentionClickListener((view, text) -> GotoUserProfile(null, text.toString()));
            // The hashtag text arrives without its '#', so one is added back before the hashtag
            // post list opens.
            txt_postcaption.setOnHashtagClickListener((view, text) -> GotoHasTagProfile("#" + text));
        } else {

            txt_postcaption.setVisibility(View.GONE);
        }
        // A null or empty address hides the row; otherwise tapping it opens a map through
        // CommonUtils.OpenGooglemap with the post's latitude and longitude.
        if (address == null || address.equals("")) {

            txt_addresse.setVisibility(View.GONE);
        } else {

            txt_addresse.setVisibility(View.VISIBLE);
            txt_addresse.setText(address);
            txt_addresse.setOnClickListener(v -> CommonUtils.OpenGooglemap(getContext(), result.getLat(),result.getLng()));
        }


        // youLike 1 shows the filled like control and 0 shows the empty one; any other value
        // leaves both as they are.
        if (result.youLike == 1) {
            txt_like.setVisibility(View.GONE);
            txt_selectlike.setVisibility(View.VISIBLE);

        } else if (result.youLike == 0) {

            txt_like.setVisibility(View.VISIBLE);
            txt_selectlike.setVisibility(View.GONE);

        }

        // getYousave "1" shows the saved icon; any other value shows the unsaved icon.
        if (result.getYousave().equals("1")) {
            img_fav_unfav_post.setImageResource(R.drawable.fav_select);
        } else {
            img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
        }

        // The comment detail returned with the post is shown in recycle_currentcomment as a single
        // row through CommentAdapter.
        if (result.getCommentDetail() != null){

            SetCommentAdapter(result.getCommentDetail());
        }


        // Toggles saving: the request goes out first, then the local save flag and icon flip, and
        // a new save also animates rl_view_saved, which offers a link to the saved posts.
        img_fav_unfav_post.setOnClickListener(v -> {
            // CallFavUnfavApi sends the same request in both directions and does not wait for a
            // reply, so the icon changes whatever the server answers.
            CallFavUnfavApi(result);
            if (result.getYousave().equals("1")) {
                result.setYousave("0");
                img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
            } else {
                result.setYousave("1");
                img_fav_unfav_post.setImageResource(R.drawable.fav_select);
                CommonUtils.BottomUpDown(activity, rl_view_saved);
            }
        });

        // Opens SavedPost in the shared content frame; the link belongs to the rl_view_saved panel
        // that is animated after a save.
        tv_view_saved.setOnClickListener(v -> CommonUtils.updateFragment(new SavedPost(), getActivity().getSupportFragmentManager()
                , R.id.frame_content));
        // Shows the people tags: this toggle switches to its shown state, the product toggle is
        // reset if product tags exist, and ShowProductUserTag clears any labels before drawing the
        // people, so only one kind of tag is visible at a time.
        img_taguser.setOnClickListener(v -> {
            img_taguser.setVisibility(View.GONE);
            img_taguser_visible.setVisibility(View.VISIBLE);
            if (result.tagsProduct != null && result.tagsProduct.size() > 0) {
                img_selecttagproduct_visible.setVisibility(View.GONE);
                img_selecttagproduct.setVisibility(View.VISIBLE);
            }

            ShowProductUserTag(result.getTagsPeople(), result);
        });

        // Mirror of the people toggle: shows product tags and resets the people toggle when people
        // are tagged.
        img_selecttagproduct.setOnClickListener(v -> {
            img_selecttagproduct.setVisibility(View.GONE);
            img_selecttagproduct_visible.setVisibility(View.VISIBLE);

            if (result.tagsPeople != null && result.tagsPeople.size() > 0) {
                img_taguser_visible.setVisibility(View.GONE);
                img_taguser.setVisibility(View.VISIBLE);
            }

            ShowProductTag(result.tagsProduct, result);
        });

        // Tapping a shown-state icon hides the labels and restores the icon that shows them.
        img_taguser_visible.setOnClickListener(v -> HideUserTag());

        img_selecttagproduct_visible.setOnClickListener(v -> HideProductTag());


        // The user's own picture is loaded only when preferences hold one; otherwise the view
        // keeps its layout image.
        if (!TextUtils.isEmpty(self_image)) {
            CommonUtils.LoadImageWithGlide(activity, img_userself_image, self_image, R.drawable.dummy_user);
        }


        // The post image loads into the inner image view of InstaTag, with a grey placeholder and
        // the load_post_image progress view.
        activity.runOnUiThread(() -> CommonUtils.LoadImageWithPicasso(activity, userimage.getTagImageView(),
                postImage, R.drawable.grey_bg, view.findViewById(R.id.load_post_image)));
        // Dimensions may arrive as decimal strings, so anything from the '.' on is cut off before
        // parsing: "1080.0" becomes 1080 and "1080" stays 1080. A value that is not numeric makes
        // parseInt throw.
        int picwidth;
        if (result.picWidth.contains(".")) {
            picwidth = Integer.parseInt(result.picWidth.substring(0, result.picWidth.indexOf(".")));
        } else {
            picwidth = Integer.parseInt(result.picWidth);
        }
        // The display height comes from CommonUtils.convertPixelsToDp, using the server's height
        // and width of the picture.
        float height;
        if (result.picHeight.contains(".")) {
            int picheight = Integer.parseInt(result.picHeight.substring(0, result.picHeight.indexOf(".")));
            height = CommonUtils.convertPixelsToDp(picheight, picwidth, activity);
        } else {
            int picheight = Integer.parseInt(result.picHeight);
            height = CommonUtils.convertPixelsToDp(picheight, picwidth, activity);
        }

        // Full width with the derived height, applied both to the inner image view and to the
        // InstaTag container, so the tag labels share the image's bounds.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        userimage.getTagImageView().setLayoutParams(params);
        userimage.setLayoutParams(params);


        // A single tap stores its time, and a tap within DOUBLE_CLICK_TIME_DELTA of it counts as a
        // double tap. The like animation always plays, but the like request is only
        // sent when the post is not already liked.
        Zoomy.Builder builder = new Zoomy.Builder(activity).target(userimage.getTagImageView())
                .tapListener(v -> {
                    long clickTime = System.currentTimeMillis();
                    // Example: taps at 1000 ms and 1200 ms are 200 ms apart, under the 300 ms
                    // limit, so they count as a double tap; a tap at 1500 ms then compares with 0,
                    // because of the reset below, and starts a new wait.
                    if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                        userimage.animateLike();
                        if (result.youLike == 0) {
                            addlikedtatsendserver(result.postId);
                        }
                        // Reset after a double tap so that a third quick tap starts a new pair
                        // instead of liking twice.
                        lastClickTime = 0;
                    } else {
                        lastClickTime = clickTime;
                    }
                })
                .zoomListener(new ZoomListener() {
                    @Override
                    public void onViewStartedZooming(View view) {
                        // Zooming hides whichever kind of tag the post has, so labels do not float
                        // over the zoomed image.
                        if (result.tagsProduct != null && result.tagsProduct.size() > 0) {
                            HideProductTag();
                        }
                        if (result.tagsPeople != null && result.tagsPeople.size() > 0) {
                            HideUserTag();
                        }

                    }

                    @Override
                    public void onViewEndedZooming(View view) {

                    }
                });

        // Without register, Zoomy attaches neither the zoom nor the tap listener to the image.
        builder.register();

        // Opens the list of likers for this post, sending the like type "post".
        txt_totalfootslike.setOnClickListener(v -> {
            TotalFootshotsFragment fragment = new TotalFootshotsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("postid", result.postId);
            bundle.putString("like_type", "post");
            fragment.setArguments(bundle);
            CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                    , R.id.frame_content);


        });

        // These replace the listeners set in intId, so from now on the like, comment, share and
        // message controls use the loaded post and skip onClick.
        txt_like.setOnClickListener(view -> addlikedtatsendserver(result.postId));
        txt_selectlike.setOnClickListener(v -> removelikedtatsendserver(result.postId));
        // Opens comments through GotoCommentActivity, which applies the same follow-or-own rule as
        // onClick.
        img_comment.setOnClickListener(view -> GotoCommentActivity(result.postId));
        img_share.setOnClickListener(v -> ShowBottomShareDailog(result));

        // Opens a chat only with another user's post owner; on the user's own post the tap
        // disables the icon.
        img_message.setOnClickListener(view -> {


            String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

            if (!result.getUserDetail().userId.equals(user_currend_id)) {
                GotoChatScreen(result.getUserDetail().userId, result.getUserDetail().fullname);
            } else {
                img_message.setEnabled(false);
            }

        });


        // Another user's post opens the report/block dialog; the user's own post opens the
        // edit/delete menu.
        img_blockuser.setOnClickListener(view -> {

            if (!CommonUtils.isOwnPost(activity, result.userId)) {

                blockuseruserdialog(result.postId);
            } else {

                menuDialog(result.postId);
            }
        });

        // Tapping the header opens the owner's profile, or the user's own profile screen if the
        // post is theirs.
        ral_mainuser.setOnClickListener(view -> GotoUserProfile(result, ""));

        txt_totalcomment.setOnClickListener(view -> {

            GotoCommentActivity(result.postId);

        });

        // The message icon stays fully visible and enabled for other users' posts and is dimmed
        // and disabled on the user's own post.
        String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        if (!result.getUserDetail().userId.equals(user_currend_id)) {

            img_message.setAlpha(1);
            img_message.setEnabled(true);
        } else {

            img_message.setAlpha((float) 0.3);

            img_message.setEnabled(false);
        }


    }

    /**
     * Opens ChatActivity for the given user, sending the id and name as "otheruserid" and
     * "otherusername".
     */
    private void GotoChatScreen(String userId, String fullname) {

        Log.e("<<ChatActivity>>", "UserPostActivity");
        Intent i = new Intent(getActivity(), ChatActivity.class);
        i.putExtra("otheruserid", userId);
        i.putExtra("otherusername", fullname);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Opens a profile in the shared content frame. With a Result, it compares the owner's id with
     * the current user id; with null, it compares the given name, which comes from a tapped
     * mention, with the stored user name. A match opens UserProfileFragment, any other case opens
     * UsersProfileFragment.
     */
    private void GotoUserProfile(Result result, String otherusername) {
        UsersProfileFragment usersProfileFragment;
        UserProfileFragment userProfileFragment;
        String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        // A missing stored name becomes "0", so it can match a mention only if that mention is
        // "0".
        String user_currend_name = PreferenceManage.getUserName("") == null ? "0" : PreferenceManage.getUserName("");

        if (result != null) {

            if (user_currend_id.equals(result.userDetail.userId)) {
                userProfileFragment = new UserProfileFragment();
                // MainActivity.currentFragment is set before the swap so the host activity knows
                // which fragment is current.
                MainActivity.currentFragment = userProfileFragment;
                Bundle bundle = new Bundle();
                bundle.putString("UserPostOpenActivity", "yes");
                userProfileFragment.setArguments(bundle);
                CommonUtils.updateFragment(userProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            } else {
                usersProfileFragment = new UsersProfileFragment();
                MainActivity.currentFragment = usersProfileFragment;
                Bundle bundle = new Bundle();
                bundle.putString("UserPostOpenActivity", "yes");
                // Another user's profile gets the name, photo and id from the post; the mention
                // branch below passes only "otherusername".
                bundle.putString("usersname", result.userDetail.fullname);
                bundle.putString("usersphoto", result.userDetail.profileimage);
                bundle.putString("otheruserid", result.userDetail.userId);
                usersProfileFragment.setArguments(bundle);
                CommonUtils.updateFragment(usersProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            }


        } else {

            if (user_currend_name.equals(otherusername)) {
                userProfileFragment = new UserProfileFragment();
                MainActivity.currentFragment = userProfileFragment;
                CommonUtils.updateFragment(userProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);

            } else {
                usersProfileFragment = new UsersProfileFragment();
                MainActivity.currentFragment = usersProfileFragment;
                Bundle bundle = new Bundle();
                bundle.putString("otherusername", otherusername);
                usersProfileFragment.setArguments(bundle);
                CommonUtils.updateFragment(usersProfileFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            }


        }
    }

    /**
     * Sends "add_save" for the post id; the success callback is empty and errors are ignored, so
     * the caller must update the icon itself.
     */
    private void CallFavUnfavApi(Result result) {

        String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        String postid = result.getPostId();

        API.getSingleInstance(activity).FavUnFavPost(activity, "add_save", user_currend_id,
                logintoken, postid, (data) -> {
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {


                    }
                });
    }


    /**
     * Opens CommentActivity for the post when the user follows its owner (isFollowing is "active")
     * or owns it; otherwise, and while result is null, a toast asks the user to follow first.
     */
    private void GotoCommentActivity(String postid) {
        if (result != null) {
            String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            if (result.getUserDetail().isFollowing.trim().equalsIgnoreCase("active") || user_currend_id.equalsIgnoreCase(result.getUserDetail().userId)) {
                Intent commentint = new Intent(activity, CommentActivity.class);
                commentint.putExtra("postid", postid);
                commentint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(commentint);
            } else {
                Toast.makeText(getContext(), "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shows the menu for the user's own post: edit opens SharePhotoActivity with the loaded post,
     * delete asks for confirmation and then deletes, and cancel closes the menu.
     */
    private void menuDialog(String postid) {

        dialogprivercy = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialogprivercy = new Dialog(activity);
        dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogprivercy.setCancelable(true);
        dialogprivercy.setContentView(R.layout.mypostdialog);
        dialogprivercy.setCanceledOnTouchOutside(true);
        dialogprivercy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));
        dialogprivercy.show();

        TextView txt_cancel = dialogprivercy.findViewById(R.id.txt_cancel);
        TextView deletePostBT = dialogprivercy.findViewById(R.id.deletePostBT);
        TextView editPostBT = dialogprivercy.findViewById(R.id.editPostBT);

        txt_cancel.setOnClickListener(v -> dialogprivercy.dismiss());

        editPostBT.setOnClickListener(v -> {
            dialogprivercy.dismiss();

            EditPost();

        });

        // The menu closes first; a second dialog, with dimming turned off and a transparent
        // background, asks for confirmation before anything is sent.
        deletePostBT.setOnClickListener(v -> {
            dialogprivercy.dismiss();

            String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            Dialog dialog = new Dialog(getActivity(), R.style.FadeInOutDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Clears FLAG_DIM_BEHIND from the window attributes, so the screen behind the
            // confirmation is not darkened.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.delete_alert);
            dialog.setCancelable(true);


            View btnCancel = dialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            View btnaccept = dialog.findViewById(R.id.btn_delete);
            btnaccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
                    String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
                    waittingProgressbar();
                    // Sends "delete_post" for the post id given to menuDialog; the server's
                    // message is shown for every non-null response.
                    API.getSingleInstance(getActivity()).deletePost(getActivity(), "delete_post", userid, logintoken, postid, (data) -> {
                        dialogwatting.dismiss();

                        if (data != null) {
                            Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            dialogprivercy.dismiss();
                            if (data.errCode == 0) {

                                // Tells the list that opened this post which row to remove, but
                                // only when a position was passed in.
                                if (position != -1) {
                                    getActivity().sendBroadcast(new Intent("delete_position").
                                            putExtra("position", position));
                                }


                                // Leaves the screen after a successful delete, because the post no
                                // longer exists.
                                activity.onBackPressed();

                            } else if (data.errCode == 700) {
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);

                            } else if (data.errCode == 300) {
                                Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable error) {

                            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The retry clicks the menu's delete button, which
                                            // shows the confirmation dialog again instead of
                                            // resending at once.
                                            deletePostBT.performClick();
                                        }
                                    }).show();


                        }
                    });

                }
            });

            dialog.show();

        });
    }


    /**
     * Opens SharePhotoActivity with the whole loaded post as "edit_detail_post"; result must be
     * set, which is true once the menu can be shown.
     */
    private void EditPost() {

        Intent i = new Intent(getContext(), SharePhotoActivity.class);
        i.putExtra("edit_detail_post", result);
        startActivity(i);

    }

    /**
     * Bottom dialog with the share targets. Each option closes the dialog, runs its share and then
     * sets MainActivity.sharepost, so the host must be MainActivity or the cast throws.
     */
    private void ShowBottomShareDailog(Result result) {

        final Dialog shareDialog = new Dialog(activity);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        shareDialog.setContentView(R.layout.bottom_share_dialog);
        shareDialog.findViewById(R.id.fb_share).setOnClickListener(view -> {
            shareDialog.dismiss();
            shareDialog.hide();
            OpenFaceBookShareDialog(result);
            ((MainActivity) getActivity()).sharepost = true;

        });
        shareDialog.findViewById(R.id.insta_share).setOnClickListener(v -> {
            shareDialog.dismiss();
            shareDialog.hide();
            InstaShareIntent(result);
            ((MainActivity) getActivity()).sharepost = true;

        });
        shareDialog.findViewById(R.id.footshot_share).setOnClickListener(v -> {
            shareDialog.dismiss();
            shareDialog.hide();
            // Started from the application context, which is not an Activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(activity.getApplicationContext(), ContactListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The contact list receives the post id and the "postshare" marker, so the chosen
            // contact is sent this post.
            intent.putExtra("postid", result.postId);
            intent.putExtra("postshare", "postshared");

            activity.getApplicationContext().startActivity(intent);
            ((MainActivity) getActivity()).sharepost = true;

        });
        shareDialog.findViewById(R.id.twitter_share).setOnClickListener(v -> {
            shareDialog.dismiss();
            shareDialog.hide();
            OpenTwitterShareDialog(result);
            ((MainActivity) getActivity()).sharepost = true;

        });
        shareDialog.findViewById(R.id.tv_cancel_dialog).setOnClickListener(v -> {
            shareDialog.dismiss();
            shareDialog.hide();
            ((MainActivity) getActivity()).sharepost = true;

        });

        // Shares postUrl, taken from the arguments, as plain text through the system chooser.
        shareDialog.findViewById(R.id.share_other).setOnClickListener(v -> {
            shareDialog.dismiss();
            shareDialog.hide();

            Intent sharintent = new Intent(Intent.ACTION_SEND);
            sharintent.setType("text/plain");
            sharintent.putExtra(android.content.Intent.EXTRA_TEXT, postUrl);
            startActivity(Intent.createChooser(sharintent, "Share link using"));
            ((MainActivity) getActivity()).sharepost = true;


        });

        shareDialog.show();
    }

    /**
     * If the target app is installed, downloads the post image with Glide, saves it to a file,
     * adds it to MediaStore and sends it to that app with the caption; if not, opens the store
     * page for that app.
     */
    private void OpenFaceBookShareDialog(Result result) {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and both cases take the store path.
        boolean isAppInstalled = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null;
        if (isAppInstalled) {

            Glide.with(this)
                    .asBitmap()
                    .load(result.postImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap imageBitmap,
                                                    Transition<? super Bitmap> transition) {

                            // The bitmap becomes a file through CommonUtils.getFileFromBitmap, and
                            // insertImage then copies that file into the shared image store with
                            // the owner's name as title and the caption as description.
                            File file = CommonUtils.getFileFromBitmap(imageBitmap, activity);
                            Intent intent = new Intent();

                            try {
                                // insertImage returns the new image's URI as a string, which
                                // becomes EXTRA_STREAM; if the file cannot be found, the exception
                                // is logged and the intent goes out without the image.
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                                file.getAbsolutePath(), result.userDetail.fullname, result.postCaption)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setPackage("com.facebook.katana");
                            intent.putExtra(Intent.EXTRA_TEXT, result.postCaption);

                            intent.setType("image/*");
                            // Lets the receiving app read the content URI of the image.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);

                        }
                    });
        } else {

            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openUrl.setData(Uri.parse("market://details?id=com.facebook.katana"));
            startActivity(openUrl);
        }
    }

    private void InstaShareIntent(Result result) {

        boolean isAppInstalled = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
        if (isAppInstalled) {
            Glide.with(this)
                    .asBitmap()
                    .load(result.postImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap imageBitmap,
                                                    Transition<? super Bitmap> transition) {

                            File file = CommonUtils.getFileFromBitmap(imageBitmap, activity);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setPackage("com.instagram.android");

                            try {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                                file.getAbsolutePath(), result.userDetail.fullname, result.postCaption)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            intent.setType("image/*");
                            startActivity(intent);


                        }
                    });
        } else {

            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            openUrl.setData(Uri.parse("market://details?id=com.instagram.android"));
            startActivity(openUrl);
        }
    }

    /**
     * Builds a send intent, looks for an installed activity whose package starts with the target
     * prefix, and sends the intent to the first one found; if none matches, the store page for
     * that package opens.
     */
    private void OpenTwitterShareDialog(Result result) {

        String message = "This is a Test.";
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        try {
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                            result.postImageUrl, result.userDetail.fullname, result.postCaption)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");

        PackageManager pm = getActivity().getPackageManager();
        // Only activities that accept the intent under MATCH_DEFAULT_ONLY are searched, and the
        // loop stops at the first package match.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean facebookAppFound = false;
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                final ActivityInfo activity = app.activityInfo;
                shareIntent.setClassName(activity.packageName, activity.name);
                facebookAppFound = true;
                break;
            }
        }
        if (facebookAppFound) {
            startActivity(shareIntent);
        } else {

            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openUrl.setData(Uri.parse("market://details?id=com.twitter.android"));
            startActivity(openUrl);
        }
    }

    /**
     * Removes all tag labels and resets the product toggle; HideUserTag does the same for the
     * people toggle. Either call clears both kinds of label, since removeTags is shared.
     */
    private void HideProductTag() {
        img_selecttagproduct_visible.setVisibility(View.GONE);
        img_selecttagproduct.setVisibility(View.VISIBLE);
        userimage.removeTags();

    }

    private void HideUserTag() {

        img_taguser_visible.setVisibility(View.GONE);
        img_taguser.setVisibility(View.VISIBLE);
        userimage.removeTags();
    }

    /**
     * Draws product tags: each product's name and x and y, parsed from strings, become a
     * TagToBeTagged, the set is placed using the picture's server width and height, and a tapped
     * label opens that product's profile by its index.
     */
    private void ShowProductTag(final ArrayList<TagsProduct> tagsProduct, Result result) {

        TaggedPeolpe tagsProduct1 = null;
        userimage.removeTags();

        ArrayList<TagToBeTagged> strings = new ArrayList<>();
        // requireNonNull throws if the list is null; the img_selecttagproduct listener only
        // reaches this with tags present, so that case does not arise there.
        for (int i = 0; i < Objects.requireNonNull(tagsProduct).size(); i++) {

            strings.add(new TagToBeTagged(tagsProduct.get(i).getProductName(), Double.parseDouble(tagsProduct.get(i).getXPoint()), Double.parseDouble(tagsProduct.get(i).getYPoint())));
            // A new wrapper is built on each pass around the same growing list, so after the loop
            // it holds every product; with an empty list it stays null and no labels are added,
            // though showTags still runs.
            tagsProduct1 = new TaggedPeolpe("", "", strings);

        }

        if (tagsProduct1 != null)
            userimage.addTagViewFromTagsToBeTagged(userimage, tagsProduct1.getTagToBeTaggeds(), result.picWidth, result.picHeight);
        userimage.showTags();
        // The label index matches the list index, so position picks the same TagsProduct that
        // produced the label.
        userimage.SetTagClickListner((tagLabel, position) -> {

            GotoTagUserProfile(tagsProduct.get(position));

        });

    }

    /**
     * Opens ProductProfile for the product's name and sets it as MainActivity.currentFragment.
     */
    private void GotoTagUserProfile(TagsProduct tagsProduct) {

        ProductProfile fragment = new ProductProfile();
        MainActivity.currentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("product_name", tagsProduct.getProductName());
        fragment.setArguments(bundle);
        CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
    }

    /**
     * Draws people tags the same way, with names as labels; the wrapper is always created, so an
     * empty list just draws nothing.
     */
    private void ShowProductUserTag(final ArrayList<TagsPerson> tagsProduct, Result result) {

        userimage.removeTags();

        ArrayList<TagToBeTagged> strings = new ArrayList<>();
        for (int i = 0; i < Objects.requireNonNull(tagsProduct).size(); i++) {

            // Each person's label is drawn 50 higher than the stored point: a y of 300 is placed
            // at 250.
            strings.add(new TagToBeTagged(tagsProduct.get(i).getFullname(), Double.parseDouble(tagsProduct.get(i).getXPoint()),
                    Double.parseDouble(tagsProduct.get(i).getYPoint()) - 50));

        }
        TaggedPeolpe tagsProduct1 = new TaggedPeolpe("", "", strings);

        userimage.addTagViewFromTagsToBeTagged(userimage, tagsProduct1.getTagToBeTaggeds(), result.picWidth, result.picHeight);
        userimage.showTags();
        userimage.SetTagClickListner((tagLabel, position) -> {

            GotoTagUserProfile(tagsProduct.get(position));


        });

    }

    /**
     * A tapped person opens the user's own profile when the id matches the current user, and
     * otherwise that person's profile with name, photo and id.
     */
    private void GotoTagUserProfile(TagsPerson tagsProduct) {

        UsersProfileFragment fragment;
        UserProfileFragment fragment2;

        String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        if (user_currend_id.equals(tagsProduct.getUserId())) {

            fragment2 = new UserProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("UserPostOpenActivity", "yes");
            fragment2.setArguments(bundle);
            CommonUtils.updateFragment(fragment2, getActivity().getSupportFragmentManager(), R.id.frame_content);
        } else {

            fragment = new UsersProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("usersname", tagsProduct.getFullname());
            bundle.putString("UserPostOpenActivity", "yes");
            bundle.putString("usersphoto", tagsProduct.getProfileimage());
            bundle.putString("otheruserid", tagsProduct.getUserId());
            fragment.setArguments(bundle);
            CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        }

    }

    /**
     * Forwards activity results to the CallbackManager created in intId.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers the "commentcount" receiver, records a screen view under this class's simple name,
     * and sends "noti_selected" with show_hide_bottom_bar set to false; onPause sends true, so the
     * flag brackets the time this screen is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("commentcount");
        // Registered on every resume but unregistered only in onDestroy.
        activity.registerReceiver(CommentInceasebroadcastReceiver, filter);
        FootShots.getInstance().trackScreenView(UsersPostOpenActivity.class.getSimpleName());
        activity.sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar", false));


    }

    /**
     * Receiver for "commentcount"; it is registered in onResume and unregistered in onDestroy, and
     * its onReceive has no body.
     */
    BroadcastReceiver CommentInceasebroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

    };

    /**
     * Rows for comments added on this screen. It shares list_comment with the fragment, gives edit
     * and delete by swipe only to the author, and sends comment like, unlike, edit and delete
     * requests that update the row and the list.
     */
    public class AddCommentAdapter extends RecyclerView.Adapter<AddCommentAdapter.AddCommentViewHolder> {

        Activity context;
        ArrayList<AddCommentModel.Result> list_comment;
        AddCommentViewHolder hviewholder;
        private SwipeLayout preswipes;
        /**
         * This adapter's own waiting dialog, separate from the fragment's field; the adapter's
         * request methods show and dismiss only this one.
         */
        Dialog dialogwatting;
        private HashTagHelper mTextHashTagHelper;

        /**
         * Keeps the list reference instead of a copy, so changes the fragment makes to
         * list_comment show after a notify.
         */
        AddCommentAdapter(Activity activity, ArrayList<AddCommentModel.Result> list_comment) {
            this.context = activity;
            this.list_comment = list_comment;
        }

        public class AddCommentViewHolder extends RecyclerView.ViewHolder {
            TextView txt_comment_uname, txt_commenttextime, txt_commenttextrs;
            SocialTextView txt_commenttext;
            CircleImageView img_comment_user;
            SwipeLayout swipeLayout;
            Button buttonDelete, buttonEdit;
            ImageView img_like, img_selectlike;
            RelativeLayout rl_comment_item;
            TextView txt_commenttext_reply;

            public AddCommentViewHolder(View convertView) {
                super(convertView);
                txt_comment_uname = convertView.findViewById(R.id.txt_comment_uname);
                txt_commenttextrs = convertView.findViewById(R.id.txt_commenttextrs);
                txt_commenttextime = convertView.findViewById(R.id.txt_commenttextime);
                txt_commenttext = convertView.findViewById(R.id.txt_commenttext);
                img_comment_user = convertView.findViewById(R.id.img_comment_user);
                img_like = convertView.findViewById(R.id.img_like);
                img_selectlike = convertView.findViewById(R.id.img_selectlike);
                swipeLayout = convertView.findViewById(R.id.swipe);
                buttonDelete = convertView.findViewById(R.id.buttonDelete);
                buttonEdit = convertView.findViewById(R.id.buttonEdit);
                rl_comment_item = convertView.findViewById(R.id.rl_comment_item);
                txt_commenttext_reply = convertView.findViewById(R.id.txt_commenttext_reply);

            }
        }

        @Override
        public AddCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.comments_view, null);
            return hviewholder = new AddCommentViewHolder(convertView);
        }

        /**
         * Binds one comment. The delete and edit buttons are wired only when CommonUtils.isOwnPost
         * matches the comment author's id, and are hidden otherwise; the like controls follow
         * you_like, and mention and hashtag taps navigate.
         */
        @Override
        public void onBindViewHolder(AddCommentViewHolder holder, int position) {

            AddCommentModel.Result comment_model = list_comment.get(position);

            if (CommonUtils.isOwnPost(context, list_comment.get(position).userDetail.userId)) {

                holder.buttonDelete.setOnClickListener(v -> {
                    holder.swipeLayout.close();

                    // position is the one seen at bind time; because delete calls
                    // notifyDataSetChanged, every row binds again with fresh positions after each
                    // removal.
                    DeleteComment(list_comment.get(position).commentId, position);


                });

                holder.buttonEdit.setOnClickListener(v -> {

                    holder.swipeLayout.close();
                    PerfromEditAction(position);


                });

            } else {

                holder.buttonEdit.setVisibility(View.GONE);
                holder.buttonDelete.setVisibility(View.GONE);
            }

            String commentid = comment_model.commentId;

            // Comment text is stored converted and is turned back by
            // CommonUtils.convertUTF8ToString before display, as is the author name.
            holder.txt_commenttext.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).commentText));

            holder.txt_commenttext.setOnMentionClickListener((view, text) -> GotoUserProfile(null, text.toString()));
            // This calls the adapter's own GotoHasTagProfile, which adds the same "#" prefix and
            // opens the same hashtag list as the fragment's.
            holder.txt_commenttext.setOnHashtagClickListener((view, text) -> GotoHasTagProfile("#" + text));
            holder.txt_comment_uname.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).userDetail.fullname));
            holder.txt_commenttextime.setText(list_comment.get(position).dateDfference);

            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
            // Example: total_foots "3" shows "3 like".
            holder.txt_commenttextrs.setText(list_comment.get(position).total_foots + " like");

            // you_like "0" shows the empty like icon; any other value shows the filled one.
            // INVISIBLE keeps the space, so the row does not shift.
            if (list_comment.get(position).you_like.equals("0")) {
                holder.img_like.setVisibility(View.VISIBLE);
                holder.img_selectlike.setVisibility(View.INVISIBLE);
            } else {
                holder.img_like.setVisibility(View.INVISIBLE);
                holder.img_selectlike.setVisibility(View.VISIBLE);
            }

            list_comment.get(position).total_foots.equals("0");

            // Opens the likers list with the comment id under the "postid" key and the like type
            // "comment".
            holder.txt_commenttextrs.setOnClickListener(v -> {
                TotalFootshotsFragment fragment = new TotalFootshotsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postid", comment_model.commentId);
                bundle.putString("like_type", "comment");
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                        , R.id.frame_content);
            });
            CommonUtils.LoadImageWithGlide(context, holder.img_comment_user, list_comment.get(position).userDetail.profileimage, R.drawable.dummy_user);

            // total_foots is read when the tap happens, not at bind time, so after a like has
            // raised it to "4" the next tap starts from "4".
            holder.img_like.setOnClickListener(v -> addlikedtatsendserver(commentid, holder, list_comment.get(position).total_foots, position));

            holder.img_selectlike.setOnClickListener(v -> removelikedtatsendserver(commentid, holder, list_comment.get(position).total_foots, position));

            // LayDown shows the edit and delete buttons under the row as it slides.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // keep only one comment row swiped open at a time
                    if (preswipes == null) {
                        preswipes = layout;
                    } else {
                        preswipes.close(true);
                        preswipes = layout;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }
            });
            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
            });

            // Replies are not offered for comments added here; CommentAdapter shows its own reply
            // control.
            holder.txt_commenttext_reply.setVisibility(View.GONE);

        }

        /**
         * Opens HashTagPostList for a tag that already has its '#'.
         */
        private void GotoHasTagProfile(String hasttag_name) {

            HashTagPostList fragment = new HashTagPostList();
            Bundle bundle = new Bundle();
            bundle.putString("hastag_name", hasttag_name);
            fragment.setArguments(bundle);
            CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                    , R.id.frame_content);
        }

        /**
         * Opens an edit dialog built on the progress_forgetpassword layout: the labels are
         * rewritten, the field starts with the current text and the cursor at the end, and
         * submitting non-blank text sends it through EditComment.
         */
        private void PerfromEditAction(int position) {

            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_forgetpassword);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialog.show();
            TextView btn_submit = dialog.findViewById(R.id.btn_submits);
            TextView txt_remner = dialog.findViewById(R.id.txt_remember);
            // This label becomes a dismiss link; tapping it closes the dialog without saving.
            txt_remner.setText("--It's OK, No need to update");

            TextView txt_email = dialog.findViewById(R.id.txt_textconfrmpassword);
            txt_email.setText("Edit Comment");

            EditText edt_txt = dialog.findViewById(R.id.edt_enteremail);
            edt_txt.setHint("");
            edt_txt.setText(CommonUtils.convertUTF8ToString(list_comment.get(position).commentText));
            edt_txt.setSingleLine(false);
            edt_txt.setSelection(edt_txt.length());

            btn_submit.setOnClickListener(v -> {

                // Blank text is rejected and the dialog stays open; otherwise the trimmed text is
                // sent and the dialog closes at once, before any response.
                if (edt_txt.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "Please enter comment.", Toast.LENGTH_LONG).show();
                } else {
                    String comment_ediited = edt_txt.getText().toString().trim();
                    EditComment(list_comment.get(position).commentId, comment_ediited, position);
                    dialog.dismiss();
                }

            });

            txt_remner.setOnClickListener(v -> dialog.dismiss());

        }

        /**
         * Likes one comment. Only after a 0 response does it flip the row's icons and store the
         * count plus one, both in the list and in the label; codes 700 and 300 only show a toast,
         * and a network error offers a retry with the same arguments.
         */
        void addlikedtatsendserver(String postid, AddCommentViewHolder hviewholder, String staticcount, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(context).addlikeapi(activity, "add_like", userid, logintoken, postid, "comment", (data) -> {

                dialogwatting.dismiss();
                if (data != null) {
                    if (data.errCode == 0) {

                        hviewholder.img_selectlike.setVisibility(View.VISIBLE);
                        hviewholder.img_like.setVisibility(View.INVISIBLE);
                        hviewholder.txt_commenttextrs.setVisibility(View.VISIBLE);
                        // Example: staticcount "4" stores "5" in total_foots and shows "5 like".
                        // Integer.valueOf throws if the stored count is not numeric.
                        list_comment.get(position).setTotal_foots("" + (Integer.valueOf(staticcount) + 1));
                        hviewholder.txt_commenttextrs.setText(Integer.valueOf(staticcount) + 1 + " like");

                        dialogwatting.dismiss();


                    } else if (data.errCode == 700) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(activity);
                        dialogwatting.dismiss();
                    } else if (data.errCode == 300) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        dialogwatting.dismiss();
                    }

                    dialogwatting.dismiss();

                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {

                    new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addlikedtatsendserver(postid, hviewholder, staticcount, position);
                                }
                            }).show();


                }
            });
        }

        /**
         * Deletes one comment. After a 0 response it removes the row, lowers commentcount,
         * refreshes the fragment's label and broadcasts the new count.
         */
        void DeleteComment(String CommentId, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(context).DeleteComment(activity, "delete_comment", userid, logintoken, CommentId, (data) -> {

                dialogwatting.dismiss();
                if (data != null) {
                    if (data.errCode == 0) {

                        // Removes by the position captured at bind; this matches the right row
                        // because each removal rebinds all rows.
                        list_comment.remove(position);
                        notifyDataSetChanged();
                        commentcount--;
                        // commentcount becomes -1 only if it was already 0; in that case the label
                        // is left as it was, and the broadcast still goes out.
                        if (commentcount != -1) {
                            ChangeCommentCount();
                        }
                        activity.sendBroadcast(new Intent("commentcount").putExtra("commentcount", commentcount));


                    } else if (data.errCode == 700) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(activity);
                        dialogwatting.dismiss();
                    } else if (data.errCode == 300) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        dialogwatting.dismiss();
                    }

                    dialogwatting.dismiss();

                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {

                    new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteComment(CommentId, position);
                                }
                            }).show();


                }
            });


        }

        /**
         * Edits one comment. After a 0 response it replaces the row's text, refreshes the list
         * through the fragment's setAdapter and hides the keyboard; code 700 also goes through the
         * token-expiry handling.
         */
        void EditComment(String comemnt_id, String comment_text, final int editededCommentposition) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

            waittingProgressbar();
            API.getSingleInstance(activity).EditComment(activity, "edit_comment", userid, logintoken, comemnt_id, comment_text, (data) -> {

                dialogwatting.dismiss();
                if (data != null) {
                    if (data.errCode == 0) {

                        // The edited text is stored as typed, without the UTF-8 conversion used
                        // when posting, and the row later shows it through convertUTF8ToString.
                        list_comment.get(editededCommentposition).commentText = comment_text;
                        setAdapter();
                        CommonUtils.hideKeyboard(activity);


                    } else if (data.errCode == 700) {
                        Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(activity);
                        dialogwatting.dismiss();
                    }
                    dialogwatting.dismiss();

                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {

                    new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(context.getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditComment(comemnt_id, comment_text, editededCommentposition);
                                }
                            }).show();


                }
            });

        }

        /**
         * Unlikes one comment; after a 0 response it stores the count minus one in the list and
         * the label, and swaps the icons back.
         */
        void removelikedtatsendserver(String postid, AddCommentViewHolder hviewholder, String staticcount, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(context).removelikeapi(activity, "remove_like", userid, logintoken, postid, "comment", (data) -> {

                dialogwatting.dismiss();
                if (data != null) {
                    if (data.errCode == 0) {

                        hviewholder.txt_commenttextrs.setVisibility(View.VISIBLE);
                        // Example: staticcount "4" stores "3" and shows "3 like".
                        list_comment.get(position).setTotal_foots("" + (Integer.valueOf(staticcount) - 1));
                        hviewholder.txt_commenttextrs.setText(Integer.valueOf(staticcount) - 1 + " like");
                        hviewholder.img_selectlike.setVisibility(View.INVISIBLE);
                        hviewholder.img_like.setVisibility(View.VISIBLE);
                        dialogwatting.dismiss();


                    } else if (data.errCode == 700) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(activity);
                        dialogwatting.dismiss();
                    } else if (data.errCode == 300) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        dialogwatting.dismiss();
                    }

                    dialogwatting.dismiss();

                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {

                    new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message))
                            .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removelikedtatsendserver(postid, hviewholder, staticcount, position);
                                }
                            }).show();


                }
            });
        }

        /**
         * Same waiting dialog as the fragment's, but stored in this adapter's own field.
         */
        public void waittingProgressbar() {

            dialogwatting = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwatting.setCancelable(false);
            dialogwatting.setContentView(R.layout.watting_progress);
            Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

            dialogwatting.show();

        }

        @Override
        public int getItemCount() {
            return list_comment.size();
        }
    }


    /**
     * Shows the single comment detail returned with the post. Its row has likes, a reply link with
     * the reply count, and a tap that opens the author's profile; swiping is switched off in the
     * view holder.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.FollowersViewHolder> {

        Activity context;
        FollowersViewHolder hviewholder;
        private SwipeLayout preswipes;
        Dialog dialogwatting;
        private HashTagHelper mTextHashTagHelper;
        /**
         * The one comment this adapter shows; the like methods change its count after a successful
         * response.
         */
        private final CommentDetail commentDetail;

        public CommentAdapter(Activity activity, CommentDetail commentDetail) {

            this.context = activity;
            this.commentDetail = commentDetail;
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            TextView txt_comment_uname, txt_commenttextime, txt_commenttextrs;
            SocialTextView txt_commenttext;
            CircleImageView img_comment_user;
            SwipeLayout swipeLayout;
            Button buttonDelete, buttonEdit;
            ImageView img_like, img_selectlike;
            RelativeLayout rl_comment_item;
            TextView txt_commenttext_reply;
            TextView tv_total_reply;

            public FollowersViewHolder(View convertView) {
                super(convertView);
                tv_total_reply = convertView.findViewById(R.id.tv_total_reply);
                txt_comment_uname = convertView.findViewById(R.id.txt_comment_uname);
                txt_commenttextrs = convertView.findViewById(R.id.txt_commenttextrs);
                txt_commenttextime = convertView.findViewById(R.id.txt_commenttextime);
                txt_commenttext = convertView.findViewById(R.id.txt_commenttext);
                img_comment_user = convertView.findViewById(R.id.img_comment_user);
                img_like = convertView.findViewById(R.id.img_like);
                img_selectlike = convertView.findViewById(R.id.img_selectlike);
                swipeLayout = convertView.findViewById(R.id.swipe);
                // All four swipe directions are disabled, so the row cannot be slid to show edit
                // or delete.
                swipeLayout.setTopSwipeEnabled(false);
                swipeLayout.setBottomSwipeEnabled(false);
                swipeLayout.setLeftSwipeEnabled(false);
                swipeLayout.setRightSwipeEnabled(false);
                buttonDelete = convertView.findViewById(R.id.buttonDelete);
                buttonEdit = convertView.findViewById(R.id.buttonEdit);
                rl_comment_item = convertView.findViewById(R.id.rl_comment_item);
                txt_commenttext_reply = convertView.findViewById(R.id.txt_commenttext_reply);

            }
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.comments_view, null);
            return hviewholder = new FollowersViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {

            // Every row binds the same commentDetail; getItemCount returns 1, so there is one row.
            String commentid = commentDetail.getCommentId();
            holder.txt_commenttext.setText(CommonUtils.convertUTF8ToString(commentDetail.getCommentText()));
            holder.txt_commenttext.setOnMentionClickListener((view, text) -> GotoUserProfile(null, text.toString()));
            holder.txt_commenttext.setOnHashtagClickListener((view, text) -> GotoHasTagProfile("#" + text));
            holder.txt_comment_uname.setText(CommonUtils.convertUTF8ToString(commentDetail.getUserDetail().fullname));
            holder.txt_commenttextime.setText(commentDetail.getDateDfference());
            holder.txt_commenttextrs.setVisibility(View.VISIBLE);
            holder.txt_commenttextrs.setText(commentDetail.getTotalFoots() + " like");

            // getYouLike 0 shows the empty icon; any other value shows the filled one.
            if (commentDetail.getYouLike() == 0) {
                holder.img_like.setVisibility(View.VISIBLE);
                holder.img_selectlike.setVisibility(View.INVISIBLE);
            } else {
                holder.img_like.setVisibility(View.INVISIBLE);
                holder.img_selectlike.setVisibility(View.VISIBLE);
            }

            commentDetail.getTotalFoots().intValue();
            holder.txt_commenttextrs.setOnClickListener(v -> {
                TotalFootshotsFragment fragment = new TotalFootshotsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postid", commentDetail.getCommentId());
                bundle.putString("like_type", "comment");
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                        , R.id.frame_content);
            });
            CommonUtils.LoadImageWithGlide(context, holder.img_comment_user, commentDetail.getUserDetail().profileimage,
                    R.drawable.dummy_user);
            // getTotalFoots is read and turned into a string when the tap happens, so a second tap
            // starts from the count the first one stored.
            holder.img_like.setOnClickListener(v -> addlikedtatsendserver(commentid, holder,
                    String.valueOf(commentDetail.getTotalFoots()), position));
            holder.img_selectlike.setOnClickListener(v -> removelikedtatsendserver(commentid, holder,
                    String.valueOf(commentDetail.getTotalFoots()), position));
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // keep only one comment row swiped open at a time
                    if (preswipes == null) {
                        preswipes = layout;
                    } else {
                        preswipes.close(true);
                        preswipes = layout;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }
            });
            holder.swipeLayout.setOnDoubleClickListener((layout, surface) -> {
            });

            // Tapping anywhere on the row opens the author's profile.
            holder.rl_comment_item.setOnClickListener(v -> {

                GotoUserPorfile(position);
            });

            // Both the reply link and the reply count are shown, e.g. "2" for two replies.
            holder.txt_commenttext_reply.setVisibility(View.VISIBLE);
            holder.tv_total_reply.setVisibility(View.VISIBLE);
            holder.tv_total_reply.setText("" + commentDetail.getTotalReply());
            // Opens ReplyingActivity with the comment id and the row position, which is 0 here.
            holder.txt_commenttext_reply.setOnClickListener(v -> {
                startActivity(new Intent(activity, ReplyingActivity.class).putExtra("comment_id", commentid).putExtra("position", position));
            });
        }

        /**
         * Opens the user's own profile when the author is the current user, and otherwise the
         * author's profile with name, photo and id; both set MainActivity.currentFragment.
         */
        private void GotoUserPorfile(int position) {

            UsersProfileFragment fragment;
            UserProfileFragment fragment2;

            String user_currend_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

            if (user_currend_id.equals(commentDetail.getUserDetail().userId)) {

                fragment2 = new UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("UserPostOpenActivity", "yes");
                fragment2.setArguments(bundle);
                MainActivity.currentFragment = fragment2;
                CommonUtils.updateFragment(fragment2, getActivity().getSupportFragmentManager(), R.id.frame_content);

            } else {

                fragment = new UsersProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("usersname", commentDetail.getUserDetail().fullname);
                bundle.putString("UserPostOpenActivity", "yes");
                MainActivity.currentFragment = fragment;
                bundle.putString("usersphoto", commentDetail.getUserDetail().profileimage);
                bundle.putString("otheruserid", commentDetail.getUserDetail().userId);
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            }
        }

        private void GotoHasTagProfile(String hasttag_name) {

            HashTagPostList fragment = new HashTagPostList();
            Bundle bundle = new Bundle();
            bundle.putString("hastag_name", hasttag_name);
            fragment.setArguments(bundle);
            CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                    , R.id.frame_content);
        }

        /**
         * Likes the comment; after a 0 response it shows the filled icon and stores and shows the
         * count plus one. A network error only shows a toast here, unlike the retry dialog in
         * AddCommentAdapter.
         */
        void addlikedtatsendserver(String postid, FollowersViewHolder hviewholder, String staticcount, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(context).addlikeapi(getActivity(), "add_like", userid, logintoken, postid, "comment", (data) -> {

                dialogwatting.dismiss();
                if (data != null) {
                    if (data.errCode == 0) {

                        hviewholder.img_selectlike.setVisibility(View.VISIBLE);
                        hviewholder.img_like.setVisibility(View.INVISIBLE);
                        hviewholder.txt_commenttextrs.setVisibility(View.VISIBLE);
                        // Example: staticcount "2" stores 3 with setTotalFoots and shows "3 like".
                        commentDetail.setTotalFoots(Integer.valueOf(staticcount) + 1);
                        hviewholder.txt_commenttextrs.setText(Integer.valueOf(staticcount) + 1 + " like");

                        dialogwatting.dismiss();


                    } else if (data.errCode == 700) {
                        Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(activity);
                        dialogwatting.dismiss();
                    } else if (data.errCode == 300) {

                        Toast.makeText(activity, data.message, Toast.LENGTH_SHORT).show();
                    }

                    dialogwatting.dismiss();

                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    Toast.makeText(context, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Unlikes the comment; after a 0 response it stores and shows the count minus one and
         * restores the empty icon.
         */
        void removelikedtatsendserver(String postid, FollowersViewHolder hviewholder, String staticcount, int position) {

            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(context).removelikeapi(getActivity(), "remove_like", userid, logintoken, postid,
                    "comment", (data) -> {

                        dialogwatting.dismiss();
                        if (data != null) {
                            if (data.errCode == 0) {

                                hviewholder.txt_commenttextrs.setVisibility(View.VISIBLE);
                                // Example: staticcount "3" stores 2 and shows "2 like".
                                commentDetail.setTotalFoots(Integer.valueOf(staticcount) - 1);
                                hviewholder.txt_commenttextrs.setText(Integer.valueOf(staticcount) - 1 + " like");
                                hviewholder.img_selectlike.setVisibility(View.INVISIBLE);
                                hviewholder.img_like.setVisibility(View.VISIBLE);
                                dialogwatting.dismiss();


                            } else if (data.errCode == 700) {
                                Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                                dialogwatting.dismiss();
                            } else if (data.errCode == 300) {
                                Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show();
                                dialogwatting.dismiss();
                            }

                            dialogwatting.dismiss();

                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable error) {
                            Toast.makeText(context, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        public void waittingProgressbar() {

            dialogwatting = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwatting.setCancelable(false);
            dialogwatting.setContentView(R.layout.watting_progress);
            Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogwatting.show();

        }

        /**
         * One row for the one commentDetail passed in.
         */
        @Override
        public int getItemCount() {
            return 1;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activity != null)
            Toast.makeText(activity, "" + isVisibleToUser, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends "noti_selected" with show_hide_bottom_bar set to true, reversing the false sent in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar", true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when onResume never ran, so the call is guarded.
        try {
            getActivity().unregisterReceiver(CommentInceasebroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites the comment label from commentcount: 3 gives "View all 3 comments", and 0 hides the
     * label.
     */
    private void ChangeCommentCount() {

        if (commentcount != 0) {

            txt_totalcomment.setVisibility(View.VISIBLE);
            txt_totalcomment.setText("View all " + commentcount + " comments");
        } else {

            txt_totalcomment.setVisibility(View.GONE);
        }
    }

    /**
     * Opens HashTagPostList in the shared content frame for the tapped hashtag, which already has
     * its '#'.
     */
    private void GotoHasTagProfile(String hasttag_name) {

        HashTagPostList fragment = new HashTagPostList();
        Bundle bundle = new Bundle();
        bundle.putString("hastag_name", hasttag_name);
        fragment.setArguments(bundle);
        CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager()
                , R.id.frame_content);
    }

    /**
     * Called by TagListAdapter when a suggestion is chosen; it replaces the partial hashtag with
     * the chosen entry and moves the cursor to the end.
     */
    @Override
    public void OnItemClick(String type, int position) {

        // Replaces from hashstartindex to the end with the entry's converted full name plus a
        // space. Example: "hi #fo" with hashstartindex 3 becomes "hi " followed by the chosen text
        // and a space.
        et_comment.setText(et_comment.getText().replace(hashstartindex, et_comment.getText().toString().length()
                , CommonUtils.convertUTF8ToString(list_searchtag.get(position).getFullname()) + " "));
        et_comment.setSelection(et_comment.getText().toString().length());

    }

    /**
     * Returns InputMethodManager.isAcceptingText, true while an input view is connected to the
     * keyboard.
     */
    public boolean isKeyboardOpen() {
        boolean isOpen = false;
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isAcceptingText()) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Shows recycle_currentcomment and sets a new CommentAdapter for the given comment detail;
     * dataset calls it only when the post has one.
     */
    void SetCommentAdapter(CommentDetail commentDetailArrayList) {

        recycle_currentcomment.setVisibility(View.VISIBLE);
        UsersPostOpenActivity.CommentAdapter commentAdapter = new UsersPostOpenActivity.CommentAdapter(activity, commentDetailArrayList);
        recycle_currentcomment.setLayoutManager(CommonUtils.verticalRecycleHandle(Objects.requireNonNull(getActivity())));
        recycle_currentcomment.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
    }
}
