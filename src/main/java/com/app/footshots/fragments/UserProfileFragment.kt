/*
 * Shows the signed-in user's own profile screen. It holds header details, a horizontal followers
 * strip, a suggested-people strip, and two three-column grids: one for the user's posts and one
 * for posts they are tagged in, with one grid visible at a time. onCreateView binds views in
 * Intid, then starts the post-list, profile, followers and suggestion requests. Their callbacks
 * fill the shared lists userlistpostlist, userlisttaglist and followersList, and the field
 * suggestedResponse, then call the matching set*Adapter method to create or refresh each
 * RecyclerView adapter. Both grids share the paging flag has_more: each response sets it, and the
 * scroll listeners ask for another page only while it is true. Broadcast receivers registered on
 * the host activity reload the profile, patch a cached list or rebuild the screen, and a picked
 * cover picture comes back from MainActivity through onGetCoverImage and is uploaded as multipart
 * form data.
 */
package com.app.footshots.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.footshots.R
import com.app.footshots.activity.CoachMarkingActivity
import com.app.footshots.activity.FootShots
import com.app.footshots.activity.FullScreenImage
import com.app.footshots.activity.LoginActivity
import com.app.footshots.activity.MainActivity
import com.app.footshots.activity.SuggestedPeopleActivity
import com.app.footshots.adapter.ProfileFollowersAdapters
import com.app.footshots.adapter.SuggestedPeopleHomeAdapter
import com.app.footshots.apiModels.FollowersApiModel
import com.app.footshots.apiModels.SignInModel
import com.app.footshots.apiModels.SuggestionPeople
import com.app.footshots.apiModels.UserprofilrModel
import com.app.footshots.apiModels.UserspostlistModel
import com.app.footshots.apiModels.UsertagpostlistModel
import com.app.footshots.commonclass.CommonUtils
import com.app.footshots.helperclass.PreferenceManage
import com.app.footshots.interfaces.AdapterItemClickListner
import com.app.footshots.interfaces.CoverImageResult
import com.app.footshots.interfaces.onBackButtonClick
import com.app.footshots.retrofit.API
import com.app.footshots.retrofit.CallBacks
import com.bumptech.glide.Glide
import com.github.drjacky.imagepicker.ImagePicker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

import de.hdodenhof.circleimageview.CircleImageView

import gun0912.tedbottompicker.util.RealPathUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as the click listener for its own views, with every click routed by view id through
 * onClick(View). It also implements onBackButtonClick through onClick(Boolean) and
 * CoverImageResult through onGetCoverImage, both hooked up to MainActivity in onAttach. The
 * AdapterItemClickListner callback is empty.
 */
