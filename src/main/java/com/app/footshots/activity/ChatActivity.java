/*
 * Shows one conversation, either one-to-one or a group or broadcast chat chosen by the chat_type
 * intent extra. It loads message history from the server in pages, sends text and photo messages,
 * and appends live messages that arrive as app broadcasts. The inner ChatAdapter draws each
 * message as an incoming or outgoing bubble. The methods share list_historychat (oldest message
 * first), the conversation keys chat_type, chat_id and otheruserids, and the pending photo in
 * file. Set-up runs in order: onCreate registers the receivers, then every onResume sets activity
 * and calls intid, which reads the intent before it fetches the first page.
 */
package com.app.footshots.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.MessageModel.MessageListModel;
import com.app.footshots.apiModels.SendMessageModel;
import com.app.footshots.apiModels.SendPhotoMessage;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.HashTagPostList;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.theartofdev.edmodo.cropper.CropImage;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.util.RealPathUtil;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The activity handles taps on the add-photo, back and send views itself through onClick. Every
 * list change builds a new ChatAdapter, because the adapter keeps its own copy of the list it was
 * given.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    String userid, userprofileImage, chat_id, chat_type, userprofilefullname;
    ImageView img_backbutton;
    CircleImageView img_userimage;
    TextView tv_messagetime, txt_username, txt_messagetext, send_button;
    String otheruserids, otherusername;
    RecyclerView recyclerView;
    /**
     * This is the history in display order, oldest first. The first page is reversed into this
     * order, and older pages are added at the front, so index 0 is the oldest loaded message.
     */
    ArrayList<com.app.footshots.apiModels.MessageModel.Result> list_historychat = new ArrayList();
    /**
     * Set from the server's has-more flag after each page. The scroll listener clears it while an
     * older page is loading, so reaching the top again cannot start a second request for the same
     * offset.
     */
    boolean has_more = false;
    /**
     * Grows by the size of each page that reports more messages. The scroll listener passes
     * list_historychat.size() as the offset, not this field.
     */
    int pos = 0;
    /**
     * Becomes true once a page comes back with no more messages after it.
     */
    boolean flag = false;
    private API.ApiInterface apiService;
    private TextView tv_no_message;
    ChatAdapter chatAdapter;
    /**
     * Set after a successful send. onBackPressed then broadcasts that a message went out.
     */
    private boolean send_message = false;
    /**
     * Set by the new_chat_message receiver. When true, pressing back starts MainActivity before
     * this screen finishes.
     */
    private boolean call_main_activity = false;
    /**
     * Holds the photo picked for upload, from the crop result or an upload attempt. It is cleared
     * after a send or photo-upload response, and the Try Again dialog uploads it again.
     */
    private File file = null;
    /**
     * Path the camera was told to write to. The camera branch of onActivityResult reads the image
     * back from here.
     */
    private String mCameraFileName = "";
    private static final int REQUEST_CAMERA_PERMISSIONS = 1001;

    /**
     * Assigned in onResume. The dialogs, image loads and permission checks use it as their
     * context.
     */
    Activity activity;

    /**
     * Static flag that is readable outside the class. intid sets it true and onDestroy sets it
     * false.
     */
    public static boolean OnChatScreen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The receivers are registered here once and unregistered in onDestroy. Being not
        // exported, they only take broadcasts sent from inside this app.
        IntentFilter filters = new IntentFilter("new_chat_message");
        ContextCompat.registerReceiver(this, new_chat_message, filters, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter filters1 = new IntentFilter("group_created_leave");
        ContextCompat.registerReceiver(this, group_created_leave, filters1, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Runs on every onResume. It binds the views, reads the signed-in user from preferences and
     * the conversation from the intent, then fetches the first page, so the history reloads each
     * time the screen comes back to the front.
     */
    private void intid() {
        apiService = API.RestClient.getClient();
        OnChatScreen = true;

        tv_no_message = findViewById(R.id.tv_no_message);
        tv_no_message.setVisibility(View.GONE);
        tv_messagetime = findViewById(R.id.tv_messagetime);

        // The preference getters may return null. The id falls back to "0" and the name and image
        // fall back to "" so later equals and display calls get a string.
        userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        userprofilefullname = PreferenceManage.getuserselfifullname("") == null ? "" : PreferenceManage.getuserselfifullname("");
        userprofileImage = PreferenceManage.getuserselfimage("") == null ? "" : PreferenceManage.getuserselfimage("");

        // progress_view is the small spinner shown while an older page loads. It starts hidden
        // here, and both ChatlistApi callbacks hide it again.
        findViewById(R.id.progress_view).setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.recycle_chatusers);
        recyclerView.setNestedScrollingEnabled(false);

        // Loads older messages once the list is scrolled to the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when the list stops scrolling, the first visible row is index
                // 0 and the server reported more messages. With 20 messages loaded, the request
                // uses offset 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPos = getCurrentItem();
                    if (has_more && currentPos == 0) {
                        if (list_historychat != null && list_historychat.size() > 0) {
                            findViewById(R.id.progress_view).setVisibility(View.VISIBLE);

                            // One-to-one chats, marked by an empty or "chat" type, are looked up
                            // by the other user's id. Group and broadcast chats are looked up by
                            // chat_id.
                            if (chat_type.isEmpty() || chat_type.equalsIgnoreCase("chat")) {
                                ChatlistApi(otheruserids, "", list_historychat.size(), false);
                            } else {
                                ChatlistApi("", chat_id, list_historychat.size(), false);
                            }
                            // Cleared before the response arrives so a second idle event at the
                            // top cannot start the same request again. The response sets it again,
                            // and the error callback sets it back to true.
                            has_more = false;

                        }
                    }
                }
            }
        });
        findViewById(R.id.add_photo).setOnClickListener(this);

        img_backbutton = findViewById(R.id.img_backbutton);
        img_userimage = findViewById(R.id.img_userimage);
        txt_username = findViewById(R.id.txt_username);
        txt_username.setOnClickListener(view -> {
            // Group and broadcast headers open the group details for chat_id. A one-to-one header
            // opens the other user's profile.
            if (chat_type.equals("group") || chat_type.equals("broadcast")) {
                Intent intent = new Intent(activity, GroupDetailActivity.class);
                intent.putExtra("group_name", otherusername);
                intent.putExtra("group_id", chat_id);
                intent.putExtra("chat_type", chat_type);
                startActivity(intent);
            } else {
                OpenUserProfile(otheruserids);
            }
        });

        txt_messagetext = findViewById(R.id.txt_messagetext);
        send_button = findViewById(R.id.send_button);
        send_button.setOnClickListener(this);
        img_backbutton.setOnClickListener(this);

        // Must run before the chat_type checks below. setIntentData turns a missing chat_type into
        // "" so those isEmpty calls do not throw.
        getIntentData();

        // The header avatar is loaded from the signed-in user's own saved image, with dummy_user
        // as the placeholder.
        String otherimage = PreferenceManage.getuserselfimage("") == null ? "" : PreferenceManage.getuserselfimage("");

        CommonUtils.LoadImageWithGlide(this, img_userimage, otherimage, R.drawable.dummy_user);

        // The first page loads from offset 0 with the blocking progress dialog, which replaces the
        // whole list.
        if (chat_type.isEmpty() || chat_type.equalsIgnoreCase("chat")) {
            ChatlistApi(otheruserids, "", 0, true);

        } else {
            ChatlistApi("", chat_id, 0, true);
        }
    }

    private void getIntentData() {
        Intent in = getIntent();
        setIntentData(in);
        txt_username.setText(otherusername);
    }

    /**
     * A missing chat_id or chat_type becomes "". A missing otheruserid or otherusername stays
     * null.
     */
    private void setIntentData(Intent in) {
        otheruserids = in.getStringExtra("otheruserid");
        otherusername = in.getStringExtra("otherusername");

        chat_id = in.getStringExtra("chat_id");
        if (chat_id == null) {
            chat_id = "";
        }
        chat_type = in.getStringExtra("chat_type");
        if (chat_type == null) {
            chat_type = "";
        }

    }


    private void OpenUserProfile(String otheruserid) {
        // Tells listeners of noti_selected to show the bottom bar, then puts a profile fragment
        // into frame_content. If the id is the signed-in user's own, the own-profile fragment is
        // used. Otherwise the other user's profile fragment gets the name and id.
        sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar", true));

        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        if (userid.equals(otheruserid)) {
            UserProfileFragment myprofile = new UserProfileFragment();
            // MainActivity.currentFragment is updated in both branches before the fragment is
            // swapped in.
            MainActivity.currentFragment = myprofile;
            Bundle bndle = new Bundle();
            bndle.putBoolean("show_hide_bottom_bar", true);
            myprofile.setArguments(bndle);
            CommonUtils.updateFragment(myprofile, getSupportFragmentManager(), R.id.frame_content);
        } else {

            UsersProfileFragment usersprofile = new UsersProfileFragment();
            MainActivity.currentFragment = usersprofile;

            Bundle bndle1 = new Bundle();
            bndle1.putBoolean("show_hide_bottom_bar", true);
            bndle1.putString("usersname", otherusername);
            bndle1.putString("usersphoto", "");
            bndle1.putString("otheruserid", otheruserid);
            usersprofile.setArguments(bndle1);

            CommonUtils.updateFragment(usersprofile, getSupportFragmentManager(), R.id.frame_content);
        }
    }

    private int getCurrentItem() {
        // Returns the adapter index of the top row, or RecyclerView.NO_POSITION when no row is
        // laid out. The cast relies on every adapter change here installing a LinearLayoutManager.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * parameter_name is the server command, "send_message" or "send_broadcast_message". A
     * non-empty photoUrl sends an image message whose body is that uploaded photo reference. An
     * empty one sends the typed text.
     */
    private void callSendMessage(String parameter_name, String photoUrl) {
        // The trimmed input is run through CommonUtils.convertStringToUTF8 before sending.
        // Received text is later passed through convertUTF8ToString for display.
        String txt_chat = CommonUtils.convertStringToUTF8(txt_messagetext.getText().toString().trim());
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String userkey = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        CommonUtils.waittingProgressbar(ChatActivity.this);
        StringEscapeUtils.escapeJava(txt_chat);

        String message_type = "text";
        String chat_message;
        if (!photoUrl.isEmpty()) {
            message_type = "image";
            chat_message = photoUrl;
        } else {
            chat_message = txt_chat;
        }
        // The raw input is kept before the box is cleared, so the error callback can put it back
        // and the user can retry.
        String typed_text = txt_messagetext.getText().toString();
        txt_messagetext.setText("");
        String to_user = "";

        // For one-to-one chats the message goes by recipient id, and chat_id is blanked so the
        // request names only to_user. Group and broadcast sends keep chat_id and leave to_user
        // empty.
        if (chat_type.isEmpty() || chat_type.equalsIgnoreCase("chat")) {
            to_user = otheruserids;
            chat_id = "";
        }

        API.getSingleInstance(ChatActivity.this).messageSendAPI(ChatActivity.this,
                parameter_name, userid, userkey, userid, to_user, chat_id, "", message_type, chat_message, file,

                new CallBacks.SendMessageCallBack() {
                    @Override
                    public void getSendMessageResponce(SendMessageModel sendBizApiModel) {
                        CommonUtils.HideProgressbar();
                        // The pending photo is cleared whatever the outcome, so the next send
                        // starts with no file attached.
                        file = null;
                        if (sendBizApiModel != null) {

                            // Code 0 reloads the first page without the dialog, which replaces the
                            // list so the new message appears. Code 600 shows the message, closes
                            // the screen and broadcasts group_created_leave. Code 700 handles an
                            // expired login token. Other codes only hide the dialog.
                            if (sendBizApiModel.getErrCode() == 0) {
                                send_message = true;
                                if (chat_type.isEmpty() || chat_type.equalsIgnoreCase("chat")) {
                                    ChatlistApi(otheruserids, "", 0, false);
                                } else {
                                    ChatlistApi("", chat_id, 0, false);
                                }
                            } else if (sendBizApiModel.getErrCode() == 600) {
                                CommonUtils.showMessage(sendBizApiModel.getMessage(), activity);
                                finish();
                                sendBroadcast(new Intent("group_created_leave"));

                            } else if (sendBizApiModel.getErrCode() == 700) {
                                Toast.makeText(ChatActivity.this, sendBizApiModel.getMessage(), Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(ChatActivity.this);
                            }
                        }

                    }


                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        file = null;
                        CommonUtils.HideProgressbar();
                        txt_messagetext.setText(typed_text);
                        Toast.makeText(ChatActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Encodes the string to UTF-8 and decodes it back. A well-formed string comes back equal, and
     * an unpaired surrogate comes back as a question mark.
     */
    private String forceUtf8Coding(String utf) {
        utf = new String(utf.getBytes(UTF_8), UTF_8);
        return utf;
    }

    /**
     * otheruserid and chat_id pick the conversation; one of them is passed as "". pos is the
     * number of messages already loaded, sent as the paging offset. showprogress shows and hides
     * the blocking dialog, which is used only for the first load.
     */
    private void ChatlistApi(String otheruserid, String chat_id, int pos, boolean showprogress) {
        String userkey = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        if (showprogress) {
            CommonUtils.waittingProgressbar(ChatActivity.this);
        }


        API.getSingleInstance(ChatActivity.this).messagelistsAPI(ChatActivity.this,
                "message_list", userid, userkey, pos + "", otheruserid, chat_id,

                new CallBacks.MessageList() {
                    @Override
                    public void getSendMessageListResponce(MessageListModel sendBizApiModel) {
                        findViewById(R.id.progress_view).setVisibility(View.GONE);
                        if (showprogress) {
                            CommonUtils.HideProgressbar();
                        }
                        if (sendBizApiModel != null) {

                            if (sendBizApiModel.getErrCode() == 0) {
                                // A non-zero offset means an older page, so it is added in front
                                // of the loaded history. Offset 0 replaces the list entirely.
                                if (pos != 0) {
                                    updateMessageList(sendBizApiModel.getResult(), pos);

                                } else {
                                    list_historychat.clear();
                                    list_historychat.addAll(sendBizApiModel.getResult());
                                    // The first page is reversed into oldest-first order so the
                                    // newest message sits at the bottom. The scroll that follows
                                    // shows that last row.
                                    Collections.reverse(list_historychat);
                                    if (list_historychat.size() == 0) {
                                        tv_no_message.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_no_message.setVisibility(View.GONE);
                                    }
                                    setAdapter();
                                    recyclerView.scrollToPosition(list_historychat.size() - 1);
                                }

                                // A page with no more messages sets flag. A page with more moves
                                // the pos field forward by the page size, so two pages of 20 take
                                // it from 0 to 40.
                                has_more = sendBizApiModel.getHasMore();

                                if (!has_more) {
                                    flag = true;
                                }

                                if (has_more) {
                                    ChatActivity.this.pos = ChatActivity.this.pos + sendBizApiModel.getResult().size();
                                }
                            } else if (sendBizApiModel.getErrCode() == 700) {
                                Toast.makeText(ChatActivity.this, sendBizApiModel.getMessage(), Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(ChatActivity.this);
                            } else if (sendBizApiModel.getErrCode() == 300) {
                                if (list_historychat.size() == 0) {
                                    tv_no_message.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_message.setVisibility(View.GONE);
                                }

                            } else if (sendBizApiModel.getErrCode() == 600) {
                                // Code 600 closes the chat and broadcasts group_created_leave, the
                                // same action this screen's own receiver handles.
                                CommonUtils.showMessage(sendBizApiModel.getMessage(), activity);
                                finish();
                                sendBroadcast(new Intent("group_created_leave"));
                            }
                        }
                    }


                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        if (showprogress) {
                            CommonUtils.HideProgressbar();
                        }
                        findViewById(R.id.progress_view).setVisibility(View.GONE);
                        // If loading an older page fails, has_more is set back to true so
                        // scrolling to the top can try again. A failed first load leaves it
                        // unchanged.
                        if (pos != 0) {
                            has_more = true;
                        }
                    }
                });


    }

    /**
     * Adds an older page in front of the history by reversing, appending and reversing back. With
     * the history [m3,m4,m5] and a page [m2,m1] in the same newest-first order as the first page,
     * the list becomes [m5,m4,m3,m2,m1] and then [m1,m2,m3,m4,m5]. The pos parameter is not read.
     */
    private void updateMessageList(ArrayList<com.app.footshots.apiModels.MessageModel.Result> result, int pos) {
        Collections.reverse(list_historychat);
        list_historychat.addAll(result);
        Collections.reverse(list_historychat);
        // The adapter receives a copy, so the history and what is on screen stay separate lists.
        ArrayList<com.app.footshots.apiModels.MessageModel.Result> temp_list = new ArrayList<>(list_historychat);
        chatAdapter = new ChatAdapter(temp_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        // Jumps to the top row, index 0, which is now the oldest message loaded.
        recyclerView.scrollToPosition(0);

        if (list_historychat.size() == 0) {
            tv_no_message.setVisibility(View.VISIBLE);
        } else {
            tv_no_message.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new adapter and layout manager over the current history and scrolls to the newest
     * message at the bottom.
     */
    private void setAdapter() {
        chatAdapter = new ChatAdapter(list_historychat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(list_historychat.size() - 1);
    }


    @Override
    public void onBackPressed() {
        // When a notification opened this screen, as the new_chat_message receiver records,
        // MainActivity is started first so closing the chat leads back into the app.
        if (call_main_activity) {

            startActivity(new Intent(this, MainActivity.class));

        }

        super.onBackPressed();


        // Runs after super.onBackPressed. If a message was sent during this visit,
        // group_created_leave goes out with a message_send extra.
        if (send_message) {
            sendBroadcast(new Intent("group_created_leave").putExtra("message_send", "message_send"));
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_photo) {
            addPhoto();

        } else if (id == R.id.img_backbutton) {
            onBackPressed();

        } else if (id == R.id.send_button) {
            // Text in the box wins. With an empty box, a pending file still sends, with an empty
            // photoUrl. Broadcast chats use the broadcast send command.
            if (!txt_messagetext.getText().toString().trim().isEmpty()) {

                if (chat_type != null && chat_type.equals("broadcast")) {
                    callSendMessage("send_broadcast_message", "");
                } else {
                    callSendMessage("send_message", "");
                }


            } else if (file != null) {
                if (chat_type != null && chat_type.equals("broadcast")) {
                    callSendMessage("send_broadcast_message", "");
                } else {
                    callSendMessage("send_message", "");
                }
            } else {
                Toast.makeText(ChatActivity.this, "Please enter message or select an image.", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * On API levels above Jelly Bean, camera and storage permission are checked first. If any is
     * missing they are requested, and the picker opens from onRequestPermissionsResult. Otherwise
     * the picker opens at once.
     */
    private void addPhoto() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // The second entry is whatever storage permission name CommonUtils.storagePermission
            // returns.
            String[] PERMISSIONS_STORE = {Manifest.permission.CAMERA, CommonUtils.storagePermission(),
            };
            List<String> permissionsNeeded = new ArrayList<String>();

            for (String p : PERMISSIONS_STORE) {
                int result = ActivityCompat.checkSelfPermission(activity, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(p);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                // Returns after requesting. The picker dialog opens only from
                // onRequestPermissionsResult, if the first result is granted.
                ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CAMERA_PERMISSIONS);
                return;
            } else {
                CameraDailog();
            }
        } else {
            CameraDailog();
        }
    }

    /**
     * Shows a bottom dialog to pick a photo from the library or the camera. The window's dim flag
     * is cleared and its background set transparent, so the screen behind stays undimmed and only
     * the layout's own shape shows.
     */
    public void CameraDailog() {
        Dialog dialog = new Dialog(ChatActivity.this, R.style.slideFromBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_add_photo_dialog);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.tv_dialoge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each option starts its picker, then closes the dialog. The result comes back through
        // onActivityResult.
        dialog.findViewById(R.id.tv_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryIntent();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent();
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    private void galleryIntent() {
        // Request code 2 routes the result to onSelectFromGalleryResult in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private void cameraIntent() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent take_pic_intent = new Intent();
        take_pic_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        // The file name holds only the minutes and seconds of now, so a photo at 10:07:42 gets
        // "-07-42.jpg" under /sdcard/. Two photos taken at the same minute and second of different
        // hours share a name.
        DateFormat df = new SimpleDateFormat("-mm-ss");

        String newPicFile = df.format(date) + ".jpg";
        String outPath = "/sdcard/" + newPicFile;
        File outFile = new File(outPath);
        // The path is stored so onActivityResult can find the captured file. Request code 1 marks
        // the camera result.
        mCameraFileName = outFile.toString();
        Uri outuri = Uri.fromFile(outFile);
        take_pic_intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);

        startActivityForResult(take_pic_intent, 1);
    }


    /**
     * Decodes the picked image to a bitmap and passes it to setImage, which writes it to a file
     * and uploads it. When data is null, nothing happens, and a read failure is only logged.
     */
    private void onSelectFromGalleryResult(Intent data) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                setImage(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Takes the full image from the returned Uri when there is one. Otherwise it takes the bitmap
     * the camera puts in the "data" extra, which Objects.requireNonNull makes throw if that extra
     * is absent.
     */
    private void onCaptureImageResult(Intent data) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Bitmap bm = null;
        if (data != null) {
            try {
                if (data.getData() != null) {
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    setImage(bm);
                } else {
                    bm = (Bitmap) data.getExtras().get("data");
                    Objects.requireNonNull(bm).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    setImage(bm);
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes the bitmap to a file through CommonUtils and starts compression, which then uploads.
     * A null bitmap does nothing.
     */
    private void setImage(Bitmap bm) {
        if (bm != null) {
            File f = CommonUtils.getFileFromBitmap(bm, this);

            compressImage(f);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and it belongs to the first permission that was still
        // missing when requested. If camera was granted but storage was denied, the dialog still
        // opens.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_CAMERA_PERMISSIONS: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CameraDailog();

                    } else {
                        Toast.makeText(activity, "This feature of your app require some permission.\n please allow in app setting.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Picks the outgoing bubble by message type. "timeline" is a shared post, "image" is a photo,
     * and any other type is shown as text.
     */
    private void setOutGoingMessageView(ChatAdapter.FollowersViewHolder holder, ArrayList<com.app.footshots.apiModels.MessageModel.Result> list, int position, HashTagHelper mTextHashTagHelper) {

        if (list.get(position).getMessageType().equalsIgnoreCase("timeline")) {
            setOutgoingTimeLineView(list, holder, position, mTextHashTagHelper);
        } else if (list.get(position).getMessageType().equalsIgnoreCase("image")) {
            setOutgoingImageView(position, list, mTextHashTagHelper, holder);
        } else {
            holder.rl_outgoing_msg.setVisibility(View.VISIBLE);
            // Group and broadcast chats show the sender's name on each bubble. For an outgoing
            // message that is the signed-in user's own name.
            if (chat_type.equals("group") || chat_type.equals("broadcast")) {
                holder.tv_outgoing_msg_user_name.setVisibility(View.VISIBLE);
                holder.tv_outgoing_msg_user_name.setText(CommonUtils.convertUTF8ToString(userprofilefullname));
            } else {
                holder.tv_outgoing_msg_user_name.setVisibility(View.GONE);
            }
            holder.tv_outgoing_msg.setText(CommonUtils.convertUTF8ToString(list.get(position).getChatMessage()));
            holder.tv_outgoing_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));

            // Turns hashtags in the bubble text into links in colorPrimary. A tap opens the
            // hashtag post list with "#" put back in front, so tapping "goal" opens "#goal".
            // HomeFragment.additionalSymbols lists the extra characters allowed in a tag.
            HashTagHelper mTextHashTagHelperout = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String s) {
                    GotoHasTagProfile("#" + s);
                }
            }, HomeFragment.additionalSymbols);
            mTextHashTagHelperout.handle(holder.tv_outgoing_msg);
        }

    }

    private void setIncomingMessageView(ChatAdapter.FollowersViewHolder holder, ArrayList<com.app.footshots.apiModels.MessageModel.Result> list, int position, HashTagHelper mTextHashTagHelper) {
        // A shared post from another user reuses the incoming image bubble. The caption is shown
        // only when it is not empty, the poster's profile image and the post image are loaded, and
        // tapping the bubble opens the post.
        if (list.get(position).getMessageType().equalsIgnoreCase("timeline")) {
            if (chat_type.equals("group") || chat_type.equals("broadcast")) {
                holder.tv_incoming_msg_user_name.setVisibility(View.VISIBLE);
                holder.iv_incomming_image_user_name.setVisibility(View.VISIBLE);
                holder.iv_incomming_image_user_name.setText(CommonUtils.convertUTF8ToString(list.get(position).getTimelineDetail().getUserDetail().getFullname()));
                holder.tv_incoming_msg_user_name.setText(CommonUtils.convertUTF8ToString(list.get(position).getTimelineDetail().getUserDetail().getFullname()));
            } else {
                holder.iv_incomming_image_user_name.setVisibility(View.GONE);
                holder.tv_incoming_msg_user_name.setVisibility(View.GONE);
            }
            holder.rl_incomming_image_msg.setVisibility(View.VISIBLE);
            holder.tv_outgoing_msg_user_name.setVisibility(View.VISIBLE);
            holder.tv_outgoing_msg_user_name.setText(CommonUtils.convertUTF8ToString(userprofilefullname));

            // getPostCaption must not be null here; only an empty caption hides the caption view.
            if (!list.get(position).getTimelineDetail().getPostCaption().equals("")) {
                holder.iv_incomming_image_user_msg.setText(CommonUtils.convertUTF8ToString(list.get(position).getTimelineDetail().getPostCaption()));
                HashTagHelper mTextHashTagHelperoutC = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String s) {
                        GotoHasTagProfile("#" + s);
                    }
                }, HomeFragment.additionalSymbols);
                mTextHashTagHelperoutC.handle(holder.iv_incomming_image_user_msg);
            } else {
                holder.iv_incomming_image_user_msg.setVisibility(View.GONE);
            }
            holder.iv_incomming_image_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));
            holder.iv_incomming_image_user_image.setVisibility(View.GONE);
            // The profile image loads only when the sender details and image path exist. LoadImage
            // is given no progress bar for it.
            if (list.get(position).getUserDetail() != null && list.get(position).getUserDetail().getProfileimage() != null) {
                LoadImage(holder.iv_incomming_image_image, list.get(position).getUserDetail().getProfileimage(), null);
            }
            LoadImage(holder.iv_incomming_image_user_imagemsg, list.get(position).getTimelineDetail().getPostImageUrl(), holder.pb_incoming);
            holder.rl_incomming_image_msg.setOnClickListener(view -> {
                GotoPostDetial(position);
            });
            // The tap reads getUserDetail at click time, so it needs the sender details to be
            // present.
            holder.iv_incomming_image_image.setOnClickListener(view -> {
                OpenUserProfile(list.get(position).getUserDetail().getUserId());
            });
        } else if (list.get(position).getMessageType().equalsIgnoreCase("image")) {
            // A photo from another user shows only the picture and time. The sender's name is
            // shown above it in group and broadcast chats, and tapping opens the photo full
            // screen.
            holder.tv_incoming_msg_user_name.setVisibility(View.GONE);
            holder.iv_incomming_image_image.setVisibility(View.GONE);
            holder.iv_incomming_image_user_image.setVisibility(View.GONE);
            holder.tv_outgoing_image_user_name.setVisibility(View.GONE);
            holder.tv_outgoing_msg_user_name.setVisibility(View.GONE);
            if (chat_type.equals("group") || chat_type.equals("broadcast")) {
                holder.iv_incomming_image_user_name.setText(CommonUtils.convertUTF8ToString(list.get(position).getUserDetail().getFullname()));
                holder.iv_incomming_image_user_name.setVisibility(View.VISIBLE);
            } else {
                holder.iv_incomming_image_user_name.setVisibility(View.GONE);
            }
            holder.iv_incomming_image_user_msg.setVisibility(View.GONE);
            holder.iv_incomming_image_msg_time.setVisibility(View.VISIBLE);
            holder.iv_incomming_image_user_imagemsg.setVisibility(View.VISIBLE);
            holder.rl_incomming_image_msg.setVisibility(View.VISIBLE);
            LoadImage(holder.iv_incomming_image_user_imagemsg, list.get(position).getChatMessage(), holder.pb_incoming);
            holder.iv_incomming_image_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));
            holder.rl_incomming_image_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenImage dialog = new FullScreenImage();
                    Bundle bundle = new Bundle();
                    bundle.putString("cover_url", list.get(position).getChatMessage());
                    dialog.setArguments(bundle);
                    // FullScreenImage receives the stored photo reference as cover_url.
                    CommonUtils.showDialogFragmentFullScreen((AppCompatActivity) activity, dialog, "asd");
                }
            });
        } else {
            // A text message from another user shows the text with hashtag links, the time, the
            // sender name in group and broadcast chats, and the sender's avatar, which opens their
            // profile when tapped.
            holder.iv_incomming_image_user_name.setVisibility(View.GONE);
            if (chat_type.equals("group") || chat_type.equals("broadcast")) {
                holder.tv_incoming_msg_user_name.setText(CommonUtils.convertUTF8ToString(list.get(position).getUserDetail().getFullname()));
                holder.tv_incoming_msg_user_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_incoming_msg_user_name.setVisibility(View.GONE);
            }
            // getUserDetail is read here with no null check. The profile image check two lines
            // below does test for null.
            holder.tv_outgoing_msg_user_name.setText(CommonUtils.convertUTF8ToString(list.get(position).getUserDetail().getFullname()));
            holder.rl_incomming_msg.setVisibility(View.VISIBLE);
            if (list.get(position).getUserDetail() != null && list.get(position).getUserDetail().getProfileimage() != null) {
                LoadImage(holder.iv_incomming_user_image, list.get(position).getUserDetail().getProfileimage(), null);
            }
            holder.tv_incomming_msg.setText(CommonUtils.convertUTF8ToString(list.get(position).getChatMessage()));
            holder.tv_incomming_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));
            HashTagHelper mTextHashTagHelperouti = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String s) {
                    GotoHasTagProfile("#" + s);
                }
            }, HomeFragment.additionalSymbols);
            mTextHashTagHelperouti.handle(holder.tv_incomming_msg);
            holder.iv_incomming_user_image.setOnClickListener(view -> {
                OpenUserProfile(list.get(position).getUserDetail().getUserId());
            });

        }


    }

    /**
     * Shows the user's own photo message. The avatar and text-bubble name are hidden, and the
     * image bubble name appears only in group and broadcast chats. Tapping opens the photo full
     * screen.
     */
    private void setOutgoingImageView(int position, ArrayList<com.app.footshots.apiModels.MessageModel.Result> list, HashTagHelper mTextHashTagHelper, ChatAdapter.FollowersViewHolder holder) {
        holder.iv_outgoing_image_user_image.setVisibility(View.GONE);
        holder.tv_outgoing_msg_user_name.setVisibility(View.GONE);
        if (chat_type.equals("group") || chat_type.equals("broadcast")) {
            holder.tv_outgoing_image_user_name.setVisibility(View.VISIBLE);
            holder.tv_outgoing_image_user_name.setText(CommonUtils.convertUTF8ToString(userprofilefullname));
        } else {
            holder.tv_outgoing_image_user_name.setVisibility(View.GONE);
        }

        holder.rl_outgoing_image_msg.setVisibility(View.VISIBLE);
        holder.rl_outgoing_image_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullScreenImage dialog = new FullScreenImage();
                Bundle bundle = new Bundle();
                bundle.putString("cover_url", list.get(position).getChatMessage());
                dialog.setArguments(bundle);
                CommonUtils.showDialogFragmentFullScreen((AppCompatActivity) activity, dialog, "asd");
            }
        });
        holder.iv_outgoing_image_user_msg.setVisibility(View.GONE);

        holder.iv_outgoing_image_user_imagemsg.setVisibility(View.VISIBLE);
        // The bubble's progress bar stays visible until Glide delivers the image.
        LoadImage(holder.iv_outgoing_image_user_imagemsg, list.get(position).getChatMessage(), holder.pb_outgoing);
        holder.iv_outgoing_image_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));

    }

    /**
     * Base address for chat images. It comes from the footshots.server system property plus
     * "/uploads/images/" when that property is set, and from the fixed default otherwise.
     */
    private static final String CHAT_IMAGE_URL = System.getProperty("footshots.server") != null ? System.getProperty("footshots.server") + "/uploads/images/" : "http://media-host.example/uploads/images/";

    /**
     * Loads url into the view with dummy_user as the placeholder, fitted to center. If a progress
     * bar is given, it is shown at the start and hidden only when the image is ready, so it stays
     * visible if loading fails.
     */
    private void LoadImage(ImageView iv_outgoing_image_user_image, String url, ProgressBar pb) {
        String imageUrl = url;
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
        // Relative image paths are resolved against the media host
        if (!imageUrl.equals("") && !imageUrl.contains(CHAT_IMAGE_URL)) {
            imageUrl = CHAT_IMAGE_URL + url;
        }
        Glide.with(activity)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.dummy_user).fitCenter()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iv_outgoing_image_user_image.setImageDrawable(resource);
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows a post the user shared. The bubble holds the caption with hashtag links when the
     * caption is not empty, the post owner's profile image, the post image and the time, and
     * tapping opens the post.
     */
    private void setOutgoingTimeLineView(ArrayList<com.app.footshots.apiModels.MessageModel.Result> list, ChatAdapter.FollowersViewHolder holder, int position, HashTagHelper mTextHashTagHelper) {

        holder.rl_outgoing_image_msg.setVisibility(View.VISIBLE);
        holder.tv_incoming_msg_user_name.setVisibility(View.GONE);
        if (chat_type.equals("group") || chat_type.equals("broadcast")) {
            holder.tv_outgoing_msg_user_name.setVisibility(View.VISIBLE);
            holder.tv_outgoing_msg_user_name.setText(CommonUtils.convertUTF8ToString(userprofilefullname));
        } else {
            holder.tv_outgoing_msg_user_name.setVisibility(View.GONE);
        }
        if (!list.get(position).getTimelineDetail().getPostCaption().equals("")) {
            holder.iv_outgoing_image_user_msg.setText(CommonUtils.convertUTF8ToString(list.get(position).getTimelineDetail().getPostCaption()));
            HashTagHelper mTextHashTagHelperC = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String s) {
                    GotoHasTagProfile("#" + s);
                }
            }, HomeFragment.additionalSymbols);
            mTextHashTagHelperC.handle(holder.iv_outgoing_image_user_msg);
        } else {
            holder.iv_outgoing_image_user_msg.setVisibility(View.GONE);

        }
        holder.iv_outgoing_image_msg_time.setText(GetTime(list.get(position).getDateOfMessage()));
        // The avatar is taken from the timeline's own user details, which the post owner supplies,
        // not from the message sender.
        LoadImage(holder.iv_outgoing_image_user_image, list.get(position).getTimelineDetail().getUserDetail().getProfileimage(), null);

        LoadImage(holder.iv_outgoing_image_user_imagemsg, list.get(position).getTimelineDetail().getPostImageUrl(), holder.pb_outgoing);

        holder.rl_outgoing_image_msg.setOnClickListener(view -> {
            GotoPostDetial(position);
        });
    }

    /**
     * Opens the post screen for the message at this index of list_historychat. That index matches
     * the adapter row, because every adapter is built from a copy of that list in the same order.
     */
    private void GotoPostDetial(int position) {

        UsersPostOpenActivity usersPostOpenActivity = new UsersPostOpenActivity();

        Bundle bundle = new Bundle();
        // getUserDetail is called here before the null check on the next line, so the message
        // needs sender details.
        bundle.putString("usersname", list_historychat.get(position).getUserDetail().getFullname());
        if (list_historychat.get(position).getUserDetail() != null && list_historychat.get(position).getUserDetail().getProfileimage() != null) {
            bundle.putString("usersphoto", list_historychat.get(position).getUserDetail().getProfileimage());
        }
        bundle.putString("postid", list_historychat.get(position).getTimelineDetail().getPostId());
        bundle.putString("postimage", list_historychat.get(position).getTimelineDetail().getPostImageUrl());
        bundle.putString("otheruserid", list_historychat.get(position).getUserDetail().getUserId());
        bundle.putInt("totalFoots", list_historychat.get(position).getTimelineDetail().getTotalFoots());
        bundle.putString("followers", list_historychat.get(position).getUserDetail().getIsFollowed());
        bundle.putString("following", list_historychat.get(position).getUserDetail().getIsFollowing());
        usersPostOpenActivity.setArguments(bundle);
        // Unlike the profile and hashtag screens opened through CommonUtils.updateFragment, this
        // fragment is added to the back stack, so back returns to the chat.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, usersPostOpenActivity).addToBackStack(null).commit();
    }


    /**
     * Deletes the message at this index on the server. On code "0" it removes the same index
     * locally and rebuilds the adapter. On code "700" it handles an expired token.
     */
    private void CallDeteMessageApi(int position) {
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        API.getSingleInstance(getApplicationContext()).DeleteMessage(this, "delete_message", userid, logintoken,
                list_historychat.get(position).getMessageId(),


                model -> {
                    if (model != null) {
                        if (model.err_code.equalsIgnoreCase("0")) {
                            list_historychat.remove(position);
                            chatAdapter = new ChatAdapter(list_historychat);
                            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            recyclerView.setAdapter(chatAdapter);
                            chatAdapter.notifyDataSetChanged();
                            // Keeps the view near the removed row. Deleting index 5 scrolls to 4,
                            // and deleting index 0 scrolls to the new first row if any rows are
                            // left.
                            if (position > 0) {
                                recyclerView.scrollToPosition(position - 1);
                            } else if (list_historychat.size() > 0) {
                                recyclerView.scrollToPosition(0);
                            }
                            if (list_historychat.size() == 0) {
                                tv_no_message.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_message.setVisibility(View.GONE);
                            }
                            CommonUtils.showMessage(model.message, this);


                        } else if (model.err_code.equalsIgnoreCase("700")) {


                            Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(this);
                            CommonUtils.HideProgressbar();

                        }

                    }
                });
    }


    /**
     * Renders the history as chat rows. Each row picks an outgoing or incoming bubble by comparing
     * the sender id with the signed-in user, and adds a date header when the day changes. A long
     * press opens the copy and delete dialog.
     */
    public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.FollowersViewHolder> {
        private ArrayList<com.app.footshots.apiModels.MessageModel.Result> list;
        private HashTagHelper mTextHashTagHelper;

        public ChatAdapter(ArrayList<com.app.footshots.apiModels.MessageModel.Result> result) {
            // Keeps its own copy, so later changes to list_historychat reach the screen only
            // through a new adapter.
            list = new ArrayList<>(result);
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row's layout params come from the inflated
            // root alone, not from the RecyclerView.
            View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chatdetails_view, null);
            hviewholder = new FollowersViewHolder(view);

            return hviewholder;
        }

        /**
         * Holds only the most recently created holder.
         */
        FollowersViewHolder hviewholder;

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {
            Log.e("List_Size", "ADAPTER ==" + list.size());

            // The first row has no previous message, so its timestamp is 0 and its date header is
            // always shown. Other rows compare with the row before them.
            long previous_ts = position > 0 ? CommonUtils.GetMiliSecond(list.get(position - 1).getDateOfMessage(), "yyyy-MM-dd hh:mm:ss") : 0;
            setTimeTextVisibility(previous_ts, CommonUtils.GetMiliSecond(list.get(position).getDateOfMessage(), "yyyy-MM-dd hh:mm:ss"), holder.txt_msg_time);

            // Reset to visible before each bind. The image and timeline branches then hide these
            // views where they do not apply.
            holder.iv_outgoing_image_user_image.setVisibility(View.VISIBLE);
            holder.tv_outgoing_image_user_name.setVisibility(View.VISIBLE);
            // A message counts as outgoing only when its from-id equals the signed-in user's id as
            // read in intid.
            if (list.get(position).getFromId().equals(userid)) {
                setOutGoingMessageView(holder, list, position, mTextHashTagHelper);
            } else
                setIncomingMessageView(holder, list, position, mTextHashTagHelper);

            // Image rows pass GONE so the dialog hides Copy, while text rows pass VISIBLE.
            // Returning false leaves the long press unconsumed.
            holder.rl_incomming_image_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.GONE);
                return false;
            });
            holder.rl_incomming_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });
            holder.rl_outgoing_image_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.GONE);
                return false;
            });
            holder.rl_outgoing_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });
            holder.tv_outgoing_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });
            holder.tv_incomming_msg.setOnLongClickListener(view -> {
                OpenMessageClickDialog(position, View.VISIBLE);
                return false;
            });
        }

        /**
         * view is the visibility for the Copy option. Delete is shown in both cases. Each option
         * closes the dialog before acting.
         */
        private void OpenMessageClickDialog(int position, int view) {
            Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.messageitemclick_dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            dialog.findViewById(R.id.tv_copy_message).setVisibility(view);
            dialog.findViewById(R.id.tv_copy_message).setOnClickListener(view1 -> {
                dialog.dismiss();
                // The text is converted back from the send encoding before it is copied, so the
                // clipboard gets what the bubble shows.
                boolean result = copyToClipboard(activity, CommonUtils.convertUTF8ToString(list.get(position).getChatMessage()));
                if (result) {
                    CommonUtils.showMessage("Copied to clipboard", ChatActivity.this.activity);
                }
            });
            dialog.findViewById(R.id.tv_delete_message).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_delete_message).setOnClickListener(view1 -> {
                dialog.dismiss();
                CallDeteMessageApi(position);
            });
        }

        /**
         * Before Honeycomb the old text clipboard is used. After it a plain-text ClipData is used,
         * labelled with the message string. Any exception gives false, and then no confirmation is
         * shown.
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
                return false;
            }
        }

        /**
         * ts1 is the previous message time and ts2 this one's, in milliseconds. The header is
         * shown when ts1 is 0 or the two fall on different calendar days in the device zone.
         * Messages at 23:50 and 00:10 the next day show a header, while messages at 09:00 and
         * 21:00 the same day do not.
         */
        private void setTimeTextVisibility(long ts1, long ts2, TextView timeText) {
            if (ts1 == 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(CommonUtils.getTime(ts2, "dd MMM yyyy"));

            } else {
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTimeInMillis(ts1);
                cal2.setTimeInMillis(ts2);
                boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                        cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                        cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
                if (sameDay) {
                    timeText.setVisibility(View.GONE);
                    timeText.setText("");
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(CommonUtils.getTime(ts2, "dd MMM yyyy"));

                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is only ever recycled for the same
            // row. That keeps the visibility changes made in one bind from reaching another
            // message.
            return position;
        }

        /**
         * Holds every view of a chat row: the incoming text, incoming image, outgoing text and
         * outgoing image bubbles, and the date header. A bind makes visible the bubble that fits
         * the message.
         */
        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            TextView tv_incoming_msg_user_name;
            RelativeLayout rl_incomming_msg;
            RelativeLayout rl_incomming_image_msg;
            RelativeLayout rl_outgoing_msg;
            RelativeLayout rl_outgoing_image_msg;
            TextView tv_incomming_msg;
            TextView tv_incomming_msg_time;

            TextView iv_incomming_image_user_name;
            TextView iv_incomming_image_user_msg;
            TextView iv_incomming_image_msg_time;

            TextView tv_outgoing_msg;
            TextView tv_outgoing_msg_user_name;
            TextView tv_outgoing_msg_time;

            TextView tv_outgoing_image_user_name;
            TextView iv_outgoing_image_user_msg;
            TextView iv_outgoing_image_msg_time;

            ImageView iv_incomming_user_image;
            ImageView iv_incomming_image_image;
            ImageView iv_incomming_image_user_image;
            ImageView iv_incomming_image_user_imagemsg;

            ImageView iv_outgoing_image_user_image;
            ImageView iv_outgoing_image_user_imagemsg;
            private ProgressBar pb_outgoing;
            private ProgressBar pb_incoming;
            TextView txt_msg_time;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                pb_outgoing = itemView.findViewById(R.id.pb_outgoing);
                pb_incoming = itemView.findViewById(R.id.pb_incoming);
                tv_incoming_msg_user_name = itemView.findViewById(R.id.tv_incoming_msg_user_name);
                rl_incomming_msg = itemView.findViewById(R.id.rl_incomming_msg);
                rl_incomming_image_msg = itemView.findViewById(R.id.rl_incomming_image_msg);
                rl_outgoing_msg = itemView.findViewById(R.id.rl_outgoing_msg);
                rl_outgoing_image_msg = itemView.findViewById(R.id.rl_outgoing_image_msg);
                tv_incomming_msg = itemView.findViewById(R.id.tv_incomming_msg);
                tv_incomming_msg_time = itemView.findViewById(R.id.tv_incomming_msg_time);
                iv_incomming_image_user_name = itemView.findViewById(R.id.iv_incomming_image_user_name);
                iv_incomming_image_user_msg = itemView.findViewById(R.id.iv_incomming_image_user_msg);
                iv_incomming_image_msg_time = itemView.findViewById(R.id.iv_incomming_image_msg_time);
                tv_outgoing_msg = itemView.findViewById(R.id.tv_outgoing_msg);
                tv_outgoing_msg_user_name = itemView.findViewById(R.id.tv_outgoing_msg_user_name);
                tv_outgoing_msg_time = itemView.findViewById(R.id.tv_outgoing_msg_time);
                tv_outgoing_image_user_name = itemView.findViewById(R.id.tv_outgoing_image_user_name);
                iv_outgoing_image_user_msg = itemView.findViewById(R.id.iv_outgoing_image_user_msg);
                iv_outgoing_image_msg_time = itemView.findViewById(R.id.iv_outgoing_image_msg_time);
                iv_incomming_user_image = itemView.findViewById(R.id.iv_incomming_user_image);
                iv_incomming_image_image = itemView.findViewById(R.id.iv_incomming_image_image);
                iv_incomming_image_user_image = itemView.findViewById(R.id.iv_incomming_image_user_image);
                iv_incomming_image_user_imagemsg = itemView.findViewById(R.id.iv_incomming_image_user_imagemsg);
                iv_outgoing_image_user_image = itemView.findViewById(R.id.iv_outgoing_image_user_image);
                iv_outgoing_image_user_imagemsg = itemView.findViewById(R.id.iv_outgoing_image_user_imagemsg);
                txt_msg_time = itemView.findViewById(R.id.txt_msg_time);
            }
        }
    }

    /**
     * Parses the message time as UTC "yyyy-MM-dd HH:mm:ss" and formats it as "h:mm a" in the zone
     * built from CommonUtils.getCurrentTimezoneOffset. With a zone five and a half hours ahead,
     * 14:05:00 becomes 7:35 PM. A string that cannot be parsed returns null.
     */
    private String GetTime(String dateOfMessage) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm a");
        formatter2.setTimeZone(TimeZone.getTimeZone(CommonUtils.getCurrentTimezoneOffset()));
        String formattedTime = null;
        try {
            Date date = formatter.parse(dateOfMessage);
            formattedTime = formatter2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets up PreferenceManage with the application context before intid reads the user and
        // token from it.
        PreferenceManage.getInstance(this.getApplicationContext());
        // activity must be set before intid, because the paging, dialogs and image loading all use
        // it as their context.
        activity = this;
        intid();
        sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar", true));
        FootShots.getInstance().trackScreenView(ChatActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Tells listeners to show the bottom bar again, then clears OnChatScreen.
        sendBroadcast(new Intent("noti_selected").putExtra("show_hide_bottom_bar", true));
        super.onDestroy();
        OnChatScreen = false;
        // Both receivers are unregistered together. An exception, such as a receiver that is not
        // registered, is only logged.
        try {
            ChatActivity.this.unregisterReceiver(new_chat_message);
            ChatActivity.this.unregisterReceiver(group_created_leave);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Appends an incoming message when it belongs to the open conversation
    BroadcastReceiver new_chat_message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with CallMainActivity only records that extra. Otherwise the message is
            // added if the broadcast's chat_id matches this chat, or if it is a "chat" message
            // from the user this screen talks to, or if the message's own chat id matches chat_id.
            if (intent != null && intent.hasExtra("CallMainActivity")) {
                call_main_activity = intent.getBooleanExtra("CallMainActivity", false);
            } else {
                com.app.footshots.apiModels.MessageModel.Result result = intent.getParcelableExtra("new_chat_message");
                String chat_id_new = intent.hasExtra("chat_id") ? intent.getStringExtra("chat_id") : "";
                if (result != null) {

                    if (!chat_id_new.isEmpty() && chat_id_new.equalsIgnoreCase(chat_id)) {
                        updateChatList(result);
                    } else if ("chat".equalsIgnoreCase(intent.getStringExtra("chat_type")) && result.getUserDetail().getUserId().equals(otheruserids)) {
                        updateChatList(result);
                    } else if (result.getChatId().equals(chat_id)) {
                        updateChatList(result);
                    }

                }
            }
        }
    };
    /**
     * A change_name extra renames the chat header. Any other broadcast on this action closes the
     * screen.
     */
    BroadcastReceiver group_created_leave = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent != null && intent.getStringExtra("change_name") != null) {
                String name = intent.getStringExtra("change_name");
                txt_username.setText(name);
            } else {
                finish();
            }
        }
    };

    /**
     * s must already start with "#". The hashtag post list replaces the content in frame_content.
     */
    private void GotoHasTagProfile(String s) {
        HashTagPostList homeFragment = new HashTagPostList();
        Bundle bundle = new Bundle();
        bundle.putString("hastag_name", s);
        homeFragment.setArguments(bundle);
        CommonUtils.updateFragment(homeFragment, getSupportFragmentManager(), R.id.frame_content);
    }

    /**
     * Compresses the photo on an io thread and uploads the result on the main thread. If
     * compression fails, the original file is uploaded instead.
     */
    private void compressImage(File f) {
        new Compressor(activity)
                .compressToFileAsFlowable(f)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        CallSendPhotoAPI(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Falls back to uploading the uncompressed file
                        throwable.printStackTrace();
                        CallSendPhotoAPI(f);
                    }
                });
    }

    /**
     * Uploads the photo as the multipart part "msgpic" with the command "update_message_pic", the
     * user id, login token and chat_id. A successful reply goes to sendPhotoAPIResponse and a
     * failure to handleError.
     */
    private void CallSendPhotoAPI(File file) {
        this.file = file;
        // The progress dialog is reused if onActivityResult already opened it, so only one is on
        // screen.
        if (CommonUtils.dialogwatting == null || !CommonUtils.dialogwatting.isShowing()) {
            CommonUtils.waittingProgressbar(activity);
        }
        String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");

        RequestBody command = RequestBody.create(MediaType.parse("multipart/form-data"), "update_message_pic");
        RequestBody user_id = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        RequestBody login_token = RequestBody.create(MediaType.parse("multipart/form-data"), logintoken);
        // This part carries chat_id, which intid may have set to "" for a one-to-one chat.
        RequestBody male_id_from = RequestBody.create(MediaType.parse("multipart/form-data"), chat_id);


        MultipartBody.Part fileToUpload = null;
        // With no file, the request goes out without the file part.
        if (file != null) {
            RequestBody filepath = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileToUpload = MultipartBody.Part.createFormData("msgpic", file.getName(), filepath);
        }


        ChatActivity mainActivity = ChatActivity.this;
        MultipartBody.Part finalFileToUpload = fileToUpload;
        // The request is built on a computation thread and runs on the io scheduler. The result is
        // delivered on the main thread, because both handlers update views.
        Observable.just(apiService)
                .subscribeOn(Schedulers.computation())
                .flatMap(api -> {
                    return Observable.concatArray(api.sendPhotoMsgAPI(command, user_id, login_token, male_id_from, finalFileToUpload)
                            .subscribeOn(Schedulers.io())
                    );

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        message -> mainActivity.sendPhotoAPIResponse(message),
                        error -> mainActivity.handleError(error));
    }

    /**
     * Hides the dialog and offers Try Again, which uploads the file field again. file still holds
     * the photo, since only a response clears it.
     */
    private void handleError(Throwable e) {
        CommonUtils.HideProgressbar();
        new AlertDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CallSendPhotoAPI(file);
                    }
                }).show();
    }

    /**
     * On code 0 the server's result is used as the photo reference and sent as an image message
     * through callSendMessage, with the broadcast command for broadcast chats. Code 700 handles an
     * expired token. Any other reply shows its message.
     */
    private void sendPhotoAPIResponse(SendPhotoMessage sendPhotoMessage) {
        file = null;
        CommonUtils.HideProgressbar();
        if (sendPhotoMessage != null && sendPhotoMessage.getErrCode() == 0) {
            if (chat_type != null && chat_type.equals("broadcast")) {
                callSendMessage("send_broadcast_message", sendPhotoMessage.getResult());
            } else {
                callSendMessage("send_message", sendPhotoMessage.getResult());
            }


        } else if (sendPhotoMessage != null && sendPhotoMessage.getErrCode() == 700) {
            Toast.makeText(activity, sendPhotoMessage.getMessage(), Toast.LENGTH_SHORT).show();
            CommonUtils.OnLoginTokenExpire(activity);
        } else {
            Toast.makeText(activity, sendPhotoMessage.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    private void updateChatList(com.app.footshots.apiModels.MessageModel.Result result) {
        // Adds the live message at the end, since the list is oldest first. A new adapter is then
        // built and the view scrolls to that last row.
        list_historychat.add(list_historychat.size(), result);
        chatAdapter = new ChatAdapter(list_historychat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(list_historychat.size() - 1);


        Log.e("Got Notification", result.getChatMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cropped image is resolved to a file path, kept in file, and compressed and uploaded. A
        // crop error shows its message.
        if (com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if (result != null && result.getUri() != null) {
                    if (CommonUtils.dialogwatting == null || !CommonUtils.dialogwatting.isShowing()) {
                        CommonUtils.waittingProgressbar(activity);
                    }
                    String filePath = RealPathUtil.getRealPath(this, result.getUri());
                    Log.e("userCoverImage", filePath);
                    File f = new File(filePath);
                    file = f;
                    compressImage(f);
                }

            } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Activity.RESULT_OK) {


            // Request code 2 is the gallery picker and 1 is the camera, as set in galleryIntent
            // and cameraIntent. Both only run when the result is RESULT_OK.
            if (requestCode == 2) {
                onSelectFromGalleryResult(data);


            } else if (requestCode == 1) {


                Uri selectedImage;

                if (data != null) {
                    selectedImage = data.getData();
                } else {
                    if (null != mCameraFileName) {
                        selectedImage = Uri.fromFile(new File(mCameraFileName));
                    } else {
                        selectedImage = null;
                    }
                }
                // The camera result is read from the path saved in cameraIntent, not from data. If
                // no file was written there, an error is shown and nothing uploads.
                File f = new File(mCameraFileName);
                if (!f.exists()) {
                    Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                compressImage(f);


            }
        }

    }

}
