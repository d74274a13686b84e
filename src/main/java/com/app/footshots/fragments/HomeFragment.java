/*
 * Runs the home screen: a paged feed of posts and ads in an ExoPlayerRecyclerView, plus a search
 * mode that swaps the feed for people, post or hashtag results as the user types. Requests go
 * through the API helper callbacks or RxJava chains. Each reply lands on the main thread, updates
 * a shared list such as postlist_history or list_searchpeople, and then notifies the adapter that
 * reads it. Broadcast receivers bring in comment counts, badge counts, follow changes, player
 * pause and resume, and location events. The inner HomeAdapter binds each feed row and handles
 * likes, comments, tagging, sharing and post menus.
 */
package com.app.footshots.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.MessageActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.adapter.AdViewHolder;
import com.app.footshots.adapter.Home.HashTagByPopup;
import com.app.footshots.adapter.Home.PeopleListAdapter;
import com.app.footshots.adapter.Home.PostListAdapter;
import com.app.footshots.adapter.Home.TagListAdapter;
import com.app.footshots.adapter.PersonAdapter;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.PostList.PostListModel;
import com.app.footshots.apiModels.PostList.Result;
import com.app.footshots.apiModels.PostList.TagsPerson;
import com.app.footshots.apiModels.PostList.TagsProduct;
import com.app.footshots.apiModels.ProductList.ProductListModel;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.commonclass.Constants;
import com.app.footshots.commonclass.LocationService;
import com.app.footshots.customViews.ExoPlayerRecyclerView;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdItemClickListener;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.model.CommentListModel;
import com.app.footshots.model.MediaObject;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.app.footshots.tagfootshot.InstaTag;
import com.app.footshots.tagfootshot.TagToBeTagged;
import com.app.footshots.tagfootshot.TaggedPeolpe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.hendraanggrian.appcompat.widget.SocialTextView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * The fragment is the click listener for its header buttons and the AdapterItemClickListner for
 * the three search adapters. Those adapters report taps as a type string plus a position in the
 * matching list.
 */
