/*
 * Shows and manages one group or broadcast chat: its name, its member list, and actions to rename
 * it, add or remove members, leave it or delete it. onCreate wires the views, reads group_name,
 * group_id and chat_type from the intent, then fetches the group info; SetGroupData marks the user
 * as admin when their id equals the group's user1 and fills the member adapter and UserIds.
 * chat_type together with iAmAdmin chooses both the leave/delete label and which server action the
 * confirmation sends. Every request reads the user id and login token from preferences; errCode 0
 * is success, 700 shows the message and runs the token-expiry handling, 300 only shows the
 * message. The activity both sends and listens for "group_created_leave", so a rename here also
 * triggers a fresh info fetch.
 */
package com.app.footshots.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.GroupInfo.GroupInfoModel;
import com.app.footshots.apiModels.GroupInfo.Member;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UserProfileFragment;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class GroupDetailActivity extends AppCompatActivity implements AdapterItemClickListner {

    EditText tv_group_name;
    TextView tv_title_group_name;
    TextView txt_group;
    TextView txt_leave_conversation;
    String group_name;
    String group_id;
    String userid;
    /**
     * User ids of the current members, rebuilt by Addids after each info load or member removal
     * and handed to AddPeopleToGroupActivity so it knows who is already in the group.
     */
    ArrayList<String> UserIds = new ArrayList<>();
    GroupMemberAdapter groupMemberAdapter;
    RecyclerView recycle_group_list;
    AdapterItemClickListner adapterItemClickListner;
    /**
     * False until the first successful info response arrives, so before that the leave button
     * leads to a plain leave.
     */
    boolean iAmAdmin = false;
    /**
     * Null until a group info call succeeds; the add-member click checks for null before reading
     * it.
     */
    private GroupInfoModel groupInfoModel;
    String chat_type;
    /**
     * Any "group_created_leave" broadcast, including the one this screen sends after a rename,
     * refetches the group info using the group_id field.
     */
    BroadcastReceiver group_created_leave = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallGroupInfoApi(group_id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        InitIds();
        IntentFilter filter = new IntentFilter("group_created_leave");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver while the app's
        // own sendBroadcast still reaches it; it is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, group_created_leave, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void InitIds() {
        userid = PreferenceManage.getuserid("");
        adapterItemClickListner = this;
        recycle_group_list = findViewById(R.id.recycle_group_list);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_group_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard's Done action sends a rename only for non-empty text; the action is
        // consumed either way, so empty text just does nothing.
        tv_group_name.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (tv_group_name.getText().toString().length() > 0) {
                    CallChangeGroupNameApi(tv_group_name.getText().toString());
                }
                return true;
            }
            return false;
        });

        tv_title_group_name = findViewById(R.id.tv_title_group_name);
        txt_group = findViewById(R.id.txt_group);

        findViewById(R.id.img_backbutton).setOnClickListener(view -> onBackPressed());

        // The add-member screen receives the current member ids plus the group's name and chat id
        // taken from the latest info response.
        findViewById(R.id.img_add_member_).setOnClickListener(view -> {
            if (groupInfoModel != null) {
                startActivity(new Intent(getApplicationContext(), AddPeopleToGroupActivity.class).putExtra("user_ids", UserIds).putExtra("group_name", groupInfoModel.getResult().getGroupInfo().getChatName()).putExtra("chat_id", groupInfoModel.getResult().getGroupInfo().getChatId()));
            }
        });

        txt_leave_conversation = findViewById(R.id.txt_leave_conversation);
        // Three labels for one button: broadcasts are deleted, admins delete the group, other
        // members leave it.
        txt_leave_conversation.setOnClickListener(view -> {
            if (chat_type != null && chat_type.equals("broadcast")) {
                ShowAlertDialog("Are you sure you want to Delete this Broadcast?");
            } else {
                if (iAmAdmin) {
                    ShowAlertDialog("Are you sure you want to Delete this group?");
                } else {
                    ShowAlertDialog("Are you sure you want to leave this group?");
                }
            }
        });

        GetIntentData();
    }

    //change group name API
    @SuppressLint("SetTextI18n")
    private void CallChangeGroupNameApi(String chatname) {
        CommonUtils.waittingProgressbar(getApplicationContext());
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        // Sends the "edit_group_info" action with the new name; on success both name fields are
        // updated and a "group_created_leave" broadcast carries the new name as "change_name".
        API.getSingleInstance(getActivity()).ChangeGroupNameRequest(getActivity(), "edit_group_info", userid, logintoken, group_id, chatname, models -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {
                    SetData(tv_group_name.getText().toString());
                    sendBroadcast(new Intent("group_created_leave").putExtra("change_name", tv_group_name.getText().toString()));
                } else if (models.errCode == 700) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (models.errCode == 300) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                CommonUtils.HideProgressbar();
                Toast.makeText(getActivity(), "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void SetData(String group_name) {
        tv_group_name.setText(group_name);
        tv_title_group_name.setText(group_name);
    }

    private void ShowAlertDialog(String msg) {
        // The Yes branch repeats the label's decision: broadcast sends "delete_broadcast", an
        // admin sends "delete_group", anyone else goes to CallGroupLeaveApi.
        new AlertDialog.Builder(this).setTitle("FootShots").setMessage(msg).setPositiveButton("Yes", (di, i) -> {
            di.dismiss();
            if (chat_type != null && chat_type.equals("broadcast")) {
                CallGroupDeleteApi("delete_broadcast");
            } else {
                if (iAmAdmin) {
                    CallGroupDeleteApi("delete_group");
                } else {
                    CallGroupLeaveApi();
                }
            }
        }).setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    /**
     * parameter_name is the server action, "delete_broadcast" or "delete_group"; the call goes
     * through the same LeaveGroupRequest used for leaving. On success the screen closes and a
     * "group_created_leave" broadcast goes out to listening screens.
     */
    private void CallGroupDeleteApi(String parameter_name) {
        CommonUtils.waittingProgressbar(getApplicationContext());
        // The local userid shadows the field and is read fresh from preferences.
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(getActivity()).LeaveGroupRequest(getActivity(), parameter_name, userid, logintoken, group_id, models -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {
                    finish();
                    sendBroadcast(new Intent("group_created_leave"));

                } else if (models.errCode == 700) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (models.errCode == 300) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();

                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                CommonUtils.HideProgressbar();
                Toast.makeText(getActivity(), "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as CallGroupDeleteApi, with the fixed action "leave_group".
     */
    private void CallGroupLeaveApi() {
        CommonUtils.waittingProgressbar(getApplicationContext());
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(getActivity()).LeaveGroupRequest(getActivity(), "leave_group", userid, logintoken, group_id, models -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {
                    finish();
                    sendBroadcast(new Intent("group_created_leave"));

                } else if (models.errCode == 700) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (models.errCode == 300) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();

                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                CommonUtils.HideProgressbar();
                Toast.makeText(getActivity(), "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The info fetch runs only when both group_name and group_id are present; otherwise the screen
     * keeps empty fields and groupInfoModel stays null.
     */
    private void GetIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            group_name = bundle.getString("group_name");
            group_id = bundle.getString("group_id");
            chat_type = bundle.getString("chat_type");
            if (chat_type != null && chat_type.equals("broadcast")) {
                // Set here because SetGroupData only relabels the button when chat_type is
                // "group", so a broadcast keeps this label.
                txt_leave_conversation.setText("Delete Broadcast list");
            }
            if (group_name != null && group_id != null) {
                SetData(group_name);
                CallGroupInfoApi(group_id);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(GroupDetailActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered; the catch keeps
        // destruction from failing.
        try {
            unregisterReceiver(group_created_leave);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the group_id field; the receiver passes the field in, and
     * GetIntentData passes the intent value, which is the same one.
     */
    private void CallGroupInfoApi(String group_id) {
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(this);
        // Only a result callback is passed to this request.
        API.getSingleInstance(getActivity()).groupInfoAPI(getActivity(), "group_chat_info", userid, logintoken, group_id, groupInfoModel -> {
            CommonUtils.HideProgressbar();
            if (groupInfoModel != null) {
                if (groupInfoModel.getErrCode() == 0) {
                    // The lambda parameter has the same name as the field, so the outer instance
                    // is named to store the response.
                    GroupDetailActivity.this.groupInfoModel = groupInfoModel;
                    SetGroupData();
                } else if (groupInfoModel.getErrCode() == 700) {
                    Toast.makeText(getActivity(), groupInfoModel.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (groupInfoModel.getErrCode() == 300) {
                    Toast.makeText(getActivity(), groupInfoModel.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void SetGroupData() {
        // Admin means the stored user id equals user1 of the group info; e.g. stored id "42" and
        // user1 "42" makes this user the admin.
        if (userid.equals(groupInfoModel.getResult().getGroupInfo().getUser1())) {
            if (chat_type != null && chat_type.equals("group")) {
                txt_leave_conversation.setText("Delete Group");
            }
            // Admins see the delete warning and the add-member icon; other members see the leave
            // warning with that icon hidden.
            txt_group.setText("The group and all the conversation for this group will be deleted for all the members and this won't be undo.");
            findViewById(R.id.img_add_member_).setVisibility(View.VISIBLE);
            iAmAdmin = true;
        } else {
            if (chat_type != null && chat_type.equals("group")) {
                txt_leave_conversation.setText("Leave Conversation");
            }
            txt_group.setText("You won't be able to recieve message from group unless someone adds you to the conversation again.");
            findViewById(R.id.img_add_member_).setVisibility(View.GONE);
            iAmAdmin = false;
        }
        // When members is null, the previous adapter and UserIds stay as they were.
        if (groupInfoModel.getResult().getMembers() != null) {
            setAdapter(groupInfoModel.getResult().getMembers());
            Addids();
        }
    }

    /**
     * A new adapter is built on every successful load, so the list always mirrors the latest
     * response.
     */
    public void setAdapter(ArrayList<Member> members) {
        groupMemberAdapter = new GroupMemberAdapter(this, members);
        RecyclerView.LayoutManager layoutManager = CommonUtils.verticalRecycleHandle(this);
        recycle_group_list.setLayoutManager(layoutManager);
        recycle_group_list.setAdapter(groupMemberAdapter);
    }

    /**
     * Clearing first keeps repeated loads from duplicating ids.
     */
    public void Addids() {
        UserIds.clear();
        for (int i = 0; i < groupInfoModel.getResult().getMembers().size(); i++) {
            UserIds.add(groupInfoModel.getResult().getMembers().get(i).getUserId());
        }
    }

    @Override
    public void OnItemClick(String type, int position) {

    }

    /**
     * Binds one row per member; it reads groupInfoModel and iAmAdmin from the enclosing activity,
     * so those must be set before rows are bound, which SetGroupData does before calling
     * setAdapter.
     */
    class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.FollowersViewHolder> {
        Activity context;
        private ArrayList<Member> members;
        FollowersViewHolder hviewholder;

        GroupMemberAdapter(Activity context, ArrayList<Member> members) {
            this.context = context;
            this.members = members;
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.follower_view, null);
            hviewholder = new FollowersViewHolder(convertView);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, final int position) {

            CommonUtils.LoadImageWithGlide(context, holder.img_history_user, members.get(position).getProfileimage(), R.drawable.dummy_user);

            holder.txt_followers_uname.setText(members.get(position).getFullname());
            // Shows the member's total post count followed by " Footshots", e.g. 12 gives "12
            // Footshots".
            holder.txt_followers_totalfootshots.setText(members.get(position).getUserDetail().getTotalPost() + " Footshots");

            // The crown marks the row whose user id matches user1, compared ignoring case.
            if (groupInfoModel.getResult().getGroupInfo().getUser1().equalsIgnoreCase(members.get(position).getUserId())) {
                holder.iv_crown.setVisibility(View.VISIBLE);
            } else {
                holder.iv_crown.setVisibility(View.GONE);
            }

            //here we can remove member by long clicking
            // Only group admin can remove members
            if (iAmAdmin) {
                holder.rel_mainlayoutfollowing.setOnLongClickListener(view -> {
                    // The admin's own row is skipped, so the admin cannot start removing
                    // themselves; returning false leaves the long click unconsumed.
                    if (!userid.equals(members.get(position).getUserDetail().getUserId())) {
                        ShowRemoveMemberDialog(position);
                    }
                    return false;
                });

            }

            //Click on a member row opens the user profile
            holder.rel_mainlayoutfollowing.setOnClickListener(view -> {
                OpenUserProfile(members.get(position).getUserDetail().getUserId(), members.get(position).getUserDetail().getFullname());
            });


        }


        /**
         * The logged-in user's own id opens UserProfileFragment; any other id opens
         * UsersProfileFragment with name, an empty photo and the other user's id in its arguments.
         * A missing stored id becomes "0".
         */
        private void OpenUserProfile(String otheruserids, String otherusername) {
            String userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
            if (userid.equals(otheruserids)) {
                // The new fragment is also stored in MainActivity.currentFragment before it is
                // placed in frame_content.
                MainActivity.currentFragment = new UserProfileFragment();
                CommonUtils.updateFragment(MainActivity.currentFragment, getSupportFragmentManager(), R.id.frame_content);
            } else {
                MainActivity.currentFragment = new UsersProfileFragment();

                Bundle bundle = new Bundle();
                bundle.putString("usersname", otherusername);
                bundle.putString("usersphoto", "");
                bundle.putString("otheruserid", otheruserids);
                MainActivity.currentFragment.setArguments(bundle);

                CommonUtils.updateFragment(MainActivity.currentFragment, getSupportFragmentManager(), R.id.frame_content);
            }
        }

        @Override
        public int getItemCount() {
            if (members.size() > 0) {
                return members.size();
            }
            return 0;
        }


        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_crown;
            ImageView img_history_user;
            TextView txt_followers_uname;
            TextView txt_followers_totalfootshots;
            TextView btn_following;
            RelativeLayout rel_mainlayoutfollowing;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                iv_crown = itemView.findViewById(R.id.iv_crown);
                img_history_user = itemView.findViewById(R.id.img_history_user);
                txt_followers_uname = itemView.findViewById(R.id.txt_followers_uname);
                txt_followers_totalfootshots = itemView.findViewById(R.id.txt_followers_totalfootshots);
                btn_following = itemView.findViewById(R.id.btn_following);
                // The follow button in the shared row layout is hidden for every member row.
                btn_following.setVisibility(View.GONE);
                rel_mainlayoutfollowing = itemView.findViewById(R.id.rel_mainlayoutfollowing);
            }
        }

    }

    //remove group member

    private void ShowRemoveMemberDialog(final int position) {
        // Reuses the message long-press dialog: the copy option is hidden and the delete option is
        // relabelled "Remove Member", and tapping it leads to a yes/no confirmation and then
        // CallRemoveMemberApi.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.messageitemclick_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView tv_delete_message = dialog.findViewById(R.id.tv_delete_message);
        tv_delete_message.setText("Remove Member");

        dialog.findViewById(R.id.tv_copy_message).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_delete_message)).setOnClickListener(view -> {
            dialog.dismiss();
            RemoveMemberDialog(position);
        });
    }

    private void RemoveMemberDialog(final int position) {
        new AlertDialog.Builder(this).setTitle("FootShots").setMessage("Are you sure you want to remove this member from group.").setPositiveButton("Yes", (di, i) -> {
            di.dismiss();
            CallRemoveMemberApi(position);
        }).setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    private void CallRemoveMemberApi(final int position) {
        CommonUtils.waittingProgressbar(getApplicationContext());
        String userid = PreferenceManage.getuserid("");
        String logintoken = PreferenceManage.getlogintoken("");
        // The request uses the member entry's memberId at that position, not its userId.
        String memberid = groupInfoModel.getResult().getMembers().get(position).getMemberId();
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(getActivity()).RemoveMemberRequest(getActivity(), "remove_group_member", userid, logintoken, memberid, models -> {
            CommonUtils.HideProgressbar();
            if (models != null) {
                if (models.errCode == 0) {

                    // On success the member is removed from the model's member list, the list is
                    // redrawn and UserIds is rebuilt, without fetching the group info again.
                    groupInfoModel.getResult().getMembers().remove(position);
                    groupMemberAdapter.notifyDataSetChanged();
                    Addids();
                } else if (models.errCode == 700) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                    CommonUtils.OnLoginTokenExpire(getActivity());
                } else if (models.errCode == 300) {
                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();

                }
            }
        }, new CallBacks.HandlingError() {
            @Override
            public void onError(Throwable error) {
                CommonUtils.HideProgressbar();
                Toast.makeText(getActivity(), "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns this activity, so the getActivity() calls throughout, written in fragment style,
     * resolve to the activity itself.
     */
    public Activity getActivity() {
        return this;
    }


}
