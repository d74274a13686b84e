/*
 * Shows another user's profile: a header with name, handle, counts, avatar and cover; a horizontal
 * strip of their followers; and a three-column grid that switches between their own posts and
 * posts they are tagged in, with follow, block, report, chat and share-link actions. Each onResume
 * binds the widgets in intId, which reads the fragment arguments and starts the requests. By user
 * id it loads profile, followers and the first post page together. By user name it first resolves
 * the id from the profile reply and only then loads followers and posts. Every request sends the
 * stored user id and login token, each replaced by "0" when missing, and every reply uses one
 * convention: errCode 0 is success, 700 ends the expired login and 300 shows the server's message.
 * The two grids share the pos/has_more paging state and the single NestedScrollView scroll
 * listener, which belongs to whichever grid was bound last.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.FullScreenImage;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.ProfileFollowersAdapters;
import com.app.footshots.apiModels.BlockedUnblockedModel;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.FollowersApiModel;
import com.app.footshots.apiModels.ReportuserModel;
import com.app.footshots.apiModels.UserspostlistModel;
import com.app.footshots.apiModels.UsertagpostlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.interfaces.onBackButtonClick;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Handles its own widget taps as a View.OnClickListener. It takes back-button events from
 * MainActivity through onBackButtonClick, registered in onAttach. It is also handed to
 * ProfileFollowersAdapters as its item click listener.
 */
public class UsersProfileFragment extends Fragment implements View.OnClickListener, onBackButtonClick, AdapterItemClickListner {

    /**
     * Root view inflated in onCreateView. intId and every reply handler look up widgets through
     * it, so a reply that arrives before onCreateView has run would have nothing to write to.
     */
    View view;

    /**
     * Host activity, captured in onAttach and again in onResume. It is used for dialogs,
     * resources, the action bar and back navigation.
     */
    Activity activity;

    /**
     * Static, so it is shared by every instance of this fragment. It is set to 2 just before the
     * followers or following list is opened.
     */
    public static int navigation_index;

    CircleImageView img_picselector;
    TextView mTitle, user_name, txt_total_footshots, txt_totalfollowers, txt_totalfollwoing;
    TextView btn_follow;
    LinearLayout followers, following;
    ImageView img_privercy_conditions;
    /**
     * dialogwatting is built by waittingProgressbar and dismissed through this field by the
     * follow, report and block reply handlers. dialogpostlist is built only once. dialogblock
     * holds the open action sheet so its reply handlers can close it.
     */
    Dialog dialogwatting, dialogpostlist, dialogblock;
    /**
     * Copied from the profile reply. is_Following picks the first button label in Buttonsts.
     * is_followed picks "Follow Back" or "Follow" after an unfollow. An isprivate value of "1"
     * makes a follow tap show "Follow Requested".
     */
    String is_Following, is_followed,isprivate;
    /**
     * Taken from the "otherusername" argument. It is read only when the arguments carry no
     * "otheruserid", in which case it drives fetchProfileFromUserName.
     */
    String otherUserName;
    /**
     * Full name shown in the collapsed toolbar title and passed to the chat screen. It comes first
     * from the "usersname" argument and is later overwritten by the profile reply.
     */
    String usersname;

    UsersProfileAdapter usersProfileAdapter;
    /**
     * Id of the profile owner, sent with every request this fragment makes. It comes either from
     * the "otheruserid" argument or from the username_profile reply, so on the name path it stays
     * null until that reply arrives.
     */
    String otheruserid;

    /**
     * userid and logintoken are filled in intId and read by followunfollowServer. postvalue stays
     * "0" in the shown code, so the first load and every switch to the posts tab ask for the first
     * page. share_url stays empty until the profile reply sets it.
     */
    String userid, logintoken, postvalue = "0", share_url = "";
    ImageView img_gridimage, img_tagimage;

    NestedScrollView nestedScrollView;
    /**
     * recyclerView shows the user's posts, rv_followers the horizontal followers strip, and
     * gridviewtag the tagged posts. Only one of the two grids is visible at a time.
     */
    RecyclerView recyclerView, rv_followers, gridviewtag;
    UserProfileTagAdapter userProfileTagAdapter;
    /**
     * Offset sent with the tagged-post request. The tag tab sets it to "0", and the paging
     * listeners set it to the number of tagged posts already shown before requesting the next page.
     */
    String tagPostValue = "0";
    private GridLayoutManager mLayoutManager;
    /**
     * Offset of the next page of posts. It starts again at each first page and grows by each
     * page's size while the server reports more. has_more is what the last page of the shown grid
     * (posts or tagged posts) reported; it is cleared when a request goes out so that one scroll
     * cannot send the same page twice.
     */
    int pos = 0;
    boolean flag = false;
    boolean has_more = false;
    /**
     * The two adapters read these lists directly rather than holding copies. A first page replaces
     * a list's contents, and later pages are appended to it.
     */
    ArrayList<UserspostlistModel.Result> userlistpostlist = new ArrayList<>();
    ArrayList<UsertagpostlistModel.Result> userlisttaglist = new ArrayList<>();

    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Last fragment opened from the followers or following counter. The same instance is also
     * stored in MainActivity.currentFragment.
     */
    Fragment fragment = null;
    private Toolbar mToolbar;
    private ProfileFollowersAdapters followersAdapter;
    private ImageButton backBT;
    /**
     * Profile and cover URLs from the profile reply, opened full-screen when the avatar or cover
     * is tapped. Both stay empty strings until a profile reply succeeds.
     */
    private String user_image = "";
    private String cover_image = "";
    TextView emptyPost;
    /**
     * This same list object is handed to ProfileFollowersAdapters, so refilling it in place and
     * calling notifyDataSetChanged is enough to redraw the strip.
     */
    ArrayList<FollowersApiModel.Result> followersList = new ArrayList<>();
    /**
     * Value of the "UserPostOpenActivity" argument. When it equals "yes" (case ignored), onDetach
     * broadcasts that the bottom bar should be hidden again.
     */
    private String UserPostOpen = "";

    ImageView tv_send_msg;

