/*
 * Binds one sponsored post in the home feed and handles every action a user can take on it. onBind
 * stores the item, the shared post list, the row position, the holder to draw into, the click
 * listener and the home adapter, then calls setData to fill the views and wire their listeners.
 * Likes, saves, comments and tag lookups go to the server through the API singleton, while hiding
 * and reporting the ad go through a Retrofit client with RxJava. Local state is updated in the
 * shared list's Result objects, and navigation either swaps a fragment into frame_content or is
 * passed up as a string event to AdItemClickListener. onBind must run before any listener fires,
 * because every handler reads the activity, position, list and holder that onBind sets.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;
import com.app.footshots.R;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.adapter.Home.HashTagByPopup;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.PostList.Result;
import com.app.footshots.apiModels.PostList.TagsPerson;
import com.app.footshots.apiModels.PostList.TagsProduct;
import com.app.footshots.apiModels.ReplyList;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.ProductProfile;
import com.app.footshots.fragments.SavedPost;
import com.app.footshots.fragments.TotalFootshotsFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdItemClickListener;
import com.app.footshots.model.CommentListModel;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.app.footshots.tagfootshot.InstaTag;
import com.app.footshots.tagfootshot.TagToBeTagged;
import com.app.footshots.tagfootshot.TaggedPeolpe;
import com.bumptech.glide.RequestManager;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.hendraanggrian.appcompat.widget.SocialTextView;
import com.hendraanggrian.appcompat.widget.SocialView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Row holder for an ad item. The constructor only looks up views, so a recycled holder keeps its
 * per-post fields until the next onBind overwrites them.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    InstaTag userimage;
    TextView txt_like, txt_selectlike, txt_buttonpostc, title;
    RecyclerView recycle_currentcomment;
    SocialAutoCompleteTextView edt_txtcoment;
    TextView txt_totalcomment, txt_totaltime, txt_footshotspostnumber, txt_totalfootslike;
    TextView userHandle, txt_username;
    public RequestManager requestManager;
    SocialTextView txt_postcaption;
    TextView img_comment, img_share, img_message, txt_addresse;
    ImageView img_blockuser, img_taguser, img_unselecttaguser, img_selecttagproduct,
            img_unselecttagproduct,
            img_taguser_visible, img_selecttagproduct_visible;
    CircleImageView img_picselector, img_userself_image;
    /**
     * Gate for the mention search. It is set to true when the text after the last space starts at
     * an '@', and to false when the user picks a suggestion, so that the text change caused by
     * inserting the chosen name does not start a new search.
     */
    private boolean enableTagging;
    LinearLayout ll_post_comment;
    /**
     * Index of the '#' that starts the hashtag being typed. The popup's item handler replaces the
     * text from this index to the end, so it must be set before the popup opens.
     */
    private int hashstartindex;
    /**
     * Results of the latest hashtag search. It is cleared and refilled on each response and read
     * by index when a popup entry is picked.
     */
    ArrayList<HashTagSearchListModel.Result> list_searchtag = new ArrayList<>();
    /**
     * The hashtag suggestion popup, or null when none is open. DisablePopup dismisses it and sets
     * it back to null.
     */
    private ListPopupWindow popupWindow;
    /**
     * The feed list passed in by the adapter. This holder reads and writes the entry at position,
     * so like, save and comment changes are visible to the home adapter too.
     */
    private ArrayList<Result> postlist_history = new ArrayList<>();
    /**
     * The holder whose views are updated. onBind passes it in, and most view updates go through it
     * rather than through this object's own fields.
     */
    private AdViewHolder holder;
    /**
     * Position of the post whose comment screen was opened last. It starts at -1 and is set only
     * by GotoCommentActivity.
     */
    private int postcommentposition = -1;
    /**
     * Kept so the next bind can remove it before adding a new one. Without this, every rebind of a
     * recycled row would stack another watcher on the same comment field.
     */
    private TextWatcher commentWatcher;
    /**
     * Created and registered only once per holder, because onBind runs again each time the row is
     * recycled.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keypadLayoutListener;

    /**
     * Looks up every child view once. volumeControl and ivVolumeControl both point to the same
     * ivVolumeControl view.
     */
    public AdViewHolder(View itemView) {
        super(itemView);

        parent = itemView;
        mediaContainer = itemView.findViewById(R.id.mediaContainer);
        mediaCoverImage = itemView.findViewById(R.id.ivMediaCoverImage);
        title = itemView.findViewById(R.id.tvTitle);
        userHandle = itemView.findViewById(R.id.tvUserHandle);
        progressBar = itemView.findViewById(R.id.progressBar);
        volumeControl = itemView.findViewById(R.id.ivVolumeControl);
        tv_view_more = itemView.findViewById(R.id.tv_view_more);
        iv_aid = itemView.findViewById(R.id.iv_aid);
        ivVolumeControl = itemView.findViewById(R.id.ivVolumeControl);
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
        img_fav_unfav_post = itemView.findViewById(R.id.img_fav_unfav_post);
        tv_view_saved = itemView.findViewById(R.id.tv_view_saved);
        rl_view_saved = itemView.findViewById(R.id.rl_view_saved);
        tv_footshot_of_month = itemView.findViewById(R.id.tv_footshot_of_month);
        tv_donation_footshot = itemView.findViewById(R.id.tv_donation_footshot);

    }

    private Dialog dialogprivercy;
    ImageView iv_aid;
    private TextView tv_view_more;
    ImageView ivVolumeControl;
    ImageView img_fav_unfav_post;
    TextView tv_view_saved;
    RelativeLayout rl_view_saved;
    TextView tv_footshot_of_month, tv_donation_footshot;

    public FrameLayout mediaContainer;
    private View parent;
    public ImageView mediaCoverImage, volumeControl;
    public ProgressBar progressBar;
    ProgressBar post_image_progress;

    RelativeLayout ral_mainuser;
    private String last_post_id = "";
    private API.ApiInterface apiService;
    /**
     * Position passed to the hide or report request, stored here so the response handler can
     * report it back through the listener. It starts at -1 until a request is made.
     */
    int adapterPosition = -1;
    private String totalComments;
    private Result result;
    private AdItemClickListener adListener;
    private HomeFragment.HomeAdapter homeAdapter;
    private String postid;
    private int position;
    Activity activity;
    /**
     * Time of the last single tap on the image, in milliseconds. It is 0 when no tap is pending.
     */
    private long lastClickTime = 0;
    /**
     * Maximum gap between two taps for them to count as a double tap.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    private int commentcount;

    /**
     * The cover image and the "view more" link come from home_post_list, while setData reads the
     * entry at position in postlist_history. The caller is expected to pass the same post both
     * ways.
     */
    public void onBind(final Result home_post_list, RequestManager requestManager, Activity activity, int position,
                       AdViewHolder mainviewholder,
                       ArrayList<Result> postlist_history, AdItemClickListener adItemClickListener,
                       HomeFragment.HomeAdapter homeAdapter, ArrayList<SearchuserlistModel.Result> list_searchuser) {

        // Lets code that only has the item view get back to this holder.
        parent.setTag(this);
        this.holder = mainviewholder;
        this.postlist_history = postlist_history;
        this.list_searchuser = list_searchuser;
        this.homeAdapter = homeAdapter;
        this.result = home_post_list;
        this.adListener = adItemClickListener;
        this.position = position;
        this.requestManager = requestManager;
        this.activity = activity;
        this.requestManager.load(home_post_list.postImageUrl).into(this.mediaCoverImage);
        tv_view_more.setText(home_post_list.getUrl_detail().getTitle() + "");
        // Opens the ad's target URL with ACTION_VIEW, so any app that can handle the URL is
        // offered.
        tv_view_more.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(home_post_list.getUrl_detail().getAdv_url()));
            activity.startActivity(intent);
        });
        // Fills the views and wires the listeners. It must run after the fields above are set,
        // because it reads position, postlist_history, holder and activity.
        setData();
    }

    /**
     * Copies fields from the Result at position into local variables, sets view text and
     * visibility from them, and attaches every click, text and layout listener. A recycled row can
     * be bound again, so each branch sets both the shown and the hidden state instead of relying
     * on defaults.
     */
    private void setData() {
        Result post_myableworkdatalist = postlist_history.get(position);
        postid = post_myableworkdatalist.postId;
        String postImageUrl = post_myableworkdatalist.postImageUrl;
        String profileimage = post_myableworkdatalist.userDetail.profileimage;
        String postCaption = post_myableworkdatalist.postCaption;
        String address = post_myableworkdatalist.address;
        String fullname = post_myableworkdatalist.userDetail.fullname;
        String postNumber = post_myableworkdatalist.postNumber;
        String total_foots = post_myableworkdatalist.total_foots;
        totalComments = post_myableworkdatalist.totalComments;
        String dateDfference = post_myableworkdatalist.dateDfference;

        if (last_post_id.equalsIgnoreCase(postid)) {
            holder.itemView.findViewById(R.id.tv_last_post).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.tv_last_post).setVisibility(View.GONE);
        }


        // The message button is greyed out and disabled on the user's own post, since there is no
        // one to chat with. For any other post it is restored to full opacity.
        if (CommonUtils.isOwnPost(activity, postlist_history.get(position).userId)) {
            holder.img_message.setEnabled(false);
            holder.img_message.setAlpha(0.3f);
        } else {
            holder.img_message.setEnabled(true);
            holder.img_message.setAlpha(1.0f);
        }

        // A null value from preferences becomes "", so the later TextUtils.isEmpty check skips
        // loading the self image.
        String userimage = PreferenceManage.getuserselfimage("") == null ? ""
                : PreferenceManage.getuserselfimage("");
        String username = PreferenceManage.getuserselfifullname("") == null ? ""
                : PreferenceManage.getuserselfifullname("");

        // For someone else's post, the name and photo come from the post's user detail. For the
        // user's own post, the copies saved in preferences are used instead.
        if (!CommonUtils.isOwnPost(activity, postlist_history.get(position).userId)) {
            holder.txt_username.setText(CommonUtils.convertUTF8ToString(fullname));
            CommonUtils.LoadImageWithGlide(activity, holder.img_picselector, profileimage, R.drawable.dummy_user);
        } else {
            holder.txt_username.setText(CommonUtils.convertUTF8ToString(username));
            CommonUtils.LoadImageWithGlide(activity, holder.img_picselector, userimage, R.drawable.dummy_user);
        }

        holder.txt_totaltime.setText(dateDfference);
        holder.txt_postcaption.setVisibility(View.GONE);

        // postNumber "0" hides the badge. For example, "12" shows "Footshot #12".
        if (!postNumber.equals("0")) {
            holder.txt_footshotspostnumber.setVisibility(View.VISIBLE);
            holder.txt_footshotspostnumber.setText("Footshot" + " #" + postNumber);
        } else {
            holder.txt_footshotspostnumber.setVisibility(View.GONE);
        }

        // A value of 1 shows the month label by reformatting dateOfCreation from "yyyy-MM-dd
        // hh:mm:ss" to "MMM, yyyy". A value of 2 shows the donation label, and any other value
        // hides both.
        if (post_myableworkdatalist.getFootshot_of_month() == 1) {
            holder.tv_footshot_of_month.setVisibility(View.VISIBLE);
            holder.tv_donation_footshot.setVisibility(View.GONE);
            String month = CommonUtils.GetTime(post_myableworkdatalist.getDateOfCreation(), "yyyy-MM-dd hh:mm:ss", "MMM, yyyy");
            holder.tv_footshot_of_month.setText("Footshot of the month: " + month);
        } else if (post_myableworkdatalist.getFootshot_of_month() == 2) {
            holder.tv_donation_footshot.setVisibility(View.VISIBLE);
            holder.tv_footshot_of_month.setVisibility(View.GONE);
            holder.tv_donation_footshot.setText("Footwear Donation");
        } else {
            holder.tv_footshot_of_month.setVisibility(View.GONE);
            holder.tv_donation_footshot.setVisibility(View.GONE);
        }

        // Each tag type has three icons: one for "no tags", one for "tags available but hidden"
        // and one for "tags showing". A bind always starts in the hidden state, even if setShowing
        // was true earlier.
        if (post_myableworkdatalist.tagsPeople == null ||
                post_myableworkdatalist.tagsPeople.size() <= 0) {
            holder.img_taguser.setVisibility(View.GONE);
            holder.img_unselecttaguser.setVisibility(View.VISIBLE);
            holder.img_taguser_visible.setVisibility(View.GONE);
        } else {
            holder.img_taguser.setVisibility(View.VISIBLE);
            holder.img_unselecttaguser.setVisibility(View.GONE);
            holder.img_taguser_visible.setVisibility(View.GONE);
        }

        if (post_myableworkdatalist.tagsProduct == null ||
                post_myableworkdatalist.tagsProduct.size() <= 0) {
            holder.img_selecttagproduct.setVisibility(View.GONE);
            holder.img_unselecttagproduct.setVisibility(View.VISIBLE);
            holder.img_selecttagproduct_visible.setVisibility(View.GONE);
        } else {
            holder.img_selecttagproduct.setVisibility(View.VISIBLE);
            holder.img_unselecttagproduct.setVisibility(View.GONE);
            holder.img_selecttagproduct_visible.setVisibility(View.GONE);

        }

        // total_foots "1" reads "1 foot like", any other non-zero value uses the plural, and "0"
        // hides the count.
        if (!total_foots.equals("0")) {
            if (total_foots.equals("1")) {
                holder.txt_totalfootslike.setVisibility(View.VISIBLE);
                holder.txt_totalfootslike.setText(total_foots + " foot like");
            } else {
                holder.txt_totalfootslike.setVisibility(View.VISIBLE);
                holder.txt_totalfootslike.setText(total_foots + " foot likes");
            }

        } else {
            holder.txt_totalfootslike.setVisibility(View.GONE);
        }

        // totalComments "0" hides the link. For example, "7" shows "View all 7 comments".
        if (!totalComments.equals("0")) {
            holder.txt_totalcomment.setVisibility(View.VISIBLE);
            holder.txt_totalcomment.setText("View all " + totalComments + " comments");
        } else {
            holder.txt_totalcomment.setVisibility(View.GONE);
        }

        // Mention taps open a profile by user name, with -1 meaning there is no list position.
        // Hashtag taps are sent up as a "#tag" event string.
        if (postCaption != null && !postCaption.equals("")) {
            holder.txt_postcaption.setVisibility(View.VISIBLE);

            holder.txt_postcaption.setText(
                    CommonUtils.convertUTF8ToString(postCaption).trim());

            holder.txt_postcaption.setOnMentionClickListener((view, text) -> {
                        GotoUserProfile(-1, text.toString());
                    }
            );


            holder.txt_postcaption.setOnHashtagClickListener((view, text) -> {
                adListener.onAdItemClick("#" + String.valueOf(text), -1, "", "");
            });
        } else {
            holder.txt_postcaption.setVisibility(View.GONE);
        }
        // The address line always shows the fixed label Sponsored; the post's address is read but
        // not shown.
        txt_addresse.setVisibility(View.VISIBLE);
        txt_addresse.setText("Sponsored");

        // Only "1" and "0" are handled. Any other value leaves the like buttons as the previous
        // binding set them.
        if (postlist_history.get(position).youLike.equals("1")) {
            holder.txt_like.setVisibility(View.GONE);
            holder.txt_selectlike.setVisibility(View.VISIBLE);
        } else if (postlist_history.get(position).youLike.equals("0")) {
            holder.txt_like.setVisibility(View.VISIBLE);
            holder.txt_selectlike.setVisibility(View.GONE);
        }

        if (post_myableworkdatalist.getYousave().equals("1")) {
            holder.img_fav_unfav_post.setImageResource(R.drawable.fav_select);
        } else {
            holder.img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
        }

        // The request is sent first, then the local flag and icon flip right away without waiting
        // for the reply. Saving also animates the "view saved" bar up and down.
        holder.img_fav_unfav_post.setOnClickListener(view -> {
            CallFavUnfavApi(position);
            if (post_myableworkdatalist.getYousave().equals("1")) {
                post_myableworkdatalist.setYousave("0");
                holder.img_fav_unfav_post.setImageResource(R.drawable.fav_unselect);
            } else {
                post_myableworkdatalist.setYousave("1");
                holder.img_fav_unfav_post.setImageResource(R.drawable.fav_select);
                CommonUtils.BottomUpDown(activity, holder.rl_view_saved);
            }
        });

        // Shows the people tags. If the post also has product tags, their toggle is reset to the
        // hidden state, because ShowProductUserTag clears any tags already drawn.
        holder.img_taguser.setOnClickListener(view -> {
            holder.img_taguser.setVisibility(View.GONE);
            holder.img_taguser_visible.setVisibility(View.VISIBLE);
            if (postlist_history.get(position).tagsProduct != null &&
                    postlist_history.get(position).tagsProduct.size() > 0) {
                holder.img_selecttagproduct_visible.setVisibility(View.GONE);
                holder.img_selecttagproduct.setVisibility(View.VISIBLE);

            }
            post_myableworkdatalist.setShowing(true);
            ShowProductUserTag(post_myableworkdatalist.tagsPeople);
        });

        // The product side of the toggle above. It resets the people toggle and draws only the
        // product tags.
        holder.img_selecttagproduct.setOnClickListener(view -> {
            post_myableworkdatalist.setShowing(true);
            holder.img_selecttagproduct.setVisibility(View.GONE);
            holder.img_selecttagproduct_visible.setVisibility(View.VISIBLE);
            if (postlist_history.get(position).tagsPeople != null &&
                    postlist_history.get(position).tagsPeople.size() > 0) {
                holder.img_taguser_visible.setVisibility(View.GONE);
                holder.img_taguser.setVisibility(View.VISIBLE);
            }
            ShowProductTag(post_myableworkdatalist.tagsProduct);
        });

        // Both hide handlers call removeTags, which clears every tag on the image, not just the
        // tags of the type being hidden.
        holder.img_taguser_visible.setOnClickListener(view -> {
            post_myableworkdatalist.setShowing(false);
            HideUserTag();
        });

        holder.img_selecttagproduct_visible.setOnClickListener(view -> {
            post_myableworkdatalist.setShowing(false);
            HideProductTag();
        });

        // Loads the user's own avatar next to the comment box, but only when one is saved.
        if (!TextUtils.isEmpty(userimage)) {
            CommonUtils.LoadImageWithGlide(activity, holder.img_userself_image,
                    userimage, R.drawable.dummy_user);
        }

        // The volume icon is hidden for mediaType "image", compared without regard to case. Any
        // other type shows it.
        if (post_myableworkdatalist.getMediaType().equalsIgnoreCase("image")) {
            holder.ivVolumeControl.setVisibility(View.GONE);
        } else {
            holder.ivVolumeControl.setVisibility(View.VISIBLE);
        }

        // Sizes the image only when both dimensions are present. The fraction is cut off before
        // parsing; for example, "1080.0" becomes 1080. A value that is still not numeric throws
        // NumberFormatException.
        if (!post_myableworkdatalist.picWidth.isEmpty() && !post_myableworkdatalist.picHeight.isEmpty()) {
            int width;
            if (post_myableworkdatalist.picWidth.contains(".")) {
                String pic_width = post_myableworkdatalist.picWidth.substring(0,
                        post_myableworkdatalist.picWidth.indexOf("."));
                width = Integer.parseInt(pic_width);
            } else {
                width = Integer.parseInt(post_myableworkdatalist.picWidth);
            }
            float height;
            if (post_myableworkdatalist.picHeight.contains(".")) {
                String pic_height = post_myableworkdatalist.picHeight.substring(0,
                        post_myableworkdatalist.picHeight.indexOf("."));
                // The height comes from CommonUtils.convertPixelsToDp using the raw height and the
                // parsed width. Its result is cast to int and used as the layout height.
                height = CommonUtils.convertPixelsToDp(Integer.parseInt(pic_height), width, activity);
            } else {
                height = CommonUtils.convertPixelsToDp(Integer.parseInt(post_myableworkdatalist.picHeight),
                        width, activity);
            }
            // The same params object goes to both the inner tag image and the tag container, so
            // both get the full parent width and the computed height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) height);
            holder.userimage.getTagImageView().setLayoutParams(layoutParams);
            holder.userimage.setLayoutParams(layoutParams);

            new Zoomy.Builder(activity).target(holder.userimage.getTagImageView()).tapListener(v -> {
                // a second tap within the delta counts as a double tap and likes the post
                long clickTime = System.currentTimeMillis();
                // For example, taps at 1000 ms and 1200 ms are 200 ms apart, which is under 300,
                // so they count as a double tap. The like animation always plays, but the server
                // call is made only if the post is not yet liked.
                if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                    holder.userimage.animateLike();
                    if (postlist_history.get(position).youLike.equals("0")) {
                        addlikedtatsendserver(postlist_history.get(position).postId,
                                postlist_history.get(position).total_foots);
                    }
                    // Resetting to 0 means a third quick tap starts a new pair instead of liking
                    // again. For example, a tap at 1400 ms gives 1400 minus 0, which is at least
                    // 300, so it is stored as a single tap.
                    lastClickTime = 0;
                } else {
                    lastClickTime = clickTime;
                }
            }).zoomListener(new ZoomListener() {
                @Override
                public void onViewStartedZooming(View view) {
                    // Tags are hidden when zooming starts, so their positions do not stay over a
                    // scaled image.
                    if (post_myableworkdatalist.tagsProduct != null &&
                            post_myableworkdatalist.tagsProduct.size() > 0) {
                        HideProductTag();
                    }
                    if (post_myableworkdatalist.tagsPeople != null &&
                            post_myableworkdatalist.tagsPeople.size() > 0) {
                        HideUserTag();
                    }
                }

                @Override
                public void onViewEndedZooming(View view) {

                }
            }).register();

        }
        // Opens the list of users who liked the post, passing the post id and a like_type of
        // "post".
        holder.txt_totalfootslike.setOnClickListener(view -> {
            TotalFootshotsFragment totalFootshotsFragment = new TotalFootshotsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("postid", postlist_history.get(position).postId);
            bundle.putString("like_type", "post");
            totalFootshotsFragment.setArguments(bundle);
            CommonUtils.updateFragment(totalFootshotsFragment,
                    ((AppCompatActivity) activity).getSupportFragmentManager(), R.id.frame_content);
        });

        // A like and an unlike both pass the current stored count, and the server helpers work out
        // the new count from it.
        holder.txt_like.setOnClickListener(view -> {
            addlikedtatsendserver(postlist_history.get(position).postId,
                    postlist_history.get(position).total_foots);
        });
        holder.txt_selectlike.setOnClickListener(view ->
                removelikedtatsendserver(postlist_history.get(position).postId,
                        postlist_history.get(position).total_foots)
        );

        // The comment icon and the "View all" link both open CommentActivity for this post.
        holder.img_comment.setOnClickListener(view -> {
            GotoCommentActivity(postlist_history.get(position).postId, position); //activity to comment list
        });

        // Sharing is passed up as a "bottomSheet" event with this row's position.
        holder.img_share.setOnClickListener(view -> {
            adListener.onAdItemClick("bottomSheet", position, "", "");
        });

        // The chat event also passes the poster's user id and full name. The button is disabled on
        // the user's own post.
        holder.img_message.setOnClickListener(view -> {
            adListener.onAdItemClick("GotoChatScreen", position,
                    postlist_history.get(position).getUserDetail().userId,
                    postlist_history.get(position).getUserDetail().fullname);
        });

        // Uses the id of the bound item and the holder's current adapter position, which can
        // differ from the position stored at bind time if the list has changed since.
        holder.img_blockuser.setOnClickListener(view -> {
            menuDialog(result.getPostId(), holder.getAdapterPosition());
        });

        // Sends "pauseListener" first so the listener can pause playback before the profile
        // fragment replaces the feed.
        holder.ral_mainuser.setOnClickListener(view -> {
            adListener.onAdItemClick("pauseListener", 0, "", "");
            GotoUserProfile(position, "");
        });

        holder.tv_view_saved.setOnClickListener(view -> {

            adListener.onAdItemClick("pauseListener", 0, "", "");

            SavedPost savedPost_Fragment = new SavedPost();
            CommonUtils.updateFragment(savedPost_Fragment,
                    ((AppCompatActivity) activity).getSupportFragmentManager(),
                    R.id.frame_content);
        });

        holder.txt_totalcomment.setOnClickListener(v -> {
            GotoCommentActivity(postlist_history.get(position).postId, position);
        });

        // Hides the keyboard when the comment field loses focus.
        holder.edt_txtcoment.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                CommonUtils.hideKeyboard((AppCompatActivity) activity,
                        holder.edt_txtcoment);
            }
        });

        holder.edt_txtcoment.setOnItemClickListener((parent, view, position, id) -> {
            enableTagging = false;
        });

        // Removes the watcher from the previous bind, so one recycled field never carries two
        // watchers.
        if (commentWatcher != null) {
            holder.edt_txtcoment.removeTextChangedListener(commentWatcher);
        }
        commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A hashtag search runs when the last '#' comes after the last space. For example,
                // "nice #sho" has '#' at 5 and a space at 4, so it searches "#sho". In "nice #shoe
                // ok" the space at 10 comes after the '#', so the '@' check runs next, and with no
                // '@' the popup closes.
                if (s.toString().length() > 0) {
                    if (s.toString().lastIndexOf("#") > s.toString().lastIndexOf(" ")) {
                        hashstartindex = s.toString().lastIndexOf("#");
                        String searchhashtag = s.toString().substring(
                                s.toString().lastIndexOf("#"),
                                s.toString().length()
                        );
                        posttagmethod(searchhashtag);
                    } else if (s.toString().lastIndexOf("@") > s.toString().lastIndexOf(" ")) {
                        enableTagging = true;
                    } else {
                        DisablePopup();
                    }
                } else {
                    DisablePopup();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.edt_txtcoment.addTextChangedListener(commentWatcher);

        // When the gate is open, a mention change closes the hashtag popup and searches user
        // names. An empty mention closes the drop-down. A closed gate is opened again without
        // searching.
        holder.edt_txtcoment.setMentionTextChangedListener((view, text) -> {
            if (enableTagging) {
                DisablePopup();
                if (!text.toString().isEmpty()) {
                    postUserNameMethod(text.toString(), activity, holder.edt_txtcoment);
                } else {
                    holder.edt_txtcoment.dismissDropDown();
                }
            } else {
                enableTagging = true;
            }
        });

        // Blank or whitespace-only text shows a toast and sends nothing. Otherwise the text is
        // converted with CommonUtils.convertStringToUTF8 before it is posted.
        holder.txt_buttonpostc.setOnClickListener(view -> {
            if (holder.edt_txtcoment.getText().toString().trim().equals("")) {
                Toast.makeText(activity, "Please add comment.", Toast.LENGTH_LONG).show();
            } else {
                String comment_text = CommonUtils.convertStringToUTF8(
                        holder.edt_txtcoment.getText().toString());
                commentlistsharetoserver(postlist_history.get(position).postId, comment_text);
            }
        });

        // Keypad height is the root height minus the visible window height. For example, 2000
        // minus 1950 gives 50, which is at most 500, so the keyboard is treated as closed and the
        // hashtag popup is dismissed.
        if (keypadLayoutListener == null) {
            keypadLayoutListener =
                () -> {
                    Rect r = new Rect();
                    itemView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = itemView.getRootView().getHeight();
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    if (keypadHeight <= 500) {
                        DisablePopup();
                    }

                };
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(keypadLayoutListener);
        }

    }

    /**
     * Sends an "add_save" request for the post at the given position. A null user id is sent as
     * "0", and so is a null token. Both callbacks are empty, so the local state that the click
     * handler flipped stays as it is whatever the server replies.
     */
    private void CallFavUnfavApi(int position) {
        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";
        String postID = postlist_history.get(position).getPostId();

        API.getSingleInstance(activity).FavUnFavPost(activity,
                "add_save", user_id, login_token, postID,
                model -> {
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Does nothing when no popup is open. The reference is cleared after dismissing, so the next
     * showPsNationPopups builds a fresh popup.
     */
    private void DisablePopup() {
        if (this.popupWindow != null) {
            try {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches hashtags starting from the typed "#term". A response with results replaces
     * list_searchtag and opens the popup under the comment row. A null model or result clears the
     * list and closes any open popup.
     */
    private void posttagmethod(String searchhashtag) {
        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";

        API.getSingleInstance(activity).HashTagSearchList(activity,
                "search_tag_list", user_id, login_token, "0", searchhashtag,
                model -> {
                    list_searchtag.clear();
                    if (model != null && model.getResult() != null) {
                        list_searchtag.addAll(model.getResult());
                        showPsNationPopups(holder.ll_post_comment);
                    } else {
                        DisablePopup();
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable e) {
                        // On a network error, a dialog offers "Try Again", which repeats the same
                        // search.
                        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                .setMessage(activity.getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        posttagmethod(searchhashtag);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Closes any existing popup, then shows a new one anchored to the given row, listing
     * list_searchtag through HashTagByPopup.
     */
    void showPsNationPopups(final LinearLayout tv) {
        if (list_searchtag != null) {
            DisablePopup();
            this.popupWindow = new ListPopupWindow(activity);
            HashTagByPopup countryAdapter = new HashTagByPopup(activity, list_searchtag);
            this.popupWindow.setAnchorView(tv);
            this.popupWindow.setAdapter(countryAdapter);
            this.popupWindow.setOnItemClickListener((parent, view, position, id) -> {
                // Replaces the text from hashstartindex to the end with the picked entry's full
                // name and a space, then puts the cursor at the end. For example, with
                // hashstartindex 5, "nice #sho" keeps "nice " and appends the picked entry.
                holder.edt_txtcoment.setText(
                        holder.edt_txtcoment.getText().replace(hashstartindex,
                                holder.edt_txtcoment.getText().toString().length(),
                                list_searchtag.get(position).getFullname()+" "));
                holder.edt_txtcoment.setSelection(holder.edt_txtcoment.getText().toString().length());
                if (this.popupWindow != null) {
                    this.popupWindow.dismiss();
                }
            });
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            this.popupWindow.show();
        }
    }

    /**
     * Opens either the user's own profile or another user's profile. A position of 0 or more
     * identifies the poster by list entry. A position of -1 means a mention was tapped and
     * userName is the mention text.
     */
    private void GotoUserProfile(int position, String userName) {

        /*first we check is post user is (you)if not than go to user's post profile*/
        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String UserName = PreferenceManage.getUserName("") != null ? PreferenceManage.getUserName("")
                : "0";

        // The poster is matched to the logged-in user by id. Another user's profile gets the
        // counts and follow flags from the post's user detail, so it can show them right away.
        if (position >= 0) {
            if (user_id.equals(postlist_history.get(position).userDetail.userId)) {
                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment,
                        ((AppCompatActivity) activity).getSupportFragmentManager(),
                        R.id.frame_content);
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
                CommonUtils.updateFragment(MainActivity.currentFragment,
                        ((AppCompatActivity) activity).getSupportFragmentManager(),
                        R.id.frame_content);
            }
        } else {
            // A mention is matched against the saved user name. Another user's profile is given
            // only "otherusername".
            if (UserName.equals(userName)) {
                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment,
                        ((AppCompatActivity) activity).getSupportFragmentManager(),
                        R.id.frame_content);
            } else {
                MainActivity.currentFragment = new UsersProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("otherusername", userName);
                MainActivity.currentFragment.setArguments(bundle);
                CommonUtils.updateFragment(MainActivity.currentFragment,
                        ((AppCompatActivity) activity).getSupportFragmentManager(),
                        R.id.frame_content);
            }
        }
        try {
            CommonUtils.HideProgressbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CommonUtils.HideProgressbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the position, then starts CommentActivity with the post id.
     */
    private void GotoCommentActivity(String postId, int position) {
        postcommentposition = position;
        Intent intent = new Intent(activity.getApplicationContext(), CommentActivity.class);
        intent.putExtra("postid", postId);
        // The intent is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void HideProductTag() {
        holder.img_selecttagproduct_visible.setVisibility(View.GONE);
        holder.img_selecttagproduct.setVisibility(View.VISIBLE);
        holder.userimage.removeTags();
    }

    private void HideUserTag() {
        holder.img_taguser_visible.setVisibility(View.GONE);
        holder.img_taguser.setVisibility(View.VISIBLE);
        holder.userimage.removeTags();
    }

    /**
     * Clears the drawn tags, turns each product's name and x/y point into a TagToBeTagged, and
     * draws them using the bound item's picture size. Points must parse as doubles, or
     * Double.parseDouble throws.
     */
    private void ShowProductTag(ArrayList<TagsProduct> tagsPeople) {
        holder.userimage.removeTags();
        TaggedPeolpe taggedPeolpe = null;
        ArrayList<TagToBeTagged> menuItems = new ArrayList<>();
        for (int index = 0; index < tagsPeople.size(); index++) {
            menuItems.add(new TagToBeTagged(tagsPeople.get(index).productName,
                    Double.parseDouble(tagsPeople.get(index).xPoint),
                    Double.parseDouble(tagsPeople.get(index).yPoint)
            ));
            // Rebuilt on each pass so it ends holding the full list. An empty product list leaves
            // it null, so no tags are added and showTags runs with nothing drawn.
            taggedPeolpe = new TaggedPeolpe("", "", menuItems);
        }


        if (taggedPeolpe != null) {
            holder.userimage.addTagViewFromTagsToBeTagged(holder.userimage,
                    taggedPeolpe.getTagToBeTaggeds(),
                    result.picWidth,
                    result.picHeight
            );
        }
        holder.userimage.showTags();
        // The tag index matches the order of tagsProduct, so a tap opens the profile of the
        // product at that index.
        holder.userimage.SetTagClickListner((tagText, index) -> GotoTagUserProfile(tagsPeople.get(index)));
    }

    /**
     * Opens the product profile screen, passing only the product name.
     */
    private void GotoTagUserProfile(TagsProduct taggedPeolpe) {
        MainActivity.currentFragment = new ProductProfile();
        Bundle bundle = new Bundle();
        bundle.putString("product_name", taggedPeolpe.productName);
        MainActivity.currentFragment.setArguments(bundle);
        CommonUtils.updateFragment(MainActivity.currentFragment,
                ((AppCompatActivity) activity).getSupportFragmentManager(),
                R.id.frame_content);
    }

    /**
     * Same flow as ShowProductTag, but for people tags, labelled with each person's full name. The
     * TaggedPeolpe object is always created here, even for an empty list.
     */
    private void ShowProductUserTag(ArrayList<TagsPerson> tagsPeople) {
        holder.userimage.removeTags();
        final ArrayList<TagToBeTagged> mArrayListTagged = new ArrayList<>();

        for (int index = 0; index < tagsPeople.size(); index++) {
            mArrayListTagged.add(new TagToBeTagged(tagsPeople.get(index).fullname,
                    Double.parseDouble(tagsPeople.get(index).xPoint),
                    Double.parseDouble(tagsPeople.get(index).yPoint)
            ));
        }

        final TaggedPeolpe taggedPeolpe = new TaggedPeolpe("", "", mArrayListTagged);

        holder.userimage.addTagViewFromTagsToBeTagged(holder.userimage,
                taggedPeolpe.getTagToBeTaggeds(),
                result.picWidth,
                result.picHeight
        );
        holder.userimage.showTags();
        // The tapped index is looked up in the list entry's tagsPeople, which is the list the tags
        // were built from.
        holder.userimage.SetTagClickListner((tagText, index) -> {
            GotoTagUserProfile(postlist_history.get(position).tagsPeople.get(index));
        });
    }

    /**
     * A tag for the logged-in user opens their own profile. Any other user is identified by id,
     * name and photo.
     */
    private void GotoTagUserProfile(TagsPerson taggedPeolpe) {

        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        if (user_id.equals(taggedPeolpe.userId)) {
            MainActivity.currentFragment = new UserProfileFragment();

            CommonUtils.updateFragment(MainActivity.currentFragment, ((AppCompatActivity) activity)
                            .getSupportFragmentManager(),
                    R.id.frame_content);
        } else {
            // Unlike the other profile routes, this one adds the fragment on top of frame_content
            // and puts it on the back stack, so pressing back returns to the feed below it.
            MainActivity.currentFragment = new UsersProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("usersname", taggedPeolpe.fullname);
            bundle.putString("usersphoto", taggedPeolpe.profileimage);
            bundle.putString("otheruserid", taggedPeolpe.userId);
            MainActivity.currentFragment.setArguments(bundle);

            ((AppCompatActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_content, MainActivity.currentFragment)
                    .addToBackStack(null)
                    .commit();

        }

    }

    /**
     * Updates the list entry first and refreshes the home adapter, then flips this row's buttons
     * and count before the request is sent, so the row changes even while offline.
     */
    private void addlikedtatsendserver(String postid, String total_foots) {

        postlist_history.get(position).setYouLike("1");
        homeAdapter.notifyDataSetChanged();

        holder.txt_selectlike.setVisibility(View.VISIBLE);
        holder.txt_like.setVisibility(View.GONE);
        holder.txt_totalfootslike.setVisibility(View.VISIBLE);

        // For example, total_foots "4" is stored as "5" and shown as "5 foot likes". The plural is
        // used even when the new count is 1. A non-numeric count throws NumberFormatException.
        postlist_history.get(position).setTotal_foots("" + (Integer.valueOf(total_foots) + 1));
        holder.txt_totalfootslike.setText((Integer.valueOf(total_foots) + 1) + " foot likes");
        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";

        API.getSingleInstance(activity).addlikeapi(activity, "add_like", user_id, login_token, postid,
                "post", models -> {
                    // errCode 700 shows the message and runs the token expiry handler. errCode 300
                    // only shows the message. Neither undoes the local like.
                    if (models != null && models.errCode != 0) {
                        if (models.errCode == 700) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                        } else if (models.errCode == 300) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable e) {
                        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                .setMessage(activity.getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry passes the original total_foots, so a second
                                        // attempt with "4" stores "5" again rather than "6".
                                        addlikedtatsendserver(postid, total_foots);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * The reverse of the like flow: the list entry, the adapter and this row are updated before
     * the "remove_like" request.
     */
    void removelikedtatsendserver(String postid, String total_foots) {
        postlist_history.get(position).setYouLike("0");
        homeAdapter.notifyDataSetChanged();
        holder.txt_selectlike.setVisibility(View.GONE);
        holder.txt_like.setVisibility(View.VISIBLE);
        holder.txt_totalfootslike.setVisibility(View.VISIBLE);
        postlist_history.get(position).setTotal_foots("" + (Integer.valueOf(total_foots) - 1));
        // For example, total_foots "1" gives 0 and hides the count, while "5" gives "4 foot
        // likes".
        if ((Integer.valueOf(total_foots) - 1) == 0) {
            holder.txt_totalfootslike.setVisibility(View.GONE);
        } else {
            holder.txt_totalfootslike.setText((Integer.valueOf(total_foots) - 1) + " foot likes");
        }

        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";

        API.getSingleInstance(activity).removelikeapi(activity, "remove_like", user_id, login_token, postid,
                "post", model -> {
                    if (model != null && model.errCode != 0) {
                        if (model.errCode == 700) {
                            Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                        } else if (model.errCode == 300) {
                            Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable e) {
                        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                .setMessage(activity.getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removelikedtatsendserver(postid, total_foots);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Sends the comment. On errCode 0 the comment is added locally through setCommentData. On 700
     * or 300 nothing was added, so the cached comments and the count are left as they are.
     */
    private void commentlistsharetoserver(String postid_, String comment_text) {

        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";

        API.getSingleInstance(activity).addcomment(activity,
                "add_new_comment", user_id, login_token, postid_,
                comment_text, "comment", model -> {
                    // The progress bar is hidden on every response, before err_code is checked.
                    // The field is cleared both here and in setCommentData when the comment is
                    // added.
                    CommonUtils.HideProgressbar();
                    if (model != null) {
                        if (model.err_code == 0) {
                            setCommentData(comment_text, position);
                            holder.edt_txtcoment.setText("");
                            CommonUtils.HideProgressbar();
                        } else if (model.err_code == 700) {
                            Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                            CommonUtils.HideProgressbar();
                        } else if (model.err_code == 300) {
                            Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.HideProgressbar();
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable e) {
                        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                .setMessage(activity.getResources().getString(R.string.error_message))
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry resends the same converted comment text to the
                                        // same post.
                                        commentlistsharetoserver(postid_, comment_text);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Adds the comment locally after the server accepts it. It raises the count, appends a new
     * model to a copy of the post's comment list, stores the copy back on the post and rebuilds
     * the comment adapter.
     */
    private void setCommentData(String comment_text, int postposition) {
        holder.txt_totalcomment.setVisibility(View.VISIBLE);
        // For example, totalComments "3" shows "View all 4 comments" and is stored as "4". The
        // count must be numeric, or Integer.valueOf throws.
        holder.txt_totalcomment.setText("View all " + (1 + Integer.valueOf(postlist_history.get(postposition).totalComments)) + " comments");
        postlist_history.get(postposition).setTotalComments(1 + Integer.valueOf(postlist_history.get(postposition).totalComments) + "");

        holder.edt_txtcoment.setText("");

        // A new list is built from the old one, so the stored list is replaced rather than changed
        // in place.
        ArrayList<CommentListModel> commentListModels = new ArrayList<>();

        if (postlist_history.get(postposition).getCommentListModels() != null &&
                postlist_history.get(postposition).getCommentListModels().size() > 0) {
            commentListModels.addAll(postlist_history.get(postposition).getCommentListModels());
        }

        String username = PreferenceManage.getuserselfifullname("") != null ? PreferenceManage.getuserselfifullname("")
                : "";

        // The comment text is stored in its converted form, and CommentList turns it back with
        // convertUTF8ToString when showing it.
        commentListModels.add(new CommentListModel
                (comment_text, username));

        postlist_history.get(postposition).setCommentListModels(commentListModels);

        if (postlist_history.get(postposition).getCommentListModels() != null &&
                postlist_history.get(postposition).getCommentListModels().size() > 0) {
            holder.recycle_currentcomment.setVisibility(View.VISIBLE);
        } else {
            holder.recycle_currentcomment.setVisibility(View.GONE);
        }
        SetAdapter(postlist_history.get(postposition).getCommentListModels());
    }

    /**
     * Builds a new CommentList and vertical layout manager on every call, so the row shows the
     * given list from scratch.
     */
    private void SetAdapter(ArrayList<CommentListModel> commentListModels) {
        CommentList mAdapter = new CommentList(commentListModels);
        holder.recycle_currentcomment.setLayoutManager(CommonUtils.verticalRecycleHandle(activity));
        holder.recycle_currentcomment.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the bottom menu for the ad. Clearing FLAG_DIM_BEHIND and setting a transparent
     * background keeps the feed visible and undimmed behind it.
     */
    private void menuDialog(final String post_id, final int adapterPosition) {
        final Dialog dialog = new Dialog(activity, R.style.slideFromBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_menu_diloge);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.tv_dialoge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // "Hide ad" starts its request before closing the dialog, while "Report ad" closes the
        // dialog first. Cancel and About only close it.
        dialog.findViewById(R.id.tv_hide_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHideAdAPI(post_id, adapterPosition);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_report_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callReportAdAPI(post_id, adapterPosition);
            }
        });

        dialog.findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows a waiting progress bar, saves the position, and builds four multipart form parts: the
     * action "report_post", the user id, the token and the post id. A null user id or token is
     * sent as "0".
     */
    private void callReportAdAPI(String post_id, int adapterPosition) {
        CommonUtils.waittingProgressbar(activity);
        apiService = API.RestClient.getClient();
        this.adapterPosition = adapterPosition;
        final String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");
        final String login_token = PreferenceManage.getlogintoken("") != null ?
                PreferenceManage.getlogintoken("")
                : "0";

        RequestBody rb = RequestBody.create(MediaType.parse("multipart/form-data"), "report_post");
        RequestBody user_id_rb = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
        RequestBody login_token_rb = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
        RequestBody masked_ad_id_rb = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);

        // The request is created on the computation scheduler and runs on io. The reply is handled
        // on the main thread, where HideAdResponse and handleError touch the views.
        Observable.just(apiService)
                .subscribeOn(Schedulers.computation())
                .flatMap(a -> Observable.concatArray(a.hideAd(rb, user_id_rb, login_token_rb, masked_ad_id_rb).subscribeOn(Schedulers.io())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::HideAdResponse, this::handleError);
    }

    /**
     * On a failed request it only hides the progress bar; the listener is not told.
     */
    private void handleError(Throwable throwable) {
        CommonUtils.HideProgressbar();
    }

    /**
     * errCode 0 sends "refreshHomeApi" with the saved position so the feed can reload. 700 runs
     * the token expiry handler. Any other code does nothing more, and the progress bar is hidden
     * in all cases.
     */
    private void HideAdResponse(ReplyList replyList) {
        if (replyList.getErrCode() == 0) {
            adListener.onAdItemClick("refreshHomeApi", adapterPosition, "", "");
        } else if (replyList.getErrCode() == 700) {
            CommonUtils.OnLoginTokenExpire(activity);
        }
        CommonUtils.HideProgressbar();

    }

    /**
     * Builds the same four form parts as callReportAdAPI, with the action "hide_post", and hands
     * the ReplyList to ReportAdResponse on the main thread.
     */
    private void callHideAdAPI(String post_id, int adapterPosition) {
        this.adapterPosition = adapterPosition;
        CommonUtils.waittingProgressbar(activity);
        apiService = API.RestClient.getClient();
        final String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");
        final String login_token = PreferenceManage.getlogintoken("") != null ?
                PreferenceManage.getlogintoken("")
                : "0";

        RequestBody rb = RequestBody.create(MediaType.parse("multipart/form-data"),
                "hide_post");
        RequestBody user_id_rb = RequestBody.create(MediaType.parse("multipart/form-data"),
                user_id);
        RequestBody login_token_rb = RequestBody.create(MediaType.parse("multipart/form-data"),
                login_token);
        RequestBody masked_ad_id_rb = RequestBody.create(MediaType.parse("multipart/form-data"),
                post_id);

        Observable.just(apiService)
                .subscribeOn(Schedulers.computation())
                .flatMap(a -> Observable.concatArray(a.ReportAd(rb, user_id_rb, login_token_rb, masked_ad_id_rb).subscribeOn(Schedulers.io())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::ReportAdResponse, this::handleError);
    }

    /**
     * The progress bar is hidden before the code is checked. errCode 0 asks for a feed refresh and
     * 700 runs the token expiry handler.
     */
    private void ReportAdResponse(ReplyList replyList) {
        CommonUtils.HideProgressbar();
        if (replyList.getErrCode() == 0) {
            adListener.onAdItemClick("refreshHomeApi", adapterPosition, "", "");
        } else if (replyList.getErrCode() == 700) {
            CommonUtils.OnLoginTokenExpire(activity);
        }
    }

    /**
     * Opens the post editor with the Result at the given position as an extra, which needs Result
     * to be Serializable or Parcelable.
     */
    private void EditPost(int post_position) {
        Intent intent = new Intent(activity, SharePhotoActivity.class);
        intent.putExtra("edit_post",
                postlist_history.get(post_position));
        activity.startActivity(intent);
    }

    /**
     * Shows a popup with cancel, report and block buttons, bound to one post id and one other
     * user's id. The dialog is kept in a field so the response handlers can dismiss it.
     */
    private void blockuseruserdialog(String postid, String otheruserId) {
        dialogprivercy = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialogprivercy = new Dialog(activity);
        dialogprivercy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogprivercy.setCancelable(true);
        dialogprivercy.setContentView(R.layout.blockuser_popupscreen);
        dialogprivercy.setCanceledOnTouchOutside(true);
        dialogprivercy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03F1F3F7")));
        dialogprivercy.show();
        TextView txt_cancel = (TextView) dialogprivercy.findViewById(R.id.txt_cancel);
        TextView txt_blockuserbutton = (TextView) dialogprivercy.findViewById(R.id.txt_blockuserbutton);
        TextView txt_reportuserbutton = (TextView) dialogprivercy.findViewById(R.id.txt_reportuserbutton);

        txt_cancel.setOnClickListener(view -> dialogprivercy.dismiss());
        txt_reportuserbutton.setOnClickListener(view -> {
            String user_id = PreferenceManage.getuserid("") == null ? "0"
                    : PreferenceManage.getuserid("");

            String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                    : "0";
            API.getSingleInstance(activity).reportpostlist(activity,
                    "add_report", user_id, login_token, postid,
                    model -> {
                        // The server's message is always shown. Codes 0, 700 and 300 close the
                        // dialog, and 700 also runs the token expiry handler.
                        Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                        CommonUtils.HideProgressbar();
                        if (model.err_code == 0) {
                            dialogprivercy.dismiss();
                        } else if (model.err_code == 700) {
                            CommonUtils.OnLoginTokenExpire(activity);
                            dialogprivercy.dismiss();
                        } else if (model.err_code == 300) {
                            dialogprivercy.dismiss();
                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable e) {
                            new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                    .setMessage(activity.getResources().getString(R.string.error_message))
                                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // Retrying clicks the report button again, which
                                            // rereads the id and token and resends the request.
                                            txt_reportuserbutton.performClick();
                                        }
                                    }).show();
                        }
                    });
        });
        txt_blockuserbutton.setOnClickListener(view -> {

            String user_id = PreferenceManage.getuserid("") == null ? "0"
                    : PreferenceManage.getuserid("");

            String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                    : "0";

            API.getSingleInstance(activity).blockusert(activity,
                    "block_user", user_id, login_token, otheruserId,
                    model -> {
                        CommonUtils.HideProgressbar();
                        if (model != null) {
                            if (model.errCode == 0) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                dialogprivercy.dismiss();
                                // A successful block sends a "0" event with position -1, which the
                                // listener uses to react to the block.
                                adListener.onAdItemClick("0", -1, "", "");

                            } else if (model.errCode == 700) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(activity);
                                dialogprivercy.dismiss();
                            } else if (model.errCode == 300) {
                                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                                dialogprivercy.dismiss();
                            }
                        }
                    }, new CallBacks.HandlingError() {
                        @Override
                        public void onError(Throwable e) {
                            new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                                    .setMessage(activity.getResources().getString(R.string.error_message))
                                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            txt_blockuserbutton.performClick();
                                        }
                                    }).show();
                        }
                    });
        });
    }

    /**
     * Set from onBind, so it is the caller's list. Each user search clears and refills it.
     */
    ArrayList<SearchuserlistModel.Result> list_searchuser;

    /**
     * Searches user names for the mention text. Results replace list_searchuser and are shown in
     * the field's drop-down. A null model or result clears the list and sends only the
     * "recycle_taglist" event. A failed request offers a retry with the same arguments.
     */
    final void postUserNameMethod(final String searchusername, Activity activity,
                                  AutoCompleteTextView autoCompleteTextView) {

        String user_id = PreferenceManage.getuserid("") == null ? "0"
                : PreferenceManage.getuserid("");

        String login_token = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("")
                : "0";

        API.getSingleInstance(activity).userSearchList(activity, "search_username_list",
                user_id, login_token, "0", searchusername,
                model -> {
                    list_searchuser.clear();
                    if (model != null && model.result != null) {
                        list_searchuser.addAll(model.result);
                        setAdapterUserList(list_searchuser, autoCompleteTextView);
                    } else {
                        adListener.onAdItemClick("recycle_taglist", -1, "", "");
                    }
                }, e -> new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                        .setMessage(activity.getResources().getString(R.string.error_message))
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postUserNameMethod(searchusername, activity, autoCompleteTextView);
                            }
                        }).show());
    }

    /**
     * Tells the listener "recycle_taglist", then sets a new PersonAdapter on the field. The
     * drop-down opens unless CommonUtils.isEmpty reports the field empty.
     */
    public void setAdapterUserList(ArrayList<SearchuserlistModel.Result> list_searchuser,
                                   AutoCompleteTextView autoCompleteTextView) {
        adListener.onAdItemClick("recycle_taglist", -1, "", "");

        PersonAdapter searchAdapter = new PersonAdapter(activity);
        searchAdapter.addAll(list_searchuser);
        autoCompleteTextView.setAdapter(searchAdapter);
        if (CommonUtils.isEmpty(autoCompleteTextView)) {
            autoCompleteTextView.dismissDropDown();
        } else {
            autoCompleteTextView.showDropDown();
        }
    }

    /**
     * Adapter for the few comments shown under the post. It is an inner class so its mention and
     * hashtag taps can use the outer holder's activity, GotoUserProfile and adListener.
     */
    class CommentList extends RecyclerView.Adapter<CommentList.MyViewHolder> {

        ArrayList<CommentListModel> commentListModels;
        MyViewHolder hviewholder;

        CommentList(ArrayList<CommentListModel> commentListModels) {
            this.commentListModels = commentListModels;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the activity's inflater and no parent view.
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.commntlist_view, null);
            hviewholder = new MyViewHolder(v);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The comment body is read through getImage() and converted back with
            // convertUTF8ToString, matching how setCommentData stores it.
            holder.txt_txtcomment.setText(
                    CommonUtils.convertUTF8ToString(commentListModels.get(position).getImage()));
            holder.txt_username.setText(CommonUtils.convertUTF8ToString(
                    commentListModels.get(position).getUsername()));

            // As in the caption, a mention opens a profile by name and a hashtag is sent up as a
            // "#tag" event.
            holder.txt_txtcomment.setOnMentionClickListener((SocialView view, CharSequence mentionName) -> {
                GotoUserProfile(-1, mentionName.toString());
            });

            holder.txt_txtcomment.setOnHashtagClickListener((view, text) -> {
                adListener.onAdItemClick("#" + String.valueOf(text), -1, "", "");
            });

        }

        @Override
        public int getItemCount() {
            return commentListModels.size();
        }

        /**
         * Holds the name and comment text views for one comment line.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_username;
            SocialTextView txt_txtcomment;

            MyViewHolder(View itemView) {
                super(itemView);
                txt_username = (TextView) itemView.findViewById(R.id.txt_username);
                txt_txtcomment = (SocialTextView) itemView.findViewById(R.id.txt_txtcomment);
            }
        }
    }


}
