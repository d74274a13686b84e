/*
 * Feeds a RecyclerView in which adapter position 0 is a blank header row of a height the caller
 * chooses, and each later position shows one post from list_history, shifted by one. Binding fills
 * the text and images, resets several paired toggle views, and wires click handlers that open
 * comments, chat, a share chooser or a profile fragment placed in frame_content. The block-user
 * icon opens a popup menu, and the adapter registers itself as that menu's click listener. The
 * nested CommentList adapter lists comment models inside a row's inner RecyclerView.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.apiModels.PostList.Result;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.helperclass.RecyclerHeaderViewHolder;
import com.app.footshots.model.CommentListModel;
import com.app.footshots.retrofit.API;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Maps adapter positions onto list indexes by subtracting one. With 3 posts, getItemCount is 4,
 * position 0 is the header, and position 3 shows list_history.get(2).
 */
public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * The adapter keeps the caller's list reference as given. Changes made through it are seen on
     * the next bind or count.
     */
    public ArrayList<Result> list_history;
    Activity context;
    FragmentManager fragmentManager;
    Dialog dialogblockuser, dialogwatting;

    /**
     * The height given to the header row, applied through ViewGroup.LayoutParams and so in pixels.
     * It is set only in the constructor.
     */
    int view_height;

    /**
     * The name of the PopupMenu field that showPopup finds by reflection.
     */
    private static String POPUP_CONSTANT = "mPopup";
    /**
     * The name of the public method, taking one boolean, that showPopup calls on the object read
     * from that field.
     */
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. They must
     * differ.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;


    /**
     * Stores the passed list itself rather than a copy, so the caller can add posts to it and
     * notify the adapter.
     */
    public HomeAdapter2(Activity context, ArrayList<Result> list_history,int v_height) {
        this.context = context;
        this.list_history = list_history;
        view_height=v_height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // This local shadows the activity field, so inflation uses the parent's context.
        Context context = parent.getContext();
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.homeadapterview, parent, false);
            FollowersViewHolder hviewholder = new FollowersViewHolder(view);
            return hviewholder;

        } else if (viewType == TYPE_HEADER) {

            view = LayoutInflater.from(context)
                    .inflate(R.layout.scrollcheck_layout, parent, false);
            // Replaces the layout params from the XML with full width and view_height tall. For
            // example, v_height 300 gives a spacer 300 pixels high above the first post.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view_height));

            return new RecyclerHeaderViewHolder(view);
        }

        // Reached only for a view type other than TYPE_ITEM or TYPE_HEADER, and getItemViewType
        // returns only those two.
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hviewholder, final int position) {
        // The header row needs no binding; its height was fixed when it was created.
        if (!isPositionHeader(position)) {
            final FollowersViewHolder holder = (FollowersViewHolder) hviewholder;
            // Any exception while binding, such as from a null userDetail, is printed and
            // swallowed, and the row is hidden.
            try {
                // A recycled holder may still be GONE from an earlier bind that threw, so it is
                // made visible again before binding.
                holder.itemView.setVisibility(View.VISIBLE);
                // Header offset: adapter position 1 reads index 0.
                final Result postItem = list_history.get(position - 1);

                final String postImageUrl = postItem.postImageUrl;
                // userDetail is read here before any view is touched, so a post without it jumps
                // to the catch block with the row still blank.
                final String profileimage = postItem.userDetail.profileimage;
                final String postCaption = postItem.postCaption;
                final String address = postItem.address;
                final String fullname = postItem.userDetail.fullname;
                final String postNumber = postItem.postNumber;
                final String totalPost = postItem.userDetail.totalPost;
                final String totalComments = postItem.totalComments;


                holder.txt_username.setText(fullname);
                holder.txt_postcaption.setText(postCaption);
                holder.txt_addresse.setText(address);
                // Labels are built from the server's strings. For example, totalComments "5" shows
                // as "view all 5  comments", with two spaces.
                holder.txt_footshotspostnumber.setText("Footshots# " + postNumber);
                holder.txt_totalfootslike.setText(totalPost + " Foots likes#");
                holder.txt_totalcomment.setText("view all " + totalComments + "  comments");
                // The profile image goes to the round avatar with a grey placeholder, and the post
                // image goes to userimage with the dummy_user placeholder.
                CommonUtils.LoadImageWithGlide(context, holder.img_picselectorusers, profileimage, R.drawable.grey_bg);
                CommonUtils.LoadImageWithGlide(context, holder.userimage, postImageUrl, R.drawable.dummy_user);
                // Every bind resets the like, tag-user and tag-product pairs to their starting
                // state. Taps are not saved in the post, so a recycled or rebound row forgets
                // them.
                holder.txt_like.setVisibility(View.VISIBLE);
                holder.txt_selectlike.setVisibility(View.INVISIBLE);
                holder.img_taguser.setVisibility(View.VISIBLE);
                holder.img_unselecttaguser.setVisibility(View.INVISIBLE);
                holder.img_selecttagproduct.setVisibility(View.VISIBLE);
                holder.img_unselecttagproduct.setVisibility(View.INVISIBLE);
                // Tapping one view of a pair swaps which of the two is shown. This is purely
                // visual and makes no server call.
                holder.txt_like.setOnClickListener(view -> {
                    holder.txt_selectlike.setVisibility(View.VISIBLE);
                    holder.txt_like.setVisibility(View.INVISIBLE);
                });
                holder.txt_selectlike.setOnClickListener(view -> {
                    holder.txt_selectlike.setVisibility(View.INVISIBLE);
                    holder.txt_like.setVisibility(View.VISIBLE);
                });


                // The lambda reads the post captured at bind time.
                holder.img_comment.setOnClickListener(view -> {
                    // only followers or the post owner may open the comments
                    if (postItem.getUserDetail().is_following.trim().equalsIgnoreCase("active") || (PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("")).equalsIgnoreCase(postItem.getUserDetail().userId)) {
                        // Reached when is_following is "active" (ignoring case and surrounding
                        // spaces), or when the stored user id, or "0" if there is none, equals the
                        // poster's userId. Starting from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent in = new Intent(context.getApplicationContext(),
                                CommentActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.putExtra("postid", postItem.postId);
                        context.getApplicationContext().startActivity(in);
                    } else {
                        // Users who fail the check stay on the feed and see only this toast.
                        Toast.makeText(context, "Follow this user before adding a comment", Toast.LENGTH_SHORT).show();
                    }
                });
                // Sends a plain-text ACTION_SEND through the system chooser. It starts from the
                // activity itself, so no new-task flag is needed.
                holder.img_share.setOnClickListener(view -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.google.com");
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                });
                // Opens chat with the poster's id and full name as extras, read from the post
                // captured at bind time.
                holder.img_message.setOnClickListener(view -> {
                    Log.e("<<ChatActivity>>", "HomeAdapter2");
                    Intent in = new Intent(context.getApplicationContext(),
                            ChatActivity.class);
                    in.putExtra("otheruserid", postItem.userDetail.userId);
                    in.putExtra("otherusername", postItem.userDetail.fullname);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(in);
                });
                // A new popup is built on each tap and anchored to the tapped icon.
                holder.img_blockuser.setOnClickListener(view -> {

                    showPopup(view);
                });
                holder.img_taguser.setOnClickListener(view -> {
                    holder.img_taguser.setVisibility(View.INVISIBLE);
                    holder.img_unselecttaguser.setVisibility(View.VISIBLE);
                });
                holder.img_unselecttaguser.setOnClickListener(view -> {
                    holder.img_taguser.setVisibility(View.VISIBLE);
                    holder.img_unselecttaguser.setVisibility(View.INVISIBLE);
                });
                holder.img_selecttagproduct.setOnClickListener(view -> {
                    holder.img_selecttagproduct.setVisibility(View.INVISIBLE);
                    holder.img_unselecttagproduct.setVisibility(View.VISIBLE);
                });
                holder.img_unselecttagproduct.setOnClickListener(view -> {
                    holder.img_selecttagproduct.setVisibility(View.VISIBLE);
                    holder.img_unselecttagproduct.setVisibility(View.INVISIBLE);
                });

                // Requires the adapter's activity to be an AppCompatActivity whose layout holds
                // R.id.frame_content. The profile fragment replaces whatever is there and goes on
                // the back stack, so Back returns to the feed.
                holder.img_picselectorusers.setOnClickListener(view -> {
                    Fragment adobefragment2 = new UsersProfileFragment();

                    Bundle b = new Bundle();
                    b.putString("usersphoto", profileimage);
                    b.putString("usersname", fullname);
                    b.putParcelableArrayList("tagsProduct", postItem.tagsProduct);
                    b.putParcelableArrayList("tagsPeople", postItem.tagsPeople);

                    FragmentTransaction fragmentManager1 = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentManager1.replace(R.id.frame_content, adobefragment2);
                    fragmentManager1.addToBackStack(null);
                    // Arguments are set before commit, and so before the fragment is attached.
                    // UsersProfileFragment gets the avatar, name and both tag lists.
                    adobefragment2.setArguments(b);
                    fragmentManager1.commit();
                });
                // Opens the same comment screen as the comment icon, but without the
                // follow-or-owner check.
                holder.txt_totalcomment.setOnClickListener(view -> {

                    Intent in = new Intent(context.getApplicationContext(),
                            CommentActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("postid", postItem.postId);
                    context.getApplicationContext().startActivity(in);
                });
                holder.txt_buttonpostc.setOnClickListener(view -> {

                });

            } catch (Exception e) {
                e.printStackTrace();
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    private void commentlistsharetoserver(String s, FollowersViewHolder holder) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String loginToken = PreferenceManage.getlogintoken("") != null ? PreferenceManage.getlogintoken("") : "0";
        waittingProgressbar();
        API.getSingleInstance(context).addcomment(context, "add_new_comment", userid, loginToken, "100", s, "comment", cmntlistModel -> {
                    dialogwatting.dismiss();
                    if (cmntlistModel != null) {
                        if (cmntlistModel.err_code == 0) {
                            holder.edt_txtcoment.setText("");
                            dialogwatting.dismiss();
                        } else if (cmntlistModel.err_code == 300) {
                            Toast.makeText(context, cmntlistModel.message, Toast.LENGTH_SHORT).show();
                            dialogwatting.dismiss();
                        }
                    }
                },
                throwable -> {

                });
    }

    private void SetAdapter(ArrayList<CommentListModel> commentListModels, FollowersViewHolder holder) {

        CommentList commentList = new CommentList(context, commentListModels);
        holder.recycle_currentcomment.setLayoutManager(CommonUtils.verticalRecycleHandle(context));
        holder.recycle_currentcomment.setAdapter(commentList);
        holder.recycle_currentcomment.setNestedScrollingEnabled(false);

    }

    public void waittingProgressbar() {

        // Builds a new full-screen dialog on every call and keeps it in dialogwatting, replacing
        // any earlier reference. Because it cannot be cancelled, only a call to dismiss closes it.
        dialogwatting = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        dialogwatting.show();
    }

    /**
     * Inflates R.menu.popup_menu into a new PopupMenu anchored at v, with this adapter as the item
     * listener.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(context, v);

        // force the popup to show menu icons via the hidden helper
        try {
            // getDeclaredFields lists only fields declared on PopupMenu's runtime class, not on
            // its superclasses. The loop stops at the first field named POPUP_CONSTANT. Any
            // reflection failure is printed, and the menu is then shown without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (POPUP_CONSTANT.equals(field.getName())) {
                    // The field is not public, so access must be turned on before field.get can
                    // read the helper object.
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    // getMethod finds only a public method with exactly one boolean parameter,
                    // which is then called with true.
                    Method setForceIcons = classPopupHelper.getMethod(
                            POPUP_FORCE_SHOW_ICON, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
        }

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a post row.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // plus one because of header item
        return getBasicItemCount() + 1;
    }

    public int getBasicItemCount() {
        // A null list counts as zero posts.
        return list_history == null ? 0 : list_history.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets values. The
     * fields are package-visible so the outer adapter can read them.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        ImageView userimage;

        TextView username;
        TextView txt_username;
        TextView txt_postcaption;
        TextView txt_addresse;
        TextView txt_footshotspostnumber;
        TextView txt_totalfootslike, img_comment, img_share, img_message;
        TextView txt_like, txt_selectlike, txt_buttonpostc, txt_totalcomment;
        EditText edt_txtcoment;
        RecyclerView recycle_currentcomment;

        ImageView img_blockuser;
        ImageView img_taguser;
        ImageView img_unselecttaguser;
        ImageView img_selecttagproduct;
        ImageView img_unselecttagproduct;

        CircleImageView img_picselectorusers;
        CircleImageView img_userself_image;

        public FollowersViewHolder(final View itemView) {
            super(itemView);


            userimage = itemView.findViewById(R.id.img_history_user);
            txt_like = itemView.findViewById(R.id.txt_like);
            txt_selectlike = itemView.findViewById(R.id.txt_selectlike);
            txt_buttonpostc = itemView.findViewById(R.id.txt_buttonpostc);
            recycle_currentcomment = itemView.findViewById(R.id.recycle_currentcomment);
            edt_txtcoment = itemView.findViewById(R.id.edt_txtcoment);
            txt_totalcomment = itemView.findViewById(R.id.txt_totalcomment);
            username = itemView.findViewById(R.id.txt_history_uname);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_postcaption = itemView.findViewById(R.id.txt_postcaption);
            img_comment = itemView.findViewById(R.id.img_comment);
            img_share = itemView.findViewById(R.id.img_share);
            img_message = itemView.findViewById(R.id.img_message);
            txt_addresse = itemView.findViewById(R.id.txt_addresse);
            txt_footshotspostnumber = itemView.findViewById(R.id.txt_footshotspostnumber);
            txt_totalfootslike = itemView.findViewById(R.id.txt_totalfootslike);

            img_blockuser = itemView.findViewById(R.id.img_blockuser);
            img_taguser = itemView.findViewById(R.id.img_taguser);
            img_unselecttaguser = itemView.findViewById(R.id.img_unselecttaguser);
            img_selecttagproduct = itemView.findViewById(R.id.img_selecttagproduct);
            img_unselecttagproduct = itemView.findViewById(R.id.img_unselecttagproduct);
            img_picselectorusers = itemView.findViewById(R.id.img_picselectorusers);
            img_userself_image = itemView.findViewById(R.id.img_userself_image);

        }
    }

    /**
     * An inner (non-static) adapter with its own context and list, used to show comments in a post
     * row's inner RecyclerView.
     */
    class CommentList extends  RecyclerView.Adapter<CommentList.MyViewHolder>{

        Context context;
        ArrayList<CommentListModel> commentListModels;
        /**
         * Keeps only the most recently created holder.
         */
        MyViewHolder hviewholder;
        FragmentManager fragmentManager;
        Dialog dialogblockuser;

        CommentList(Context context, ArrayList<CommentListModel> list_history) {
            this.context = context;
            this.commentListModels = list_history;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            // Inflating with a null parent drops the XML root's layout params, so the
            // RecyclerView's layout manager supplies defaults.
            view = LayoutInflater.from(context).inflate(R.layout.commntlist_view, null);
            hviewholder = new MyViewHolder(view);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txt_txtcomment.setText(commentListModels.get(position).getImage());
        }

        @Override
        public int getItemCount() {
            // The list given to the constructor must be non-null, because size is called on it
            // directly.
            return commentListModels.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Both text views are looked up once for each inflated comment row.
             */
            TextView txt_username,txt_txtcomment;
            public MyViewHolder(View itemView) {
                super(itemView);
                txt_username = itemView.findViewById(R.id.txt_username);
                txt_txtcomment = itemView.findViewById(R.id.txt_txtcomment);

            }
        }
    }
}