    /**
     * Only inflates the layout. Widget binding and all requests wait until onResume calls intId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_users_profile, container, false);

        return view;
    }

    /**
     * Loads the first followers page ("0") with the progress dialog shown. Without a network
     * connection it shows the connectivity message and sends nothing; the refresh text lets the
     * user try again.
     */
    private void getFollowers() {
        if (CommonUtils.isNetworkConnected(activity)) {
            String post_value = "0";
            getFollowersdatatoapi(post_value, true);
        } else {
            CommonUtils.showInternetCheck(getActivity());
        }
    }

    /**
     * gettting the list of users
     */
    final void getFollowersdatatoapi(final String post_value, final boolean flag) {

        // These locals shadow the userid and logintoken fields. A null stored id or token is sent
        // as "0".
        String userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }

        // The flag parameter shadows the flag field. It only decides whether this request shows
        // and later hides the shared CommonUtils progress dialog.
        if (flag)
            CommonUtils.waittingProgressbar(getContext());
        /**
         * using retrofit
         */
        API.getSingleInstance(getActivity()).followerslist(getActivity(), "followers_list", userid, logintoken, post_value, otheruserid, new CallBacks.FollowerslistCallback() {
            @Override
            public void onSuccess(FollowersApiModel followersApiModel) {
                if(flag)
                    CommonUtils.HideProgressbar();

                // A null model leaves both the list and the strip untouched.
                if (followersApiModel != null) {
                    if (followersApiModel.errCode == 0) {
                        // The list is replaced, never appended to, whatever offset was requested.
                        // The strip therefore always shows just the latest reply.
                        followersList.clear();
                        followersList.addAll(followersApiModel.result);
                    } else if (followersApiModel.errCode == 700) {
                        // errCode 700 means the login token has expired;
                        // CommonUtils.OnLoginTokenExpire takes over from here. errCode 300 falls
                        // through with nothing done.
                        Toast.makeText(getActivity(), followersApiModel.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(getActivity());
                    } else if (followersApiModel.errCode == 300) {

                    }
                    // Runs for every non-null reply, including 700 and 300. For those replies it
                    // redraws the strip from the unchanged list, which also sets the empty or
                    // refresh state.
                    setFollowersAdapters();
                }

            }
        }, e -> {
            if(flag)
                CommonUtils.HideProgressbar();

            // On a network failure an alert is built on the activity field. Its "Try Again" button
            // repeats the same request.
            new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name)).setMessage(activity.getResources().
                    getString(R.string.error_message)).
                    setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The shared CommonUtils progress dialog is shown again only if it
                            // exists and is currently hidden, which avoids stacking a second
                            // spinner.
                            if (CommonUtils.dialogwatting != null && !CommonUtils.dialogwatting.isShowing()) {
                                CommonUtils.waittingProgressbar(activity);
                            }
                            // Retries with the same offset and flag. Each new failure opens
                            // another alert.
                            getFollowersdatatoapi(post_value, flag);
                        }
                    }).show();
        });
    }

    //call the Xml file.......//
    private void intId() {

        // The cover spinner is made visible first. The profile handlers pass it to
        // LoadImageWithPicasso as the loading indicator for the cover image.
        view.findViewById(R.id.cover_progress).setVisibility(View.VISIBLE);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_send_msg = (ImageView) view.findViewById(R.id.tv_send_msg);
        tv_send_msg.setOnClickListener(this);
        backBT = view.findViewById(R.id.backBT);
        ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        // The toolbar back button goes through the activity's back handling rather than popping
        // this fragment directly.
        backBT.setOnClickListener(view -> activity.onBackPressed());
        // setFollowersAdapters shows refreshTV when the followers list is empty. Tapping it
        // re-runs the first-page followers request.
        view.findViewById(R.id.refreshTV).setOnClickListener(view -> getFollowers());
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        emptyPost = (TextView) view.findViewById(R.id.emptyPost);
        // These fields, unlike the locals in the request methods, are what followunfollowServer
        // sends. A null id or token becomes "0".
        userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_postlist);
        rv_followers = (RecyclerView) view.findViewById(R.id.rv_followers);
        img_picselector = (CircleImageView) view.findViewById(R.id.img_picselector);
        img_picselector.setOnClickListener(this);

        img_gridimage = (ImageView) view.findViewById(R.id.img_gridimage);
        view.findViewById(R.id.img_gridimage).setOnClickListener(this);
        img_tagimage = (ImageView) view.findViewById(R.id.img_tagimage);
        view.findViewById(R.id.img_tagimage).setOnClickListener(this);
        user_name = (TextView) view.findViewById(R.id.user_name);
        txt_totalfollowers = (TextView) view.findViewById(R.id.txt_totalfollowers);
        txt_totalfollwoing = (TextView) view.findViewById(R.id.txt_totalfollwoing);
        txt_total_footshots = (TextView) view.findViewById(R.id.txt_total_footshots);
        followers = (LinearLayout) view.findViewById(R.id.llt_follower);
        following = (LinearLayout) view.findViewById(R.id.llt_following);

        img_privercy_conditions = (ImageView) view.findViewById(R.id.img_privercy_conditions);
        img_privercy_conditions.setOnClickListener(this);

        gridviewtag = (RecyclerView) view.findViewById(R.id.gridviewtag);

        followers.setOnClickListener(this);
        following.setOnClickListener(this);
        // btn_follow is not looked up in this method. onResume assigns it just before calling
        // intId, and without that this line would throw a NullPointerException.
        btn_follow.setOnClickListener(this);

        view.findViewById(R.id.tv_all_followers).setOnClickListener(this);

        view.findViewById(R.id.iv_profile_bg).setOnClickListener(this);

        // Runs only after every widget above is found. getBundledata loads the avatar and the
        // request methods change gridviewtag and recyclerView right away, before any reply
        // arrives.
        getBundledata();

        // Swaps the header avatar for the toolbar title when the app bar is fully collapsed, and
        // swaps them back when it expands again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and then kept. Later layout
                // changes to the app bar do not update it.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Fully collapsed means the offset cancels the range exactly. For example, a range
                // of 420 and an offset of -420 sum to 0, which shows the title.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showOption();
                } else if (isShow) {
                    isShow = false;
                    hideOption();
                }
            }
        });

        // Copies the profile link from the profile reply to the clipboard and confirms it with a
        // Snackbar anchored on rl_Main.
        view.findViewById(R.id.tv_hand_shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // share_url is still an empty string if the profile reply has not arrived, so an
                // empty link is copied.
                ClipData clip = ClipData.newPlainText("label", share_url);
                clipboard.setPrimaryClip(clip);
                // The empty action text with an empty click handler leaves the Snackbar without a
                // usable action button.
                Snackbar snackbar = Snackbar.make(UsersProfileFragment.this.view.findViewById(R.id.rl_Main), "Link copied successfully.", Snackbar.LENGTH_LONG).setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                snackbar.show();
            }
        });
    }

    /**
     * An empty list hides the strip and shows the refresh text. Any other size shows the strip.
     */
    private void setFollowersAdapters() {

        if (followersList != null && followersList.size() == 0) {
            view.findViewById(R.id.rv_followers).setVisibility(View.GONE);
            view.findViewById(R.id.refreshTV).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rv_followers).setVisibility(View.VISIBLE);
            view.findViewById(R.id.refreshTV).setVisibility(View.GONE);
        }
        // The adapter and its horizontal layout manager are created once. Later calls only notify,
        // because the adapter keeps the same followersList object that getFollowersdatatoapi
        // refills.
        if (followersAdapter == null) {
            rv_followers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rv_followers.setNestedScrollingEnabled(false);
            followersAdapter = new ProfileFollowersAdapters(activity, followersList, otheruserid, this);
            rv_followers.setAdapter(followersAdapter);
        }
        followersAdapter.notifyDataSetChanged();
    }

    /**
     * Expanded state: the avatar is back and the toolbar title is hidden.
     */
    private void hideOption() {
        view.findViewById(R.id.img_picselector).setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
    }

    /**
     * Collapsed state: the toolbar shows the user's full name in place of the avatar.
     */
    private void showOption() {
        mTitle.setVisibility(View.VISIBLE);
        view.findViewById(R.id.img_picselector).setVisibility(View.GONE);
        // usersname is null on the name path until the profile reply sets it. In that case the
        // title keeps whatever text it had.
        if (usersname != null) {
            mTitle.setText(CommonUtils.convertUTF8ToString(usersname));
        }
    }

    /**
     * Sets the follow button's first label from is_Following: "request" gives "Follow Requested",
     * "active" gives "Following", and any other value gives "Follow". Both callers assign
     * is_Following from the reply just before calling this.
     */
    private void Buttonsts(String id) {

        /* This case only for private profile*/
        if (is_Following.equals("request")) {
            btn_follow.setText("Follow Requested");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.white));
            // The empty-grid message is prepared for a pending request, so it reads as private if
            // no posts arrive.
            emptyPost.setText("This account is private");
        } else if (is_Following.equals("active")) {
            btn_follow.setText("Following");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (is_Following.equals("active")) {
            btn_follow.setText("Request");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.whitecolor));
            emptyPost.setText("This account is private");
        } else {
            btn_follow.setText("Follow");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.whitecolor));
        }
    }

    //get the bundle data//
    private void getBundledata() {
        // Chooses how to load the profile. With "otheruserid" it loads by id; without it, it loads
        // by "otherusername". With no arguments at all, nothing is requested.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("otheruserid")) {
                usersname = args.getString("usersname");

                if (args.getString("UserPostOpenActivity") != null)
                    UserPostOpen = args.getString("UserPostOpenActivity");
                // Bundle.getString with a default returns "dd" when the key is absent or maps to
                // null, so the avatar load below runs with that value in those cases.
                String usersphoto = args.getString("usersphoto", "dd");
                otheruserid = args.getString("otheruserid");
                if (usersphoto != null)
                    CommonUtils.LoadImageWithGlide(getActivity(), img_picselector, usersphoto, R.drawable.dummy_user);
                // The id is already known here, so the profile, the first followers page and the
                // first post page are requested together without waiting on each other.
                userprofileDataApi();
                getFollowers();
                userspostListserverdataApi(postvalue);
            } else {
                if (args.getString("UserPostOpenActivity") != null)
                    UserPostOpen = args.getString("UserPostOpenActivity");
                otherUserName = args.getString("otherusername");
                // On this path the followers and posts requests start only from inside the reply,
                // once the id is known.
                fetchProfileFromUserName();
            }
        }
    }

    //other user profile server data api calling//
    private void userprofileDataApi() {
        // The progress dialog stays up until the profile reply arrives; the reply handler hides it
        // first.
        CommonUtils.waittingProgressbar(getContext());
        userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }

        // The load starts on the posts tab, so the tagged grid is hidden until the tag icon is
        // tapped.
        gridviewtag.setVisibility(View.GONE);

        API.getSingleInstance(getActivity()).usersprofileself(getActivity(), "user_profile", userid, logintoken,
                otheruserid, model -> {
                    CommonUtils.HideProgressbar();
                    if (model != null) {
                        if (model.errCode == 0) {
                            // The reply's full name overwrites the name passed in the arguments.
                            usersname = model.result.fullname;
                            String totalpost = model.result.totalPost;
                            String totalfollowers = model.result.totalYourFollowers;
                            String totalfollowing = model.result.totalYouFollowing;
                            share_url = model.result.getProfileUrl();
                            // The follow state is stored so that later follow and unfollow taps
                            // can choose the next button label.
                            is_Following = model.result.isFollowing;
                            is_followed = model.result.isFollowed;
                            isprivate = model.result.is_private;
                            txt_total_footshots.setText(totalpost);
                            txt_totalfollowers.setText(totalfollowers);
                            txt_totalfollwoing.setText(totalfollowing);
                            user_image = model.result.profileimage;
                            cover_image = model.result.getProfilecover();
                            ((TextView) view.findViewById(R.id.tv_full_name)).setText(model.result.fullname);
                            user_name.setText("@" + model.result.username);
                            CommonUtils.LoadImageWithGlide(getActivity(), img_picselector, model.result.profileimage, R.drawable.dummy_user);

                            // Picasso loads the cover with the cover spinner from intId as its
                            // progress view.
                            CommonUtils.LoadImageWithPicasso(activity, (ImageView) view.findViewById(R.id.iv_profile_bg), model.result.getProfilecover(),
                                    R.drawable.dummy_user, view.findViewById(R.id.cover_progress));

                            // Runs after is_Following has been set above, which Buttonsts reads.
                            Buttonsts(model.result.userId);

                        } else if (model.errCode == 700) {
                            // 700 means the login token has expired; CommonUtils handles it after
                            // the message.
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(getActivity());
                        } else if (model.errCode == 300) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Resolves a profile from a user name rather than an id. It fills the same header fields as
     * userprofileDataApi and then starts the followers and posts requests.
     */
    private void fetchProfileFromUserName() {

        CommonUtils.waittingProgressbar(getContext());
        userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }

        gridviewtag.setVisibility(View.GONE);

        API.getSingleInstance(getActivity()).fetchProfileFromUserName(getActivity(), "username_profile",
                userid, logintoken, otherUserName, model -> {
                    CommonUtils.HideProgressbar();
                    if (model != null) {
                        if (model.errCode == 0) {
                            // otheruserid has to be set before getFollowers and
                            // userspostListserverdataApi below, since both send it.
                            otheruserid = model.result.userId;
                            usersname = model.result.fullname;
                            share_url = model.result.getProfileUrl();
                            ((TextView) view.findViewById(R.id.tv_full_name)).setText(model.result.fullname);
                            user_name.setText("@" + model.result.username);

                            getFollowers();
                            userspostListserverdataApi(postvalue);

                            String totalpost = model.result.totalPost;
                            String totalfollowers = model.result.totalYourFollowers;
                            String totalfollowing = model.result.totalYouFollowing;
                            is_Following = model.result.isFollowing;
                            is_followed = model.result.isFollowed;
                            isprivate = model.result.is_private;
                            txt_total_footshots.setText(totalpost);
                            txt_totalfollowers.setText(totalfollowers);
                            txt_totalfollwoing.setText(totalfollowing);
                            user_image = model.result.profileimage;
                            cover_image = model.result.getProfilecover();
                            CommonUtils.LoadImageWithGlide(getActivity(), img_picselector, model.result.profileimage, R.drawable.dummy_user);

                            CommonUtils.LoadImageWithPicasso(activity, (ImageView) view.findViewById(R.id.iv_profile_bg), model.result.getProfilecover(),
                                    R.drawable.dummy_user, view.findViewById(R.id.cover_progress));

                            // Appending "" turns a null userId into the string "null" instead of
                            // passing null.
                            Buttonsts(model.result.userId + "");

                        } else if (model.errCode == 700) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(getActivity());
                        } else if (model.errCode == 300) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            // A 300 reply for a user name means there is no profile to show, so
                            // the screen closes after the message.
                            getActivity().onBackPressed();
                        }

                    }
                });

    }


    @Override
    public void onClick(View view) {
        // Dispatches taps for every widget that intId and its dialogs register against this
        // fragment, by view id.
        if (view.getId() == R.id.llt_follower) {
            // The followers and following lists both receive the profile owner's id under the
            // "userid" key. They replace this fragment in frame_content and are recorded as
            // MainActivity.currentFragment.
            navigation_index = 2;
            fragment = new FollowersFragment();
            MainActivity.currentFragment = fragment;
            Bundle bundle = new Bundle();
            bundle.putString("userid", otheruserid);
            fragment.setArguments(bundle);
            updateFragment(fragment);
        } else if (view.getId() == R.id.llt_following) {
            navigation_index = 2;
            fragment = new FollowingFragment();
            MainActivity.currentFragment = fragment;
            Bundle bundle = new Bundle();
            bundle.putString("userid", otheruserid);
            fragment.setArguments(bundle);
            updateFragment(fragment);
        } else if (view.getId() == R.id.img_privercy_conditions) {
            blockconditionsuserdialog();
        } else if (view.getId() == R.id.btn_follow) {
            // Sends the follow toggle, reloads the followers strip, and then calls onResume
            // directly.
            followunfollowServer();
            getFollowers();
            // Calling onResume re-runs intId. One tap therefore also re-sends the profile,
            // followers and first-page post requests, and these go out alongside the follow
            // request rather than after its reply.
            onResume();
        } else if (view.getId() == R.id.img_gridimage) {
            // Posts tab: the icons swap, the post grid shows, and the first page is requested,
            // because postvalue is "0".
            img_gridimage.setImageResource(R.drawable.selectgrid);
            img_tagimage.setImageResource(R.drawable.tagusenew);
            this.view.findViewById(R.id.recycle_postlist).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.gridviewtag).setVisibility(View.GONE);
            this.view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
            userspostListserverdataApi(postvalue);
        } else if (view.getId() == R.id.img_tagimage) {
            img_tagimage.setImageResource(R.drawable.selecttaguser);
            img_gridimage.setImageResource(R.drawable.grid);
            this.view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
            this.view.findViewById(R.id.gridviewtag).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
            // Tag tab: the tagged offset is reset to "0" first, so usertagListserverdataApi
            // replaces the tagged list instead of appending to it.
            tagPostValue = "0";
            usertagListserverdataApi();
        } else if (view.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.img_picselector) {
            FullScreenImage fullScreenImage = new FullScreenImage();
            Bundle bundle = new Bundle();
            bundle.putString("other_user_image", user_image);
            fullScreenImage.setArguments(bundle);
            // Shows the avatar full-screen. user_image is empty until the profile reply arrives.
            CommonUtils.showDialogFragmentFullScreen((AppCompatActivity) activity, fullScreenImage, "asd");
        } else if (view.getId() == R.id.tv_all_followers) {
            // Reuses the followers counter's handler, so both open FollowersFragment with the same
            // arguments.
            followers.performClick();
        } else if (view.getId() == R.id.iv_profile_bg) {
            FullScreenImage fullScreenImage = new FullScreenImage();
            Bundle bundle = new Bundle();
            // The cover is passed under "cover_url", while the avatar uses "other_user_image".
            // FullScreenImage tells the two apart by key.
            bundle.putString("cover_url", cover_image + "");
            fullScreenImage.setArguments(bundle);
            CommonUtils.showDialogFragmentFullScreen((AppCompatActivity) activity, fullScreenImage, "asd");
        } else if (view.getId() == R.id.tv_send_msg) {
            Intent i = new Intent(getActivity().getApplicationContext(), ChatActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the chat activity is started from the
            // application context rather than from an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("otheruserid", otheruserid);
            i.putExtra("otherusername", usersname);
            getActivity().getApplicationContext().startActivity(i);
        }
    }


    //the gether fragment follow and unfollow api calling//
    private void followunfollowServer() {

        // Shows the fragment's own progress dialog. Every success branch dismisses it through the
        // dialogwatting field, so it must not be replaced before the reply arrives.
        waittingProgressbar();

        API.getSingleInstance(getActivity()).followUnfollowapi(getActivity(), "folllow_unfollow",
                userid, otheruserid, logintoken, new CallBacks.followunfollowCallback() {
                    @Override
                    public void onSuccess(FollowUnfollowModels followUnfollowModels) {
                        // Dismissed first, so every success reply clears the spinner, including a
                        // 300 reply.
                        dialogwatting.dismiss();
                        if (followUnfollowModels != null) {
                            if (followUnfollowModels.errCode == 0) {

                                // Announces the new follow state with the "Update" broadcast,
                                // carrying the profile owner's id and the server's is_following
                                // value.
                                getActivity().sendBroadcast(new Intent("Update").
                                        putExtra("userId", otheruserid + "").
                                        putExtra("isFollowing", followUnfollowModels.is_following + ""));
                                // The next label is worked out from the current one. For example,
                                // "Follow" on a profile whose isprivate is "1" becomes "Follow
                                // Requested", and on a public profile becomes "Following".
                                String followunfollowbutton = btn_follow.getText().toString();

                                if (followunfollowbutton.equals("Follow") || followunfollowbutton.equals("Follow Back")) {
                                    if (isprivate != null && isprivate.equals("1")) {
                                        btn_follow.setText("Follow Requested");
                                    }
                                    else {
                                        btn_follow.setText("Following");
                                    }
                                } else {
                                    // Any other current label is treated as an unfollow.
                                    // is_followed equal to "active" gives "Follow Back", otherwise
                                    // "Follow". is_followed must already be set by a profile
                                    // reply.
                                    if (is_followed.equals("active")) {
                                        btn_follow.setText("Follow Back");
                                    } else {
                                        btn_follow.setText("Follow");
                                    }
                                }

                                dialogwatting.dismiss();
                            } else if (followUnfollowModels.errCode == 700) {
                                Toast.makeText(getActivity(), followUnfollowModels.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                                dialogwatting.dismiss();
                            } else if (followUnfollowModels.errCode == 300) {
                                Toast.makeText(getActivity(), followUnfollowModels.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, (CallBacks.HandlingError) error -> {
                });
    }


    /**
     * Called after every post page that has items. It builds a new adapter and GridLayoutManager
     * each time and adds one more scroll listener to recyclerView, because addOnScrollListener
     * keeps the earlier ones.
     */
    private void setAdapterpostapi() {

        usersProfileAdapter = new UsersProfileAdapter();
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(usersProfileAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void scrollPosition(int pos) {
                // Paging is checked only for positive scroll values; a value of 0 does nothing.
                if (pos >= 0) {
                    if (pos > 0) {
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        int position = layoutManager.findFirstVisibleItemPosition();

                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        // Fires when the first visible item is the last post loaded. For example,
                        // with 18 posts that is position 17.
                        if ((userlistpostlist != null && userlistpostlist.size() > 0) && position == userlistpostlist.size() - 1) {
                            Log.e("hdhfkd", position + "");
                            flag = true;
                            // The toast appears on every such check, whether or not more pages
                            // exist.
                            Toast.makeText(getActivity(), "No more data.", Toast.LENGTH_LONG).show();

                            if (has_more) {
                                view.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                                // Here pos is the listener's own argument, which shadows the pos
                                // field, so the offset sent is that argument.
                                userspostListserverdataApi(pos + "");
                                // has_more is cleared once the request is sent, so further scroll
                                // events do not repeat it before the reply sets has_more again.
                                has_more = false;
                            }
                        }
                    }
                }
            }
        });

        // setOnScrollChangeListener keeps only one listener. Whichever of the post and tag setup
        // methods ran last owns scroll-based paging.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view1 = view.getChildAt(view.getChildCount() - 1);
            if (view1 != null) {
                // diff is how far the scroll view can scroll. For example, content 3000 px tall in
                // a 1800 px view gives 1200, so reaching scrollY 1200 means the bottom.
                int diff = (view1.getMeasuredHeight() - view.getMeasuredHeight());

                // Pages load only while scrolling down at the bottom, with the post grid visible
                // and the previous page reporting more.
                if (scrollY >= diff && scrollY > oldScrollY && has_more
                        && recyclerView.getVisibility() == View.VISIBLE) {
                    // this.view is the fragment's root view here, because the lambda's own view
                    // parameter is the NestedScrollView.
                    this.view.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                    // Inside this lambda, pos is the field: the running count of posts received.
                    userspostListserverdataApi(pos + "");
                    has_more = false;
                }
            }
        });

    }

    /**
     * Called after every tagged page that has items. It rebuilds the adapter and layout manager
     * and adds another scroll listener to gridviewtag.
     */
    private void setAdapterfortag() {
        userProfileTagAdapter = new UserProfileTagAdapter();
        gridviewtag.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridviewtag.setAdapter(userProfileTagAdapter);
        gridviewtag.setNestedScrollingEnabled(false);

        gridviewtag.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void scrollPosition(int pos) {
                if (pos >= 0) {
                    if (pos > 0) {
                        GridLayoutManager layoutManager = (GridLayoutManager) gridviewtag.getLayoutManager();
                        int position = layoutManager.findFirstVisibleItemPosition();

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // Same end-of-list check as the post grid, applied to the tagged list.
                        if ((userlisttaglist != null && userlisttaglist.size() > 0) && position == userlisttaglist.size() - 1) {
                            Log.e("hdhfkd", position + "");
                            flag = true;
                            Toast.makeText(getActivity(), "No more data.", Toast.LENGTH_LONG).show();

                            if (has_more) {
                                // pos is again the scrollPosition argument, not the field, so it
                                // becomes the tagged offset.
                                tagPostValue = pos + "";
                                usertagListserverdataApi();
                                has_more = false;
                            }
                        }
                    }
                }
            }
        });

        // This replaces the post grid's NestedScrollView listener installed by setAdapterpostapi.
        // Scrolling now pages the tagged grid only.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view1 = view.getChildAt(view.getChildCount() - 1);
            if (view1 != null) {
                int diff = (view1.getMeasuredHeight() - view.getMeasuredHeight());

                if (scrollY >= diff && scrollY > oldScrollY && has_more
                        && gridviewtag.getVisibility() == View.VISIBLE) {
                    // The next tagged page starts after the tagged posts already shown.
                    tagPostValue = userlisttaglist.size() + "";
                    usertagListserverdataApi();
                    has_more = false;
                }
            }
        });
    }

    /**
     * The offset parameter shadows the postvalue field. The request flips the view to the post
     * grid before it is sent.
     */
    private void userspostListserverdataApi(final String postvalue) {

        String userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }

        gridviewtag.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        API.getSingleInstance(getActivity()).userspostlist(getActivity(), "users_post_list",
                userid, logintoken, postvalue, otheruserid, new CallBacks.UserspostlistCallback() {
                    @Override
                    public void onSuccess(UserspostlistModel userspostlistModel) {
                        // The bottom loading bar, shown by the paging listeners, is hidden on any
                        // reply.
                        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                        if (userspostlistModel != null) {
                            if (userspostlistModel.errCode == 0) {
                                if (userspostlistModel.result != null && userspostlistModel.result.size() > 0) {
                                    // A first page ("0") clears the old posts and resets pos. This
                                    // happens only when the page has items, so an empty first page
                                    // leaves the old posts in place.
                                    if (postvalue.equals("0")) {
                                        if (userlistpostlist != null && userlistpostlist.size() > 0)
                                            userlistpostlist.clear();
                                        pos = 0;
                                    }
                                    userlistpostlist.addAll(userspostlistModel.result);
                                    // has_more for both grids is taken from the last reply of
                                    // either grid.
                                    has_more = userspostlistModel.isHas_more();

                                    if (!has_more)
                                        flag = true;

                                    // pos grows only while more pages exist. For example, pages of
                                    // 18 and 18 give offsets "18" and then "36", and a last page
                                    // of 5 leaves pos at 36.
                                    if (has_more)
                                        pos += userspostlistModel.result.size();

                                    // The adapter is rebuilt rather than notified, and the item
                                    // click lambdas bind to the updated list.
                                    setAdapterpostapi();

                                    view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
                                } else {

                                    // Empty page: the empty message shows and the grid hides only
                                    // if nothing is loaded yet. Earlier pages stay on screen.
                                    if (userlistpostlist == null || userlistpostlist.size() == 0) {
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
                                    }

                                    if (userlistpostlist.size() == 0) {
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (userspostlistModel.errCode == 700) {
                                Toast.makeText(getActivity(), userspostlistModel.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                            } else if (userspostlistModel.errCode == 300) {
                                // For a 300 reply the grid is hidden even when posts are already
                                // loaded; the empty message shows only if none are.
                                Toast.makeText(getActivity(), userspostlistModel.message, Toast.LENGTH_SHORT).show();
                                if (userlistpostlist.size() == 0) {
                                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                }
                                view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
                            }
                        } else {
                            // A null reply is treated like a 300 reply.
                            if (userlistpostlist.size() == 0) {
                                view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                            }
                            view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable t) {
                        // Failure: the bottom bar is hidden, and the empty message shows only when
                        // there are no posts yet.
                        if (userlistpostlist.size() == 0) {
                            view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                        }
                        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                        // The retry alert is shown only while the fragment is attached. Its button
                        // repeats the request with the same offset.
                        if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().
                                    getString(R.string.error_message)).
                                    setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            userspostListserverdataApi(postvalue);
                                        }
                                    }).show();
                        }

                    }
                });
    }