class UserProfileFragment : Fragment(), View.OnClickListener, onBackButtonClick,
    AdapterItemClickListner, CoverImageResult {
    /**
     * Grid of posts the user is tagged in. It is shown and hidden opposite recyclerView by the
     * grid and tag toggles and by both list requests.
     */
    lateinit var gridviewtag: RecyclerView
    /**
     * Grid of the user's own posts, backed by userlistpostlist through UserProfileAdapter.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var nestedScrollView: NestedScrollView
    private lateinit var mTitle: TextView
    var manage: PreferenceManage? = null
    /**
     * Created lazily by setAdapter. mNotificationReceiver sets it back to null so the next
     * setAdapter call builds a fresh adapter and layout manager.
     */
    var userProfileAdapter: UserProfileAdapter? = null
    /**
     * Created lazily by setAdapterfortag. It is reset to null by mNotificationReceiver in the same
     * way as userProfileAdapter.
     */
    var userProfileTagAdapter: UserProfileTagAdapter? =
        null
    lateinit var full_name: TextView
    lateinit var user_name: TextView
    lateinit var img_picselector: CircleImageView
    lateinit var dummy_text: TextView
    lateinit var edit_profile: TextView
    lateinit var txt_total_footshos: TextView
    lateinit var txt_total_followers: TextView
    lateinit var txt_totalfollwoing: TextView
    lateinit var following: LinearLayout
    lateinit var followers: LinearLayout
    lateinit var linl_footshots: LinearLayout
    lateinit var img_gridimage: ImageView
    lateinit var img_privercy_conditions: ImageView
    lateinit var img_tagimage: ImageView
    /**
     * Offset sent when the outer scroll view reaches the bottom of the post grid. A response to
     * page "0" resets it to 0, and each later page adds its result size while has_more is true.
     * For example, a first page of 18 posts with has_more true makes pos 18, so the next request
     * sends "18".
     */
    var pos = 0
    lateinit var dummy_image: ImageView
    /**
     * Grid manager of the post list, set once in setAdapter. The post grid's scroll listener reads
     * counts and positions from it.
     */
    private var mLayoutManager: GridLayoutManager? =
        null
    var pastVisiblesItems = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    var flag = false
    /**
     * Shared by both grids. It is set from each page response, and each scroll trigger clears it
     * right after starting a request. A burst of scroll events therefore starts at most one
     * request until the reply sets it again.
     */
    var has_more = false
    /**
     * Never reassigned in this class, so every call that passes it asks for the first page. On
     * success that clears the old post list and resets pos.
     */
    var postvalue = "0"
    var fragment: Fragment? = null
    /**
     * Backing list of UserProfileAdapter. The adapter reads it by position instead of keeping a
     * copy, so it must be followed by notifyDataSetChanged after each change.
     */
    var userlistpostlist = ArrayList<UserspostlistModel.Result>()
    var userlisttaglist = ArrayList<UsertagpostlistModel.Result>()
    /**
     * Offset sent by usertagListserverdataApi. The value "0" makes a successful response replace
     * the tag list instead of appending to it.
     */
    var tagPostValue = "0"
    /**
     * Spinner for post-list requests, rebuilt by waittingProgressbar on every call. It is
     * lateinit, so dismissing it before the first waittingProgressbar call would throw.
     */
    lateinit var dialogwatting: Dialog
    lateinit var dialog: Dialog
    lateinit var dailoguserprofile: Dialog
    lateinit var dialogprivercy: Dialog
    /**
     * Signed-in user id, or "0" when the preference returns null. It is refreshed by Intid and
     * userprofileDataApi and passed to the followers adapter and to the follower and following
     * screens.
     */
    var userid: String? = ""
    var username: String? = ""
    var fullname: String? = ""
    /**
     * Profile link taken from the profile response. It stays empty until that response arrives,
     * and is copied to the clipboard by the tv_hand_shake click.
     */
    var share_url: String = ""
    var image: String? = ""
    var name: String? = ""
    /**
     * Taken from the "UserPostOpenActivity" argument. When it equals "yes" (ignoring case),
     * onDetach broadcasts that the bottom bar should be hidden.
     */
    private var UserPostOpen: String? = ""
    var followersList = ArrayList<FollowersApiModel.Result>()
    private var followersAdapter: ProfileFollowersAdapters? = null
    /**
     * Kept separately from activity because activity becomes null once the fragment detaches.
     * Async callbacks and onDestroy use this reference instead.
     */
    lateinit var hostActivity: Activity

    private lateinit var rootView: View

    /**
     * Built in Intid. callSuggestionPeople and CallUpdateCoverPic subscribe on it, so both must
     * run after Intid.
     */
    private lateinit var apiService: API.ApiInterface
    private lateinit var rv_followers: RecyclerView
    private lateinit var rv_suggestedPeople: RecyclerView
    private var suggestedAdapter: SuggestedPeopleHomeAdapter? = null
    /**
     * Whole suggestion response handed to the adapter. mess_receiver edits its entries in place to
     * update follow state.
     */
    private var suggestedResponse: SuggestionPeople? = null
    /**
     * Setup order matters: rootView must exist before Intid looks up views, and Intid must bind
     * the grids and apiService before any request touches them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_user_profile, container, false)
        // The `!!` throws if the fragment is not attached. onCreateView runs while attached, so
        // the host is captured here for later callbacks.
        hostActivity = activity!!
        // Reads the argument only when it is present, so UserPostOpen stays empty otherwise.
        if (arguments != null && arguments!!.getString("UserPostOpenActivity") != null) {
            UserPostOpen = arguments!!.getString("UserPostOpenActivity")
        }
        // Binds all views and listeners. It must come first because each request below changes
        // grid visibility or reads apiService.
        Intid()
        // Loads the first page of posts. This also creates dialogwatting, which later code
        // dismisses.
        userpostListserverdataApi("" + postvalue)
        getBroadcast()
        userprofileDataApi()
        // Followers and suggestions load in parallel with the profile, each filling its own list
        // and adapter independently.
        getFollowers()
        callSuggestionPeople("" + 0)

        rootView.findViewById<View>(R.id.iv_profile_bg).setOnClickListener(this)
        rootView.findViewById<View>(R.id.refreshTV).setOnClickListener { view -> getFollowers() }
        // Listens for the "UserProfileFragment" action to rebuild the whole screen. It is
        // unregistered in onDestroy.
        hostActivity.registerReceiver(mNotificationReceiver, IntentFilter("UserProfileFragment"))
        return rootView
    }

    /**
     * Without a network connection no request is made and CommonUtils.showInternetCheck is called
     * instead. With a connection, the first page loads with the spinner shown.
     */
    private fun getFollowers() {
        if (CommonUtils.isNetworkConnected(hostActivity)) {
            getFollowersdatatoapi("" + 0, true)
        } else {
            CommonUtils.showInternetCheck(activity)
        }
    }

    /**
     * The same id is sent both as the session user and as the profile owner. On errCode 0 the list
     * is cleared and refilled, so the strip shows exactly what the last response returned.
     */
    private fun getFollowersdatatoapi(post_value: String, isloader: Boolean) {
        // A null preference becomes "0". Otherwise the preference is read a second time, which
        // yields the same value.
        var userid: String? = PreferenceManage.getuserid("")
        if (userid == null) {
            userid = "0"
        } else {
            userid = PreferenceManage.getuserid("")
        }
        var token: String? = "0"
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("")
        }
        // The spinner is shown only when isloader is true. Both the success and error paths hide
        // it under the same condition.
        if (isloader) {
            CommonUtils.waittingProgressbar(context)
        }
        // The followers list request goes through API.getSingleInstance. It takes a success
        // callback object and an error lambda.
        API.getSingleInstance(activity).followerslist(activity,
            "followers_list",
            userid,
            token,
            post_value,
            userid,
            object : CallBacks.FollowerslistCallback {
                override fun onSuccess(followersApiModel: FollowersApiModel?) {
                    if (isloader) {
                        CommonUtils.HideProgressbar()
                    }
                    if (followersApiModel != null) {
                        // Error codes are compared as Long here, matching the type the model uses.
                        if (followersApiModel.errCode == 0.toLong()) {
                            followersList.clear()
                            // `result!!` throws if a success response carries a null result.
                            followersList.addAll(followersApiModel.result!!)
                            setFollowersAdapters()
                        } else if (followersApiModel.errCode == 700.toLong()) {
                            Toast.makeText(
                                activity,
                                followersApiModel.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            CommonUtils.OnLoginTokenExpire(activity)
                        }
                        // Runs for every non-null response, including error codes. The empty-state
                        // view then reflects whatever the list currently holds.
                        setFollowersAdapters()
                    }
                }
            }, {
                // The error path shows a message and leaves the list and strip as they were.
                if (isloader) {
                    CommonUtils.HideProgressbar()
                }
                // The text shown depends on the failure. A message containing "Failed to connect
                // to" gets a server message, a message equal to "timeout" in any case gets a wait
                // message, and anything else is shown as received.
                val msg = if (it.localizedMessage.contains("Failed to connect to")) {
                    "Failed to connect to the server, please try again later."
                } else if (it.localizedMessage.equals("timeout", true)) {
                    "Request taking to much time to complete, please try again later"
                } else {
                    it.localizedMessage
                }

                Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Toggles between the strip and the refresh text. refreshTV's click calls getFollowers, so an
     * empty result can be retried by the user.
     */
    private fun setFollowersAdapters() {
        // An empty list hides the strip and shows refreshTV. A non-empty list does the opposite.
        if (followersList != null && followersList.size==0) {
            rootView.findViewById<View>(R.id.rv_followers).visibility = View.GONE
            rootView.findViewById<View>(R.id.refreshTV).visibility = View.VISIBLE
        }else{
            rootView.findViewById<View>(R.id.rv_followers).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.refreshTV).visibility = View.GONE
        }
        // The adapter is created once, with followersList passed by reference. Later clear and
        // addAll calls on that list appear after notifyDataSetChanged.
        if (followersAdapter == null) {
            rv_followers.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
            rv_followers.isNestedScrollingEnabled = false
            followersAdapter =
                ProfileFollowersAdapters(hostActivity, followersList, userid, this)
            rv_followers.adapter = followersAdapter
        }
        // Runs on every call, including the first, so a newly created adapter is also notified.
        followersAdapter!!.notifyDataSetChanged()
    }


    /**
     * Fetches the signed-in user's profile and fills the header. It takes no error callback, so a
     * failed request changes nothing on screen.
     */
    private fun userprofileDataApi() {
        // A null stored id becomes "0", and the id is sent both as viewer and as profile owner.
        userid = PreferenceManage.getuserid("") ?: "0"
        var token: String? = "0"
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("")
        }
        // Hides the tag grid before the request, so this call leaves only the post grid able to
        // show.
        gridviewtag.visibility = View.GONE
        // Only a non-null response is handled. errCode 0 fills the header, 700 is treated as an
        // expired login, and 300 shows the server message.
        API.getSingleInstance(activity)
            .usersprofileself(
                activity,
                "user_profile",
                userid,
                token,
                userid,
                object : CallBacks.UserprofileCallback {
                    override fun onSuccess(userprofilrModel: UserprofilrModel?) {
                        if (userprofilrModel != null) {
                            if (userprofilrModel.errCode == 0.toLong()) {
                                // fullname, username and image are kept on the fragment so other
                                // code can use them after this callback.
                                fullname = userprofilrModel.result.fullname
                                username = userprofilrModel.result.username
                                image = userprofilrModel.result.profileimage
                                val total_footshot = userprofilrModel.result.totalPost
                                val followers = userprofilrModel.result.totalYourFollowers
                                val followings = userprofilrModel.result.totalYouFollowing
                                manage = PreferenceManage.getInstance(activity)
                                // Cached profile image and full name let UpdateUserData and
                                // Intid's collapsed-title text work without a request.
                                PreferenceManage.userselfimage(userprofilrModel.result.profileimage)
                                share_url = userprofilrModel.result.getProfileUrl();

                                PreferenceManage.userselfimage(image)
                                PreferenceManage.userselfifullname(fullname)
                                // The stored full name goes through
                                // CommonUtils.convertUTF8ToString before display, and so does the
                                // username below.
                                full_name!!.text = CommonUtils.convertUTF8ToString(fullname)
                                if (username != null) {
                                    // The "@" prefix is added only when a username is present.
                                    // Otherwise the label keeps its previous text.
                                    user_name!!.text = "@" + CommonUtils.convertUTF8ToString(username)
                                }
                                txt_total_footshos.setText(total_footshot)
                                txt_total_followers.setText(followers)
                                txt_totalfollwoing.setText(followings)
                                CommonUtils.LoadImageWithGlide(
                                    activity,
                                    img_picselector,
                                    image,
                                    R.drawable.dummy_user
                                )

                                // The cover image loads into iv_profile_bg, with cover_progress
                                // passed along and dummy_user as the placeholder.
                                CommonUtils.LoadImageWithPicasso(
                                    hostActivity,
                                    rootView.findViewById(R.id.iv_profile_bg),
                                    userprofilrModel.result.getProfilecover(),
                                    R.drawable.dummy_user,
                                    rootView.findViewById(R.id.cover_progress)
                                )
                            } else if (userprofilrModel.errCode == 700.toLong()) {
                                Toast.makeText(
                                    activity,
                                    userprofilrModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Code 700 shows the message, then hands the context to
                                // CommonUtils.OnLoginTokenExpire.
                                CommonUtils.OnLoginTokenExpire(activity)
                            } else if (userprofilrModel.errCode == 300.toLong()) {
                                Toast.makeText(
                                    activity,
                                    userprofilrModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                })
    }

    /**
     * Binds views and click listeners, and sets up the collapsing toolbar. It runs from
     * onCreateView and again from mNotificationReceiver, each time looking views up again through
     * rootView.
     */
    private fun Intid() {
        apiService = API.RestClient.getClient()
        // The id is reloaded here because onClick passes it to FollowersFragment and
        // FollowingFragment.
        userid = PreferenceManage.getuserid("") ?: "0"
        rv_followers = rootView.findViewById(R.id.rv_followers)
        rv_suggestedPeople = rootView.findViewById(R.id.rv_suggestedPeople)
        // The toolbar becomes the support action bar with its title turned off. The collapsed
        // title is shown through mTitle instead.
        val toolbar = rootView.findViewById<View>(R.id.toolbar) as Toolbar
        (hostActivity as AppCompatActivity).setSupportActionBar(toolbar)

        (hostActivity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The cached full name is used when a cached profile image exists, otherwise "0".
        // showOption writes this into the collapsed title.
        name = if (PreferenceManage.getuserselfimage("") != null) PreferenceManage.getuserselfifullname("") else "0"
        rootView.findViewById<View>(R.id.tv_all_followers).setOnClickListener(this)
        rootView.findViewById<View>(R.id.tv_all_suggestedPeople).setOnClickListener(this)
        mTitle = rootView.findViewById(R.id.tv_title)
        val appBarLayout = rootView.findViewById<View>(R.id.app_bar) as AppBarLayout
        // Watches the app bar offset to swap the avatar for the title text when the header fully
        // collapses.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var isShow = false
            var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The scroll range is read once, on the first callback, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // The header is fully collapsed when the offset cancels the range, for example a
                // range of 400 and an offset of -400. isShow makes hideOption run once on leaving
                // that state, not on every later offset.
                if (scrollRange + verticalOffset == 0) {
                    // Collapsed
                    isShow = true
                    showOption()
                } else if (isShow) {
                    // Expanded
                    isShow = false
                    hideOption()
                }
            }
        })
        // The casts throw if a layout id points to a view of another type.
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView) as NestedScrollView
        recyclerView = rootView.findViewById(R.id.recycle_postlist) as RecyclerView
        gridviewtag = rootView.findViewById(R.id.gridviewtag) as RecyclerView
        img_privercy_conditions = rootView.findViewById(R.id.img_privercy_conditions) as ImageView
        dummy_image = rootView.findViewById(R.id.dummy_image) as ImageView
        dummy_image.visibility = View.GONE
        img_picselector = rootView.findViewById(R.id.img_picselector) as CircleImageView
        img_picselector.setOnClickListener(this)
        full_name = rootView.findViewById(R.id.full_name)
        user_name = rootView.findViewById(R.id.user_name)
        dummy_text = rootView.findViewById(R.id.dummy_text)
        edit_profile = rootView.findViewById(R.id.edit_profile) as TextView
        linl_footshots = rootView.findViewById(R.id.linl_footshots) as LinearLayout
        txt_total_footshos = rootView.findViewById(R.id.txt_total_footshos)
        txt_total_followers = rootView.findViewById(R.id.txt_total_followers)
        txt_totalfollwoing = rootView.findViewById(R.id.txt_totalfollwoing)
        followers = rootView.findViewById(R.id.llt_follower) as LinearLayout
        following = rootView.findViewById(R.id.llt_following) as LinearLayout
        img_gridimage = rootView.findViewById(R.id.img_gridimage) as ImageView
        rootView.findViewById<View>(R.id.img_gridimage).setOnClickListener(this)
        img_tagimage = rootView.findViewById(R.id.img_tagimage)

        rootView.findViewById<View>(R.id.img_tagimage).setOnClickListener(this)
        img_privercy_conditions.setOnClickListener(this)
        followers.setOnClickListener(this)
        following.setOnClickListener(this)
        edit_profile.setOnClickListener(this)
        rootView.findViewById<View>(R.id.iv_edit_cover).setOnClickListener(this)

        // Clicking the posts count only makes the post grid focusable. It starts no request.
        linl_footshots.setOnClickListener {
            recyclerView.isFocusable = true
            recyclerView.isFocusableInTouchMode = true
        }
        // Copies share_url to the clipboard and confirms with a snackbar anchored on rl_Main.
        // Before the profile loads, share_url is empty.
        rootView.findViewById<View>(R.id.tv_hand_shake).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "label" is only the clip's description; the copied text is share_url.
                val clip = ClipData.newPlainText("label", share_url)
                clipboard.setPrimaryClip(clip)

                val snackbar = Snackbar.make(rootView.findViewById(R.id.rl_Main), "Linked copied successfully.", Snackbar.LENGTH_LONG).setAction("", object : View.OnClickListener{
                    override fun onClick(v: View?) {
                    }

                })

                snackbar.setActionTextColor(resources.getColor(android.R.color.holo_red_light))

                snackbar.show()
            }
        })
    }

    /**
     * The adapter gets the response object once, at creation. Later calls only notify it, so it
     * keeps working from the object it was first given.
     */
    private fun setSuggestedAdapter() {
        // The first call sets up a horizontal strip with nested scrolling off, so the outer scroll
        // view handles scrolling.
        if (suggestedAdapter == null) {
            rv_suggestedPeople.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
            rv_suggestedPeople.isNestedScrollingEnabled = false
            suggestedAdapter =
                SuggestedPeopleHomeAdapter(activity, suggestedResponse)
            rv_suggestedPeople.adapter = suggestedAdapter
        } else {
            suggestedAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The expanded header shows the avatar and hides the title text.
     */
    private fun hideOption() {
        rootView.findViewById<View>(R.id.img_picselector).visibility = View.VISIBLE
        mTitle!!.visibility = View.GONE
    }

    /**
     * The collapsed header shows the name in mTitle in place of the avatar.
     */
    private fun showOption() {
        mTitle!!.text = name
        mTitle!!.visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.img_picselector).visibility = View.GONE
    }

    /**
     * Binds the post grid and wires paging after each post-list response. Paging has two triggers:
     * the grid's own scroll listener, and the outer NestedScrollView reaching its bottom.
     */
    fun setAdapter() {
        // The adapter and the three-column grid manager are made only once. Later calls just
        // notify the existing adapter.
        if (userProfileAdapter == null) {
            userProfileAdapter = UserProfileAdapter()
            mLayoutManager = GridLayoutManager(activity, 3)
            recyclerView.layoutManager = mLayoutManager
            recyclerView.adapter = userProfileAdapter
        }
        userProfileAdapter!!.notifyDataSetChanged()
        // An empty list shows the placeholder image and text in place of the grid.
        if (userlistpostlist != null && userlistpostlist.size == 0) {
            dummy_image.visibility = View.VISIBLE
            dummy_text.visibility = View.VISIBLE
        } else {
            dummy_image.visibility = View.GONE
            dummy_text.visibility = View.GONE
        }
        // With nested scrolling off, the NestedScrollView moves the grid. Its scroll listener
        // therefore drives most of the paging.
        recyclerView.isNestedScrollingEnabled = false
        // scrollPosition checks whether the first visible item is the last list entry. When it is
        // and has_more is true, it shows bottom_bar and requests the next page, using currentPos
        // as the offset.
        recyclerView.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {}
            override fun onShow() {}
            override fun scrollPosition(currentPos: Int) {
                // Non-positive positions are ignored, so nothing loads at the top of the list.
                if (currentPos >= 0) {

                    if (currentPos > 0) {
                        var pastVisibleItems: Int
                        val manager = recyclerView.layoutManager as GridLayoutManager?
                        pastVisibleItems = manager!!.findFirstVisibleItemPosition()
                        visibleItemCount = mLayoutManager!!.childCount
                        totalItemCount = mLayoutManager!!.itemCount
                        pastVisiblesItems = mLayoutManager!!.findFirstVisibleItemPosition()
                        if (userlistpostlist != null && userlistpostlist.size > 0) {
                            // For example, with 18 posts loaded, this branch runs when the first
                            // visible position is 17.
                            if (pastVisibleItems == userlistpostlist.size - 1) {
                                Log.e("hdhfkd", "" + pastVisibleItems)
                                flag = true
                                Toast.makeText(activity, "No more data.", Toast.LENGTH_LONG).show()
                                // has_more is cleared right after the request starts, so repeated
                                // scroll callbacks do not send it again.
                                if (has_more) {
                                    rootView.findViewById<View>(R.id.bottom_bar).visibility = View.VISIBLE
                                    userpostListserverdataApi("" + currentPos)
                                    has_more = false
                                }
                            }
                        }
                    }
                }
            }
        })
        // A NestedScrollView holds a single scroll-change listener. Whichever of setAdapter and
        // setAdapterfortag ran last decides how the outer scroll pages.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, i, i1, i2, i3 ->
            if (view.getChildAt(view.childCount - 1) != null) {
                // In the lambda, i1 is the new scrollY and i3 the old scrollY. A request starts
                // when the scroll moves down past the content height minus the viewport height
                // while has_more is true. For example, with content 3000 and viewport 1200 the
                // threshold is 1800, so a move from 1790 to 1810 triggers it.
                if (i1 >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && i1 > i3 && has_more) {
                    if (recyclerView.visibility == View.VISIBLE) {
                        rootView.findViewById<View>(R.id.bottom_bar).visibility = View.VISIBLE
                        userpostListserverdataApi("" + pos)
                        has_more = false
                    }
                }
            }
        })
    }

    /**
     * Tag-grid version of setAdapter. Its offsets come from tagPostValue instead of pos.
     */
    private fun setAdapterfortag() {
        // The adapter and its three-column grid are made once, with nested scrolling off so the
        // outer scroll view pages it.
        if (userProfileTagAdapter == null) {
            userProfileTagAdapter = UserProfileTagAdapter()
            gridviewtag.layoutManager = GridLayoutManager(activity, 3)
            gridviewtag.adapter = userProfileTagAdapter
            gridviewtag.isNestedScrollingEnabled = false
        }
        userProfileTagAdapter!!.notifyDataSetChanged()
        // Same last-item check as the post grid. Here the offset is written into tagPostValue
        // before calling usertagListserverdataApi, which reads that field.
        gridviewtag.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {}
            override fun onShow() {}
            override fun scrollPosition(currentPos: Int) {
                if (currentPos >= 0) {

                    if (currentPos > 0) {
                        var pastVisibleItems: Int
                        val manager = gridviewtag.layoutManager as GridLayoutManager?
                        pastVisibleItems = manager!!.findFirstVisibleItemPosition()
                        visibleItemCount = manager.childCount
                        totalItemCount = manager.itemCount
                        pastVisiblesItems = manager.findFirstVisibleItemPosition()
                        if (userlisttaglist != null && userlisttaglist.size > 0) {
                            // The first visible position is compared with the last index of
                            // userlisttaglist.
                            if (pastVisibleItems == userlisttaglist.size - 1) {
                                Log.e("hdhfkd", "" + pastVisibleItems)
                                flag = true
                                Toast.makeText(activity, "No more data.", Toast.LENGTH_LONG).show()
                                if (has_more) {
                                    // currentPos becomes the offset for the next tag page.
                                    tagPostValue = "" + currentPos;

                                    usertagListserverdataApi()
                                    has_more = false
                                }
                            }
                        }
                    }
                }
            }
        })
        // Replaces the outer scroll listener set by setAdapter. This version pages only while the
        // tag grid is visible.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, i, i1, i2, i3 ->
            if (view.getChildAt(view.childCount - 1) != null) {
                if (i1 >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && i1 > i3 && has_more) {
                    if (gridviewtag.visibility == View.VISIBLE) {
                        // The offset is the count already loaded. For example, 24 tagged posts
                        // produce "24".
                        tagPostValue = "" + userlisttaglist.size;

                        usertagListserverdataApi()
                        has_more = false
                    }
                }
            }
        })
    }

    /**
     * An inner class, so it reads the fragment's userlistpostlist and activity directly. The list
     * is the only data source, and getItemCount follows its size.
     */
    inner class UserProfileAdapter : RecyclerView.Adapter<UserProfileAdapter.FollowersViewHolder>() {
        /**
         * Holds the most recently created view holder and is overwritten on every
         * onCreateViewHolder call.
         */
        private lateinit var hviewholder: FollowersViewHolder
        lateinit var dialogwatting: Dialog

        /**
         * Each cell holds the grid image and the progress bar shown while the image loads.
         */
        inner class FollowersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var userimage: ImageView
            var image_progress: ProgressBar

            init {


                userimage = itemView.findViewById<View>(R.id.iv_grid) as ImageView
                image_progress = itemView.findViewById(R.id.image_progress)
            }
        }

        /**
         * Each cell inflates image_grid_layout from the fragment's activity.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowersViewHolder {
            val itemView =
                LayoutInflater.from(activity).inflate(R.layout.image_grid_layout, null)
            hviewholder = FollowersViewHolder(itemView)
            return hviewholder
        }

        /**
         * The image loads through CommonUtils with grey_bg as the placeholder. The click below
         * captures this bind's position.
         */
        override fun onBindViewHolder(holder: FollowersViewHolder, position: Int) {
            val imageUrl = userlistpostlist[position].postImageUrl
            CommonUtils.LoadImageWithPicasso(
                activity,
                holder.userimage,
                imageUrl,
                R.drawable.grey_bg,
                holder.image_progress
            )

            // Opens UsersPostOpenActivity through the fragment manager. The arguments are the
            // post's share link, its id and its grid position.
            holder.userimage.setOnClickListener(View.OnClickListener { view: View? ->
                val postFragment = UsersPostOpenActivity()
                val bundle = Bundle()
                bundle.putString("postUrl", userlistpostlist[position].shareUrl)
                bundle.putString("postid", userlistpostlist[position].postId)
                // Sent under the key "position", the same key delete_positionBroadcast reads to
                // remove an entry from userlistpostlist.
                bundle.putInt("position", position)
                postFragment.arguments = bundle
                CommonUtils.updateFragment(
                    postFragment,
                    activity!!.supportFragmentManager,
                    R.id.frame_content
                )
            })
        }

        /**
         * Follows userlistpostlist, so the grid shows exactly what that list holds after the last
         * notify.
         */
        override fun getItemCount(): Int {
            return userlistpostlist.size
        }

        /**
         * Builds and shows a non-cancelable full-screen dialog with the watting_progress layout,
         * stored in this adapter's own dialogwatting.
         */
        fun waittingProgressbar() {
            dialogwatting = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogwatting.setCancelable(false)
            dialogwatting.setContentView(R.layout.watting_progress)
            dialogwatting.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
            dialogwatting.show()
        }

    }

    /**
     * Same cell binding as UserProfileAdapter, backed by userlisttaglist.
     */
    inner class UserProfileTagAdapter : RecyclerView.Adapter<UserProfileTagAdapter.FollowersViewHolder>() {
        private lateinit var hviewholder: FollowersViewHolder
        lateinit var dialogwatting: Dialog

        inner class FollowersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var userimage: ImageView = itemView.findViewById<View>(R.id.iv_grid) as ImageView
            var image_progress: ProgressBar = itemView.findViewById(R.id.image_progress)
        }

        override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): FollowersViewHolder {
            val itemView =
                LayoutInflater.from(activity).inflate(R.layout.image_grid_layout, null)
            hviewholder = FollowersViewHolder(itemView)
            return hviewholder
        }

        /**
         * Loads the tagged post's image into the cell, using the same placeholder and progress bar
         * as the post grid.
         */
        override fun onBindViewHolder(holder: FollowersViewHolder, position: Int) {
            val imageUrl = userlisttaglist[position].postImageUrl
            CommonUtils.LoadImageWithPicasso(
                activity,
                holder.userimage,
                imageUrl,
                R.drawable.grey_bg,
                holder.image_progress
            )

            // Opens the post with only its id and position; no share link is passed here.
            holder.userimage.setOnClickListener(View.OnClickListener { view: View? ->

                val postFragment = UsersPostOpenActivity()
                val bundle = Bundle()
                bundle.putString("postid", userlisttaglist[position].postId)
                bundle.putInt("position", position)
                postFragment.arguments = bundle
                CommonUtils.updateFragment(
                    postFragment,
                    activity!!.supportFragmentManager,
                    R.id.frame_content
                )
            })
        }

        override fun getItemCount(): Int {
            return userlisttaglist.size
        }

        fun waittingProgressbar() {
            dialogwatting = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
            dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogwatting.setCancelable(false)
            dialogwatting.setContentView(R.layout.watting_progress)
            dialogwatting.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
            dialogwatting.show()
        }
    }

    /**
     * Adds the fragment on top of frame_content under the tag "Edit_Profile_Fragment" and puts the
     * transaction on the back stack. The profile stays underneath and returns on back.
     */
    private fun updateFragment(fragment: Fragment) {
        val fr = requireActivity().supportFragmentManager.beginTransaction()
        fr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // add keeps the current fragment's views alive, unlike replace.
        fr.add(R.id.frame_content, fragment, "Edit_Profile_Fragment").addToBackStack("hh")
        fr.commit()
    }

    /**
     * Routes each click by view id; ids not matched here do nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.img_privercy_conditions) {
            privercyconditionsuserdialog()
        } else if (v.id == R.id.llt_follower) {
            // The follower, following and edit-profile branches set the shared navigation_index to
            // 2 and record the opened screen in MainActivity.currentFragment.
            navigation_index = 2
            fragment = FollowersFragment()
            MainActivity.currentFragment = fragment
            val args = Bundle()
            args.putString("userid", userid)
            fragment!!.arguments = args
            CommonUtils.updateFragment(
                fragment,
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        } else if (v.id == R.id.llt_following) {
            navigation_index = 2
            fragment = FollowingFragment()
            MainActivity.currentFragment = fragment
            val args = Bundle()
            args.putString("userid", userid)
            fragment!!.arguments = args
            CommonUtils.updateFragment(
                fragment,
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        } else if (v.id == R.id.edit_profile) {
            navigation_index = 2
            val editProfileFragment = EditprofileFragment()
            MainActivity.currentFragment = editProfileFragment
            CommonUtils.updateFragment(
                editProfileFragment,
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        } else if (v.id == R.id.img_gridimage) {
            // Switching to the posts tab swaps the tab icons and shows the post grid. It refreshes
            // the empty state from the current list, then reloads from page "0".
            img_gridimage.setImageResource(R.drawable.selectgrid)
            img_tagimage.setImageResource(R.drawable.tagusenew)
            rootView.findViewById<View>(R.id.recycle_postlist).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.gridviewtag).visibility = View.GONE
            // The placeholder shows at once from the cached list, before the reload answers.
            if (userlistpostlist != null && userlistpostlist.size == 0) {
                dummy_image.visibility = View.VISIBLE
                dummy_text.visibility = View.VISIBLE
            } else {
                dummy_image.visibility = View.GONE
                dummy_text.visibility = View.GONE
            }
            // postvalue is "0", so the response replaces the post list.
            userpostListserverdataApi("" + postvalue)
        } else if (v.id == R.id.img_tagimage) {
            img_tagimage.setImageResource(R.drawable.selecttaguser)
            img_gridimage.setImageResource(R.drawable.grid)
            if (userlisttaglist != null && userlisttaglist.size == 0) {
                dummy_image.visibility = View.VISIBLE
                dummy_text.visibility = View.VISIBLE
            } else {
                dummy_image.visibility = View.GONE
                dummy_text.visibility = View.GONE
            }
            rootView.findViewById<View>(R.id.recycle_postlist).visibility = View.GONE
            rootView.findViewById<View>(R.id.gridviewtag).visibility = View.VISIBLE
            // Resetting the offset to "0" makes the tag response replace the list instead of
            // appending.
            tagPostValue = "0"
            usertagListserverdataApi()
        } else if (v.id == R.id.iv_back) {
            requireActivity().onBackPressed()
        } else if (v.id == R.id.img_picselector) {
            CommonUtils.showDialogFragmentFullScreen(
                hostActivity as AppCompatActivity,
                FullScreenImage(),
                "asd"
            )
        } else if (v.id == R.id.tv_all_followers) {
            // Delegates to the followers counter's click, so both paths open FollowersFragment
            // with the same arguments.
            followers.performClick()
        } else if (v.id == R.id.tv_all_suggestedPeople) {
            callSuggestedPeopleList()
        } else if (v.id == R.id.iv_edit_cover) {
            onAddCameraClicked()
        } else if (v.id == R.id.iv_profile_bg) {
            // Shows the cover full screen, passing the cover URL cached by setCoverPicResponse.
            val fsi = FullScreenImage()
            val bundle = Bundle()
            // A null preference turns into the text "null" through string concatenation.
            bundle.putString("cover_url", "" + PreferenceManage.getCoverPic(""))
            fsi.arguments = bundle
            CommonUtils.showDialogFragmentFullScreen(
                hostActivity as AppCompatActivity,
                fsi,
                "asd"
            )
        }
    }

    /**
     * Opens the full suggested-people list as a separate activity.
     */
    private fun callSuggestedPeopleList() {
        startActivity(Intent(hostActivity, SuggestedPeopleActivity::class.java))
    }

    /**
     * Checks camera and storage permissions before picking a cover. Only the missing permissions
     * are requested; when none are missing, the picker opens at once.
     */
    fun onAddCameraClicked() {
        // Runtime checks run on any SDK above JELLY_BEAN. Older devices go straight to the picker.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            val VendingPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            val listPermissionsNeeded: MutableList<String> = ArrayList()
            for (i in VendingPermissions.indices) {
                if (ActivityCompat.checkSelfPermission(context!!, VendingPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(VendingPermissions[i])
                }
            }
            // Missing permissions are requested through the host activity with
            // REQUEST_CAMERA_PERMISSIONS.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(requireActivity(), listPermissionsNeeded.toTypedArray(), REQUEST_CAMERA_PERMISSIONS)
            } else {
                ImageopionDailog()
            }
        } else {
            ImageopionDailog()
        }
    }

    private var editCoverPic = false
    /**
     * Marks that a cover pick is in progress, then lets ImagePicker build its chooser. The
     * resulting intent is launched through MainActivity's launcher.
     */
    fun ImageopionDailog() {
        // onGetCoverImage acts only while editCoverPic is true, so images picked elsewhere through
        // MainActivity are ignored here.
        editCoverPic = true;
        ImagePicker.with(requireActivity())
            .crop()
            .maxResultSize(512, 512, true)
            .createIntentFromDialog {
                (activity as MainActivity).launcher.launch(it)
            }
    }

    /**
     * Only the first grant result decides whether the picker opens. An empty result array does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults can be empty, for example when the request is cancelled, and then no branch
        // runs.
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                REQUEST_CAMERA_PERMISSIONS -> {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ImageopionDailog()
                    } else {
                        Toast.makeText(
                            activity, "This feature of your app require some permission.\n please allow in app setting.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The parameter postvalue shadows the field of the same name. "0" clears the list and resets
     * pos, and any other value appends. The post grid is made visible before the request.
     */
    fun userpostListserverdataApi(postvalue: String?) {
        // A null id becomes "0". Otherwise the preference is read again.
        var userid: String? = PreferenceManage.getuserid("")
        if (userid == null) {
            userid = "0"
        } else {
            userid = PreferenceManage.getuserid("")
        }
        var token: String? = "0"
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("")
        }
        // Creates a new dialogwatting. Every success branch dismisses it, and so does the final
        // line of a non-null response.
        waittingProgressbar()
        gridviewtag.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        API.getSingleInstance(activity)
            .userspostlist(activity,
                "users_post_list",
                userid,
                token,
                postvalue,
                userid,
                object : CallBacks.UserspostlistCallback {
                    override fun onSuccess(userspostlistModel: UserspostlistModel?) {
                        // The bottom loading bar shown by the scroll triggers is hidden on any
                        // response.
                        rootView.findViewById<View>(R.id.bottom_bar).visibility = View.GONE
                        dialogwatting.dismiss()
                        if (userspostlistModel != null) {
                            if (userspostlistModel.errCode == 0) {
                                dialogwatting.dismiss()

                                // The list is cleared only when it already holds items; pos resets
                                // to 0 either way.
                                if (postvalue == "0") {
                                    if (userlistpostlist != null && userlistpostlist.size > 0) {
                                        userlistpostlist.clear()
                                        dummy_image.visibility = View.GONE
                                        dummy_text.visibility = View.GONE
                                    }
                                    pos = 0
                                }
                                // New results are appended, and has_more decides whether scrolling
                                // may ask for more.
                                userlistpostlist.addAll(userspostlistModel.result)
                                // Whether the server has another page; the scroll triggers read it
                                // before requesting.
                                has_more = userspostlistModel.isHas_more
                                if (userlistpostlist != null && userlistpostlist.size == 0) {
                                    dummy_image.visibility = View.VISIBLE
                                    dummy_text.visibility = View.VISIBLE
                                } else {
                                    dummy_image.visibility = View.GONE
                                    dummy_text.visibility = View.GONE
                                }
                                if (has_more == false) {
                                    flag = true
                                }
                                // pos grows only while more pages exist. For example, pos 18 plus
                                // a final page of 10 with has_more false stays 18.
                                if (has_more) {
                                    pos += userspostlistModel.result.size
                                }
                                // Creates or refreshes the grid and installs the paging listeners.
                                setAdapter()
                            } else if (userspostlistModel.errCode == 700) {
                                if (activity != null) {
                                    Toast.makeText(
                                        activity,
                                        userspostlistModel.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    CommonUtils.OnLoginTokenExpire(activity)
                                }
                                // On token expiry the toast and hand-off run only while attached,
                                // but the spinner is dismissed regardless.
                                dialogwatting.dismiss()
                            } else if (userspostlistModel.errCode == 300) {
                                Toast.makeText(
                                    activity,
                                    userspostlistModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Code 300 shows the server message as placeholder text and hides
                                // both grids.
                                dummy_image.visibility = View.VISIBLE
                                dummy_text.visibility = View.VISIBLE
                                gridviewtag.visibility = View.GONE
                                recyclerView.visibility = View.GONE
                                dummy_text.text = userspostlistModel.message
                                dialogwatting.dismiss()
                            }
                            dialogwatting.dismiss()
                        }
                    }
                }, object : CallBacks.HandlingError {
                    // The error path hides the bottom bar and shows R.string.error_message.
                    override fun onError(throwable: Throwable?) {
                        rootView.findViewById<View>(R.id.bottom_bar).visibility = View.GONE
                        Toast.makeText(hostActivity, R.string.error_message, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Unlike the post request, this reads the offset from the tagPostValue field. Only a non-empty
     * result changes userlisttaglist.
     */
    private fun usertagListserverdataApi() {
        var userid: String? = PreferenceManage.getuserid("")
        if (userid == null) {
            userid = "0"
        } else {
            userid = PreferenceManage.getuserid("")
        }
        var token: String? = "0"
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("")
        }
        // The tag list uses its own dialog field, so its spinner is tracked apart from the
        // post-list spinner.
        waittingProgressbartagpostlist()
        gridviewtag.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        API.getSingleInstance(activity)
            .userstagpostlist(
                activity,
                "users_tag_post_list",
                userid,
                token,
                tagPostValue,
                userid,
                object : CallBacks.userstagpostlistCallback {
                    override fun onSuccess(usertagpostlistModel: UsertagpostlistModel?) {
                        // The spinner is dismissed first on every response, before errCode is
                        // checked.
                        dialog.dismiss()
                        if (usertagpostlistModel != null) {
                            if (usertagpostlistModel.errCode == 0.toLong()) {
                                // has_more is set from the tag response even when the result is
                                // empty.
                                has_more = usertagpostlistModel.hasMore
                                // A null or empty result goes to the else branch and leaves the
                                // list untouched.
                                if (usertagpostlistModel.result != null && usertagpostlistModel.result.size != 0) {
                                    dummy_image.visibility = View.GONE
                                    dummy_text.visibility = View.GONE
                                    // A "0" offset clears the old list before appending, so
                                    // reopening the tab does not duplicate entries.
                                    if (tagPostValue == "0") {
                                        if (userlisttaglist != null && userlisttaglist.size > 0) {
                                            userlisttaglist.clear()
                                        }
                                    }
                                    userlisttaglist.addAll(usertagpostlistModel.result)
                                    setAdapterfortag()
                                } else {
                                    // An empty page shows the placeholder and hides both grids.
                                    dummy_image.visibility = View.VISIBLE
                                    dummy_text.visibility = View.VISIBLE
                                    gridviewtag.visibility = View.GONE
                                    recyclerView.visibility = View.GONE
                                }
                            } else if (usertagpostlistModel.errCode == 700.toLong()) {
                                Toast.makeText(
                                    activity,
                                    usertagpostlistModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                CommonUtils.OnLoginTokenExpire(activity)
                                dialog.dismiss()
                            } else if (usertagpostlistModel.errCode == 300.toLong()) {
                                Toast.makeText(
                                    activity,
                                    usertagpostlistModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                dummy_image.visibility = View.VISIBLE
                                dummy_text.visibility = View.VISIBLE
                                gridviewtag.visibility = View.GONE
                                recyclerView.visibility = View.GONE
                                dummy_text.text = usertagpostlistModel.message
                                dialogwatting.dismiss()
                            }
                            dialog.dismiss()
                        }
                    }
                },

                object : CallBacks.HandlingError {
                    override fun onError(throwable: Throwable?) {
                        Toast.makeText(hostActivity, R.string.error_message, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Builds and shows a new non-cancelable full-screen spinner with the watting_progress layout.
     * It replaces the dialogwatting reference each time.
     */
    fun waittingProgressbar() {
        dialogwatting = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogwatting.setCancelable(false)
        dialogwatting.setContentView(R.layout.watting_progress)
        dialogwatting.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        dialogwatting.show()
    }

    /**
     * Same spinner stored in dialog, used by usertagListserverdataApi and logoutUser.
     */
    fun waittingProgressbartagpostlist() {
        dialog = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.watting_progress)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        dialog.show()
    }

    /**
     * Same spinner again, stored in dailoguserprofile.
     */
    fun userprofileDailogs() {
        dailoguserprofile = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
        dailoguserprofile.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dailoguserprofile.setCancelable(false)
        dailoguserprofile.setContentView(R.layout.watting_progress)
        dailoguserprofile.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        dailoguserprofile.show()
    }

    /**
     * Builds the settings menu dialog, dismissable by back or by touching outside. Every menu
     * action dismisses it before doing its work.
     */
    fun privercyconditionsuserdialog() {
        dialogprivercy = Dialog(activity!!)
        dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogprivercy.setCancelable(true)
        dialogprivercy.setContentView(R.layout.privercy_popupscreen)
        dialogprivercy.setCanceledOnTouchOutside(true)
        dialogprivercy.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#03F1F3F7")))
        dialogprivercy.show()
        // Help opens CoachMarkingActivity with is_prom_profile set to true.
        dialogprivercy.findViewById<View>(R.id.txt_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogprivercy.dismiss()
                activity!!.startActivity(
                    Intent(
                        activity,
                        CoachMarkingActivity::class.java
                    ).putExtra("is_prom_profile", true)
                )
            }

        })
        val txt_cancel = dialogprivercy.findViewById<View>(R.id.txt_cancel) as TextView
        val txt_privay = dialogprivercy.findViewById<View>(R.id.txt_textprivacy_policy) as TextView
        val txt_term = dialogprivercy.findViewById<View>(R.id.txt_textterms_condition) as TextView
        txt_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogprivercy.dismiss()
            }
        })
        // Saved posts and donate each open a fragment in frame_content.
        dialogprivercy.findViewById<View>(R.id.txt_saved_post).setOnClickListener {
            dialogprivercy.dismiss()

            CommonUtils.updateFragment(
                SavedPost(),
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        }
        dialogprivercy.findViewById<View>(R.id.txt_donate).setOnClickListener {
            dialogprivercy.dismiss()
            CommonUtils.updateFragment(
                com.app.footshots.fragments.Donate(),
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        }

        // Logout asks for confirmation in an AlertDialog built from logout_view. Only its
        // txt_logout button calls logoutUser.
        dialogprivercy.findViewById<View>(R.id.txt_logout).setOnClickListener {
            dialogprivercy.dismiss()
            // The `!!` throws if the fragment has detached by the time logout is tapped.
            val alertDialog = AlertDialog.Builder(activity!!).create()
            val inflater = layoutInflater
            val convertView = inflater.inflate(R.layout.logout_view, null)
            alertDialog.setView(convertView)
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val textyes: TextView
            val textno: TextView
            textyes = convertView.findViewById<View>(R.id.txt_logout) as TextView
            textno = convertView.findViewById<View>(R.id.txt_cancel) as TextView
            // The confirm dialog is dismissed after logoutUser starts its request.
            textyes.setOnClickListener {
                logoutUser()
                alertDialog.dismiss()
            }
            textno.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }
        // The privacy and terms items open web pages through CommonUtils.OpenWebview, each with
        // its own title.
        txt_privay.setOnClickListener {
            dialogprivercy.dismiss()
            CommonUtils.OpenWebview(
                context,
                "http://www.company.example/privacy-policy.html",
                "Privacy policy"
            )
        }
        txt_term.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialogprivercy.dismiss()
                CommonUtils.OpenWebview(
                    context,
                    "http://www.company.example/terms-conditions.html",
                    "Terms & Conditions"
                )
            }
        })
    }

    /**
     * Requests the suggestion list with RxJava. postValue is used only to repeat the same call
     * when the user taps Try Again.
     */
    private fun callSuggestionPeople(postValue: String) {

        // A null id or token becomes "0" before being wrapped as form parts.
        val userid: String = if (PreferenceManage.getuserid("") == null) "0"
        else PreferenceManage.getuserid("")

        val token: String = if (PreferenceManage.getlogintoken("") != null)
            PreferenceManage.getlogintoken("").toString()
        else "0"

        // Each field is a multipart/form-data body: the action name, the user id as other_id, and
        // the token as session_user_id.
        val req_own_action: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            "suggestion_list"
        )
        // other_id carries the user id read just above.
        val other_id: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            userid
        )

        val session_user_id: RequestBody =
            RequestBody.create(
                MediaType.parse("multipart/form-data"),
                token
            )

        // apiService is emitted on the computation scheduler and flatMapped to the suggestion
        // call, which subscribes on io. Results come back on the main thread for the UI work.
        // concatArray wraps a single source here, so it emits just that call's results.
        Observable.just(apiService).subscribeOn(Schedulers.computation())
            .flatMap { api ->
                Observable.concatArray(
                    api.suggestion(req_own_action, other_id, session_user_id)
                        .subscribeOn(Schedulers.io())
                )
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::SuggestionPeople,
                { t -> handleError(t) { callSuggestionPeople(postValue) } }
            )
    }

    /**
     * errCode 0 stores the response and binds the strip. 700 is treated as an expired login, and
     * any other code is ignored.
     */
    private fun SuggestionPeople(response: SuggestionPeople?) {
        if (response != null) {
            // errCode is converted with toInt before the comparison.
            if (response.errCode.toInt() == 0) {
                suggestedResponse = response
                setSuggestedAdapter()
            } else if (response.errCode.toInt() == 700) {
                Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                CommonUtils.OnLoginTokenExpire(activity)
            }
        }
    }

    /**
     * Logs the user out on the server. Only errCode 0 clears local data and moves to the login
     * screen.
     */
    private fun logoutUser() {
        val userid: String? = if (PreferenceManage.getuserid("") == null) "0" else PreferenceManage.getuserid("")
        var token: String? = "0"
        if (PreferenceManage.getlogintoken("") != null) {
            token = PreferenceManage.getlogintoken("")
        }
        // Logout reuses the tag-list spinner and shows the tag grid while the request runs.
        waittingProgressbartagpostlist()
        gridviewtag.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        // The single callback dismisses the spinner first, then checks the code.
        API.getSingleInstance(activity)
            .logOut(activity, "logout_user", userid, token) { model ->
                dialog.dismiss()
                if (model != null) {
                    // Success clears every stored preference before leaving, so the login screen
                    // starts with no saved session.
                    if (model.errCode == 0.toLong()) {
                        PreferenceManage.clearAll()
                        val intentclr = Intent(activity, LoginActivity::class.java)
                        // CLEAR_TASK with NEW_TASK starts LoginActivity in a fresh task, so back
                        // cannot return to this screen.
                        intentclr.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intentclr)
                    } else if (model.errCode == 700.toLong()) {
                        Toast.makeText(
                            activity,
                            model.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        CommonUtils.OnLoginTokenExpire(activity)
                        dialog.dismiss()
                    } else if (model.errCode == 300.toLong()) {
                        Toast.makeText(
                            activity,
                            model.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        dialogwatting.dismiss()
                    }
                    dialog.dismiss()
                }
            }
    }

    /**
     * Registers a receiver for the profile-refresh action. It reloads the profile only when the
     * intent carries the "HITAPI" extra.
     */
    fun getBroadcast() {
        val intentFilter = IntentFilter("com.app.footshost.userprofilefragment")
        // Each call creates a new receiver and stores it in broadcastReceiver.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without that extra are ignored.
                if (intent.hasExtra("HITAPI")) {
                    userprofileDataApi()
                }
            }
        }
        // Registered on the activity, and unregistered from the stored reference in onDestroyView.
        requireActivity().registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Holds the most recent receiver from getBroadcast.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Unregistering when the view goes away stops profile reloads that would touch a released view
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // The try catches the exception thrown for a receiver that is not registered and
            // prints its stack trace.
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back callback from MainActivity. true performs the activity's back press, and false does
     * nothing.
     */
    override fun onClick(flag: Boolean) {
        if (flag) {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Rebuilds the screen when the "UserProfileFragment" action arrives. It repeats onCreateView's
     * setup on the existing rootView, without inflating and without reloading suggestions.
     */
    private val mNotificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Clearing the three adapters makes each set*Adapter call create a new adapter and
            // layout manager.
            followersAdapter = null
            userProfileAdapter = null
            userProfileTagAdapter = null

            // The `!!` throws if the broadcast arrives while the fragment is detached.
            hostActivity = activity!!
            if (arguments != null && arguments!!.getString("UserPostOpenActivity") != null) {
                UserPostOpen = requireArguments().getString("UserPostOpenActivity")
            }
            // Listeners are rebound before the requests, which need the views and apiService.
            Intid()
            userpostListserverdataApi("" + postvalue)
            getBroadcast()
            userprofileDataApi()
            getFollowers()

            rootView.findViewById<View>(R.id.iv_profile_bg).setOnClickListener(this@UserProfileFragment)
            rootView.findViewById<View>(R.id.refreshTV).setOnClickListener { view1 -> getFollowers() }
        }
    }

    /**
     * Opens a follower's profile from followersList. The signed-in user's own entry opens a new
     * UserProfileFragment; anyone else opens UsersProfileFragment with name, photo and id.
     */
    private fun GotoUserProfile(position: Int) {
        val userid: String =
            if (PreferenceManage.getuserid("") == null) {
                "0"
            } else {
                PreferenceManage.getuserid("")
            }
        // The stored id, or "0", is compared with the follower's id. userDetail!! throws if the
        // entry has no details.
        if (userid.equals(followersList[position].userDetail!!.userId)) {
            val profileFragment =
                UserProfileFragment()
            MainActivity.currentFragment = profileFragment
            CommonUtils.updateFragment(
                profileFragment,
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        } else {
            // The arguments "usersname", "usersphoto" and "otheruserid" all come from the same
            // follower entry.
            val usersProfileFragment =
                UsersProfileFragment()
            MainActivity.currentFragment = usersProfileFragment
            val args = Bundle()
            args.putString("usersname", followersList[position].userDetail!!.fullname)
            args.putString("usersphoto", followersList[position].userDetail!!.profileimage)
            args.putString("otheruserid", followersList[position].userDetail!!.userId)
            usersProfileFragment.arguments = args
            CommonUtils.updateFragment(
                usersProfileFragment,
                requireActivity().supportFragmentManager,
                R.id.frame_content
            )
        }
    }

    /**
     * Item clicks from the followers adapter are received here and do nothing.
     */
    override fun OnItemClick(type: String?, position: Int) {}

    /**
     * Receives the picked image from MainActivity, shows it as the cover at once, and uploads it.
     */
    override fun onGetCoverImage(uri: Uri) {
        // The flag is cleared on entry, so one pick causes one upload.
        if (editCoverPic) {
            editCoverPic = false;
            val iv_profile_bg = rootView.findViewById<ImageView>(R.id.iv_profile_bg)
            iv_profile_bg.setImageURI(uri)
            // The content URI is turned into a file path. A null path makes `imagePath!!` throw.
            val imagePath = RealPathUtil.getRealPath(activity, uri)
            val imageFile = File(imagePath!!)
            // Stored so the Try Again action in handleError can resend the same file.
            userCoverFile = imageFile
            CallUpdateCoverPic(imageFile)
        }
    }

    var userCoverFile: File? = null
    /**
     * Uploads the cover picture. It shows the global spinner, which setCoverPicResponse or
     * handleError hides.
     */
    private fun CallUpdateCoverPic(userCoverImage: File?) {
        // The id and token fall back to "0", as in the other requests.
        CommonUtils.waittingProgressbar(hostActivity)
        val userId = if ((PreferenceManage.getuserid("") == null)) "0" else PreferenceManage.getuserid("")
        val token = if (PreferenceManage.getlogintoken("") != null) PreferenceManage.getlogintoken("") else "0"
        val reqEditMy = RequestBody.create(MediaType.parse("multipart/form-data"), "update_cover")

        val userID = RequestBody.create(MediaType.parse("multipart/form-data"), userId)
        val tokenApi = RequestBody.create(MediaType.parse("multipart/form-data"), token)

        // A null file leaves fileToUpload null, and the request is sent without the "user_cover"
        // part.
        var fileToUpload: MultipartBody.Part? = null
        if (userCoverImage != null) {
            val userImage = RequestBody.create(MediaType.parse("multipart/form-data"), userCoverImage)
            fileToUpload = MultipartBody.Part.createFormData("user_cover", userCoverImage.name, userImage)
        }

        // Same scheduler chain as callSuggestionPeople. On error, the retry resends userCoverFile.
        Observable.just(apiService).subscribeOn(Schedulers.computation()).flatMap {
            Observable.concatArray(
                it!!.callChangeCoverPic(reqEditMy, userID, tokenApi, fileToUpload)
                    .subscribeOn(Schedulers.io()))
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.setCoverPicResponse(it) }, { t -> handleError(t) { CallUpdateCoverPic(userCoverFile) } })
    }

    /**
     * Hides the global spinner and shows an alert with the app name and R.string.error_message.
     * Its only button runs retry.
     */
    private fun handleError(throwable: Throwable, retry: () -> Unit) {
        CommonUtils.HideProgressbar()
        val alert = android.app.AlertDialog.Builder(activity)
        alert.setTitle(resources.getString(R.string.app_name))
        alert.setMessage(resources.getString(R.string.error_message))
        // Try Again calls the lambda, which repeats the original request with the same inputs.
        alert.setPositiveButton("Try Again", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                retry()
            }
        }).show()
    }

    /**
     * 700 is treated as an expired login. Any other code shows the server message, and 0 also
     * caches the new cover URL.
     */
    private fun setCoverPicResponse(productListModel: SignInModel) {
        CommonUtils.HideProgressbar()
        // The null check comes before the field read, but the else branch reads message without
        // it.
        if (productListModel != null && productListModel.err_code == 700) {
            Toast.makeText(hostActivity, productListModel.message, Toast.LENGTH_SHORT).show()
            CommonUtils.OnLoginTokenExpire(hostActivity)
        } else {
            Toast.makeText(hostActivity, productListModel.message, Toast.LENGTH_SHORT).show()
            // The cached URL is what the full-screen cover view and UpdateUserData read.
            if (productListModel.err_code == 0) {
                PreferenceManage.saveCoverPic(productListModel.result.getProfilecover())
            }
        }
    }

    /**
     * Set true at the end of the first onResume. It stops the four receivers from being registered
     * again on later resumes.
     */
    private var receiversRegistered = false

    override fun onResume() {
        super.onResume()
        // Registered at the first resume only. Released in onDestroy.
        if (!receiversRegistered) {
            requireActivity().registerReceiver(profile_edited, IntentFilter("profile_edited"))
            requireActivity().registerReceiver(Update_profile, IntentFilter("Update_profile"))
            requireActivity().registerReceiver(delete_positionBroadcast, IntentFilter("delete_position"))
        }
        // Reports a screen view under this class's simple name on every resume.
        FootShots.getInstance().trackScreenView(UserProfileFragment::class.java.simpleName)

        var intentFilter = IntentFilter()
        intentFilter.addAction("Update")
        // mess_receiver handles the "Update" action. It marks every suggestion whose user id
        // matches "userId" (ignoring case) with the new "isFollowing" value, then refreshes the
        // strip.
        var mess_receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Before the suggestions have loaded there is nothing to update.
                if (intent!!.hasExtra("userId") && suggestedResponse != null) {
                    val user_id = intent.getStringExtra("userId")
                    // Loops over all entries, so duplicate ids are all updated.
                    for (i in 0 until suggestedResponse!!.getResult().size) {
                        if ((suggestedResponse!!.getResult().get(i) as SuggestionPeople.Result).getUserDetail().getUserId()
                                .equals(user_id, ignoreCase = true)
                        ) {
                            (suggestedResponse!!.getResult().get(i) as SuggestionPeople.Result).getUserDetail()
                                .setIsFollowing(intent.getStringExtra("isFollowing"))
                        }
                    }
                    setSuggestedAdapter()
                }

            }
        }
        // A new receiver object is built on every resume, but only the first one is registered.
        if (!receiversRegistered) hostActivity.registerReceiver(mess_receiver, intentFilter)
        receiversRegistered = true

        // Sent on every resume to ask for the bottom bar to be shown. onDetach may send the
        // opposite.
        hostActivity.sendBroadcast(Intent("noti_selected").putExtra("show_hide_bottom_bar", true))
    }

    /**
     * Unregisters the receivers registered in onCreateView and onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        // All four calls share one try block, so an exception from one skips the calls after it.
        try {
            hostActivity.unregisterReceiver(mNotificationReceiver)
            requireActivity().unregisterReceiver(profile_edited)
            requireActivity().unregisterReceiver(Update_profile)
            requireActivity().unregisterReceiver(delete_positionBroadcast)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hooks this fragment into MainActivity for cover-image results and back clicks. Each cast
     * sits in its own try, so a different host only logs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null or non-MainActivity host throws here, and the catch prints the stack trace.
        try {
            (activity as MainActivity?)!!.getCoverImageResult(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            (activity as MainActivity?)!!.ProfileBackClick(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes the header from cached preferences, without a request, when "profile_edited"
     * arrives.
     */
    private val profile_edited: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            UpdateUserData()
        }
    }

    /**
     * Reloads the profile from the server when "Update_profile" arrives.
     */
    private val Update_profile: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            userprofileDataApi()
        }
    }

    /**
     * Removes a deleted post from the grid, then reloads the profile so the post count matches.
     */
    private val delete_positionBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -1 is the default when the extra is missing, and the range check below rejects it.
            val intExtra = intent.getIntExtra("position", -1)
            // Positions outside the list are ignored. For example, with five posts, position 5
            // does nothing.
            if (intExtra in 0 until userlistpostlist.size) {
                userlistpostlist.removeAt(intExtra)
                userProfileAdapter!!.notifyDataSetChanged()
                userprofileDataApi()
            }
        }
    }
    /**
     * When opened with UserPostOpen set to "yes", leaving broadcasts that the bottom bar should be
     * hidden.
     */
    override fun onDetach() {
        super.onDetach()
        // The comparison ignores case, and an empty or missing argument sends nothing.
        if (UserPostOpen.equals("yes", ignoreCase = true)) {
            hostActivity.sendBroadcast(Intent("noti_selected").putExtra("show_hide_bottom_bar", false))
        }
    }

    /**
     * Rebuilds the header from preferences: the avatar, the cover when one is cached, the full
     * name and the "@" username.
     */
    private fun UpdateUserData() {
        // Each missing preference becomes "0".
        val userProfileImage =
            if ((PreferenceManage.getuserselfimage("") == null)) "0" else PreferenceManage.getuserselfimage("")
        val userProfileName = if ((PreferenceManage.getuserselfifullname("") == null)) "0" else PreferenceManage.getuserselfifullname("")
        val username = if ((PreferenceManage.getUserName("") == null)) "0" else PreferenceManage.getUserName("")
        CommonUtils.LoadImageWithGlide(
            activity,
            img_picselector,
            userProfileImage,
            R.drawable.dummy_user
        )
        // The cover is loaded with Glide only when a real value is cached.
        var cover = if ((PreferenceManage.getCoverPic("") == null)) "0" else PreferenceManage.getCoverPic("")
        // "0" marks a missing cover picture
        if (!cover.isEmpty() && !cover.equals("0", ignoreCase = true)) {
            Glide.with(hostActivity).load(cover)
                .into(rootView.findViewById<View>(R.id.iv_profile_bg) as ImageView)
        }
        // The name fields use the same convertUTF8ToString conversion as userprofileDataApi.
        full_name.text = CommonUtils.convertUTF8ToString(userProfileName)
        user_name.text = "@" + CommonUtils.convertUTF8ToString(username)
    }


    /**
     * Static values shared with other screens.
     */
    companion object {
        /**
         * The request code sent by onAddCameraClicked and matched in onRequestPermissionsResult.
         */
        private const val REQUEST_CAMERA_PERMISSIONS = 1001
        /**
         * A static field. This fragment sets it to 2 before opening the follower, following and
         * edit-profile screens.
         */
        @JvmField
        var navigation_index = 0
    }
}
