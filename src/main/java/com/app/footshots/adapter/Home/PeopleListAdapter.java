/*
 * Shows people search results in a RecyclerView and lets the user follow or unfollow each person.
 * onBindViewHolder fills a searchlist_view row from a SearchuserlistModel.Result, reports taps on
 * the row to the AdapterItemClickListner as "people" with the position, and wires the follow
 * button to followunfollowServer. That method sends the follow toggle through the API singleton
 * with the stored user id and login token. On success it writes the returned follow state into the
 * same Result object and calls notifyDataSetChanged, so the next bind relabels the button through
 * Buttons.
 */
package com.app.footshots.adapter.Home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.AdapterItemClickListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;

public class PeopleListAdapter extends RecyclerView.Adapter<PeopleListAdapter.SearchListViewHolder> {
    private final ArrayList<SearchuserlistModel.Result> list_searchpeople;
    private final Activity activity;

    /**
     * Holds the holder most recently made by onCreateViewHolder.
     */
    SearchListViewHolder hviewholder;
    private final AdapterItemClickListner adapterItemClickListner;

    public PeopleListAdapter(Activity activity, ArrayList<SearchuserlistModel.Result> list_searchpeople, AdapterItemClickListner adapterItemClickListner) {
        this.activity = activity;
        this.list_searchpeople = list_searchpeople;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public SearchListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.searchlist_view, null);
        hviewholder = new SearchListViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(final SearchListViewHolder holder, final int position) {
        final SearchuserlistModel.Result data_lco = list_searchpeople.get(position);
        String propic = data_lco.userDetail.profileimage;
        final String uname = data_lco.userDetail.fullname;

        holder.txt_search_uname.setText(CommonUtils.convertUTF8ToString(uname));

        // A null username hides the handle with GONE so it takes no space; otherwise it gets an @
        // prefix, e.g. "sam" shows as "@sam".
        if (data_lco.username != null) {
            holder.txt_search_username.setText("@" + data_lco.username);
            holder.txt_search_username.setVisibility(View.VISIBLE);
        } else {
            holder.txt_search_username.setVisibility(View.GONE);
        }

        // The post count is joined into a label, e.g. total_post 12 gives "12 Footshots".
        holder.txt_search_uname_totla_footshot.setText(list_searchpeople.get(position).total_post + " Footshots");

        //GLide for load image
        CommonUtils.LoadImageWithGlide(activity, holder.img_search_user, propic, R.drawable.dummy_user);

        // The listener captures the bind-time position, which the click callback receives together
        // with the type "people".
        holder.rel_searchlistview.setOnClickListener(view -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("people", position);
            }
        });

        Buttons(data_lco.userDetail.isFollowing, holder);

        // Compares the row's user id with the signed-in id, ignoring case, so the user's own row
        // shows no follow button.
        if (PreferenceManage.getuserid("").equalsIgnoreCase(data_lco.userDetail.userId)) {
            holder.btn_follow.setVisibility(View.GONE);
        } else {
            holder.btn_follow.setVisibility(View.VISIBLE);
        }
        // Passes 0 as the position; the reply updates data_lco itself rather than an entry looked
        // up by index.
        holder.btn_follow.setOnClickListener(v -> followunfollowServer(data_lco.userDetail.userId, 0, data_lco));
    }

    @Override
    public int getItemCount() {
        return list_searchpeople.size();
    }

    //follow un follow API name methodName
    private void followunfollowServer(String otheruserid, final int position, final SearchuserlistModel.Result dataLoc) {
        // The progress indicator shown here is hidden on every reply and in onError.
        CommonUtils.waittingProgressbar(activity);

        // A null stored id, or below a null token, is sent as "0" instead.
        String userid = PreferenceManage.getuserid("");
        if (userid == null) {
            userid = "0";
        } else {
            userid = PreferenceManage.getuserid("");
        }

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken == null) {
            logintoken = "0";
        } else {
            logintoken = PreferenceManage.getlogintoken("");
        }

        String methodName = "folllow_unfollow";
        API.getSingleInstance(activity).followUnfollowapi(activity, methodName, userid,
                otheruserid, logintoken, models -> {
                    CommonUtils.HideProgressbar();
                    if (models != null) {
                        // errCode 0 stores is_following as a string in the row's userDetail and
                        // rebinds all rows; 700 shows the message and runs the login-expiry
                        // handling in CommonUtils; 300 shows the message only; any other code only
                        // hides the progress indicator.
                        if (models.errCode == 0) {
                            dataLoc.userDetail.isFollowing = "" + models.is_following;
                            notifyDataSetChanged();
                        } else if (models.errCode == 700) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(activity);
                        } else if (models.errCode == 300) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {

                        CommonUtils.HideProgressbar();
                        // Failures reported through HandlingError show the error's toString in a
                        // short toast.
                        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    class SearchListViewHolder extends RecyclerView.ViewHolder {
        ImageView img_search_user;

        TextView txt_search_uname, txt_search_uname_totla_footshot, txt_search_username, btn_follow;
        RelativeLayout rel_searchlistview;

        SearchListViewHolder(View itemView) {
            super(itemView);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            img_search_user = itemView.findViewById(R.id.img_search_user);
            txt_search_uname = itemView.findViewById(R.id.txt_search_uname);
            txt_search_username = itemView.findViewById(R.id.txt_search_username);
            rel_searchlistview = itemView.findViewById(R.id.rel_searchlistview);
            txt_search_uname_totla_footshot = itemView.findViewById(R.id.txt_search_uname_totla_footshot);
        }
    }

    //Follow unFollow Button
    private void Buttons(String is_Following, SearchListViewHolder holder) {
        // Maps the stored follow state to the button label: "request" gives "Follow Requested",
        // "active" gives "Following", and any other value gives "Follow"; the comparison is exact,
        // so case matters.
        if (is_Following.equals("request")) {
            holder.btn_follow.setText("Follow Requested");
        } else if (is_Following.equals("active")) {
            holder.btn_follow.setText("Following");
        } else if (is_Following.equals("active")) {
            holder.btn_follow.setText("Request");
        } else {
            holder.btn_follow.setText("Follow");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