@SuppressWarnings("all")
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterItemClickListner {

    /**
     * Two taps on a post image less than this many milliseconds apart count as a double tap and
     * like the post. For example, taps at 1000 and 1250 ms are 250 apart, so they count.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    /**
     * check holds one of these three strings and is compared with equals, so the tab logic depends
     * on these values and not on object identity.
     */
    private static String people = "people";
    private static String post = "post";
    private static String tag = "tag";
    /**
     * Static, so the last badge value outlives this instance; SetNotificationText writes it on
     * every call, including "0".
     */
    public static String notificationcount = "0";
    /**
     * Static badge views, reassigned each time intId runs on a freshly inflated layout.
     */
    public static TextView tv_noti_count, tv_message_count;
    public static char[] additionalSymbols = {'_', '$'};
    /**
     * Set true when search mode takes over, either by a touch on the search box or by a search
     * run. Set false when the box is emptied. ScrollToTop only resets the screen while it is true.
     */
    public static boolean homeClick = false;
    public static boolean resumeVideo = false;
    RecyclerView recycle_pepolelist, recycle_postlist, recycle_taglist;
    ExoPlayerRecyclerView recyclerView;
    CallbackManager callbackManager;
    LinearLayoutManager mLayoutManager;
    /**
     * Set to this fragment in intId and handed to the post, people and tag adapters so their taps
     * come back to OnItemClick.
     */
    AdapterItemClickListner adapterItemClickListner;
    Dialog dialogwattings;
    /**
     * The feed's full-screen waiting dialog. waittingProgressbarserver creates it once;
     * SetAdapter, handleError and the home_progresscheck broadcast dismiss it.
     */
    Dialog dialogwattingsserver;
    PostListAdapter postListAdapter;
    PeopleListAdapter peopleListAdapter;
    TagListAdapter tagListAdapter;
    private PersonAdapter userListAdapter;
    /**
     * Last visible index in the people list, refreshed on every scroll state change to decide when
     * to page.
     */
    int popleposition;
    TextView txt_flowers, emptyTV, tv_post_list, tv_people_list, tv_tag_list, emptyPost, tv_searching;
    /**
     * Feed backing list shared by HomeAdapter, the player view (setMediaObjects gets this same
     * instance) and several receivers. It is only cleared and refilled, never replaced, so every
     * holder of the reference sees the same data.
     */
    ArrayList<Result> postlist_history = new ArrayList<Result>();
    /**
     * People search results, read by PeopleListAdapter by reference and by GotoPeopleDetail by
     * position.
     */
    ArrayList<SearchuserlistModel.Result> list_searchpeople = new ArrayList<SearchuserlistModel.Result>();
    /**
     * Post search results, shown in the three-column grid and read by GotoPostDetail by position.
     */
    ArrayList<SearchuserlistModel.Result> list_searchpost = new ArrayList<SearchuserlistModel.Result>();
    /**
     * Hashtag results, shared by the search screen's tag list and the comment box's hashtag popup;
     * whichever request answers last overwrites it.
     */
    ArrayList<HashTagSearchListModel.Result> list_searchtag = new ArrayList<HashTagSearchListModel.Result>();
    /**
     * Username matches for '@' mentions in a comment box, refilled by postUserNameMethod.
     */
    ArrayList<SearchuserlistModel.Result> list_searchuser = new ArrayList<SearchuserlistModel.Result>();
    String postvalue = "0";
    boolean hasmore_tag = false;
    /**
     * Set from each feed response. It is cleared as soon as a next-page request goes out, so
     * repeated scroll events cannot request the same page twice.
     */
    boolean has_more = false;
    /**
     * Same role as has_more for post search: set by each response, cleared when the grid asks for
     * the next page.
     */
    boolean has_morepost = false;
    /**
     * Feed offset: the sum of page sizes received while the server still reports more. Pages of 10
     * and 10 give 20, which the next request sends.
     */
    int pos = 0;
    /**
     * Same guard as has_more for the people list.
     */
    boolean has_morepeople = false;
    /**
     * People search offset; reset to 0 on a first-page reply and raised by each page size while
     * more exist.
     */
    int pospeople = 0;
    /**
     * Holds "0" as declared and is never reassigned here, so PerformPeopleSeach always asks for
     * the first page.
     */
    String postvaluepeople = "0";
    /**
     * String offset for tag search: reset to "0" on a first-page reply and advanced by the page
     * size while more exist.
     */
    String postvaluetag = "0";
    BroadcastReceiver broadcastReceiver;
    /**
     * Reads the new count from a "commentcount" broadcast. A missing extra yields the default -1,
     * and such broadcasts are ignored.
     */
    BroadcastReceiver CommentInceasebroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            commentcount = intent.getIntExtra("commentcount", -1);
            if (commentcount != -1) {
                ChangeCommentCount();
            }
        }
    };
    /**
     * Disabled while search mode is on so a pull cannot reload the hidden feed.
     */
    SwipeRefreshLayout swipeLayout;
    boolean flag = false;
    /**
     * Time of the last single tap on a post image. After a double tap it is reset to 0, so a third
     * quick tap starts a new pair.
     */
    long lastClickTime = 0;
    /**
     * Active search tab; starts on people.
     */
    String check = people;
    /**
     * Id from the latest feed response. The feed row with the same post id shows the tv_last_post
     * marker.
     */
    String last_post_id = "";
    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time of the last non-empty edit in the search box, read by input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Main-thread handler that runs input_finish_checker once typing pauses.
     */
    Handler handler = new Handler();
    EditText txt_search;
    LinearLayout header, headersearch;
    AppBarLayout mAppBarContainer;
    /**
     * Spinner shown while a search request runs; hidden by every search reply.
     */
    private ProgressBar progress_search;
    /**
     * Redraws the feed rows when a profile edit is broadcast; onResume registers it.
     */
    BroadcastReceiver profile_edited = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (homeAdapter != null) {
                homeAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * pause is checked first, so a broadcast carrying both extras only reaches the pause branch. A
     * false value does nothing.
     */
    BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("pause")) {
                if (intent.getBooleanExtra("pause", false)) {
                    stopPlayer();
                }
            } else if (intent.hasExtra("resume")) {
                if (intent.getBooleanExtra("resume", false)) {
                    resumePlayer();
                }
            }
        }
    };
    private BroadcastReceiver br;
    /**
     * Follow-state receiver for the people search results; onResume replaces it each time.
     */
    BroadcastReceiver localBroadcastReceivers;
    Activity activity;
    /**
     * Client from API.RestClient, used by the Rx-based calls: feed pages, share counts and post
     * deletion.
     */
    private API.ApiInterface apiService;
    /**
     * commentcount is written by the comment broadcast before ChangeCommentCount reads it.
     * hashstartindex is where the last '#' typed in a comment box starts, so a popup pick can
     * replace the text from there.
     */
    private int commentcount, hashstartindex;
    private View view;
    /**
     * When true, the next feed reply replaces the list instead of appending. SetAdapter and
     * handleError reset it.
     */
    private boolean swiperefreh = false;
    /**
     * Waiting dialog for the fragment-level follow call. HomeAdapter has its own field of the same
     * name.
     */
    private Dialog dialogwatting;
    /**
     * Single dialog reused by ShowAlertDialog for the location-settings prompt.
     */
    private Dialog dialog;
    private int donationPoints = 0;
    private float scalingFactor = 0.2f;
    private ImageView img_charity, img_logohome;
    RequestManager requestManager;
    /**
     * Running unread-message total. Feed replies and total broadcasts set it outright;
     * update_message_count broadcasts lower it.
     */
    private int totalUnreadMessageCount = 0;
    private Animation mShowAnimation, mHideAnimation;
    /**
     * Each extra is handled on its own, so one broadcast can set the notification badge and the
     * message total together. For example, a total of "10" followed by an update of "3" leaves 7,
     * shown as "7". A non-numeric value makes parseInt throw.
     */
    BroadcastReceiver unreadNotiCountReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String total_unread_notification = intent.getStringExtra("total_unread_notification");
            String total_unread_message = intent.getStringExtra("total_unread_message");
            String update_message_count = intent.getStringExtra("update_message_count");
            if (total_unread_notification != null) {
                SetNotificationText(total_unread_notification);
            }
            if (total_unread_message != null) {
                totalUnreadMessageCount = Integer.parseInt(total_unread_message);
                SetMessageCountText(total_unread_message);
            }
            if (update_message_count != null) {
                totalUnreadMessageCount -= Integer.parseInt(update_message_count);
                SetMessageCountText(String.valueOf(totalUnreadMessageCount));
            }
        }
    };
    /**
     * Location-fetch dialog. Each fetch start replaces it, and the lat broadcast dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Bar shown when the feed cannot load for lack of network; its tv_conn_lost text retries.
     */
    private RelativeLayout rl_connection_lost;
    /**
     * Feed index of the post whose comments were opened last. It stays -1 until then, which makes
     * ChangeCommentCount do nothing.
     */
    private int postcommentposition = -1;
    /**
     * Follow state saved just before an on-screen follow change, so FollowUser's error callback
     * can restore it.
     */
    private String lastFollowState;
    TextView tv_conn_lost;
    HomeAdapter homeAdapter;
    private ArrayList<MediaObject> mediaObjectList = new ArrayList<>();
    private boolean firstTime = true;
    /**
     * Ad post ids, added each time an ad row is bound, so the list holds repeats. getIds removes
     * them before sending. A pull-to-refresh clears it.
     */
    private ArrayList<String> adIdsList = new ArrayList<>();
    /**
     * Both location permissions, always requested together under code 1215.
     */
    private String[] permissionsLocation = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Only the first extra present is handled, in this order: lat, check_permission, get_location,
     * location_permission_deny. A lat broadcast closes the fetching dialog and stores the
     * coordinates in the app-wide fields, using 0.0 for any missing extra.
     */
    BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("lat")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The dialog is not dismissed while the activity is finishing.
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                FootShots.CurrentLat = intent.getDoubleExtra("lat", 0.0);
                FootShots.CurrentLng = intent.getDoubleExtra("lng", 0.0);
            } else if (intent.hasExtra("check_permission")) {
                if (intent.getBooleanExtra("check_permission", false)) {
                    checkLocation();
                }
            } else if (intent.hasExtra("get_location")) {
                if (intent.getBooleanExtra("get_location", false)) {
                    // Shows a non-cancelable dialog and starts LocationService; the later lat
                    // broadcast is what closes the dialog.
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Fetching location..");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    activity.startService(new Intent(activity, LocationService.class));
                }
            } else if (intent.hasExtra("location_permission_deny")) {
                checkRotationalPermission();
            }
        }
    };
    private Animator.AnimatorListener scaleDownListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    private Animator.AnimatorListener scaleUpListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Order matters here. view must be inflated before any lookup. intId must create the views,
     * the feed adapter and the search box before the first feed request and before the text
     * listener is attached. The waiting dialog shown first is dismissed by SetAdapter, handleError
     * or a home_progresscheck broadcast.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mAppBarContainer = (AppBarLayout) view.findViewById(R.id.mAppBarContainer);
        // Cached because receivers, dialogs and share callbacks use this field instead of calling
        // getActivity().
        activity = getActivity();
        // Hides the load-more spinner; this works only because view was inflated just above.
        showHideLoadMoreView(View.GONE);
        progress_search = view.findViewById(R.id.progress_search);
        progress_search.setVisibility(View.GONE);
        tv_searching = view.findViewById(R.id.tv_searching);
        tv_searching.setVisibility(View.GONE);
        tv_searching.setText(getResources().getString(R.string.searching_people));
        intId();
        getBroadCast();
        // Shows the full-screen waiting dialog. serverSenddata calls this again, but the null
        // check turns that second call into a no-op.
        waittingProgressbarserver();
        // First page: offset "0" and no ads seen yet.
        serverSenddata("0", "");
        textchangeListner();
        // Gives the player the same list instance HomeAdapter reads, so later addAll calls reach
        // both.
        recyclerView.setMediaObjects(postlist_history);
        setData();
        return view;
    }

    /**
     * Registers br, which copies an isFollowing value to every feed post by the user in the "Id"
     * extra, matched without regard to case. If three feed posts belong to that user, all three
     * change and the adapter is notified at each match. onDestroy unregisters it.
     */
    private void setData() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                for (int i = 0; i < postlist_history.size(); i++) {
                    if (postlist_history.get(i).getUserDetail().userId.equalsIgnoreCase(bundle.getString("Id"))) {
                        postlist_history.get(i).getUserDetail().is_following = bundle.getString("isFollowing");
                        homeAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(getActivity(), br, new IntentFilter("com.app.footshots.fragments.HomeFragment.setData"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns a RequestManager tied to this fragment's lifecycle, with empty default options; each
     * ad row gets one.
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions();
        return Glide.with(this)
                .setDefaultRequestOptions(options);
    }

    /**
     * pb_progress is the load-more spinner. It shows when a next page is requested and is hidden
     * by every reply or error.
     */
    private void showHideLoadMoreView(int visibility) {
        view.findViewById(R.id.pb_progress).setVisibility(visibility);
    }

    /**
     * Registers five receivers on the activity: progress dismissal, comment count, unread badges,
     * player control and location. onDestroy unregisters all of them.
     */
    private void getBroadCast() {
        IntentFilter intentFilter = new IntentFilter("home_progresscheck");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both waiting dialogs are dismissed, each inside its own try, so a failure on the
                // first still lets the second run.
                if (intent.hasExtra("home_progresscheck")) {
                    try {
                        dialogwattings.dismiss();
                        dialogwattings.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dialogwattingsserver.dismiss();
                        dialogwattingsserver.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ContextCompat.registerReceiver(Objects.requireNonNull(getActivity()), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Comment count updates sent after a comment is added elsewhere.
        IntentFilter intentFilterCommentCount = new IntentFilter("commentcount");
        ContextCompat.registerReceiver(activity, CommentInceasebroadcastReceiver, intentFilterCommentCount, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Unread notification and message counts for the badges.
        IntentFilter filter = new IntentFilter("total_unread_notification");
        ContextCompat.registerReceiver(activity, unreadNotiCountReciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Pause and resume requests for the feed's video player.
        IntentFilter intentFilterPlayer = new IntentFilter("com.app.footshots.video_player");
        ContextCompat.registerReceiver(activity, playerReceiver, intentFilterPlayer, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Location events; see locationBroadcastReceiver for how the extras are handled.
        IntentFilter intentFilterLocation = new IntentFilter("com.app.footshots.location");
        ContextCompat.registerReceiver(activity, locationBroadcastReceiver, intentFilterLocation, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters every receiver this fragment registered. They share one try block and run in
     * order, so an exception from any call skips the calls after it and is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(CommentInceasebroadcastReceiver);
            getActivity().unregisterReceiver(profile_edited);
            getActivity().unregisterReceiver(unreadNotiCountReciver);
            getActivity().unregisterReceiver(playerReceiver);
            activity.unregisterReceiver(locationBroadcastReceiver);
            activity.unregisterReceiver(br);
            activity.unregisterReceiver(localBroadcastReceivers);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounces typing. Each change cancels the pending search, and each non-empty result
     * schedules input_finish_checker after delay ms, so only the pause after the last keystroke
     * sends a request. Emptying the box leaves search mode: video resumes, check returns to people
     * and the feed layout comes back.
     */
    private void textchangeListner() {

        txt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Cancels the check scheduled by the previous keystroke.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    // Typing "a" then "b" 200 ms apart cancels the first check and leaves one that
                    // runs 1000 ms after "b".
                    handler.postDelayed(input_finish_checker, delay);
                } else {
                    // Resumes the video that the touch handler paused on entering search.
                    if (recyclerView != null) {
                        recyclerView.resumeVideo();
                    }
                    homeClick = false;
                    check = people;
                    PerforHomeListAction();
                    PerformDeafultClick();
                }
            }

        });

    }

    /**
     * Restores the feed layout. It clears people and post results, hides every search list and
     * empty label, shows the feed and re-enables pull-to-refresh. updateEmptyPostListStatus then
     * decides whether emptyTV shows.
     */
    private void PerforHomeListAction() {
        check = people;
        swipeLayout.setEnabled(true);
        list_searchpeople.clear();
        list_searchpost.clear();
        view.findViewById(R.id.headersearch).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_pepolelist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        view.findViewById(R.id.emptyTV).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_follower).setVisibility(View.VISIBLE);

        // Tapping the header scrolls the feed smoothly back to the first post.
        view.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
            }
        });
        homeAdapter.notifyDataSetChanged();
        updateEmptyPostListStatus();
    }

    /**
     * emptyTV shows for a null or empty feed list and hides otherwise.
     */
    private void updateEmptyPostListStatus() {
        if (postlist_history == null) {
            emptyTV.setVisibility(View.VISIBLE);
        } else if (postlist_history.size() == 0) {
            emptyTV.setVisibility(View.VISIBLE);
        } else {
            emptyTV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs delay ms after the last edit and starts the search for the active tab, in the mode set
     * by the last tab tap.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // The time test passes once at least delay - 500 ms have passed. Because the runnable
            // is posted with the full delay, an edit at t=10000 runs it near 11000, which is past
            // 10500.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                progress_search.setVisibility(View.VISIBLE);
                homeClick = true;
                emptyTV.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                final String charText = txt_search.getText().toString();
                view.findViewById(R.id.headersearch).setVisibility(View.VISIBLE);
                view.findViewById(R.id.recycle_follower).setVisibility(View.GONE);
                swipeLayout.setEnabled(false);

                // Old results are cleared and the adapters notified before the request, so stale
                // rows do not show while it runs.
                list_searchpost.clear();
                list_searchpeople.clear();
                list_searchtag.clear();
                if (peopleListAdapter != null)
                    peopleListAdapter.notifyDataSetChanged();
                if (postListAdapter != null)
                    postListAdapter.notifyDataSetChanged();
                if (tagListAdapter != null)
                    tagListAdapter.notifyDataSetChanged();
                // Dispatches on the active tab. Each branch sets the searching label and calls
                // that tab's search with the full text.
                if (check.equals(post)) {
                    tv_searching.setVisibility(View.VISIBLE);
                    tv_searching.setText(getResources().getString(R.string.searching_post));

                    PerforPostSeachClick(charText);

                } else if (check.equals(people)) {
                    tv_searching.setVisibility(View.VISIBLE);
                    tv_searching.setText(getResources().getString(R.string.searching_people));

                    PerformPeopleSearchClick(charText);

                } else if (check.equals(tag)) {
                    tv_searching.setVisibility(View.VISIBLE);
                    tv_searching.setText(getResources().getString(R.string.searching_tag));

                    // Tag searches get a '#' prefix, so "run" is sent as "#run".
                    PerforTagSeachClick("#" + charText);
                }

            }
        }
    };

    /**
     * Highlights the people tab, shows only the people list and asks for the first page ("0") of
     * matches for the text.
     */
    private void PerformPeopleSearchClick(String charText) {
        check = people;
        tv_people_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_people_list.setTextColor(getResources().getColor(R.color.white));
        tv_post_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_post_list.setTextColor(getResources().getColor(R.color.appcolor));
        tv_tag_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_tag_list.setTextColor(getResources().getColor(R.color.appcolor));
        view.findViewById(R.id.recycle_pepolelist).setVisibility(View.VISIBLE);
        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_taglist).setVisibility(View.GONE);
        peoplelistmethod("0", charText);
    }

    /**
     * Highlights the post tab, shows only the post grid and asks for the first page ("0") of
     * matching posts.
     */
    private void PerforPostSeachClick(String charText) {
        check = post;

        tv_post_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_post_list.setTextColor(getResources().getColor(R.color.white));
        tv_people_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_people_list.setTextColor(getResources().getColor(R.color.appcolor));
        tv_tag_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_tag_list.setTextColor(getResources().getColor(R.color.appcolor));
        view.findViewById(R.id.recycle_pepolelist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_taglist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_postlist).setVisibility(View.VISIBLE);
        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        postlistmethod("0", charText);
    }

    /**
     * Highlights the tag tab and shows only the tag list; the request is sent only if the box has
     * text.
     */
    private void PerforTagSeachClick(String charText) {
        check = tag;
        tv_post_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_post_list.setTextColor(getResources().getColor(R.color.appcolor));
        tv_people_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_people_list.setTextColor(getResources().getColor(R.color.appcolor));
        tv_tag_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_tag_list.setTextColor(getResources().getColor(R.color.white));
        view.findViewById(R.id.recycle_pepolelist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_postlist).setVisibility(View.GONE);
        view.findViewById(R.id.recycle_taglist).setVisibility(View.VISIBLE);

        // Tests the box itself, because charText always starts with '#' and is never empty.
        if (!txt_search.getText().toString().isEmpty()) {
            view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
            posttagmethod("0", charText);
        }
    }

    /**
     * Looks up views and wires listeners. It also creates the API client, the badge animations,
     * the feed adapter (through SetLayoutManger) and the two search adapters, so it must run
     * before anything that uses those fields.
     */
    private void intId() {
        img_logohome = view.findViewById(R.id.img_logohome);
        img_logohome.setOnClickListener(this);
        emptyPost = view.findViewById(R.id.emptyPost);
        tv_tag_list = view.findViewById(R.id.tv_tag_list);
        tv_tag_list.setOnClickListener(this);
        rl_connection_lost = view.findViewById(R.id.rl_connection_lost);
        rl_connection_lost.setVisibility(View.GONE);
        tv_conn_lost = view.findViewById(R.id.tv_conn_lost);
        tv_conn_lost.setOnClickListener(this);
        tv_tag_list = view.findViewById(R.id.tv_tag_list);
        apiService = API.RestClient.getClient();
        adapterItemClickListner = this;
        emptyTV = view.findViewById(R.id.emptyTV);
        mHideAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
        mShowAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        tv_noti_count = view.findViewById(R.id.tv_noti_count);
        tv_message_count = view.findViewById(R.id.tv_message_count);
        headersearch = view.findViewById(R.id.headersearch);
        tv_post_list = view.findViewById(R.id.tv_post_list);
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setVisibility(View.VISIBLE);
        // Pull-to-refresh drops the seen-ad ids and reloads from offset "0". swiperefreh makes
        // SetAdapter replace the list instead of appending.
        swipeLayout.setOnRefreshListener(() -> {
            swiperefreh = true;
            adIdsList.clear();
            serverSenddata("0", "");
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.appcolor));
        tv_post_list.setOnClickListener(this);
        tv_people_list = view.findViewById(R.id.tv_people_list);
        txt_flowers = view.findViewById(R.id.txt_flowers);
        tv_people_list.setOnClickListener(this);
        view.findViewById(R.id.img_notification).setOnClickListener(this);
        view.findViewById(R.id.img_logohmessage).setOnClickListener(this);
        img_charity = view.findViewById(R.id.img_charity);
        img_charity.setOnClickListener(this);

        recycle_pepolelist = view.findViewById(R.id.recycle_pepolelist);
        recycle_pepolelist.setVisibility(View.GONE);
        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycle_follower);
        recycle_postlist = view.findViewById(R.id.recycle_postlist);

        recycle_taglist = view.findViewById(R.id.recycle_taglist);
        recycle_taglist.setNestedScrollingEnabled(false);
        txt_search = view.findViewById(R.id.txt_search);
        header = view.findViewById(R.id.header);

        headersearch.setVisibility(View.GONE);
        recycle_postlist.setVisibility(View.GONE);

        callbackManager = CallbackManager.Factory.create();
        SetLayoutManger();
        // Creates the post grid adapter now with the empty list, so later calls only notify it.
        setAdapterpostlist("", list_searchpost);
        setAdapterPeopleList();

        // Every touch on the search box enters search mode. The player pauses through onPause, the
        // feed hides, and tv_people_list.performClick() makes people the active tab. Returning
        // false lets the EditText still take focus and open the keyboard.
        txt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                progress_search.setVisibility(View.GONE);
                homeClick = true;
                // Called directly only to pause the player; super.onPause runs as well.
                onPause();
                emptyTV.setVisibility(View.GONE);
                header.setVisibility(View.GONE);

                HomeFragment.this.view.findViewById(R.id.headersearch).setVisibility(View.VISIBLE);
                HomeFragment.this.view.findViewById(R.id.recycle_follower).setVisibility(View.GONE);
                swipeLayout.setEnabled(false);
                emptyPost.setVisibility(View.VISIBLE);
                emptyPost.setText("No Post found.");
                HomeFragment.this.view.findViewById(R.id.rl_search_view).setVisibility(View.VISIBLE);
                tv_people_list.performClick();
                // With an empty box, any earlier results are cleared so all three lists start
                // blank.
                if (HomeFragment.this.txt_search.getText().toString().isEmpty()) {
                    list_searchpeople.clear();
                    list_searchpost.clear();
                    list_searchtag.clear();
                    if (peopleListAdapter != null)
                        peopleListAdapter.notifyDataSetChanged();
                    if (postListAdapter != null)
                        postListAdapter.notifyDataSetChanged();
                    if (tagListAdapter != null)
                        tagListAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Sets Layout Manager and adapter to RecyclerView
     */
    private void SetLayoutManger() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        // setAdapter also attaches the feed's paging scroll listener.
        setAdapter();
    }

    /**
     * The first pair of branches handles the header icons; the second chain handles tabs, charity,
     * logo and retry. The ids differ, so at most one branch runs. A tab tap with an empty box
     * shows emptyPost and hides the searching label; with text, the label shows.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.img_notification) {
            // The keyboard is hidden before leaving the screen.
            CommonUtils.hideKeyboard((AppCompatActivity) Objects.requireNonNull(getActivity()), Objects.requireNonNull(getView()));
            UpdateNotificationFragment();
        } else if (view.getId() == R.id.img_logohmessage) {
            CommonUtils.hideKeyboard((AppCompatActivity) Objects.requireNonNull(getActivity()), Objects.requireNonNull(getView()));
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
        if (view.getId() == R.id.tv_post_list) {
            if (txt_search.getText().toString().isEmpty()) {
                emptyPost.setVisibility(View.VISIBLE);
                tv_searching.setVisibility(View.GONE);
                tv_searching.setText(getResources().getString(R.string.searching_post));
            } else {
                tv_searching.setVisibility(View.VISIBLE);
                tv_searching.setText(getResources().getString(R.string.searching_post));
            }
            check = post;
            PeformPostSearchClick();

        } else if (view.getId() == R.id.tv_people_list) {
            if (txt_search.getText().toString().isEmpty()) {
                emptyPost.setVisibility(View.VISIBLE);
                tv_searching.setVisibility(View.GONE);
                tv_searching.setText(getResources().getString(R.string.searching_people));
            } else {
                tv_searching.setVisibility(View.VISIBLE);
                tv_searching.setText(getResources().getString(R.string.searching_people));
            }
            check = people;
            PerformPeopleSeach();
        } else if (view.getId() == R.id.tv_tag_list) {
            if (txt_search.getText().toString().isEmpty()) {
                emptyPost.setVisibility(View.VISIBLE);
                tv_searching.setText(getResources().getString(R.string.searching_tag));
                tv_searching.setVisibility(View.GONE);
            } else {
                tv_searching.setVisibility(View.VISIBLE);
                tv_searching.setText(getResources().getString(R.string.searching_tag));
            }
            check = tag;
            // Tag tab: the box text gets a '#' prefix, as in input_finish_checker.
            PerforTagSeachClick("#" + txt_search.getText().toString());
        } else if (view.getId() == R.id.img_charity) {
            // Swaps in Donate and pauses video, since the feed leaves the screen.
            MainActivity.currentFragment = new Donate();
            CommonUtils.updateFragment(MainActivity.currentFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            stopPlayer();
        } else if (view.getId() == R.id.img_logohome) {
            // Opens the logo link in whichever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brand-site.example")));
        } else if (view.getId() == R.id.tv_conn_lost) {
            // The connection-lost retry reloads from "0", replaces the feed and sends the seen ad
            // ids.
            swiperefreh = true;
            serverSenddata("0", getIds());
        }
    }

    /**
     * Switches to the people list. If there is text, it requests with postvaluepeople, which holds
     * "0", so this is the first page.
     */
    private void PerformPeopleSeach() {
        PerformDeafultClick();
        list_searchpost.clear();
        list_searchpeople.clear();
        recycle_postlist.setVisibility(View.GONE);
        recycle_pepolelist.setVisibility(View.VISIBLE);
        recycle_taglist.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        String charText2 = HomeFragment.this.txt_search.getText().toString();
        if (!HomeFragment.this.txt_search.getText().toString().isEmpty()) {
            peoplelistmethod(postvaluepeople, charText2);
            view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        }
        tv_tag_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_tag_list.setTextColor(getResources().getColor(R.color.appcolor));
    }

    /**
     * Highlights only the people and post tabs; the tag tab's colors stay as they were.
     */
    private void PerformDeafultClick() {
        tv_people_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_people_list.setTextColor(getResources().getColor(R.color.white));
        tv_post_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_post_list.setTextColor(getResources().getColor(R.color.appcolor));
    }

    /**
     * Shows the post grid. The offset sent is the number of post results already held; they are
     * not cleared here, so 9 held results send "9" and the reply is appended.
     */
    private void PeformPostSearchClick() {
        check = post;
        list_searchpeople.clear();
        recycle_postlist.setVisibility(View.VISIBLE);
        recycle_pepolelist.setVisibility(View.GONE);
        recycle_taglist.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        tv_post_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home_blue));
        tv_post_list.setTextColor(getResources().getColor(R.color.white));
        tv_people_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_people_list.setTextColor(getResources().getColor(R.color.appcolor));
        tv_tag_list.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_customtextview_home));
        tv_tag_list.setTextColor(getResources().getColor(R.color.appcolor));
        String charText2 = HomeFragment.this.txt_search.getText().toString();
        if (!HomeFragment.this.txt_search.getText().toString().isEmpty()) {
            view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
            postlistmethod("" + list_searchpost.size(), charText2);
        }
    }

    /**
     * Writes the broadcast count into the post opened through GotoCommentActivity and redraws.
     * Nothing happens until a post has been opened.
     */
    private void ChangeCommentCount() {
        if (postcommentposition != -1) {
            postlist_history.get(postcommentposition).setTotalComments(String.valueOf(commentcount));
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bottom sheet of share targets for the feed post at position. Each external option checks the
     * network first and records the share with CallUpdatePostCount; the in-app share and the
     * generic chooser skip both steps.
     */
    private void ShowBottomShareDailog(final int position) {
        final Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.bottom_share_dialog);
        dialog.findViewById(R.id.fb_share).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
            if (CommonUtils.isNetworkConnected(activity)) {
                CallUpdatePostCount(postlist_history.get(position).postId);
                OpenFaceBookShareDialog(position);
            } else {
                Toast.makeText(activity, "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.insta_share).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
            if (CommonUtils.isNetworkConnected(activity)) {
                CallUpdatePostCount(postlist_history.get(position).postId);
                InstaShareIntent(position);
            } else {
                Toast.makeText(activity, "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.footshot_share).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
            // Starts from the application context. A non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            Context context = Objects.requireNonNull(getActivity()).getApplicationContext();
            Intent contactintent = new Intent(context, ContactListActivity.class);
            contactintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contactintent.putExtra("postid", postlist_history.get(position).postId);
            contactintent.putExtra("postshare", "postshared");
            getActivity().getApplicationContext().startActivity(contactintent);
        });
        dialog.findViewById(R.id.twitter_share).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
            if (CommonUtils.isNetworkConnected(activity)) {
                CallUpdatePostCount(postlist_history.get(position).postId);
                OpenTwitterShareDialog(position);
            } else {
                Toast.makeText(activity, "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.tv_cancel_dialog).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
        });
        dialog.findViewById(R.id.share_other).setOnClickListener(view -> {
            dialog.dismiss();
            dialog.hide();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The generic share sends only the post's share URL, as plain text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, postlist_history.get(position).shareurl);
            startActivity(Intent.createChooser(shareIntent, "Share link using"));
        });
        dialog.show();
    }

    /**
     * Fire-and-forget share counter. It builds four form parts, runs the call on the io scheduler
     * and handles the reply on the main thread. Success goes to onSuccess; failure goes to the
     * feed's handleError, whose retry reloads the feed. A missing user id or token is sent as "0".
     */
    private void CallUpdatePostCount(String postid) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        RequestBody model_name = RequestBody.create(okhttp3.MultipartBody.FORM, "add_share");
        RequestBody user_id = RequestBody.create(okhttp3.MultipartBody.FORM, userid);
        RequestBody login_token = RequestBody.create(okhttp3.MultipartBody.FORM, logintoken);
        RequestBody post_id = RequestBody.create(okhttp3.MultipartBody.FORM, postid);
        Observable.just(apiService)
                .subscribeOn(Schedulers.computation())
                .flatMap(apiServices -> Observable.concatArray(
                        apiServices.updatePostCount(model_name, user_id, login_token, post_id)
                                .subscribeOn(Schedulers.io())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::handleError);
    }

    /**
     * Only error code "700" is acted on: it shows the message and runs the token-expiry handling.
     */
    private void onSuccess(ProductListModel productListModel) {
        if (productListModel != null) {
            if (productListModel.getErr_code().equals("700")) {
                Toast.makeText(activity, productListModel.getMessage(), Toast.LENGTH_SHORT).show();
                CommonUtils.OnLoginTokenExpire(activity);
            }
        }
    }

    /**
     * Builds an ACTION_SEND carrying the post image, inserted into the media store, and the share
     * URL. It then takes the first resolving activity whose package starts with the Twitter app's
     * id. With no match, a market details intent opens that app's store page.
     */
    private void OpenTwitterShareDialog(int position) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        try {
            // insertImage copies the file at the given path into the shared image collection and
            // returns its content URI string, which becomes EXTRA_STREAM.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(Objects.requireNonNull(getActivity()).getContentResolver(), postlist_history.get(position).postImageUrl, postlist_history.get(position).userDetail.fullname, postlist_history.get(position).postCaption)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        share.putExtra(Intent.EXTRA_TEXT, postlist_history.get(position).shareurl);
        share.setType("text/plain");
        boolean twitterApp = false;
        // Find the app.
        PackageManager packManager = getActivity().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resolvedInfoList) {
            // startsWith lets any package id with this prefix match; the first one in the resolved
            // list wins.
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                twitterApp = true;
                break;
            }
        }

        // If 'Twitter' app is installed, start an activity for sharing. Otherwise open its store page.
        if (twitterApp) {
            startActivity(share);
        } else {
            Intent j=new Intent(Intent.ACTION_VIEW);
            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            j.setData(Uri.parse("market://details?id=com.twitter.android"));
            startActivity(j);
        }
    }

    /**
     * A null launch intent means the Instagram app cannot be launched, so its store page opens
     * instead. Otherwise Glide loads the post image as a bitmap. When it is ready, the bitmap is
     * written to a file, inserted into the media store and sent with ACTION_SEND, limited to that
     * package.
     */
    private void InstaShareIntent(final int position) {
        Intent launchIntent = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (launchIntent != null) {
            Glide.with(this).asBitmap().load(postlist_history.get(position).postImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Runs on the main thread once Glide has decoded the bitmap, possibly after
                    // the share sheet has closed.
                    File bitmapImage = CommonUtils.getFileFromBitmap(resource, activity);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.instagram.android");
                    try {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmapImage.getAbsolutePath(), postlist_history.get(position).userDetail.fullname, postlist_history.get(position).postCaption)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    share.setType("image/*");
                    startActivity(share);
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            startActivity(intent);
        }
    }

    /**
     * Same flow as InstaShareIntent for the Facebook app. It also adds the caption as EXTRA_TEXT
     * and grants read access to the shared URI.
     */
    private void OpenFaceBookShareDialog(int position) {
        // This local shadows the activity field and is the one the Glide callback uses.
        Activity activity = getActivity();
        Intent launchIntent = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (launchIntent != null) {
            Glide.with(this).asBitmap().load(postlist_history.get(position).postImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    File bitmapImage = CommonUtils.getFileFromBitmap(resource, activity);
                    Intent share = new Intent();
                    try {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmapImage.getAbsolutePath(), postlist_history.get(position).userDetail.fullname, postlist_history.get(position).postCaption)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    share.setAction("android.intent.action.SEND");
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_TEXT, postlist_history.get(position).postCaption);
                    share.setType("image/*");//don't forget because we share image
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
            startActivity(intent);
        }
    }

    /**
     * Requests one page of post search results. An offset of "0" clears list_searchpost before
     * adding; any other offset appends. A null model or result hides the grid and sets "No post
     * found.", showing emptyPost only while the feed is hidden. The adapter is refreshed in every
     * case, and an error offers to repeat the same request.
     */
    private void postlistmethod(final String postvalue, final String charText) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        API.getSingleInstance(getActivity()).searchpostlist(getActivity(), "search_post_list", userid, logintoken, postvalue, charText, model -> {
            view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
            tv_searching.setVisibility(View.GONE);
            progress_search.setVisibility(View.GONE);
            showHideLoadMoreView(View.GONE);
            if (postvalue.equalsIgnoreCase("0")) {
                list_searchpost.clear();
            }
            if (model != null && model.result != null) {
                recycle_postlist.setVisibility(View.VISIBLE);
                list_searchpost.addAll(model.result);
                has_morepost = model.isHas_more();
                if (!has_morepost) {
                    flag = true;
                }
            } else {
                if (recyclerView.getVisibility() == View.GONE || recyclerView.getVisibility() == View.INVISIBLE) {
                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                }
                recycle_postlist.setVisibility(View.GONE);
                SetEmptyText("No post found.");
            }
            setAdapterpostlist(charText, list_searchpost);

        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                tv_searching.setVisibility(View.GONE);
                new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HomeFragment.this.postlistmethod(postvalue, charText);
                    }
                }).show();
            }
        });

    }

    /**
     * Method is used to set PostList to RecyclerView
     */
    public void setAdapterpostlist(String charText, ArrayList<SearchuserlistModel.Result> list_searchpost) {

        // Created once. Later calls only notify, because the adapter already holds list_searchpost
        // by reference.
        if (postListAdapter == null) {
            postListAdapter = new PostListAdapter(activity, list_searchpost, adapterItemClickListner);
            // Three-column grid of post thumbnails.
            GridLayoutManager li = new GridLayoutManager(getContext(), 3);
            recycle_postlist.setLayoutManager(li);
            recycle_postlist.setAdapter(postListAdapter);
        } else {
            postListAdapter.notifyDataSetChanged();
        }
        recycle_postlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPos = ((GridLayoutManager) Objects.requireNonNull(recycle_postlist.getLayoutManager())).findFirstVisibleItemPosition();
                int visibleItemCount = recycle_postlist.getLayoutManager().getChildCount();
                int totalItemCount = recycle_postlist.getLayoutManager().getItemCount();
                // The end is reached when visible plus first covers the total. For example, 30
                // items with the first visible at 24 and 6 visible gives 30 >= 30.
                if ((visibleItemCount + firstVisibleItemPos >= totalItemCount) && firstVisibleItemPos >= 0) {
                    if (totalItemCount >= list_searchpost.size()) {
                        if (has_morepost) {
                            if (recycle_postlist.getVisibility() == View.VISIBLE) {
                                // The offset is the number of post results already held. has_morepost
                                // is cleared right after so a later scroll event cannot send the
                                // same request; the response sets it again.
                                postlistmethod("" + list_searchpost.size(), charText);
                                has_morepost = false;
                                showHideLoadMoreView(View.VISIBLE);
                                recycle_postlist.scrollToPosition(list_searchpost.size() - 1);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Same paging pattern as postlistmethod, for users. "0" clears list_searchpeople and resets
     * pospeople. While the server reports more, pospeople grows by each page size (20, then 40)
     * and is sent as the next offset.
     */
    private void peoplelistmethod(final String postvalue, final String charText) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(getActivity()).searchuserlist(getActivity(), "search_user_list", userid, logintoken, postvalue, charText, model -> {
            tv_searching.setVisibility(View.GONE);
            showHideLoadMoreView(View.GONE);
            progress_search.setVisibility(View.GONE);
            if (postvalue.equalsIgnoreCase("0")) {
                list_searchpeople.clear();
                pospeople = 0;
            }
            if (model != null && model.result != null) {
                list_searchpeople.addAll(model.result);
                has_morepeople = model.isHas_more();
                if (!has_morepeople) {
                    flag = true;
                }
                if (has_morepeople) {
                    pospeople += model.result.size();
                }
            } else {
                if (recyclerView.getVisibility() == View.GONE || recyclerView.getVisibility() == View.INVISIBLE) {
                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                }
                recycle_pepolelist.setVisibility(View.GONE);
                SetEmptyText("No user found.");
            }
            setAdapterPeopleList();
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HomeFragment.this.peoplelistmethod(postvalue, charText);
                    }
                }).show();
            }
        });

    }

    /**
     * Method is used to set People List to RecyclerView
     */
    public void setAdapterPeopleList() {

        // Adapter created once and bound to list_searchpeople by reference.
        if (peopleListAdapter == null) {
            peopleListAdapter = new PeopleListAdapter(activity, list_searchpeople, adapterItemClickListner);
            recycle_pepolelist.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
            recycle_pepolelist.setAdapter(peopleListAdapter);
        } else {
            peopleListAdapter.notifyDataSetChanged();
        }
        recycle_pepolelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                popleposition = ((LinearLayoutManager) Objects.requireNonNull(recycle_pepolelist.getLayoutManager())).findLastVisibleItemPosition();
                // Loads more when the last visible row is the last held result, for example index
                // 19 of 20.
                if (popleposition == (list_searchpeople.size() - 1)) {


                    if (has_morepeople) {
                        if (recycle_pepolelist.getVisibility() == View.VISIBLE) {
                            showHideLoadMoreView(View.VISIBLE);
                            String charText2 = HomeFragment.this.txt_search.getText().toString();
                            // Sends pospeople as the offset and clears has_morepeople, so further
                            // scroll events wait for the reply.
                            peoplelistmethod("" + pospeople, charText2);
                            has_morepeople = false;
                            recycle_pepolelist.scrollToPosition(list_searchpost.size() - 1);
                        }

                    }
                }
            }
        });
    }

    /**
     * Loads one feed page. position is the offset ("0" for the first page) and viewedAds is the
     * comma-joined list of ad ids from getIds. Online, the request runs on the io scheduler, and
     * SetAdapter or handleError takes the result on the main thread. Offline, it stops the refresh
     * spinner and shows the no-internet popup and the connection-lost bar.
     */
    private void serverSenddata(final String position, String viewedAds) {
        if (CommonUtils.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
            rl_connection_lost.setVisibility(View.GONE);
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            // Does nothing after the first call, because the dialog field is filled only once.
            waittingProgressbarserver();
            try {
                RequestBody model_name = RequestBody.create(okhttp3.MultipartBody.FORM, "new_post_list");
                RequestBody user_id = RequestBody.create(okhttp3.MultipartBody.FORM, userid);
                RequestBody login_token = RequestBody.create(okhttp3.MultipartBody.FORM, logintoken);
                RequestBody last_post_id = RequestBody.create(okhttp3.MultipartBody.FORM, position);
                RequestBody ads_views = RequestBody.create(okhttp3.MultipartBody.FORM, viewedAds);

                // Observable.just wraps the client so flatMap can build the request off the main
                // thread; concatArray with a single source just passes it on.
                Observable.just(apiService)
                        .subscribeOn(Schedulers.computation())
                        .flatMap(apiService -> Observable.concatArray(
                                apiService.postList(model_name, user_id, login_token, ads_views, last_post_id)
                                        .subscribeOn(Schedulers.io())))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::SetAdapter, this::handleError);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (swipeLayout != null) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
            CommonUtils.ShowNoInternetConnectionPopUp(getActivity());
            rl_connection_lost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the feed and share-count chains. It clears every loading indicator and resets
     * swiperefreh, then offers a retry. The retry asks for the feed from the current list size,
     * for example "20" after 20 rows, and the reply is appended.
     */
    private void handleError(Throwable e) {

        CommonUtils.HideProgressbar();
        showHideLoadMoreView(View.GONE);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        swiperefreh = false;
        dialogwattingsserver.dismiss();
        new AlertDialog.Builder(activity).
                setTitle(getResources().getString(R.string.app_name)).
                setMessage(getResources().getString(R.string.error_message)).
                setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        serverSenddata(postlist_history.size() + "", getIds());
                    }
                }).show();
    }

    /**
     * Applies a feed page. errCode 0 updates the post total, the last-post marker, the charity
     * icon, the list, the paging state and both badges. 700 expires the login; 300 only shows the
     * message. A null result shows a toast. emptyTV is updated in every case.
     */
    private void SetAdapter(PostListModel result) {
        CommonUtils.HideProgressbar();
        showHideLoadMoreView(View.GONE);
        dialogwattingsserver.dismiss();
        swipeLayout.setRefreshing(false);
        recycle_postlist.setVisibility(View.GONE);
        recycle_pepolelist.setVisibility(View.GONE);

        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        if (result != null) {
            // total_posts goes into txt_flowers, the label that SetTotalPostText later decrements.
            String post = String.valueOf(result.total_posts);
            txt_flowers.setText(post);

            if (result.errCode == 0) {
                last_post_id = result.getLast_post_id();
                // 499 points keeps charity_old; 500 or more switches to charity_an.
                if (result.getTotal_point() >= 500) {
                    img_charity.setImageResource(R.drawable.charity_an);
                } else {
                    img_charity.setImageResource(R.drawable.charity_old);
                }
                // A refresh clears the list and pos before adding; otherwise the page is appended.
                if (swiperefreh) {
                    swiperefreh = false;
                    postlist_history.clear();
                    pos = 0;
                    postlist_history.addAll(result.result);
                } else {
                    postlist_history.addAll(result.result);
                }
                // Passes the same list again so the player picks up the new items.
                recyclerView.setMediaObjects(postlist_history);
                if (homeAdapter != null) {
                    homeAdapter.notifyDataSetChanged();
                }
                has_more = result.isHas_more();

                if (!has_more) {
                    flag = true;
                }

                if (has_more) {
                    // pos grows only while more pages exist; after pages of 10 and 10, the next
                    // request sends "20".
                    pos += result.result.size();
                }
                SetNotificationText(result.total_unread_notification + "");
                // parseInt throws if the server sends a non-numeric unread-message total.
                totalUnreadMessageCount = Integer.parseInt(result.total_unread_message);
                SetMessageCountText(result.total_unread_message + "");

            } else if (result.errCode == 700) {
                Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                CommonUtils.OnLoginTokenExpire(getActivity());
            } else if (result.errCode == 300) {
                Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "Unable to refresh feeds", Toast.LENGTH_SHORT).show();
        }
        updateEmptyPostListStatus();

    }

    /**
     * Search adapters report taps here as "post", "people" or "tag" plus a position in the
     * matching list. Other types are ignored, and tag taps are dropped while the tag list is
     * empty.
     */
    @Override
    public void OnItemClick(String type, int position) {
        switch (type) {
            case "post":
                GotoPostDetail(position);
                break;
            case "people":
                GotoPeopleDetail(position);
                break;
            case "tag":
                if (list_searchtag != null) {
                    if (list_searchtag.size() > 0) {
                        GotoHasTagProfile(list_searchtag.get(position).getFullname());
                    }
                }
                break;
        }
    }

    /**
     * Opens HashTagPostList, passing the name under the "hastag_name" key.
     */
    private void GotoHasTagProfile(String fullame) {
        HashTagPostList hashTagPostList = new HashTagPostList();
        Bundle bundle = new Bundle();
        bundle.putString("hastag_name", fullame);
        hashTagPostList.setArguments(bundle);
        CommonUtils.updateFragment(hashTagPostList,
                Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);
    }

    /**
     * Opens the user's own profile when the tapped result is the signed-in user. Otherwise it
     * opens UsersProfileFragment with the result's name, photo, counts and follow and privacy
     * flags as string arguments.
     */
    private void GotoPeopleDetail(int position) {

        CommonUtils.hideKeyboard((AppCompatActivity) Objects.requireNonNull(getActivity()), Objects.requireNonNull(getView()));

        String otheruserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        if (otheruserid.equals(list_searchpeople.get(position).userDetail.userId)) {

            MainActivity.currentFragment = new UserProfileFragment();
            CommonUtils.updateFragment(MainActivity.currentFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);

        } else {
            MainActivity.currentFragment = new UsersProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("usersname", list_searchpeople.get(position).userDetail.fullname);
            bundle.putString("usersphoto", list_searchpeople.get(position).userDetail.profileimage);
            bundle.putString("otheruserid", list_searchpeople.get(position).userDetail.userId);
            bundle.putString("totalFoots", String.valueOf(list_searchpeople.get(position).userDetail.totalPost));
            bundle.putString("followers", list_searchpeople.get(position).userDetail.totalYourFollowers);
            bundle.putString("following", list_searchpeople.get(position).userDetail.totalYouFollowing);
            bundle.putString("isfollowing", list_searchpeople.get(position).userDetail.isFollowing);
            bundle.putString("isfollowed", list_searchpeople.get(position).userDetail.isFollowed);
            bundle.putString("isprivate", list_searchpeople.get(position).userDetail.is_private);
            MainActivity.currentFragment.setArguments(bundle);
            CommonUtils.updateFragment(MainActivity.currentFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        }
    }

    /**
     * Nothing is scrolled here. When search mode is on, it hides the search UI, shows the feed and
     * clears the box, which fires the text watcher's empty branch. Exceptions are printed and
     * ignored.
     */
    public void ScrollToTop() {
        try {
            if (recyclerView != null) {
                if (homeClick) {
                    emptyTV.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    view.findViewById(R.id.headersearch).setVisibility(View.GONE);
                    view.findViewById(R.id.recycle_follower).setVisibility(View.VISIBLE);
                    txt_search.setText("");
                    swipeLayout.setEnabled(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tapped post search result, passing its author and post fields as string arguments.
     */
    private void GotoPostDetail(int position) {
        UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();
        Bundle bundle = new Bundle();
        bundle.putString("usersname", list_searchpost.get(position).fullname);
        bundle.putString("usersphoto", list_searchpost.get(position).profileimage);
        bundle.putString("postid", list_searchpost.get(position).postId);
        bundle.putString("postimage", list_searchpost.get(position).postImageUrl);
        bundle.putString("otheruserid", list_searchpost.get(position).userDetail.userId);
        bundle.putString("totalFoots", list_searchpost.get(position).userDetail.totalPost);
        bundle.putString("followers", list_searchpost.get(position).userDetail.totalYourFollowers);
        bundle.putString("following", list_searchpost.get(position).userDetail.totalYouFollowing);
        usersPostOpenActivity.setArguments(bundle);
        CommonUtils.updateFragment(usersPostOpenActivity, getActivity().getSupportFragmentManager(), R.id.frame_content);
    }

    /**
     * Creates a new full-screen, non-cancelable dialog on each call and stores it in the field,
     * replacing the previous one.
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
     * The caller has already changed the follow state on screen. On success (errCode 0), every
     * feed post whose user id matches is marked "active", whatever the caller set. On error, only
     * the post at pos goes back to lastFollowState. The waiting dialog is dismissed on both paths.
     */
    private void FollowUser(final String otheruserid, final int pos) {
        waittingProgressbar();
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(getActivity()).followUnfollowapi(getActivity(), "folllow_unfollow", userid, otheruserid, logintoken, new CallBacks.followunfollowCallback() {
            @Override
            public void onSuccess(FollowUnfollowModels details) {
                dialogwatting.dismiss();
                if (details != null) {
                    if (details.errCode == 0) {
                        for (int i = 0; i < postlist_history.size(); i++) {
                            if (postlist_history.get(i).getUserDetail().userId.equalsIgnoreCase(otheruserid)) {
                                postlist_history.get(i).getUserDetail().is_following = "active";
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                        Toast.makeText(getActivity(), details.message, Toast.LENGTH_SHORT).show();
                    } else if (details.errCode == 700) {
                        Toast.makeText(getActivity(), details.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(getActivity());
                    } else if (details.errCode == 300) {
                        Toast.makeText(getActivity(), details.message, Toast.LENGTH_SHORT).show();
                    }
                    dialogwatting.dismiss();
                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                dialogwatting.dismiss();
                postlist_history.get(pos).getUserDetail().is_following = lastFollowState;
                homeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lowers the post total shown in txt_flowers by one, for example "12" to "11". parseInt needs
     * the label to hold a number, which is what SetAdapter writes there.
     */
    final void SetTotalPostText() {
        int totalPost = Integer.parseInt(txt_flowers.getText().toString());
        txt_flowers.setText(totalPost - 1 + "");
    }

    /**
     * Set home adapter
     */
    public void setAdapter() {
        // Replaces homeAdapter and attaches the feed's paging listener.
        homeAdapter = new HomeAdapter();
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The next page is requested when the first visible row is the second-to-last
                // item, for example index 18 of 20. The offset is pos, and the seen ad ids go with
                // it.
                if (firstVisibleItemPos == postlist_history.size() - 2) {
                    if (has_more) {
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            HomeFragment.this.serverSenddata(pos + "", getIds());
                            has_more = false;
                            showHideLoadMoreView(View.VISIBLE);
                            recycle_postlist.scrollToPosition(list_searchpost.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes repeats from adIdsList in place through a HashSet, then joins the ids with commas.
     * HashSet order is not defined, so ["7","12","7"] becomes "7,12" or "12,7". An empty list
     * gives an empty string.
     */
    private String getIds() {
        Set<String> set = new HashSet<>(adIdsList);
        adIdsList.clear();
        adIdsList.addAll(set);

        String view_ads = "";
        for (int i = 0; i < adIdsList.size(); i++) {
            if (i == adIdsList.size() - 1)
                view_ads = view_ads + adIdsList.get(i);
            else
                view_ads = view_ads + adIdsList.get(i) + ",";
        }
        return view_ads;
    }

    /**
     * Creates and shows the dialog only while the field is null.
     */
    public void waittingProgressbarserver() {
        if (dialogwattingsserver == null) {
            dialogwattingsserver = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);

            dialogwattingsserver.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogwattingsserver.setCancelable(false);
            dialogwattingsserver.setContentView(R.layout.watting_progress);
            dialogwattingsserver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialogwattingsserver.show();
        }
    }

    /**
     * Returns the screen to the feed on every resume. Setting the box to "" fires the text
     * watcher's empty branch, which rebuilds the feed layout. profile_edited is registered here,
     * and the follow-state receiver is replaced with a new one. super.onResume runs last.
     */
    @Override
    public void onResume() {
        recyclerView.setVisibility(View.VISIBLE);
        recycle_postlist.setVisibility(View.GONE);
        recycle_pepolelist.setVisibility(View.GONE);
        txt_search.setText("");
        view.findViewById(R.id.emptyPost).setVisibility(View.GONE);
        try {
            if (dialogwattings != null) {
                if (dialogwattings.isShowing()) {
                    dialogwattings.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter intentFilterProfileEdit = new IntentFilter("profile_edited");
        ContextCompat.registerReceiver(getActivity(), profile_edited, intentFilterProfileEdit, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (recyclerView != null) {
            recyclerView.resumeVideo();
        }
        // Reports a screen view under the class's simple name.
        FootShots.getInstance().trackScreenView(HomeFragment.class.getSimpleName());
        IntentFilter filter = new IntentFilter();
        filter.addAction("Update");
        // A new receiver instance is registered on every resume, replacing the previous one. It
        // copies follow-state changes into the people search results and redraws them.
        if (localBroadcastReceivers != null) {
            try {
                activity.unregisterReceiver(localBroadcastReceivers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        localBroadcastReceivers = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("userId")) {
                    String userId = intent.getStringExtra("userId");

                    for (int i = 0; i < list_searchpeople.size(); i++) {
                        if (list_searchpeople.get(i).userDetail.userId.equalsIgnoreCase(userId)) {
                            // Matches by user id without regard to case and copies the new
                            // isFollowing into each matching people result.
                            list_searchpeople.get(i).userDetail.isFollowing = intent.getStringExtra("isFollowing");
                        }
                    }
                    setAdapterPeopleList();
                }
            }
        };
        // registering the receiver for follow status updates
        ContextCompat.registerReceiver(activity, localBroadcastReceivers, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    /**
     * Pauses playback; the try keeps a player error from escaping the lifecycle call.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            try {
                recyclerView.onPausePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Swaps in NotificationFragment, sends "noti_selected" so the activity knows, and pauses
     * video.
     */
    private void UpdateNotificationFragment() {
        MainActivity.currentFragment = new NotificationFragment();
        CommonUtils.updateFragment(MainActivity.currentFragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
        activity.sendBroadcast(new Intent("noti_selected"));
        stopPlayer();
    }

    /**
     * This method is used to set/hide the unread message count
     */
    private void SetMessageCountText(String total_unread_message) {
        // Values above 99 show "99+", so "150" gives "99+" and "42" gives "42". The show animation
        // plays only when the badge was hidden. A non-numeric value other than "0" makes parseInt
        // throw.
        if (!total_unread_message.equals("0")) {
            if (Integer.parseInt(total_unread_message) > 99) {
                tv_message_count.setText("99+");
            } else {
                tv_message_count.setText(total_unread_message);
            }
            if (tv_message_count.getVisibility() != View.VISIBLE) {
                tv_message_count.setAnimation(mShowAnimation);
                tv_message_count.setVisibility(View.VISIBLE);
            }
        } else {
            tv_message_count.setVisibility(View.GONE);
            tv_message_count.setAnimation(mHideAnimation);
            tv_message_count.setText("0");
        }
    }

    public void SetNotificationText(String noticount) {
        // Same badge rules as the message count. The value is also stored in the shared
        // static notificationcount.
        if (!noticount.equals("0")) {
            // Worked: "120" shows "99+", "7" shows "7".
            if (Integer.parseInt(noticount) > 99) {
                tv_noti_count.setText("99+");
            } else {
                tv_noti_count.setText(noticount);
            }
            if (tv_noti_count.getVisibility() != View.VISIBLE) {
                tv_noti_count.setAnimation(mShowAnimation);
                tv_noti_count.setVisibility(View.VISIBLE);
            }
            notificationcount = noticount;
        } else {
            notificationcount = noticount;
            tv_noti_count.setVisibility(View.GONE);
            tv_noti_count.setAnimation(mHideAnimation);
            tv_noti_count.setText("0");
        }
    }

    /**
     * Leaves search mode only if the feed view is GONE.
     */
    public void setVisible() {
        if (recyclerView.getVisibility() == View.GONE) {

            txt_search.setText("");
            PerforHomeListAction();
            PerformDeafultClick();
        }
    }

    /**
     * True when the feed view is missing or not GONE; INVISIBLE counts as visible.
     */
    public boolean isRecylcerViewVisivible() {

        return recyclerView == null || recyclerView.getVisibility() != View.GONE;
    }

    /**
     * Builds a new PersonAdapter for the mention dropdown on each call. The dropdown opens only
     * when the field has text.
     */
    public void setAdapterUserList(ArrayList<SearchuserlistModel.Result> results, AutoCompleteTextView editText) {
        recycle_taglist.setVisibility(View.GONE);
        userListAdapter = new PersonAdapter(getActivity());
        userListAdapter.addAll(results);
        editText.setAdapter(userListAdapter);
        if (CommonUtils.isEmpty(editText)) {
            editText.dismissDropDown();
        } else {
            editText.showDropDown();
        }
    }

    /**
     * Looks up usernames for an '@' mention, always from offset "0". The shared list_searchuser is
     * cleared, refilled and handed to the dropdown; an empty reply only hides the tag list. An
     * error retry repeats the call with the same text and field.
     */
    final void postUserNameMethod(final String charText, Activity activity, final AutoCompleteTextView editText) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(activity).userSearchList(activity, "search_username_list", userid, logintoken, "0", charText, model -> {
            list_searchuser.clear();
            if (model != null && model.result != null) {
                list_searchuser.addAll(model.result);
                setAdapterUserList(list_searchuser, editText);
            } else {
                recycle_taglist.setVisibility(View.GONE);
            }
        }, error -> new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                postUserNameMethod(charText, getActivity(), editText);
            }
        }).show());
    }

    /**
     * Tag search paging, like peoplelistmethod but with a string offset. "0" clears results and
     * resets postvaluetag. While more exist, postvaluetag grows by the page size, so "0" plus 15
     * gives "15". A null hasMore keeps the previous flag.
     */
    private void posttagmethod(final String postvalue, final String charText) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        API.getSingleInstance(getActivity()).HashTagSearchList(getActivity(), "search_tag_list", userid, logintoken, postvalue, charText, model -> {
            tv_searching.setVisibility(View.GONE);
            progress_search.setVisibility(View.GONE);
            if (postvalue.equalsIgnoreCase("0")) {
                list_searchtag.clear();
                postvaluetag = "0";
            }
            if (model != null && model.getResult() != null) {
                list_searchtag.addAll(model.getResult());
                if (model.getHasMore() != null) {
                    hasmore_tag = model.getHasMore();
                }
                if (!hasmore_tag) {
                    flag = true;
                }
                if (hasmore_tag) {
                    postvaluetag = String.valueOf(Integer.parseInt(postvaluetag) + model.getResult().size());
                }
            } else {
                if (recyclerView.getVisibility() == View.GONE || recyclerView.getVisibility() == View.INVISIBLE) {
                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                }
                recycle_taglist.setVisibility(View.GONE);
                SetEmptyText("No tag found.");
            }
            setAdapterTagList();
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                tv_searching.setVisibility(View.GONE);
                new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HomeFragment.this.posttagmethod(postvalue, charText);
                    }
                }).show();
            }
        });
    }

    /**
     * Method is used to set Tag List to RecyclerView
     */
    public void setAdapterTagList() {
        // Builds a new TagListAdapter and layout manager on every reply.
        tagListAdapter = new TagListAdapter(activity, list_searchtag, adapterItemClickListner);
        recycle_taglist.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
        recycle_taglist.setAdapter(tagListAdapter);
        recycle_taglist.setHasFixedSize(true);
        recycle_taglist.setNestedScrollingEnabled(false);
        recycle_taglist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Fires when the first visible row is the last tag, for example index 9 of 10. The
                // next request sends postvaluetag with '#' plus the current box text.
                if (firstVisibleItemPos == list_searchtag.size() - 1) {
                    if (hasmore_tag) {
                        if (recycle_taglist.getVisibility() == View.VISIBLE) {
                            String charText2 = HomeFragment.this.txt_search.getText().toString();
                            posttagmethod("" + postvaluetag, "#" + charText2);
                            hasmore_tag = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the text of emptyPost; callers decide whether it is visible.
     */
    private void SetEmptyText(String text) {
        emptyPost.setText(text);
    }

    /**
     * Opens the chat with the given user id and name.
     */
    private void GotoChatScreen(String otheruserid, String otherusername) {
        Log.e("<<ChatActivity>>", "HomeFragment");
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("otheruserid", otheruserid);
        intent.putExtra("otherusername", otherusername);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Binds postlist_history. "addv" items get an AdViewHolder filled by its own onBind; "post"
     * items get a FollowersViewHolder bound here. Inside this class, its dialogwatting and view
     * fields shadow the fragment's fields of the same names. As AdItemClickListener it receives
     * actions from ad rows.
     */
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdItemClickListener {
        final HomeFragment fragment = HomeFragment.this;
        /**
         * Last inflated row. The keyboard layout listener is attached to the view tree of
         * whichever row this held at that time.
         */
        View view;
        Dialog dialogprivercy;
        Dialog dialogwatting;
        String postid, totalComments;
        /**
         * Hashtag suggestion popup; null when none is shown.
         */
        private HashTagHelper mTextHashTagHelper;
        /**
         * Allows the next mention callback to query usernames. A dropdown pick clears it so that
         * the replaced text does not start a new lookup.
         */
        private boolean enableTagging;
        /**
         * Makes sure the keyboard layout listener is attached only once.
         */
        private boolean globalLayoutListenerAdded;
        ListPopupWindow popupWindow;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 (ads) gets the ad layout; any other type, including -1, gets a post row.
            if (viewType != 0) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.homeadapterview, null);
                return new FollowersViewHolder(view);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.home_aid_view, null);
                return new AdViewHolder(view);
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Maps "addv" to 0, "post" to 1 and anything else to -1.
            switch (postlist_history.get(position).getPostType()) {
                case "addv":
                    return 0;
                case "post":
                    return 1;
                default:
                    return -1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Unknown types are not bound, so the row keeps whatever it last showed.
            switch (postlist_history.get(position).getPostType()) {
                case "addv":
                    // Every bind of an ad row adds its id, including re-binds; getIds removes the
                    // repeats.
                    adIdsList.add(postlist_history.get(position).getPostId());
                    if (holder instanceof AdViewHolder) {
                        bindAdViewData((AdViewHolder) holder, position);
                    }
                    break;
                case "post":
                    if (holder instanceof FollowersViewHolder) {
                        bindHomeViewData((FollowersViewHolder) holder, position);
                    }
                    break;
            }
        }

        private void bindAdViewData(AdViewHolder holder, int position) {

            Result result = postlist_history.get(position);
            requestManager = initGlide();
            holder.onBind(result, initGlide(), activity, position, holder, postlist_history, this, homeAdapter, list_searchuser);
        }

        @Override
        public int getItemCount() {
            return postlist_history.size();
        }

        /**
         * Fills one post row and sets all its listeners. Rows are recycled, so most checks set
         * visibility in both branches and listeners are replaced on every bind.
         */
        private void bindHomeViewData(FollowersViewHolder finaholder, int position) {

            final Result post = postlist_history.get(position);
            // postid and totalComments are adapter fields, overwritten by each bind.
            postid = post.postId;
            String postImageUrl = post.postImageUrl;
            String user_image = post.userDetail.profileimage;
            String postCaption = post.postCaption;
            String address = post.address;
            final String fullname = post.userDetail.fullname;
            String postNumber = post.postNumber;
            String total_foots1 = post.total_foots;
            totalComments = post.totalComments;
            String time_ago = post.dateDfference;
            final int holderposition = position;

            // Marks the row whose id equals last_post_id from the latest feed reply.
            if (last_post_id.equalsIgnoreCase(postid)) {
                finaholder.itemView.findViewById(R.id.tv_last_post).setVisibility(View.VISIBLE);
            } else {
                finaholder.itemView.findViewById(R.id.tv_last_post).setVisibility(View.GONE);
            }

            // The message button is disabled and dimmed on the user's own posts.
            if (CommonUtils.isOwnPost(getContext(), postlist_history.get(position).userId)) {
                finaholder.img_message.setEnabled(false);
                finaholder.img_message.setAlpha(0.3f);
            } else {
                finaholder.img_message.setEnabled(true);
                finaholder.img_message.setAlpha(1f);
            }

            String user_image_self = "";
            String user_fullname = "";
            if (PreferenceManage.getuserselfimage("") != null) {
                user_image_self = PreferenceManage.getuserselfimage("");
            }
            if (PreferenceManage.getuserselfifullname("") != null) {
                user_fullname = PreferenceManage.getuserselfifullname("");
            }
            // Own posts use the name and picture stored in preferences, so profile edits show
            // without a reload; other posts use the post's userDetail.
            if (!CommonUtils.isOwnPost(getContext(), postlist_history.get(position).userId)) {
                finaholder.txt_username.setText(CommonUtils.convertUTF8ToString(fullname));
                CommonUtils.LoadImageWithGlide(getActivity(), finaholder.img_picselector, user_image, R.drawable.dummy_user);
            } else {
                finaholder.txt_username.setText(CommonUtils.convertUTF8ToString(user_fullname));
                CommonUtils.LoadImageWithGlide(getActivity(), finaholder.img_picselector, user_image_self, R.drawable.dummy_user);
            }

            finaholder.txt_totaltime.setText(time_ago);
            finaholder.txt_postcaption.setVisibility(View.GONE);

            // postNumber "0" means no number. Any other value shows "Footshot #" plus the number.
            if (!postNumber.equals("0")) {
                finaholder.txt_footshotspostnumber.setVisibility(View.VISIBLE);
                finaholder.txt_footshotspostnumber.setText("Footshot #" + postNumber);
            } else {
                finaholder.txt_footshotspostnumber.setVisibility(View.GONE);
            }

            // 1 marks footshot of the month and shows the creation date reformatted from
            // yyyy-MM-dd hh:mm:ss to MMM, yyyy. 2 marks a donation. Any other value hides both
            // labels.
            if (post.getFootshot_of_month() == 1) {
                finaholder.tv_donation_footshot.setVisibility(View.GONE);
                finaholder.tv_footshot_of_month.setVisibility(View.VISIBLE);
                finaholder.tv_footshot_of_month.setText("Footshot of the month: " + CommonUtils.GetTime(post.getDateOfCreation(), "yyyy-MM-dd hh:mm:ss", "MMM, yyyy"));
            } else if (post.getFootshot_of_month() == 2) {
                finaholder.tv_footshot_of_month.setVisibility(View.GONE);
                finaholder.tv_donation_footshot.setVisibility(View.VISIBLE);
                finaholder.tv_donation_footshot.setText("Footwear Donation");
            } else {
                finaholder.tv_footshot_of_month.setVisibility(View.GONE);
                finaholder.tv_donation_footshot.setVisibility(View.GONE);
            }


            // A filled tag icon shows when the post has tagged people. The "visible" variant stays
            // hidden until the icon is tapped.
            if (post.tagsPeople != null && post.tagsPeople.size() > 0) {
                finaholder.img_taguser.setVisibility(View.VISIBLE);
                finaholder.img_unselecttaguser.setVisibility(View.GONE);
                finaholder.img_taguser_visible.setVisibility(View.GONE);
            } else {
                finaholder.img_taguser.setVisibility(View.GONE);
                finaholder.img_unselecttaguser.setVisibility(View.VISIBLE);
                finaholder.img_taguser_visible.setVisibility(View.GONE);
            }


            // The same three-icon pattern for tagged products.
            if (post.tagsProduct != null && post.tagsProduct.size() > 0) {
                finaholder.img_selecttagproduct.setVisibility(View.VISIBLE);
                finaholder.img_unselecttagproduct.setVisibility(View.GONE);
                finaholder.img_selecttagproduct_visible.setVisibility(View.GONE);

            } else {
                finaholder.img_selecttagproduct.setVisibility(View.GONE);
                finaholder.img_unselecttagproduct.setVisibility(View.VISIBLE);
                finaholder.img_selecttagproduct_visible.setVisibility(View.GONE);
            }

            // "1" reads "1 foot like", other counts read "N foot likes", and "0" hides the label.
            if (!total_foots1.equals("0")) {
                if (total_foots1.equals("1")) {
                    finaholder.txt_totalfootslike.setVisibility(View.VISIBLE);
                    finaholder.txt_totalfootslike.setText(total_foots1 + " foot like");
                } else {
                    finaholder.txt_totalfootslike.setVisibility(View.VISIBLE);
                    finaholder.txt_totalfootslike.setText(total_foots1 + " foot likes");
                }
            } else {
                finaholder.txt_totalfootslike.setVisibility(View.GONE);
            }
            // "0" hides the comment link; other counts read, for example, "View all 5 comments".
            if (!totalComments.equals("0")) {
                finaholder.txt_totalcomment.setVisibility(View.VISIBLE);
                finaholder.txt_totalcomment.setText("View all " + totalComments + " comments");
            } else {
                finaholder.txt_totalcomment.setVisibility(View.GONE);
            }
            // The caption was hidden above, so a null caption stays hidden. A mention tap opens a
            // profile by username (position -1); a hashtag tap adds '#' before opening.
            if (postCaption != null) {
                if (!postCaption.equals("")) {
                    finaholder.txt_postcaption.setVisibility(View.VISIBLE);
                    finaholder.txt_postcaption.setText(CommonUtils.convertUTF8ToString(postCaption).trim());
                    finaholder.txt_postcaption.setOnMentionClickListener((view, text) -> {
                        GotoUserProfile(-1, text.toString());
                    });
                    finaholder.txt_postcaption.setOnHashtagClickListener((view, text) -> {
                        GotoHasTagProfile("#" + text);
                    });
                } else {
                    finaholder.txt_postcaption.setVisibility(View.GONE);
                }
            }
            // A non-empty address shows and opens the map at the post's coordinates.
            if (address != null && !address.equals("")) {
                finaholder.txt_addresse.setVisibility(View.VISIBLE);
                finaholder.txt_addresse.setText(address);
                finaholder.txt_addresse.setOnClickListener(view -> {
                    CommonUtils.OpenGooglemap(getContext(), post.getLat(), post.getLng());
                });
            } else {
                finaholder.txt_addresse.setVisibility(View.GONE);
            }
            // youLike "1" shows the filled like and "0" the empty one. Any other value leaves both
            // as the recycled row had them.
            if (postlist_history.get(position).youLike.equals("1")) {
                finaholder.txt_like.setVisibility(View.GONE);
                finaholder.txt_selectlike.setVisibility(View.VISIBLE);
            } else if (postlist_history.get(position).youLike.equals("0")) {
                finaholder.txt_like.setVisibility(View.VISIBLE);
                finaholder.txt_selectlike.setVisibility(View.GONE);
            }

            if (post.getYousave().equals("1")) {
                finaholder.img_fav_unfav_post.setImageResource(R.drawable.fav_select);
            } else {
                finaholder.img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
            }

            // The save request goes out first and is not waited on; yousave and the icon flip
            // locally at once. Saving, but not unsaving, also plays the saved-bar animation.
            finaholder.img_fav_unfav_post.setOnClickListener(view -> {
                CallFavUnfavApi(position);
                if (post.getYousave().equals("1")) {
                    post.setYousave("0");
                    finaholder.img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
                } else {
                    post.setYousave("1");
                    finaholder.img_fav_unfav_post.setImageResource(R.drawable.fav_select);
                    CommonUtils.BottomUpDown(activity,finaholder.rl_view_saved);
                }
            });

            // Showing user tags restores the product icon, because ShowProductUserTag first
            // removes all tags, leaving one set on the image at a time.
            finaholder.img_taguser.setOnClickListener(v -> {
                finaholder.img_taguser.setVisibility(View.GONE);
                finaholder.img_taguser_visible.setVisibility(View.VISIBLE);
                if (postlist_history.get(position).tagsProduct != null && postlist_history.get(position).tagsProduct.size() > 0) {
                    finaholder.img_selecttagproduct_visible.setVisibility(View.GONE);
                    finaholder.img_selecttagproduct.setVisibility(View.VISIBLE);
                }

                // setShowing records on the Result whether tags are shown; the hide listeners set
                // it back to false.
                post.setShowing(true);
                ShowProductUserTag(post.tagsPeople, finaholder, post, holderposition);
            });

            // Mirror of the user-tag listener for products.
            finaholder.img_selecttagproduct.setOnClickListener(v -> {
                post.setShowing(true);
                finaholder.img_selecttagproduct.setVisibility(View.GONE);
                finaholder.img_selecttagproduct_visible.setVisibility(View.VISIBLE);
                if (postlist_history.get(position).tagsPeople != null && postlist_history.get(position).tagsPeople.size() > 0) {
                    finaholder.img_taguser_visible.setVisibility(View.GONE);
                    finaholder.img_taguser.setVisibility(View.VISIBLE);
                }
                ShowProductTag(post.tagsProduct, finaholder, post);
            });

            finaholder.img_taguser_visible.setOnClickListener(v -> {
                post.setShowing(false);
                HideUserTag(finaholder);
            });

            finaholder.img_selecttagproduct_visible.setOnClickListener(v -> {
                post.setShowing(false);
                HideProductTag(finaholder);
            });

            if (!TextUtils.isEmpty(user_image_self)) {
                CommonUtils.LoadImageWithGlide(getActivity(), finaholder.img_userself_image, user_image_self, R.drawable.dummy_user);
            }

            // The post image loads into InstaTag's inner ImageView, with grey_bg as the
            // placeholder and the row's spinner passed along.
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> CommonUtils.LoadImageWithPicasso(getActivity(), finaholder.userimage.getTagImageView(), postImageUrl, R.drawable.grey_bg, finaholder.post_image_progress));

            int width, height = 0;

            // The server may send sizes with a fractional part. Anything from the dot on is cut
            // before parsing, so "1080.5" becomes 1080. Only picWidth decides the branch; a
            // picHeight without a dot is read whole there. A non-numeric value makes parseInt
            // throw.
            if (post.picWidth.contains(".")) {
                width = Integer.parseInt((post.picWidth.substring(0, post.picWidth.indexOf("."))));
                height = Integer.parseInt(post.picHeight.split("\\.")[0]);
                // The returned value becomes the row's image height; width is used only as an
                // input here.
                height = (int) CommonUtils.convertPixelsToDp(height, width, getContext());
            } else {
                width = Integer.parseInt(post.picWidth);
                height = Integer.parseInt(post.picHeight);
                height = (int) CommonUtils.convertPixelsToDp(height, width, getContext());
            }

            // Full width and the computed height, applied to both the inner image and the tag
            // container so tag positions line up with the picture.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            finaholder.userimage.getTagImageView().setLayoutParams(params);

            finaholder.userimage.setLayoutParams(params);

            // Zoomy provides pinch zoom on the image. Its tap listener handles double-tap likes,
            // and starting a zoom hides any tags on show.
            new Zoomy.Builder(activity)
                    .target(finaholder.userimage.getTagImageView())
                    .tapListener(v -> {

                        long clickTime = System.currentTimeMillis();
                        // Taps at 1000 and 1250 ms are 250 apart, under 300, so the heart animates
                        // and the post is liked if it was not yet liked. lastClickTime then
                        // becomes 0.
                        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                            finaholder.userimage.animateLike();
                            if (postlist_history.get(position).youLike.equals("0")) {
                                addlikedtatsendserver(postlist_history.get(position).postId, postlist_history.get(position).total_foots, finaholder, position);
                            }
                            lastClickTime = 0;
                        } else {
                            // A single tap's time becomes the reference point for the next one.
                            lastClickTime = clickTime;
                        }
                    })
                    .zoomListener(new ZoomListener() {
                        @Override
                        public void onViewStartedZooming(View view) {
                            if (post.tagsProduct != null && post.tagsProduct.size() > 0) {
                                HideProductTag(finaholder);
                            }
                            if (post.tagsPeople != null && post.tagsPeople.size() > 0) {
                                HideUserTag(finaholder);
                            }
                        }

                        @Override
                        public void onViewEndedZooming(View view) {

                        }
                    })
                    .register();


            // Tapping the like count opens TotalFootshotsFragment for this post, with like_type
            // "post".
            finaholder.txt_totalfootslike.setOnClickListener(v -> {
                TotalFootshotsFragment fragment = new TotalFootshotsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postid", postlist_history.get(holderposition).postId);
                bundle.putString("like_type", "post");
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment, getActivity().getSupportFragmentManager(), R.id.frame_content);
            });
            // Like and unlike read the count from the list at tap time, not at bind time.
            finaholder.txt_like.setOnClickListener(v -> addlikedtatsendserver(postlist_history.get(position).postId, postlist_history.get(position).total_foots, finaholder, position));

            finaholder.txt_selectlike.setOnClickListener(v -> removelikedtatsendserver(postlist_history.get(position).postId, postlist_history.get(position).total_foots, finaholder, position));

            // Comment tap; GotoCommentActivity checks the follow rule first.
            finaholder.img_comment.setOnClickListener(v -> GotoCommentActivity(postlist_history.get(holderposition).postId, holderposition));

            // The follow button hides when already following ("active") or on the user's own
            // posts. Otherwise it shows "Follow", or "Follow Requested" for "request".
            if (postlist_history.get(position).getUserDetail().is_following.equalsIgnoreCase("active")) {
                finaholder.txt_Followbtn.setVisibility(View.GONE);
            } else if (!postlist_history.get(position).getUserDetail().userId.equalsIgnoreCase(PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid(""))) {
                finaholder.txt_Followbtn.setVisibility(View.VISIBLE);
                if (postlist_history.get(position).getUserDetail().is_following.equals("request")) {
                    finaholder.txt_Followbtn.setText("Follow Requested");
                    emptyPost.setText("This account is private");
                } else {
                    finaholder.txt_Followbtn.setText("Follow");
                }
            } else {
                finaholder.txt_Followbtn.setVisibility(View.GONE);
            }

            // Changes the follow state on screen before the request: private accounts ("1") move
            // to "request", public ones to "active". lastFollowState keeps the old value for
            // FollowUser's error path.
            finaholder.txt_Followbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastFollowState = postlist_history.get(position).getUserDetail().is_following;
                    if (postlist_history.get(position).getUserDetail().is_private != null && postlist_history.get(position).getUserDetail().is_private.equals("1")) {
                        postlist_history.get(position).getUserDetail().is_following = "request";
                        finaholder.txt_Followbtn.setText("Follow Requested");
                    } else {
                        postlist_history.get(position).getUserDetail().is_following = "active";
                        finaholder.txt_Followbtn.setVisibility(View.GONE);
                    }
                    FollowUser(postlist_history.get(position).userId, position);
                }
            });
            finaholder.img_share.setOnClickListener(v -> ShowBottomShareDailog(position));

            finaholder.img_message.setOnClickListener(v -> {
                GotoChatScreen(postlist_history.get(position).getUserDetail().userId, postlist_history.get(position).getUserDetail().fullname);
            });

            // The menu icon offers report or block on other users' posts and edit or delete on the
            // user's own.
            finaholder.img_blockuser.setOnClickListener(v -> {
                if (!CommonUtils.isOwnPost(getContext(), postlist_history.get(position).userId)) {
                    blockuseruserdialog(postlist_history.get(position).postId, postlist_history.get(position).userDetail.userId);
                } else {
                    menuDialog(position);
                }
            });

            // Tapping the author area pauses video and opens that profile.
            finaholder.ral_mainuser.setOnClickListener(v -> {
                stopPlayer();
                GotoUserProfile(holderposition, "");
            });

            // Opens SavedPost after pausing video.
            finaholder.tv_view_saved.setOnClickListener(view -> {
                stopPlayer();
                CommonUtils.updateFragment(new SavedPost(), Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);
            });

            finaholder.txt_totalcomment.setOnClickListener(v -> GotoCommentActivity(postlist_history.get(holderposition).postId, holderposition));

            // Hides the keyboard when the comment box loses focus.
            finaholder.edt_txtcoment.setOnFocusChangeListener((view, hasFocus) -> {
                if (!hasFocus) {
                    CommonUtils.hideKeyboard((AppCompatActivity) HomeFragment.this.getActivity(), HomeFragment.this.getView());
                }
            });

            // Picking from the mention dropdown changes the text. Clearing enableTagging stops
            // that change from starting another lookup.
            finaholder.edt_txtcoment.setOnItemClickListener((adapterView, view, i, l) -> {
                enableTagging = false;
            });

            // Holders are reused, so the previous watcher is removed; otherwise each bind would
            // stack another watcher on the same box.
            if (finaholder.commentWatcher != null) {
                finaholder.edt_txtcoment.removeTextChangedListener(finaholder.commentWatcher);
            }
            finaholder.commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().length() > 0) {
                        // A '#' after the last space means a hashtag is being typed. In "nice
                        // #sho" the '#' is at 5 and the space at 4, so "#sho" is looked up and
                        // hashstartindex becomes 5. With neither character present, both indexes
                        // are -1 and the test fails.
                        if (charSequence.toString().lastIndexOf("#") > charSequence.toString().lastIndexOf(" ")) {
                            hashstartindex = charSequence.toString().lastIndexOf("#");
                            String hashTag = charSequence.toString().substring(charSequence.toString().lastIndexOf("#"), charSequence.toString().length());
                            posttagmethod(hashTag, getActivity(), finaholder);
                        } else if (charSequence.toString().lastIndexOf("@") > charSequence.toString().lastIndexOf(" ")) {
                            enableTagging = true;
                        } else {
                            DisablePopup();
                        }
                    } else {
                        DisablePopup();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            finaholder.edt_txtcoment.addTextChangedListener(finaholder.commentWatcher);

            // When tagging is armed, a non-empty mention word queries usernames and an empty one
            // closes the dropdown. When a pick disarmed it, this call only re-arms it.
            finaholder.edt_txtcoment.setMentionTextChangedListener((view, text) -> {
                if (enableTagging) {
                    DisablePopup();
                    String charText2 = text.toString();
                    if (!charText2.isEmpty()) {
                        postUserNameMethod(charText2, getActivity(), finaholder.edt_txtcoment);
                    } else {
                        finaholder.edt_txtcoment.dismissDropDown();
                    }
                } else {
                    enableTagging = true;
                }
            });

            // Comments that are blank after trimming are refused; others are passed through
            // convertStringToUTF8 before sending.
            finaholder.txt_buttonpostc.setOnClickListener(v -> {

                if (finaholder.edt_txtcoment.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please add comment.", Toast.LENGTH_LONG).show();
                } else {
                    String comment = CommonUtils.convertStringToUTF8(finaholder.edt_txtcoment.getText().toString());
                    commentlistsharetoserver(postlist_history.get(holderposition).postId, comment, finaholder, holderposition);
                }
            });

            // The listener is added once, on the view tree of the most recently inflated row at
            // that time. It closes the hashtag popup whenever the soft keyboard is judged closed.
            if (!globalLayoutListenerAdded) {
                globalLayoutListenerAdded = true;
                view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    final Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    final int screenHeight = view.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    // Example: a root height of 2000 and a visible frame 1950 high give 50, which
                    // is at most 500, so the keyboard counts as closed and the popup closes.
                    if (keypadHeight <= 500) {
                        DisablePopup();
                    }
                });
            }
        }

        /**
         * Sends the save toggle for the post at position. The reply and any error are ignored; the
         * caller flips the icon without waiting.
         */
        private void CallFavUnfavApi(int position) {
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            String postid = postlist_history.get(position).getPostId();

            API.getSingleInstance(activity).FavUnFavPost(activity, "add_save", userid, logintoken, postid, model -> {
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {

                }
            });
        }

        /**
         * Dismisses and forgets the hashtag popup. If dismiss throws, the error is printed and the
         * field keeps the old popup.
         */
        private void DisablePopup() {
            if (popupWindow != null) {
                try {

                    popupWindow.dismiss();
                    popupWindow = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Hashtag suggestions for a comment box. Results replace list_searchtag, the same list the
         * search screen's tag tab uses. A popup opens under the comment bar; an empty reply closes
         * it.
         */
        private void posttagmethod(final String postvalue, final Activity activity, FollowersViewHolder finaholder) {
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            String charText = "0";

            // Argument order puts "0" in the offset slot and the typed tag in the search-text
            // slot, matching the fragment's posttagmethod order (offset, text).
            API.getSingleInstance(activity).HashTagSearchList(activity, "search_tag_list", userid, logintoken, charText, postvalue, model -> {

                list_searchtag.clear();
                if (model != null && model.getResult() != null) {
                    list_searchtag.addAll(model.getResult());
                    showPsNationPopups(finaholder.ll_post_comment, activity, finaholder);
                } else {
                    DisablePopup();
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            posttagmethod(postvalue, activity, finaholder);
                        }
                    }).show();
                }
            });
        }

        /**
         * Closes any open popup, then builds a new ListPopupWindow over list_searchtag, anchored
         * to the comment bar. A second isShowing check runs before show.
         */
        void showPsNationPopups(final LinearLayout tv, final Context context, FollowersViewHolder finaholder) {

            if (list_searchtag != null) {
                DisablePopup();
                popupWindow = new ListPopupWindow(Objects.requireNonNull(getContext()));
                HashTagByPopup dataAdapter = new HashTagByPopup(context, list_searchtag);
                popupWindow.setAnchorView(tv);
                popupWindow.setAdapter(dataAdapter);
                popupWindow.setOnItemClickListener((parent, view, pos, id) -> {
                    // Replaces the text from hashstartindex to the end with the picked name and a
                    // space. If the text is "nice #sh" and the pick is N, the result is "nice N "
                    // and the cursor moves to the end.
                    finaholder.edt_txtcoment.setText(finaholder.edt_txtcoment.getText().replace(hashstartindex, finaholder.edt_txtcoment.getText().toString().length(), list_searchtag.get(pos).getFullname() + " "));
                    finaholder.edt_txtcoment.setSelection(finaholder.edt_txtcoment.getText().toString().length());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                popupWindow.show();
            }
        }

        /**
         * A position of 0 or more comes from a row tap and compares user ids; -1 comes from a
         * mention tap and compares usernames. Other users get UsersProfileFragment, with full
         * details for row taps but only "otherusername" for mentions. Both waiting dialogs are
         * then dismissed, each in its own try.
         */
        private void GotoUserProfile(int position, String taguser) {

            String otheruserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String myusername = PreferenceManage.getUserName("") == null ? "0" : PreferenceManage.getUserName("");

            if (position >= 0) {
                if (otheruserid.equals(postlist_history.get(position).userDetail.userId)) {

                    MainActivity.currentFragment = new UserProfileFragment();
                    CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);

                } else {

                    MainActivity.currentFragment = new UsersProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("usersname", postlist_history.get(position).userDetail.fullname);
                    bundle.putString("usersphoto", postlist_history.get(position).userDetail.profileimage);
                    bundle.putString("otheruserid", postlist_history.get(position).userDetail.userId);
                    bundle.putString("totalFoots", postlist_history.get(position).userDetail.totalPost);
                    bundle.putString("followers", postlist_history.get(position).userDetail.totalYourFollowers);
                    bundle.putString("following", postlist_history.get(position).userDetail.totalYouFollowing);
                    bundle.putString("isfollowing", postlist_history.get(position).userDetail.is_following);
                    bundle.putString("isfollowed", postlist_history.get(position).userDetail.is_followed);
                    bundle.putString("isprivate", postlist_history.get(position).userDetail.is_private);
                    MainActivity.currentFragment.setArguments(bundle);
                    CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);
                }
            } else {
                if (myusername.equals(taguser)) {

                    MainActivity.currentFragment = new UserProfileFragment();
                    CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);

                } else {

                    MainActivity.currentFragment = new UsersProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("otherusername", taguser);
                    MainActivity.currentFragment.setArguments(bundle);
                    CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);

                }
            }

            try {
                dialogwattings.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                dialogwattingsserver.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Comments are allowed only on the user's own posts or on posts by users they follow
         * ("active", trimmed, any case). postcommentposition records the row so the later
         * "commentcount" broadcast updates its count.
         */
        private void GotoCommentActivity(String postid, int holderposition) {

            if (!postlist_history.get(holderposition).getUserDetail().is_following.trim().equalsIgnoreCase("active") && !(PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("")).equalsIgnoreCase(postlist_history.get(holderposition).getUserDetail().userId)) {
                Toast.makeText(getContext(), "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();
            } else {
                postcommentposition = holderposition;
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("postid", postid);
                startActivity(intent);
            }

        }

        /**
         * Both hide methods remove every tag from the image, whichever kind is on show, and
         * restore the tap-to-show icon for their own kind.
         */
        private void HideProductTag(FollowersViewHolder finaholder) {
            finaholder.img_selecttagproduct_visible.setVisibility(View.GONE);
            finaholder.img_selecttagproduct.setVisibility(View.VISIBLE);
            finaholder.userimage.removeTags();
        }

        private void HideUserTag(FollowersViewHolder finaholder) {
            finaholder.img_taguser_visible.setVisibility(View.GONE);
            finaholder.img_taguser.setVisibility(View.VISIBLE);
            finaholder.userimage.removeTags();
        }

        /**
         * Turns each product's string x and y into doubles, which throws on a non-numeric value,
         * and places the tags using the post's picture size. With an empty list, rtag stays null
         * and nothing is added, though showTags still runs. A tag tap opens the product at the
         * same index.
         */
        private void ShowProductTag(ArrayList<TagsProduct> tagsProduct, FollowersViewHolder finaholder, Result post) {

            finaholder.userimage.removeTags();
            TaggedPeolpe rtag = null;
            ArrayList<TagToBeTagged> friends = new ArrayList<>();
            for (int j = 0; j < tagsProduct.size(); j++) {
                friends.add(new TagToBeTagged(tagsProduct.get(j).productName, Double.valueOf(Double.parseDouble(tagsProduct.get(j).xPoint)), Double.valueOf(Double.parseDouble(tagsProduct.get(j).yPoint))));
                rtag = new TaggedPeolpe("", "", friends);
            }
            if (rtag != null) {
                // addTagViewFromTagsToBeTagged gets the picture's original width and height
                // strings so it can position the tags.
                finaholder.userimage.addTagViewFromTagsToBeTagged(finaholder.userimage, rtag.getTagToBeTaggeds(), post.picWidth, post.picHeight);
            }
            finaholder.userimage.showTags();
            finaholder.userimage.SetTagClickListner((tag, tagPosition) -> GotoTagUserProfile(tagsProduct.get(tagPosition)));
        }

        /**
         * Opens ProductProfile with only the product name.
         */
        private void GotoTagUserProfile(TagsProduct tagsProduct) {
            MainActivity.currentFragment = new ProductProfile();
            Bundle bundle = new Bundle();
            bundle.putString("product_name", tagsProduct.productName);
            MainActivity.currentFragment.setArguments(bundle);
            CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);
        }

        /**
         * Same as ShowProductTag, for tagged people. A tag tap reads the person from
         * postlist_history at holderposition at the time of the tap.
         */
        private void ShowProductUserTag(ArrayList<TagsPerson> tagsPeople, FollowersViewHolder finaholder, Result post, final int holderposition) {
            finaholder.userimage.removeTags();
            ArrayList<TagToBeTagged> taggeds = new ArrayList<>();
            for (int j = 0; j < tagsPeople.size(); j++) {
                taggeds.add(new TagToBeTagged(tagsPeople.get(j).fullname, Double.valueOf(Double.parseDouble(tagsPeople.get(j).xPoint)), Double.valueOf(Double.parseDouble(tagsPeople.get(j).yPoint))));
            }
            TaggedPeolpe rtag = new TaggedPeolpe("", "", taggeds);
            finaholder.userimage.addTagViewFromTagsToBeTagged(finaholder.userimage, rtag.getTagToBeTaggeds(), post.picWidth, post.picHeight);
            finaholder.userimage.showTags();
            finaholder.userimage.SetTagClickListner((tag, tagPosition) -> GotoTagUserProfile(postlist_history.get(holderposition).tagsPeople.get(tagPosition)));
        }

        /**
         * The user's own id opens UserProfileFragment through updateFragment. Other users'
         * fragments are added over frame_content with a back-stack entry, carrying name, photo and
         * id.
         */
        private void GotoTagUserProfile(TagsPerson tagsPerson) {

            String otheruserid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

            if (otheruserid.equals(tagsPerson.userId)) {

                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment, Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.frame_content);

            } else {
                MainActivity.currentFragment = new UsersProfileFragment();
                Fragment fragment = MainActivity.currentFragment;
                Bundle bundle = new Bundle();
                bundle.putString("usersname", tagsPerson.fullname);
                bundle.putString("usersphoto", tagsPerson.profileimage);
                bundle.putString("otheruserid", tagsPerson.userId);
                fragment.setArguments(bundle);
                Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_content, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }

        /**
         * The list and row are updated before the request; server replies only report errors (700
         * expires the login, 300 shows the message). A total_foots of "3" becomes "4". The retry
         * passes the original "3", so the count stays at "4" instead of rising again.
         */
        void addlikedtatsendserver(final String postid, final String total_foots, final FollowersViewHolder finaholder, final int holderposition) {
            postlist_history.get(holderposition).setYouLike("1");
            // Redraws every row; the direct view changes below cover this row until it is rebound.
            notifyDataSetChanged();
            finaholder.txt_selectlike.setVisibility(View.VISIBLE);
            finaholder.txt_like.setVisibility(View.GONE);
            finaholder.txt_totalfootslike.setVisibility(View.VISIBLE);
            postlist_history.get(holderposition).setTotal_foots((Integer.valueOf(total_foots) + 1) + "");
            finaholder.txt_totalfootslike.setText((Integer.valueOf(total_foots) + 1) + " foot likes");
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            String addedfrom = "post";

            API.getSingleInstance(getActivity()).addlikeapi(getActivity(), "add_like", userid, logintoken, postid, addedfrom, model -> {
                if (model != null) {
                    if (model.errCode == 0) {
                    } else if (model.errCode == 700) {
                        Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(getActivity());
                    } else if (model.errCode == 300) {
                        Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            addlikedtatsendserver(postid, total_foots, finaholder, holderposition);
                        }
                    }).show();
                }
            });

        }

        /**
         * Mirror of the like path: "5" becomes "4" with "4 foot likes", while "1" becomes "0" and
         * hides the label.
         */
        void removelikedtatsendserver(final String postid, final String total_foots, final FollowersViewHolder finaholder, final int holderposition) {
            postlist_history.get(holderposition).setYouLike("0");
            notifyDataSetChanged();
            finaholder.txt_selectlike.setVisibility(View.GONE);
            finaholder.txt_like.setVisibility(View.VISIBLE);
            finaholder.txt_totalfootslike.setVisibility(View.VISIBLE);
            postlist_history.get(holderposition).setTotal_foots((Integer.valueOf(total_foots) - 1) + "");
            if (Integer.valueOf(total_foots) - 1 == 0) {
                finaholder.txt_totalfootslike.setVisibility(View.GONE);
            } else {
                finaholder.txt_totalfootslike.setText((Integer.valueOf(total_foots) - 1) + " foot likes");
            }
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

            String addedfrom = "post";
            API.getSingleInstance(getActivity()).removelikeapi(getActivity(), "remove_like", userid, logintoken, postid, addedfrom, details -> {
                if (details != null) {
                    if (details.errCode != 0) {
                        if (details.errCode == 700) {
                            Toast.makeText(getActivity(), details.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(getActivity());
                        } else if (details.errCode == 300) {
                            Toast.makeText(getActivity(), details.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            removelikedtatsendserver(postid, total_foots, finaholder, holderposition);
                        }
                    }).show();
                }
            });

        }

        /**
         * Posts the comment behind a waiting dialog stored in the adapter's own dialogwatting
         * field. err_code 0 shows the comment through setCommentData and clears the box; 700
         * expires the login; 300 shows the message. An error offers a retry with the same text.
         */
        private void commentlistsharetoserver(final String postid, String coment, final FollowersViewHolder fholder, final int pos) {

            final String usercomment = coment;
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            waittingProgressbar();

            API.getSingleInstance(getActivity()).addcomment(getActivity(), "add_new_comment", userid, logintoken, postid, usercomment, "comment", model -> {
                dialogwatting.dismiss();
                if (model != null) {
                    if (model.err_code == 0) {
                        setCommentData(usercomment, fholder, pos);
                        fholder.edt_txtcoment.setText("");
                        dialogwatting.dismiss();
                    } else if (model.err_code == 700) {
                        Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(getActivity());
                        dialogwatting.dismiss();
                    } else if (model.err_code == 300) {
                        Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        dialogwatting.dismiss();
                    }
                }
            }, new CallBacks.HandlingError() {
                @Override
                public void onError(Throwable error) {
                    dialogwatting.dismiss();
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            commentlistsharetoserver(postid, usercomment, fholder, pos);
                        }
                    }).show();
                }
            });

        }

        /**
         * Raises the count locally, so "4" becomes "View all 5 comments". It appends the comment,
         * with the stored full name, to a copy of the post's list, saves that copy on the post and
         * shows it.
         */
        private void setCommentData(String coment, FollowersViewHolder fholder, int holderposition) {
            fholder.txt_totalcomment.setVisibility(View.VISIBLE);
            fholder.txt_totalcomment.setText("View all " + (Integer.valueOf(postlist_history.get(holderposition).totalComments) + 1) + " comments");
            postlist_history.get(holderposition).setTotalComments("" + (Integer.valueOf(postlist_history.get(holderposition).totalComments) + 1));
            fholder.edt_txtcoment.setText("");
            ArrayList<CommentListModel> list = new ArrayList<>();
            if (postlist_history.get(holderposition).getCommentListModels() != null) {
                if (postlist_history.get(holderposition).getCommentListModels().size() > 0) {
                    list.addAll(postlist_history.get(holderposition).getCommentListModels());
                }
            }
            String usernm = PreferenceManage.getuserselfifullname("") == null ? "" : PreferenceManage.getuserselfifullname("");
            list.add(new CommentListModel(coment, usernm));
            postlist_history.get(holderposition).setCommentListModels(list);
            if (postlist_history.get(holderposition).getCommentListModels() != null) {
                if (postlist_history.get(holderposition).getCommentListModels().size() > 0) {
                    fholder.recycle_currentcomment.setVisibility(View.VISIBLE);
                } else {
                    fholder.recycle_currentcomment.setVisibility(View.GONE);
                }
            } else {
                fholder.recycle_currentcomment.setVisibility(View.GONE);
            }

            SetAdapter(postlist_history.get(holderposition).getCommentListModels(), fholder);
        }

        /**
         * Creates a new CommentList for each posted comment; it shows only the newest entry.
         */
        private void SetAdapter(ArrayList<CommentListModel> commentListModels, FollowersViewHolder fholder) {
            CommentList commentList = new CommentList(commentListModels);
            fholder.recycle_currentcomment.setLayoutManager(CommonUtils.verticalRecycleHandle(getActivity()));
            fholder.recycle_currentcomment.setAdapter(commentList);
            commentList.notifyDataSetChanged();
        }


        /**
         * Holds the row's views plus commentWatcher, the watcher currently on edt_txtcoment, kept
         * so a rebind can remove it.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout ral_mainuser;
            InstaTag userimage;
            TextView txt_like, txt_selectlike, txt_buttonpostc;
            RecyclerView recycle_currentcomment;
            ProgressBar post_image_progress;
            SocialAutoCompleteTextView edt_txtcoment;
            TextView txt_totalcomment, txt_footshotspostnumber, txt_totaltime, txt_totalfootslike;
            TextView txt_username, txt_addresse;
            SocialTextView txt_postcaption;
            TextView txt_Followbtn, img_comment, img_share, img_message;
            ImageView img_taguser, img_unselecttaguser, img_selecttagproduct, img_unselecttagproduct;
            ImageView img_taguser_visible, img_selecttagproduct_visible, img_blockuser,img_fav_unfav_post;
            CircleImageView img_picselector, img_userself_image;
            LinearLayout ll_post_comment;
            TextView tv_footshot_of_month, tv_donation_footshot, tv_view_saved;
            RelativeLayout rl_view_saved;
            TextWatcher commentWatcher;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                post_image_progress = itemView.findViewById(R.id.post_image_progress);
                ral_mainuser = itemView.findViewById(R.id.ral_mainuser);
                userimage = itemView.findViewById(R.id.img_history_user);
                userimage.setClickable(true);
                userimage.setFocusable(true);
                txt_like = itemView.findViewById(R.id.txt_like);
                txt_selectlike = itemView.findViewById(R.id.txt_selectlike);
                txt_buttonpostc = itemView.findViewById(R.id.txt_buttonpostc);
                recycle_currentcomment = itemView.findViewById(R.id.recycle_currentcomment);
                edt_txtcoment = itemView.findViewById(R.id.edt_txtcoment);
                txt_totalcomment = itemView.findViewById(R.id.txt_totalcomment);
                txt_totaltime = itemView.findViewById(R.id.txt_totaltime);
                txt_footshotspostnumber = itemView.findViewById(R.id.txt_footshotspostnumber);
                txt_totalfootslike = itemView.findViewById(R.id.txt_totalfootslike);
                txt_username = itemView.findViewById(R.id.txt_username);
                txt_postcaption = itemView.findViewById(R.id.txt_postcaption);
                img_comment = itemView.findViewById(R.id.img_comment);
                txt_Followbtn = itemView.findViewById(R.id.txt_Followbtn);
                img_share = itemView.findViewById(R.id.img_share);
                img_message = itemView.findViewById(R.id.img_message);
                txt_addresse = itemView.findViewById(R.id.txt_addresse);
                img_blockuser = itemView.findViewById(R.id.img_blockuser);
                img_taguser = itemView.findViewById(R.id.img_taguser);
                img_unselecttaguser = itemView.findViewById(R.id.img_unselecttaguser);
                img_selecttagproduct = itemView.findViewById(R.id.img_selecttagproduct);
                img_unselecttagproduct = itemView.findViewById(R.id.img_unselecttagproduct);
                img_picselector = itemView.findViewById(R.id.img_picselectorusers);
                img_userself_image = itemView.findViewById(R.id.img_userself_image);
                img_taguser_visible = itemView.findViewById(R.id.img_taguser_visible);
                img_selecttagproduct_visible = itemView.findViewById(R.id.img_selecttagproduct_visible);
                ll_post_comment = itemView.findViewById(R.id.ll_post_comment);
                img_fav_unfav_post=itemView.findViewById(R.id.img_fav_unfav_post);
                tv_view_saved=itemView.findViewById(R.id.tv_view_saved);
                rl_view_saved=itemView.findViewById(R.id.rl_view_saved);
                tv_footshot_of_month = itemView.findViewById(R.id.tv_footshot_of_month);
                tv_donation_footshot = itemView.findViewById(R.id.tv_donation_footshot);
            }
        }

        /**
         * Shows at most one row: getItemCount is 1 for any non-empty list, and that row always
         * shows the last comment, whatever position it is bound for.
         */
        class CommentList extends RecyclerView.Adapter<CommentList.MyViewHolder> {

            ArrayList<CommentListModel> commentListModels;
            MyViewHolder hviewholder;

            CommentList(ArrayList<CommentListModel> postlist_history) {
                commentListModels = postlist_history;
            }

            @NonNull
            @Override
            public CommentList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.commntlist_view, null);
                hviewholder = new CommentList.MyViewHolder(view);
                return hviewholder;

            }

            @Override
            public void onBindViewHolder(@NonNull CommentList.MyViewHolder holder, final int position) {

                holder.txt_txtcomment.setText(CommonUtils.convertUTF8ToString(commentListModels.get(commentListModels.size() - 1).getImage()));
                holder.txt_username.setText(CommonUtils.convertUTF8ToString(commentListModels.get(commentListModels.size() - 1).getUsername()));

                holder.txt_txtcomment.setOnMentionClickListener((view, text) -> {
                    GotoUserProfile(-1, text.toString());
                });
                holder.txt_txtcomment.setOnHashtagClickListener((view, text) -> {
                    GotoHasTagProfile("#" + text);
                });
            }

            @Override
            public int getItemCount() {

                if (commentListModels.size() > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            class MyViewHolder extends RecyclerView.ViewHolder {

                TextView txt_username;
                SocialTextView txt_txtcomment;

                MyViewHolder(View itemView) {
                    super(itemView);

                    txt_username = itemView.findViewById(R.id.txt_username);
                    txt_txtcomment = itemView.findViewById(R.id.txt_txtcomment);
                }
            }
        }

        /**
         * Actions from ad rows, by type: remove an item, pause playback, reload the feed, lower
         * the post total, open sharing or chat, or hide the tag list. Any other type is treated as
         * a hashtag name and opens its post list.
         */
        @Override
        public void onAdItemClick(String type, int pos, String val1, String val2) {
            switch (type) {
                case "refreshHomeApi":
                    // pos indexes postlist_history directly, and the whole list is redrawn.
                    postlist_history.remove(pos);
                    homeAdapter.notifyDataSetChanged();
                    break;
                case "pauseListener":
                    HomeFragment.this.onPause();
                    break;
                case "HomeAPI":
                    // Reloads the feed from offset "0" and replaces the list.
                    swiperefreh = true;
                    // Sends the ad ids seen so far along with the first-page request.
                    HomeFragment.this.serverSenddata("0", getIds());
                    break;
                case "TotalPost":
                    SetTotalPostText();
                    break;
                case "bottomSheet":
                    ShowBottomShareDailog(pos);
                    break;
                case "GotoChatScreen":
                    GotoChatScreen(val1, val2);
                    break;
                case "recycle_taglist":
                    recycle_taglist.setVisibility(View.GONE);
                    break;
                default:
                    GotoHasTagProfile(type);
                    break;
            }
        }

        /**
         * Shadows the fragment's method. Calls from inside HomeAdapter create this dialog and
         * store it in the adapter's field.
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
         * Own-post menu. Edit opens SharePhotoActivity with the post; delete asks for confirmation
         * in a second dialog before calling CallDeletePost.
         */
        private void menuDialog(int position) {
            final String postid = postlist_history.get(position).postId;
            dialogprivercy = new Dialog(Objects.requireNonNull(getActivity()), android.R.style.Theme_Black_NoTitleBar);
            dialogprivercy = new Dialog(Objects.requireNonNull(getActivity()));

            dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogprivercy.setCancelable(true);
            dialogprivercy.setContentView(R.layout.mypostdialog);
            dialogprivercy.setCanceledOnTouchOutside(true);

            dialogprivercy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));

            dialogprivercy.show();

            TextView txt_cancel = dialogprivercy.findViewById(R.id.txt_cancel);
            TextView deletePostBT = dialogprivercy.findViewById(R.id.deletePostBT);
            TextView editPostBT = dialogprivercy.findViewById(R.id.editPostBT);

            txt_cancel.setOnClickListener(view -> {
                dialogprivercy.dismiss();
            });
            editPostBT.setOnClickListener(view -> {
                dialogprivercy.dismiss();
                EditPost(position);
            });
            deletePostBT.setOnClickListener(view -> {
                dialogprivercy.dismiss();
                Dialog dialog = new Dialog(getActivity(), R.style.FadeInOutDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Clears the dim-behind flag so the screen behind the confirmation dialog is not
                // darkened.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_alert);
                dialog.setCancelable(true);
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> dialog.dismiss());
                dialog.findViewById(R.id.btn_delete).setOnClickListener(view12 -> {
                    CallDeletePost(postid, position, deletePostBT);
                    dialog.dismiss();
                });
                dialog.show();
            });
        }

        private void EditPost(int position) {
            Intent intent = new Intent(getContext(), SharePhotoActivity.class);
            // The whole Result goes along as an extra, which compiles only because Result is
            // Serializable or Parcelable.
            intent.putExtra("edit_post", postlist_history.get(position));
            startActivity(intent);
        }

        /**
         * Same Rx pattern as the feed request. The reply goes to onSuccessDelete and failures go
         * to handleErrorDelete, which offers the same call again.
         */
        private void CallDeletePost(String postid, int position, TextView deletePostBT) {
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
            RequestBody model_name = RequestBody.create(okhttp3.MultipartBody.FORM, "delete_post");
            RequestBody user_id = RequestBody.create(okhttp3.MultipartBody.FORM, userid);
            RequestBody login_token = RequestBody.create(okhttp3.MultipartBody.FORM, logintoken);
            RequestBody post_id = RequestBody.create(okhttp3.MultipartBody.FORM, postid);
            Observable.just(apiService)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(apiService -> Observable.concatArray(
                            apiService.deletePost(model_name, user_id, login_token, post_id)
                                    .subscribeOn(Schedulers.io())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(deleteModel -> onSuccessDelete(deleteModel, position, deletePostBT), error -> handleErrorDelete(error, postid, position, deletePostBT));
        }

        private void handleErrorDelete(Throwable error, String postid, int position, TextView deletePostBT) {
            new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CallDeletePost(postid, position, deletePostBT);
                }
            }).show();
        }


        /**
         * errCode 0 removes the row at position, redraws and lowers the post total by one. Other
         * codes show the message, and 700 also expires the login.
         */
        private void onSuccessDelete(DeleteModel deleteModel, int position, TextView deletePostBT) {
            if (deleteModel != null && deleteModel.getErrCode() == 0) {
                postlist_history.remove(position);
                homeAdapter.notifyDataSetChanged();
                SetTotalPostText();
            } else {
                Toast.makeText(getContext(), deleteModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (deleteModel.getErrCode() == 700) {
                    CommonUtils.OnLoginTokenExpire(activity);
                }
            }
        }

        /**
         * Report and block for another user's post. Report sends the post id; block sends the user
         * id and, on success, reloads the feed from "0" with swiperefreh set so the list is
         * replaced.
         */
        private void blockuseruserdialog(final String postid, final String otheruserId) {
            dialogprivercy = new Dialog(Objects.requireNonNull(getActivity()), android.R.style.Theme_Black_NoTitleBar);
            dialogprivercy = new Dialog(getActivity());

            dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogprivercy.setCancelable(true);
            dialogprivercy.setContentView(R.layout.blockuser_popupscreen);
            dialogprivercy.setCanceledOnTouchOutside(true);

            dialogprivercy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));

            dialogprivercy.show();

            TextView txt_cancel = dialogprivercy.findViewById(R.id.txt_cancel);
            final TextView txt_blockuserbutton = dialogprivercy.findViewById(R.id.txt_blockuserbutton);
            final TextView txt_reportuserbutton = dialogprivercy.findViewById(R.id.txt_reportuserbutton);

            txt_cancel.setOnClickListener(view -> {
                dialogprivercy.dismiss();
            });

            txt_reportuserbutton.setOnClickListener(view -> {
                String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
                String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

                waittingProgressbar();
                API.getSingleInstance(getActivity()).reportpostlist(getActivity(), "add_report", userid, logintoken, postid, model -> {
                    Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                    dialogwatting.dismiss();
                    // The reply message is shown for every code; the dialog closes on 0, 700 and
                    // 300.
                    if (model.err_code == 0) {
                        dialogprivercy.dismiss();
                    } else if (model.err_code == 700) {
                        CommonUtils.OnLoginTokenExpire(getActivity());
                        dialogprivercy.dismiss();
                    } else if (model.err_code == 300) {
                        dialogprivercy.dismiss();

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The retry clicks the same button again, so the waiting dialog
                                // and the request both repeat.
                                txt_reportuserbutton.performClick();
                            }
                        }).show();
                    }
                });

            });

            txt_blockuserbutton.setOnClickListener(view -> {
                String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
                String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

                waittingProgressbar();
                API.getSingleInstance(getActivity()).blockusert(getActivity(), "block_user", userid, logintoken, otheruserId, model -> {
                    dialogwatting.dismiss();
                    if (model != null) {
                        if (model.errCode == 0) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            dialogprivercy.dismiss();
                            // Reloads from the first page and replaces the list.
                            swiperefreh = true;
                            HomeFragment.this.serverSenddata("0", HomeFragment.this.getIds());
                        } else if (model.errCode == 700) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(getActivity());
                            dialogprivercy.dismiss();
                        } else if (model.errCode == 300) {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            dialogprivercy.dismiss();
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Retry by re-running the block button's own handler.
                                txt_blockuserbutton.performClick();
                            }
                        }).show();
                    }
                });

            });
        }

    }

    /**
     * Sets the static resumeVideo flag and asks the player to resume; exceptions are printed.
     */
    private void resumePlayer() {
        if (recyclerView != null) {
            try {
                resumeVideo = true;
                recyclerView.resumeVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses the feed's player; exceptions are printed.
     */
    private void stopPlayer() {
        if (recyclerView != null) {
            try {
                recyclerView.onPausePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Acts only when no usable location is stored: none saved, or lat null, empty or zero. With
     * location services on, it checks the permissions (code 1215) and, if they are held and no
     * coordinates are known, shows the fetching dialog and starts LocationService. With services
     * off, checkGPS shows the settings prompt. A stored lat that is not a number makes parseDouble
     * throw.
     */
    private void checkLocation() {
        if (PreferenceManage.getLocation() == null) {
            if (CommonUtils.isLocationServiceOn(activity)) {
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean permission = CommonUtils.checkPermissions(activity, permissionsLocation, 1215, true);
                // A fetch starts only when neither coordinate is above zero: 0.0 and 0.0 fetches,
                // but 12.5 and 0.0 does not.
                if (permission && !(FootShots.CurrentLat > 0) && !(FootShots.CurrentLng > 0)) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Fetching location..");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    activity.startService(new Intent(activity, LocationService.class));
                }
            } else {
                checkGPS();
            }
        } else if (PreferenceManage.getLocation().lat == null || PreferenceManage.getLocation().lat.isEmpty() || Double.parseDouble(PreferenceManage.getLocation().lat) == 0) {
            if (CommonUtils.isLocationServiceOn(activity)) {

                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean permission = CommonUtils.checkPermissions(activity, permissionsLocation, 1215, true);
                if (permission && !(FootShots.CurrentLat > 0) && !(FootShots.CurrentLng > 0)) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Fetching location..");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    activity.startService(new Intent(activity, LocationService.class));
                }
            } else {
                checkGPS();
            }
        }
    }

    /**
     * Runs after a location-permission denial broadcast. It passes the rationale result into
     * checkPermissions and fetches if the permissions are now held and no coordinates are known.
     */
    private void checkRotationalPermission() {
        boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean permission = CommonUtils.checkPermissions(activity, permissionsLocation, 1215, shouldShow);
        if (permission && !(FootShots.CurrentLat > 0) && !(FootShots.CurrentLng > 0)) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Fetching location..");
            progressDialog.show();
            progressDialog.setCancelable(false);
            activity.startService(new Intent(activity, LocationService.class));
        }
    }

    // Handling gps check for android
    private void checkGPS() {
        // Services off shows the settings prompt. Services on checks permissions and starts the
        // fetch, without testing the current coordinates.
        boolean isGPS = CommonUtils.isLocationServiceOn(activity);
        if (!isGPS) {
            ShowAlertDialog(getString(R.string.location_setting_popup_title), "location");
        } else {
            boolean permission = checkPermissions(activity, permissionsLocation, 1215);
            if (permission) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Fetching location..");
                progressDialog.show();
                progressDialog.setCancelable(false);
                activity.startService(new Intent(activity, LocationService.class));
            }
        }
    }

    /*Permission check method*/
    public boolean checkPermissions(Activity context, String[] permissionsMedia, int id) {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String permission : permissionsMedia) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), id);
            return false;
        }
        return true;
    }

    /**
     * For code 1215, only the first result is checked; if it is granted, the fetch starts. An
     * empty results array throws inside the try, and nothing else happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsMedia, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsMedia, grantResults);
        if (requestCode == 1215) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Fetching location..");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    activity.startService(new Intent(activity, LocationService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One dialog is created lazily and reused, and each call resets its content view and title. OK
     * acts by type: "location" opens location settings, "checkGps" runs checkGPS again, and
     * "permissions" opens this app's details page with request code 1216. Every branch then
     * dismisses. Back and outside taps cannot cancel it.
     */
    public void ShowAlertDialog(String textone, final String type) {

        if (dialog == null) {
            dialog = new Dialog(activity, R.style.FadeInOutDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_location_alert_diloge);
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(textone);


        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*Check permission for a given type*/
                if (type.equalsIgnoreCase("location")) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, Constants.PERMISSIONS_REQUEST_CODE.LOCATION_PERMISSION_REQUEST_CODE);

                } else if (type.equalsIgnoreCase("checkGps")) {
                    checkGPS();

                } else if (type.equalsIgnoreCase("permissions")) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    dialog.dismiss();
                    startActivityForResult(intent, 1216);
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The same instance is reused, so it is shown only when not already visible.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

}
