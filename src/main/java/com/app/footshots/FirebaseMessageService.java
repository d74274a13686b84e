/*
 * Turns Firebase data messages into system notifications and in-app broadcasts. onMessageReceived
 * draws a fresh channel id into randomId, then buildNotification reads the "action" key and sends
 * the payload to one builder per action. Each builder parses the JSON string under "value", puts
 * the ids it finds as extras on a MainActivity intent, and either posts a notification or, while a
 * static on-screen flag is set, broadcasts the data to the open screen instead. The builders share
 * the lazily fetched notifManager, the randomId channel id and the mChannel chat channel, so
 * randomId must be set before any builder runs. After every builder, an unread-count broadcast
 * goes out from the same payload.
 */
package com.app.footshots;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.CommentActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.apiModels.CommentNotificationResponse;
import com.app.footshots.apiModels.MessageModel.Result;
import com.app.footshots.apiModels.ReplyNotificationResponse;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.NotificationFragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a message-handling service; the nested NotificationActionService is a separate
 * IntentService.
 */
public class FirebaseMessageService extends FirebaseInstanceIDService {

    /**
     * Fetched on first use by whichever builder runs first, then reused by later messages handled
     * by the same service instance.
     */
    private NotificationManager notifManager;
    /**
     * Chat channel with the fixed id "0", created once per service instance; the other builders
     * make a new channel per message instead.
     */
    private NotificationChannel mChannel;
    /**
     * Group key put on comment notifications on O and later, so the system can bundle them under
     * one summary.
     */
    String GROUP_KEY_CHAT_COMMENT = "com.app.footshots.fragments.UsersPostOpenActivity";
    String GROUP_KEY_GROUP_CHAT = "com.app.footshots.activity.ChatActivity";
    /**
     * Bounds for randomId; nextInt(max - min + 1) + min is nextInt(61) + 20, so ids run from 20 to
     * 80, e.g. a draw of 0 gives 20 and a draw of 60 gives 80.
     */
    final int min = 20;
    final int max = 80;
    private int random = 0;
    /**
     * Redrawn for each message and read by the builders as their channel id, so two messages can
     * draw the same id and share a channel.
     */
    private int randomId = 0;