//tagged fragment api calling..........//

    private void usertagListserverdataApi() {

        // The offset comes from the tagPostValue field at call time. Callers set it first: "0"
        // from the tag tab, or a later offset from the paging listeners.
        String userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken != null) {
            logintoken = PreferenceManage.getlogintoken("");
        } else {
            logintoken = "0";
        }
        // Flips the view to the tagged grid before the request is sent.
        gridviewtag.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        API.getSingleInstance(getActivity()).userstagpostlist(getActivity(), "users_tag_post_list",
                userid, logintoken, tagPostValue, otheruserid, new CallBacks.userstagpostlistCallback() {
                    @Override
                    public void onSuccess(UsertagpostlistModel usertagpostlistModel) {
                        if (usertagpostlistModel != null) {
                            if (usertagpostlistModel.errCode == 0) {
                                // has_more is taken from every successful tagged reply, even when
                                // it carries no items.
                                has_more = usertagpostlistModel.hasMore;
                                // Tagged results are shown only when the response has items.
                                // Otherwise the empty message shows and the tag grid is hidden.
                                if (usertagpostlistModel.result != null && usertagpostlistModel.result.size() != 0) {

                                    if (usertagpostlistModel.result != null && usertagpostlistModel.result.size() > 0) {
                                        // A first page replaces the tagged posts shown, a later
                                        // page is added to them.
                                        if (tagPostValue.equals("0")) {
                                            if (userlisttaglist != null && userlisttaglist.size() > 0)
                                                userlisttaglist.clear();
                                        }
                                        userlisttaglist.addAll(usertagpostlistModel.result);
                                        // The adapter is rebuilt on each page, and
                                        // setAdapterfortag takes over the NestedScrollView
                                        // listener.
                                        setAdapterfortag();
                                        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
                                    } else {
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.gridviewtag).setVisibility(View.GONE);

                                        if (userlistpostlist.size() == 0) {
                                            view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // An empty tagged reply shows the empty message and hides the
                                    // tagged grid, even if earlier tagged pages were loaded.
                                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.gridviewtag).setVisibility(View.GONE);
                                }

                            } else if (usertagpostlistModel.errCode == 700) {
                                Toast.makeText(getActivity(), usertagpostlistModel.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                            } else if (usertagpostlistModel.errCode == 300) {
                                // For a 300 reply the tagged grid hides. The empty message shows
                                // only when the post list, not the tagged list, is empty.
                                Toast.makeText(getActivity(), usertagpostlistModel.message, Toast.LENGTH_SHORT).show();

                                if (userlistpostlist.size() == 0) {
                                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                }
                                view.findViewById(R.id.gridviewtag).setVisibility(View.GONE);
                            }

                        } else {
                            if (userlistpostlist.size() == 0) {
                                view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                            }
                            view.findViewById(R.id.gridviewtag).setVisibility(View.GONE);
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable t) {
                        // The retry alert is built on the activity field with no attachment check,
                        // unlike the posts request.
                        if (userlistpostlist.size() == 0) {
                            view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                        }
                        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name)).setMessage(activity.getResources().
                                getString(R.string.error_message)).
                                setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        usertagListserverdataApi();
                                    }
                                }).show();
                    }
                });
    }


    /**
     * Builds and shows its dialog only the first time, while dialogpostlist is still null. Later
     * calls do nothing.
     */
    public void waittingProgressbarpostlist() {
        if (dialogpostlist == null) {
            dialogpostlist = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
            dialogpostlist.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogpostlist.setCancelable(false);
            dialogpostlist.setContentView(R.layout.watting_progress);
            dialogpostlist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogpostlist.show();
        }
    }


    /**
     * Three-column grid of tagged posts. It reads the fragment's userlisttaglist directly, so the
     * count and the images always follow that list.
     */
    public class UserProfileTagAdapter extends RecyclerView.Adapter<UserProfileTagAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;
        Dialog dialogwatting;

        @NonNull
        @Override
        public FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_layout, null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {
            // The image loads with a progress bar and the default user picture as placeholder.
            String imageurl = userlisttaglist.get(position).postImageUrl;
            CommonUtils.LoadImageWithPicasso(getActivity(), holder.userimage, imageurl, R.drawable.dummy_user, holder.image_progress);

            // The click captures the position at bind time and opens the tapped post's detail
            // fragment, passing its "postid", in frame_content.
            holder.userimage.setOnClickListener(view -> {
                UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();
                Bundle bundle = new Bundle();
                bundle.putString("postid", userlisttaglist.get(position).postId);
                usersPostOpenActivity.setArguments(bundle);
                CommonUtils.updateFragment(usersPostOpenActivity, getActivity().getSupportFragmentManager(), R.id.frame_content);

            });
        }

        @Override
        public int getItemCount() {
            // The item count follows userlisttaglist.size().
            return userlisttaglist.size();
        }

        /**
         * Holds the grid image and its loading spinner from image_grid_layout.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView userimage;
            ProgressBar image_progress;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                image_progress = (ProgressBar) itemView.findViewById(R.id.image_progress);
                userimage = (ImageView) itemView.findViewById(R.id.iv_grid);
            }
        }


        /**
         * Uses the adapter's own dialogwatting field, not the fragment's, and shows the dialog
         * only while the activity is not finishing.
         */
        public void waittingProgressbar() {
            if (activity != null && !activity.isFinishing()) {
                dialogwatting = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogwatting.setCancelable(false);
                dialogwatting.setContentView(R.layout.watting_progress);
                Objects.requireNonNull(dialogwatting.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                if (activity != null && !activity.isFinishing()) {
                    dialogwatting.show();
                }

            }
        }

    }


    /**
     * Three-column grid of the user's own posts, reading the fragment's userlistpostlist directly.
     */
    public class UsersProfileAdapter extends RecyclerView.Adapter<UsersProfileAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;
        Dialog dialogwatting;

        @NonNull
        @Override
        public FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_layout, null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {

            // Same loading as the tagged grid: the default user picture and the cell's progress
            // bar.
            String imageurl = userlistpostlist.get(position).postImageUrl;
            CommonUtils.LoadImageWithPicasso(getActivity(), holder.userimage, imageurl, R.drawable.dummy_user, holder.image_progress);

            // Opens the tapped post by its "postid" in frame_content.
            holder.userimage.setOnClickListener(view -> {
                UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();
                Bundle bundle = new Bundle();
                bundle.putString("postid", userlistpostlist.get(position).postId);
                usersPostOpenActivity.setArguments(bundle);
                CommonUtils.updateFragment(usersPostOpenActivity, getActivity().getSupportFragmentManager(), R.id.frame_content);

            });
        }

        @Override
        public int getItemCount() {
            // The item count follows userlistpostlist.size().
            return userlistpostlist.size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView userimage;
            ProgressBar image_progress;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                image_progress = (ProgressBar) itemView.findViewById(R.id.image_progress);
                userimage = (ImageView) itemView.findViewById(R.id.iv_grid);
            }
        }

        /**
         * Shows a dialog held in the adapter's own field, with no check that the activity is still
         * alive.
         */
        public void waittingProgressbar() {
            dialogwatting = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwatting.setCancelable(false);
            dialogwatting.setContentView(R.layout.watting_progress);
            dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogwatting.show();

        }

    }

    /**
     * Opens the action sheet from the privacy icon, with cancel, message, report and block
     * options. Outside taps and back close it.
     */
    private void blockconditionsuserdialog() {

        // A new dialog is built on each open and stored in dialogblock, so the report and block
        // replies close the sheet currently on screen.
        dialogblock = new Dialog(getActivity());
        dialogblock.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogblock.setCancelable(true);
        dialogblock.setContentView(R.layout.blockusers_popupscreen);
        dialogblock.setCanceledOnTouchOutside(true);
        dialogblock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));
        dialogblock.show();

        TextView cancelView = (TextView) dialogblock.findViewById(R.id.txt_cancel);
        TextView blockView = (TextView) dialogblock.findViewById(R.id.img_block_conditions);
        TextView sendMessageView = (TextView) dialogblock.findViewById(R.id.txt_usendmessagebutton);
        TextView txt_reportuserbutton = (TextView) dialogblock.findViewById(R.id.txt_reportuserbutton);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogblock.dismiss();
            }
        });
        // Same chat launch as the message icon, after which the sheet closes.
        sendMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity().getApplicationContext(), ChatActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("otheruserid", otheruserid);
                i.putExtra("otherusername", usersname);
                getActivity().getApplicationContext().startActivity(i);
                dialogblock.dismiss();
            }
        });

        // Reports the profile owner. Success and both error codes close the sheet after showing
        // the server's message.
        txt_reportuserbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // These locals shadow the fragment's userid and logintoken fields. A null id or
                // token is sent as "0".
                String userid = PreferenceManage.getuserid("");
                if (userid == null) {
                    userid = "0";
                } else {
                    userid = PreferenceManage.getuserid("");
                }

                String logintoken = PreferenceManage.getlogintoken("");
                if (logintoken != null) {
                    logintoken = PreferenceManage.getlogintoken("");
                } else {
                    logintoken = "0";
                }

                // Shows the fragment's progress dialog; the reply handler dismisses it through the
                // dialogwatting field.
                waittingProgressbar();

                API.getSingleInstance(getActivity()).reportuserslist(getActivity(), "add_report_user", userid,
                        logintoken, otheruserid, new CallBacks.ReportuserCallback() {
                            @Override
                            public void onSuccess(ReportuserModel reportuserModel) {

                                dialogwatting.dismiss();

                                if (reportuserModel != null) {
                                    if (reportuserModel.err_code == 0) {
                                        Toast.makeText(getActivity(), reportuserModel.message, Toast.LENGTH_SHORT).show();
                                        dialogblock.dismiss();
                                    } else if (reportuserModel.err_code == 700) {
                                        Toast.makeText(getActivity(), reportuserModel.message, Toast.LENGTH_SHORT).show();
                                        CommonUtils.OnLoginTokenExpire(getActivity());
                                        dialogblock.dismiss();
                                    } else if (reportuserModel.err_code == 300) {
                                        Toast.makeText(getActivity(), reportuserModel.message, Toast.LENGTH_SHORT).show();
                                        dialogblock.dismiss();
                                    }
                                }

                            }
                        }, new CallBacks.HandlingError() {
                            @Override
                            public void onError(Throwable t) {

                                new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().
                                        getString(R.string.error_message)).
                                        setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retrying clicks the report button again, which
                                                // re-runs the whole handler, including a new
                                                // progress dialog.
                                                txt_reportuserbutton.performClick();
                                            }
                                        }).show();

                            }
                        });

            }
        });

        // Blocks the profile owner using the same credential fallback and progress handling as
        // report.
        blockView.setOnClickListener(v -> {

            String userid = PreferenceManage.getuserid("");
            if (userid == null) {
                userid = "0";
            } else {
                userid = PreferenceManage.getuserid("");
            }

            String logintoken = PreferenceManage.getlogintoken("");
            if (logintoken != null) {
                logintoken = PreferenceManage.getlogintoken("");
            } else {
                logintoken = "0";
            }

            waittingProgressbar();

            API.getSingleInstance(getActivity()).blockusert(getActivity(), "block_user", userid, logintoken,
                    otheruserid, new CallBacks.blockunblockuserCallback() {
                        @Override
                        public void onSuccess(BlockedUnblockedModel blockedUnblockedModel) {
                            dialogwatting.dismiss();
                            if (blockedUnblockedModel != null) {
                                if (blockedUnblockedModel.errCode == 0) {
                                    Toast.makeText(getActivity(), blockedUnblockedModel.message, Toast.LENGTH_SHORT).show();
                                    dialogblock.dismiss();
                                    // After a successful block the sheet closes and the screen
                                    // goes back, leaving the blocked profile.
                                    getActivity().onBackPressed();
                                } else if (blockedUnblockedModel.errCode == 700) {
                                    Toast.makeText(getActivity(), blockedUnblockedModel.message, Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(getActivity());
                                    dialogblock.dismiss();
                                } else if (blockedUnblockedModel.errCode == 300) {
                                    Toast.makeText(getActivity(), blockedUnblockedModel.message, Toast.LENGTH_SHORT).show();
                                    dialogblock.dismiss();
                                }
                            }
                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable t) {

                            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().
                                    getString(R.string.error_message)).
                                    setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry re-clicks the block option, so the request is
                                            // rebuilt from scratch.
                                            blockView.performClick();
                                        }
                                    }).show();

                        }
                    });

        });
    }

    //set the fragment//
    private void updateFragment(Fragment fragment) {
        // Every screen opened from this fragment goes into the activity's frame_content container.
        CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
    }

    /**
     * Builds a new full-screen, non-cancelable dialog on each call and stores it in dialogwatting,
     * replacing any earlier reference. Callers dismiss it through that field.
     */
    public void waittingProgressbar() {
        dialogwatting = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();

    }

    /**
     * Opens the profile of the follower at the given position: the signed-in user's own profile if
     * the ids match, otherwise a new instance of this fragment.
     */
    private void GotoUserProfile(int position) {

        String userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        // The position must index followersList. It is compared with the stored user id, which is
        // "0" when none is stored.
        if (userid.equals(followersList.get(position).userDetail.userId)) {
            updateFragment(MainActivity.currentFragment = new UserProfileFragment());
        } else {
            UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
            MainActivity.currentFragment = usersProfileFragment;
            Bundle bundle = new Bundle();
            // These keys match the id path in getBundledata, so the new instance loads by id
            // without the name lookup.
            bundle.putString("usersname", followersList.get(position).userDetail.fullname);
            bundle.putString("usersphoto", followersList.get(position).userDetail.profileimage);
            bundle.putString("otheruserid", followersList.get(position).userDetail.userId);
            usersProfileFragment.setArguments(bundle);
            updateFragment(usersProfileFragment);
        }

    }

    /**
     * Called through onBackButtonClick. A true value triggers the activity's back handling, if the
     * fragment is attached.
     */
    @Override
    public void onClick(boolean isVisible) {
        if (isVisible) {
            if (activity != null)
                activity.onBackPressed();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host other than MainActivity throws ClassCastException here. It is caught and printed,
        // so such a host never receives back events from this fragment.
        try {
            this.activity = getActivity();
            ((MainActivity) activity).ProfileBackClick(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity = getActivity();
        // btn_follow is looked up before intId, because intId registers its click listener.
        btn_follow = (TextView) view.findViewById(R.id.btn_follow);
        // intId runs on every resume. Each resume therefore rebinds the widgets, re-reads the
        // arguments and re-sends the profile, followers and posts requests.
        intId();
        FootShots.getInstance().trackScreenView(UsersProfileFragment.class.getSimpleName());
        // Each resume broadcasts that the bottom bar should be shown.
        activity.sendBroadcast(new Intent("noti_selected").
                putExtra("show_hide_bottom_bar", true));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a profile opened with "UserPostOpenActivity" set to "yes" broadcasts on detach that
        // the bottom bar should hide.
        if (UserPostOpen.equalsIgnoreCase("yes")) {
            activity.sendBroadcast(new Intent("noti_selected").
                    putExtra("show_hide_bottom_bar", false));
        }
    }

    /**
     * Item clicks delivered through AdapterItemClickListner do nothing here.
     */
    @Override
    public void OnItemClick(String type, int position) {
    }
}
