/*
 * Binds notifications from a NotificationModel to swipeable rows, each showing the decoded text,
 * the relative time and the sender's image, with unread entries (read status "0") in bold. Tapping
 * a row routes by notification type and then calls the notification_read API. When that call
 * succeeds for an unread entry, the entry becomes "1", the list is redrawn and a broadcast carries
 * HomeFragment's unread count less one. In the swipe menu, delete reports "single_noti" to the
 * listener and the profile button opens the sender's profile fragment.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.apiModels.Notification.NotificationModel;
import com.app.footshots.apiModels.Notification.Result;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.FollowersViewHolder> {

    /**
     * context is cast to AppCompatActivity for fragment transactions and is also used to load
     * fonts. activity is handed to the API call, the image loader, toasts, broadcasts and some
     * startActivity calls.
     */
    Activity context, activity;
    FollowersViewHolder hviewholder;
    /**
     * Read through getResult() on every bind and click and never replaced, so rows change only
     * when this model's result list changes and the adapter is notified.
     */
    private final NotificationModel notificationModel;
    private final AdapterItemClickListner adapterItemClickListner;

    public NotificationAdapter(Activity context, NotificationModel notificationModel, Activity activity, AdapterItemClickListner adapterItemClickListner) {

        this.context = context;
        this.notificationModel = notificationModel;
        this.activity = activity;
        this.adapterItemClickListner = adapterItemClickListner;

    }

    @Override
    public NotificationAdapter.FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_view, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, int position) {

        // Read status is compared as text: exactly "0" means unread and gets OpenSans-Bold, and
        // any other value, such as "1", gets OpenSans-Regular. A null status throws here.
        if (notificationModel.getResult().get(position).getRead_status().equals("0")) {
            holder.txt_following_unamee.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf"));
        } else {
            holder.txt_following_unamee.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
        }

        // The time line follows the same rule, so both texts switch to regular together once the
        // entry is marked read.
        if (notificationModel.getResult().get(position).getRead_status().equals("0")) {
            holder.txt_notification_time.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf"));
        } else {
            holder.txt_notification_time.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
        }

        String textUTF8 = CommonUtils.convertUTF8ToString(notificationModel.getResult().get(position).getNotif_text());

        holder.txt_following_unamee.setText(textUTF8);
        holder.txt_notification_time.setText(notificationModel.getResult().get(position).getDate_dfference());

        CommonUtils.LoadImageWithGlide(activity, holder.userimage, notificationModel.getResult().get(position).getUser_detail_image(), R.drawable.dummy_user);

        // Navigation runs first and the read call second, both with the position captured at bind
        // time. The API answer arrives later and updates the entry at that same index.
        holder.rl_notification.setOnClickListener(view -> {
            GotoActivity(notificationModel.getResult().get(position).getNotification_type(), position);
            CallNotificatioReadApi(position);
        });

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Removing old listeners first keeps a recycled row from gaining one more swipe listener
        // on every bind.
        holder.swipeLayout.removeAllSwipeListener();
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter removes nothing itself; the listener gets the tag single_noti and
                // the position, then the row closes back to its surface view.
                adapterItemClickListner.OnItemClick("single_noti", position);
                holder.swipeLayout.close();
            }
        });

        holder.user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.close();
                GotoUserPorfile(position);
            }
        });
    }

    private void GotoUserPorfile(int position) {

        String mFullName = "";
        String userId = "";
        // A missing stored user id becomes "0", so the comparison below picks the other-user
        // branch unless the sender's id is also "0".
        String loggedUserId = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");

        mFullName = notificationModel.getResult().get(position).getUser_detail().getFullname();
        userId = notificationModel.getResult().get(position).getUser_detail().getUser_id();
        String mProfileImage = notificationModel.getResult().get(position).getUser_detail().getProfileimage();

        // A sender id equal to the logged-in id opens UserProfileFragment. Any other id opens
        // UsersProfileFragment with the sender's name, photo and id as arguments.
        if (loggedUserId.equals(userId)) {
            UserProfileFragment userprofile = new UserProfileFragment();
            Bundle args = new Bundle();
            args.putString("UserPostOpenActivity", "no");
            // MainActivity.currentFragment is a static field, set to the fragment that is about to
            // replace frame_content.
            MainActivity.currentFragment = userprofile;
            CommonUtils.updateFragment(userprofile, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        } else {

            UsersProfileFragment usersprofile = new UsersProfileFragment();

            Bundle args = new Bundle();
            args.putString("usersname", mFullName);
            args.putString("UserPostOpenActivity", "no");
            MainActivity.currentFragment = usersprofile;
            args.putString("usersphoto", mProfileImage);
            args.putString("otheruserid", userId);

            usersprofile.setArguments(args);

            CommonUtils.updateFragment(usersprofile, ((AppCompatActivity) context).getSupportFragmentManager(), R.id.frame_content);
        }
    }

    private void CallNotificatioReadApi(int pos) {


        // A missing id or token is sent as the string "0".
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String login_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        // The call is asynchronous. The lambda gets the parsed response: err_code "0" is success
        // and "700" means the login token expired. Any other code or a null model does nothing,
        // and network errors reach the empty onError.
        API.getSingleInstance(context).NotificationRead(activity, "notification_read", userid, login_token, notificationModel.getResult().get(pos).getNotification_id(), model -> {

            if (model != null) {

                if (model.err_code.equalsIgnoreCase("0")) {

                    // The mark and the count decrement happen only while the entry is still
                    // unread, so tapping an already-read notification does not lower the count
                    // again.
                    if (notificationModel.getResult().get(pos).getRead_status().equals("0")) {

                        notificationModel.getResult().get(pos).setRead_status("1");
                        notifyDataSetChanged();
                        // For example, if HomeFragment.notificationcount is "5", the
                        // total_unread_notification broadcast carries "4". The count must parse as
                        // an integer, or parseInt throws inside this callback.
                        int value = Integer.parseInt(HomeFragment.notificationcount) - 1;
                        activity.sendBroadcast(new Intent("total_unread_notification").putExtra("total_unread_notification", "" + value));
                    }
                } else if (model.err_code.equalsIgnoreCase("700")) {
                    Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                    // The server's message is shown first, then the shared token-expiry handler
                    // receives the activity.
                    CommonUtils.OnLoginTokenExpire(activity);
                }
            }
        }, new CallBacks.HandlingError() {

            @Override
            public void onError(Throwable errorMessage) {
            }
        });

    }


    /**
     * Routes a tapped notification by its type string. Nothing happens when no listener was
     * supplied, even for types that don't use it, and a null type throws in the switch.
     */
    private void GotoActivity(String notificationType, int position) {

        if (this.adapterItemClickListner != null) {

            switch (notificationType) {
                // Post-related types add UsersPostOpenActivity, which is a fragment, over
                // frame_content and push it on the back stack so Back returns here. The ids go as
                // text, so a null id becomes "null".
                case "add_like":
                case "post_tag":
                case "add_foot_comment":
                    UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("postid", "" + (notificationModel.getResult().get(position).getTimeline_id()));
                    bundle.putString("comment_id", "" + (notificationModel.getResult().get(position).getComment_id()));
                    bundle.putString("follow_request", "follow_request");
                    usersPostOpenActivity.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.frame_content, usersPostOpenActivity).addToBackStack("").commit();
                    break;
                case "add_follow":
                    adapterItemClickListner.OnItemClick("add_follow", position);
                    break;
                // For replies, the timeline id goes under comment_id and the comment id under
                // reply_id.
                case "add_foot_reply":
                    context.startActivity(new Intent(context, ReplyingActivity.class)
                            .putExtra("comment_id", "" + (notificationModel.getResult().get(position).getTimeline_id()))
                            .putExtra("reply_id", "" + (notificationModel.getResult().get(position).getComment_id())));
                    break;
                case "post_month":
                    adapterItemClickListner.OnItemClick(notificationType, position);
                    break;
                case "new_group_message":
                    adapterItemClickListner.OnItemClick(notificationType, position);
                    break;
                case "new_message":
                    Log.e("<<ChatActivity>>", "NotificationAdapter");
                    // Unlike MessageAdapter, this intent carries no chat_id and is started from
                    // the activity itself, so it needs no NEW_TASK flag.
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("otheruserid", notificationModel.getResult().get(position).getUser_detail().getUser_id());
                    intent.putExtra("otherusername", notificationModel.getResult().get(position).getUser_detail().getFullname());
                    activity.startActivity(intent);
                    break;
                // follow_request and every unrecognised type start MainActivity.
                case "follow_request":
                default:
                    Intent intent1 = new Intent(context, MainActivity.class);
                    activity.startActivity(intent1);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return notificationModel.getResult().size();
    }

    /**
     * delete and user_profile are cast to Button, so the layout must declare them as buttons or
     * the constructor throws ClassCastException.
     */
    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        ImageView userimage;
        TextView txt_following_unamee;
        SwipeLayout swipeLayout;
        TextView username, txt_notification_time;
        RelativeLayout rl_notification;
        Button buttonDelete, user_profile;

        public FollowersViewHolder(View itemView) {

            super(itemView);
            buttonDelete = (Button) itemView.findViewById(R.id.delete);
            user_profile = (Button) itemView.findViewById(R.id.user_profile);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            userimage = itemView.findViewById(R.id.img_history_user);
            username = itemView.findViewById(R.id.txt_following_uname);
            txt_following_unamee = itemView.findViewById(R.id.txt_following_unamee);
            txt_notification_time = itemView.findViewById(R.id.txt_notification_time);
            rl_notification = itemView.findViewById(R.id.rl_notification);

        }
    }
}