    /**
     * Only hands the new registration token to the superclass; the token is not stored or sent
     * anywhere by this code.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    /**
     * Entry point for each message; only the data map is read, so a message with an empty data map
     * posts nothing and sends no broadcast.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Random channel id between min and max.
        randomId = new Random().nextInt((max - min) + 1) + min;
        Log.e("<<!!>>", "onMessageReceived: " + remoteMessage.getData().toString());
        // An empty map would give an empty JSON object, where every getString lookup would fail.
        if (remoteMessage.getData().size() > 0) {
            buildNotification(remoteMessage.getData());
        }
    }

    /**
     * Picks a builder from the "action" key and then always sends the unread-count broadcast,
     * whichever branch ran and even if it threw a caught JSONException.
     */
    private void buildNotification(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        String action = "";
        try {
            // JSONObject(Map) wraps the string values as-is, so getString throws when the key is
            // absent; action then stays "" and the switch falls to the default chat branch.
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Java switches on strings by equals, so an action must match a case exactly, including
        // case; any other value goes to default.
        switch (action) {
            // A one-to-one chat is labelled "chat" as the chat_type extra, while group chats and
            // unknown actions pass the raw action string.
            case "chat_detail":
                BuildChatDetailNotification(data, "chat");
                break;
            case "group_chat_detail":
                BuildChatDetailNotification(data, action);
                break;
            case "add_like_reply":
                BuildReplyLikeNotification(data);
                break;
            case "post_reply_detail":
                BuildReplyDetailNotification(data);
                break;
            case "post_comment_detail":
                BuildCommentDetailNotification(data);
                break;
            case "follow_request":
                BuildFollowRequestNotificaion(data);
                break;
            case "profile_detail":
                BuildProfileDetailNotification(data);
                break;
            // Both post actions share one builder; it throws JSONException when "message" or
            // "value" is missing, and the catch here lets the unread broadcast still run.
            case "post_detail":
            case "post_tag":
                try {
                    BuildPostDetailNotification(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Donation payloads go through the same checked-exception handling as post payloads.
            case "donationdetail":
                try {
                    BuildDonationNotification(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Also reached with action "" when the key is missing, so such a message becomes a
            // chat notification with chat_type "".
            default:
                BuildChatDetailNotification(data, action);
                break;
        }
        // Reuses the JSON object built above, so the counts come from the same "value" string the
        // builder used.
        SendunreadNotificatioBroadcast(messageData);
    }

    /**
     * Handles add_like_reply: posts a notification that opens MainActivity at the reply, or, while
     * the reply screen is open, broadcasts the parsed reply so that screen can refresh without a
     * notification.
     */
    private void BuildReplyLikeNotification(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        // Draws 1 to 100 as both the notification id and the PendingIntent request code; notify
        // with an id already on screen replaces that notification.
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lazy fetch; every builder repeats this check because any of them may be the first to run
        // in a new service instance.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReplyNotificationResponse replyNotificationResponse = null;
        // getString never returns null, so this always tries Gson; replyNotificationResponse stays
        // null only when parsing fails or yields nothing.
        if (value != null) {
            try {
                replyNotificationResponse = new Gson().fromJson(value, ReplyNotificationResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        String commentId = "";
        String postId = "";
        String other_user_id = "";
        try {
            // A second, untyped parse of the same string, used for the keys read below; if "value"
            // was missing it is "" and this throws, leaving every id "".
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                // This method is reached only for add_like_reply, so when the key is present the
                // id is read from "other_user_id".
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            String user_name = "";
            if (value_obj.has("comment_id")) {
                commentId = value_obj.getString("comment_id");
            }
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
            if (value_obj.has("post_id")) {
                postId = value_obj.getString("post_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SINGLE_TOP makes the system hand the intent to an existing top MainActivity through
        // onNewIntent instead of stacking a new one.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The "postid" extra carries the other user's id here, and comment_id and reply_id below
        // take getOtherUserId and getCommentId of the parsed response.
        intent.putExtra("postid", other_user_id);
        intent.putExtra("reply", true);
        if (replyNotificationResponse != null) {
            intent.putExtra("comment_id", "" + replyNotificationResponse.getOtherUserId());
            intent.putExtra("reply_id", "" + replyNotificationResponse.getCommentId());
            // Putting the object itself as an extra requires ReplyNotificationResponse to be
            // Parcelable or Serializable.
            intent.putExtra("replyResponse", replyNotificationResponse);
        }
        intent.putExtra("fromnoti", "fromnoti");
        // Static flag held by ReplyingActivity; while it is true no notification is posted and the
        // broadcast at the end of the method carries the update instead.
        if (!ReplyingActivity.isOnReplyScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // O and later need a channel; creating one with an id that already exists does not
                // add a second channel, so a repeated randomId reuses the earlier channel with its
                // first settings.
                NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
                // FLAG_IMMUTABLE satisfies the mutability flag newer platforms require, and
                // FLAG_ONE_SHOT lets the PendingIntent fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setBadgeIconType(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();
                notifManager.notify(notification_id, notification);
            } else {
                // setFlags replaces the SINGLE_TOP set earlier, so before O the launch also clears
                // any activities above an existing MainActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 1 is shared by every pre-O notification here, so
                // FLAG_CANCEL_CURRENT cancels the previous matching MainActivity PendingIntent and
                // makes a new one carrying this message's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText( CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);
            }
        }
        // When the reply screen is open but parsing failed, neither a notification nor a broadcast
        // is sent.
        if (replyNotificationResponse != null) {
            if (ReplyingActivity.isOnReplyScreen) {
                // The reply_like extra marks this broadcast as a like, telling it apart from the
                // reply-detail broadcast on the same action; setPackage on the next line limits
                // delivery to this app's own receivers.
                Intent refresh_like_array = new Intent("reply_notification_receiver").putExtra("replyResponse", replyNotificationResponse).putExtra("comment_id", replyNotificationResponse.getOtherUserId()).putExtra("reply_id", replyNotificationResponse.getCommentId()).putExtra("reply_like", true).putExtra("replyResponse", replyNotificationResponse);
                refresh_like_array.setPackage(getPackageName());
                sendBroadcast(refresh_like_array);
            }
        }
    }

    /**
     * Handles post_reply_detail with the same parsing, intent extras and screen gating as the like
     * builder; only the closing broadcast differs.
     */
    private void BuildReplyDetailNotification(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReplyNotificationResponse replyNotificationResponse = null;
        if (value != null) {
            try {
                replyNotificationResponse = new Gson().fromJson(value, ReplyNotificationResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        String commentId = "";
        String postId = "";
        String other_user_id = "";
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            String user_name = "";
            if (value_obj.has("comment_id")) {
                commentId = value_obj.getString("comment_id");
            }
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
            if (value_obj.has("post_id")) {
                postId = value_obj.getString("post_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("postid", other_user_id);
        intent.putExtra("reply", true);
        if (replyNotificationResponse != null) {
            intent.putExtra("comment_id", "" + replyNotificationResponse.getOtherUserId());
            intent.putExtra("reply_id", "" + replyNotificationResponse.getCommentId());
            intent.putExtra("replyResponse", replyNotificationResponse);
        }
        intent.putExtra("fromnoti", "fromnoti");
        // While the reply screen is open, the posting is skipped and the screen learns of the new
        // reply through the broadcast below.
        if (!ReplyingActivity.isOnReplyScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setBadgeIconType(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();
                notifManager.notify(notification_id, notification);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText( CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);
            }
        }
        if (replyNotificationResponse != null) {
            if (ReplyingActivity.isOnReplyScreen) {
                // Same action and extras as the like broadcast but without reply_like, so the
                // receiver treats it as a new reply rather than a like.
                Intent refresh_like_array = new Intent("reply_notification_receiver").putExtra("replyResponse", replyNotificationResponse).putExtra("comment_id", replyNotificationResponse.getOtherUserId()).putExtra("reply_id", replyNotificationResponse.getCommentId()).putExtra("replyResponse", replyNotificationResponse);
                refresh_like_array.setPackage(getPackageName());
                sendBroadcast(refresh_like_array);
            }
        }
    }

    /**
     * Broadcasts the unread notification and message counts carried inside the "value" JSON so the
     * app can refresh its badges.
     */
    private void SendunreadNotificatioBroadcast(JSONObject messageData) {
        String value = "";
        JSONObject value_obj = null;
        try {
            value = messageData.getString("value");
            value_obj = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or non-JSON "value" leaves value_obj null, and then no broadcast is sent at
        // all.
        if (value_obj != null) {
            // Counts default to the string "0" when their keys are absent, so a payload with only
            // one count still refreshes both extras.
            String total_unread_notification = "0";
            String total_unread_messages = "0";
            if (value_obj.has("total_unread_notification")) {
                try {
                    total_unread_notification = value_obj.getString("total_unread_notification");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The payload key is "total_unread_message" without an s, and the extra is sent under
            // that same key; setPackage on the broadcast below keeps it inside this app.
            if (value_obj.has("total_unread_message")) {
                try {
                    total_unread_messages = value_obj.getString("total_unread_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Here send broadcast to refresh the unread count.
            sendBroadcast(new Intent("total_unread_notification").setPackage(getPackageName()).putExtra("total_unread_notification", total_unread_notification).putExtra("total_unread_message", total_unread_messages));
        }
    }

    /**
     * Handles follow_request: posts a notification that opens MainActivity flagged for follow
     * requests, unless the notification screen is showing, in which case nothing is posted or
     * broadcast.
     */
    private void BuildFollowRequestNotificaion(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        String other_user_id = "";
        String user_name = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Unlike the chat and comment builders, "fromnoti" is a boolean here, so a receiver
        // reading it as a string would get null.
        intent.putExtra("follow_request", true);
        intent.putExtra("fromnoti", true);
        intent.putExtra("fornoti", true);
        // Static flag held by NotificationFragment; while it is true the follow request is dropped
        // from the tray entirely.
        if (!NotificationFragment.isOnNotificationScreen) {
            // The user id and name parsed above are not put on the intent, so tapping only opens
            // MainActivity with the flags below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setBadgeIconType(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();
                notifManager.notify(notification_id, notification);
            } else {
                // Before O this path keeps only SINGLE_TOP; it does not add CLEAR_TOP as the chat,
                // comment and reply builders do.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText( CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);
            }

        }
    }

    /**
     * Handles profile_detail with the same parsing and screen gate as follow requests, but the
     * intent carries only the two notification flags.
     */
    private void BuildProfileDetailNotification(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        String other_user_id = "";
        String user_name = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Neither the profile id nor the name parsed above reaches the intent, so the target
        // screen can rely only on these booleans.
        intent.putExtra("fromnoti", true);
        intent.putExtra("fornoti", true);
        // While the notification screen is open the message is dropped with no notification and no
        // broadcast.
        if (!NotificationFragment.isOnNotificationScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setBadgeIconType(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();
                notifManager.notify(notification_id, notification);
            } else {
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);
            }

        }
    }

    /**
     * Handles chat, group chat and unrecognized actions: posts a chat notification unless a chat
     * screen is open, then, when the payload holds a new_message, broadcasts it on
     * "new_chat_message" in either case.
     */
    private void BuildChatDetailNotification(Map<String, String> data, String chat_type) {
        JSONObject messageData = new JSONObject(data);
        // Request code and notification id are the same 1 to 100 draw, so each chat notification
        // normally gets its own PendingIntent.
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String other_user_id = "";
        String user_name = "";
        String user_id = "";
        Result newMessage = null;
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                // For chat_detail the other party is taken from "user_id", and only when
                // "other_user_id" is also present; other actions read "other_user_id".
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
            // user_id is read regardless of action and sent as its own extra, so for chat_detail
            // it holds the same value as otheruserid.
            if (value_obj.has("user_id")) {
                user_id = value_obj.getString("user_id");
            }

            // new_message is itself a JSON string inside "value" and is deserialized into a chat
            // Result; only a JSONException is caught here.
            if (value_obj.has("new_message")) {
                newMessage = new Gson().fromJson(value_obj.getString("new_message"), Result.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // MainActivity receives callChatActivity true with the chat ids, so the chat is opened
        // from there rather than by launching ChatActivity directly.
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.putExtra("callChatActivity", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("otheruserid", other_user_id);
        intent.putExtra("otherusername", user_name);
        intent.putExtra("fromnoti", "fromnoti");
        intent.putExtra("fromnoti", "fromnoti");
        // chat_type is "chat" for chat_detail and otherwise the raw action, e.g.
        // "group_chat_detail" or "" for a message without an action.
        intent.putExtra("chat_type", chat_type);
        intent.putExtra("user_id", user_id);
        // chat_id is added only when the message and its chat id exist; "" + turns the id into a
        // string.
        if (newMessage != null) {
            if (newMessage.getChatId() != null) {
                intent.putExtra("chat_id", "" + newMessage.getChatId());
            }
        }
        // Static flag held by ChatActivity; while it is true no tray notification is posted and
        // only the broadcast below is sent.
        if (!ChatActivity.OnChatScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // All chat notifications share channel "0", unlike the other builders, which use
                // randomId.
                String NOTIFICATION_CHANNEL_ID = "0";
                // The channel is created only on the first chat message of this service instance,
                // so its description is the text of that first message.
                if (mChannel == null) {
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription(notify_message);
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                // BigTextStyle lets a long message expand to full text instead of being cut to one
                // line.
                builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(notify_message));
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code and matching intent; the O and later text is the raw message,
                // while the pre-O branch runs it through CommonUtils.convertUTF8ToString.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(notify_message).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();
                notifManager.notify(notification_id, notification);
            } else {
                // Replaces SINGLE_TOP with CLEAR_TOP plus SINGLE_TOP, so an existing MainActivity
                // is brought forward and anything above it is closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Shared request code 1 with FLAG_CANCEL_CURRENT means an older pre-O chat
                // notification's PendingIntent is cancelled and replaced by this one.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);

            }
        }


        // A payload without new_message sends no chat broadcast, even when a chat screen is open.
        if (newMessage != null) {
            // When the chat screen is open the full message object goes out so the screen can
            // append it; Result must therefore be Parcelable or Serializable.
            if (ChatActivity.OnChatScreen) {
                Intent refresh_chat = new Intent("new_chat_message");
                refresh_chat.setPackage(getPackageName());
                refresh_chat.putExtra("new_chat_message", newMessage);
                refresh_chat.putExtra("chat_type", chat_type);
                refresh_chat.putExtra("user_id", user_id);
                if (newMessage.getChatId() != null) {
                    refresh_chat.putExtra("chat_id", "" + newMessage.getChatId());
                }
                sendBroadcast(refresh_chat);
            } else {
                // With no chat screen open, the broadcast carries CallMainActivity true and the
                // ids, but not the message itself.
                Intent refresh_chat = new Intent("new_chat_message");
                refresh_chat.setPackage(getPackageName());
                refresh_chat.putExtra("CallMainActivity", true);
                refresh_chat.putExtra("chat_type", chat_type);
                refresh_chat.putExtra("user_id", user_id);
                if (newMessage.getChatId() != null) {
                    refresh_chat.putExtra("chat_id", "" + newMessage.getChatId());
                }
                sendBroadcast(refresh_chat);
            }
        }
    }

    /**
     * Relaunches an activity from a received intent's extras; the target name is fixed to
     * "MainActivity".
     */
    private void handleFirebaseNotificationIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String activityToStart = "MainActivity";

        startSelectedActivity(activityToStart, bundle);
    }

    /**
     * Resolves activityToStart with Class.forName and starts it with the given extras, keeping
     * MainActivity when the name does not resolve.
     */
    private void startSelectedActivity(String activityToStart, Bundle data) {
        Class<?> classToLaunch = MainActivity.class;
        try {
            // Class.forName needs a fully qualified name, so a bare simple name resolves only for
            // a class in the default package; on failure the catch keeps MainActivity.
            classToLaunch = Class.forName(activityToStart);
        } catch (ClassNotFoundException ignored) {
        }

        // The extras are copied from the bundle as-is, so the launched activity sees the same keys
        // the notification carried.
        Intent intent = new Intent(getApplicationContext(), classToLaunch);
        intent.putExtras(data);

        getApplicationContext().startActivity(intent);
    }

    /**
     * Handles post_comment_detail: posts a grouped comment notification, or, while the comment
     * screen is open, broadcasts the parsed comment with a flag telling likes apart from new
     * comments.
     */
    private void BuildCommentDetailNotification(Map<String, String> data) {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        String notify_message = "";
        String value = "";
        try {
            notify_message = messageData.getString("message");
            value = messageData.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommentNotificationResponse commentNotificationResponse=null;
        try {
            // Parsed without a null check on value; if "value" was missing, the response can stay
            // null and is still sent as a null extra in the broadcast below.
            commentNotificationResponse = new Gson().fromJson(value, CommentNotificationResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        String commentId = "";
        String postId = "";
        String user_Name="";
        try {
            JSONObject value_obj = new JSONObject(value);
            // postId is taken from the other user's id key, and the intent sends it as the
            // "postid" extra.
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    postId = value_obj.getString("user_id");
                } else {
                    postId = value_obj.getString("other_user_id");
                }
            }
            if (value_obj.has("comment_id")) {
                commentId = value_obj.getString("comment_id");
            }

            if(value_obj.has("other_user_name")){
                user_Name=value_obj.getString("other_user_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The comment id goes out as "comment_id", so MainActivity can scroll to the comment; ""
        // means the key was absent.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("postid", postId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("comment_id", commentId);

        intent.putExtra("fromnoti", "fromnoti");
        intent.putExtra("fromnoti", "fromnoti");
        // Static flag held by CommentActivity; while it is true the comment screen is refreshed by
        // broadcast instead of a notification.
        if (!CommentActivity.isOnCommentScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
                notificationChannel.enableVibration(true);
                if (notifManager == null) {
                    notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }
                notifManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
                // Only the O and later branch sets the group; pre-O comment notifications are
                // posted ungrouped.
                builder.setGroup(GROUP_KEY_CHAT_COMMENT);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.setSmallIcon(R.drawable.footshot_notify)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                        .setBadgeIconType(R.drawable.appicon)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notification = builder.build();

                notifManager.notify(notification_id, notification);
            } else {
                // Same launch flags as the chat and reply builders: bring an existing MainActivity
                // forward and close what is above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builders = null;
                builders = new Notification.Builder(getApplicationContext());
                builders.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.footshot_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                        .setAutoCancel(true)
                        .setContentText(CommonUtils.convertUTF8ToString(notify_message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                Notification notification = builders.build();
                if (notificationManager != null)
                    notificationManager.notify(notification_id, notification);
            }
        } else {
            // The final local lets the intent be built once and given extras conditionally below
            // before sending.
            final Intent reply_count_broadcast = new Intent("reply_count_receiver").putExtra("comment_response", commentNotificationResponse).putExtra("comment_id", ""+commentId);
            reply_count_broadcast.setPackage(getPackageName());
            // A like is recognized by the name plus " liked" appearing in the message text; e.g.
            // user_Name "sam" and message "sam liked your comment" sets comment_liked, while a
            // missing name makes the test just " liked".
            if (notify_message.contains(user_Name+" liked"))
                reply_count_broadcast.putExtra("comment_liked", true);

            sendBroadcast(reply_count_broadcast);
        }
    }

    /**
     * Handles post_detail and post_tag: always posts an expandable notification that opens the
     * post in MainActivity; there is no on-screen check and no broadcast.
     */
    private void BuildPostDetailNotification(Map<String, String> data) throws JSONException {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Not wrapped in try, so a missing "message" or "value" throws JSONException to
        // buildNotification before anything is posted.
        String notify_message = messageData.getString("message");
        String value = messageData.getString("value");
        String other_user_id = "";
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            String user_name = "";
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id read from other_user_id goes out as "postid"; callMainActivity is spelled with a
        // lowercase c, unlike CallMainActivity in the chat broadcast.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("postid", other_user_id);
        intent.putExtra("fromnoti", "fromnoti");
        intent.putExtra("callMainActivity", true);

        // No screen flag is checked, so a post notification appears even while the app is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
            notificationChannel.enableVibration(true);

            notifManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
            // BigTextStyle is set on both branches here so long post texts expand.
            builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(CommonUtils.convertUTF8ToString(notify_message)));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            builder.setSmallIcon(R.drawable.footshot_notify)
                    .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                    .setBadgeIconType(R.drawable.appicon)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();
            notifManager.notify(notification_id, notification);
        } else {
            // Before O the intent keeps only SINGLE_TOP, and FLAG_CANCEL_CURRENT on shared request
            // code 1 replaces any earlier pre-O PendingIntent for MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            Resources res = getApplicationContext().getResources();
            Notification.Builder builders = null;
            builders = new Notification.Builder(getApplicationContext());
            // The framework BigTextStyle constructor binds the style to the builder, giving the
            // same expanded text as the compat version.
            builders.setStyle(new Notification.BigTextStyle(builders).bigText(CommonUtils.convertUTF8ToString(notify_message)));
            builders.setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.footshot_notify)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                    .setAutoCancel(true)
                    .setContentText(CommonUtils.convertUTF8ToString(notify_message))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH);

            Notification notification = builders.build();
            if (notificationManager != null)
                notificationManager.notify(notification_id, notification);
        }
    }

    /**
     * Handles donationdetail: always posts an expandable notification that opens MainActivity with
     * the donation flag; ids parsed from "value" are not put on the intent.
     */
    private void BuildDonationNotification(Map<String, String> data) throws JSONException {
        JSONObject messageData = new JSONObject(data);
        int notification_id = new Random().nextInt(100) + 1;
        String action = "";
        try {
            action = messageData.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Throws JSONException to the caller when "message" or "value" is missing, so no
        // notification is posted for such a payload.
        String notify_message = messageData.getString("message");
        String value = messageData.getString("value");
        String other_user_id = "";
        try {
            JSONObject value_obj = new JSONObject(value);
            if (value_obj.has("other_user_id")) {
                if (action.equals("chat_detail")) {
                    other_user_id = value_obj.getString("user_id");
                } else {
                    other_user_id = value_obj.getString("other_user_id");
                }
            }
            String user_name = "";
            if (value_obj.has("other_user_name")) {
                user_name = value_obj.getString("other_user_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent carries only this flag, so MainActivity must find the donation details
        // elsewhere.
        intent.putExtra("donation", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("" + randomId, action, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CommonUtils.convertUTF8ToString(notify_message));
            notificationChannel.enableVibration(true);
            notifManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + randomId);
            builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(CommonUtils.convertUTF8ToString(notify_message)));

            // FLAG_UPDATE_CURRENT, unlike the ONE_SHOT used by most other builders, keeps the
            // PendingIntent reusable and refreshes its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setSmallIcon(R.drawable.footshot_notify)
                    .setContentText(CommonUtils.convertUTF8ToString(notify_message)).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                    .setBadgeIconType(R.drawable.appicon)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.build();
            notifManager.notify(notification_id, notification);
        } else {
            // Shared request code 1 with FLAG_UPDATE_CURRENT updates the extras of an existing
            // pre-O PendingIntent in place instead of cancelling it.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            Resources res = getApplicationContext().getResources();
            Notification.Builder builders = null;

            builders = new Notification.Builder(getApplicationContext());
            builders.setStyle(new Notification.BigTextStyle(builders).bigText(CommonUtils.convertUTF8ToString(notify_message)));
            builders.setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.footshot_notify)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                    .setAutoCancel(true)
                    .setContentText(CommonUtils.convertUTF8ToString(notify_message))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH);

            Notification notification = builders.build();
            if (notificationManager != null)
                notificationManager.notify(notification_id, notification);
        }
    }

    /**
     * IntentService that only logs the action of each intent it receives, on its worker thread.
     */
    public static class NotificationActionService extends IntentService {
        public NotificationActionService() {
            // The simple class name becomes the name of the IntentService worker thread.
            super(NotificationActionService.class.getSimpleName());
        }

        /**
         * Each intent is handled on the background thread and the service stops itself once its
         * queue is empty.
         */
        @Override
        protected void onHandleIntent(Intent intent) {
            Log.e("Received notification", intent.getAction());
        }
    }
}
