/*
 * Lists hashtag search results in a RecyclerView using the same searchlist_view row as people
 * search, but with the follow button hidden and the hashtag icon in place of a photo. Each bind
 * sets the tag name, decoded with CommonUtils.convertUTF8ToString, and its post count from the
 * HashTagSearchListModel.Result at that position. A tap on the row reports "tag" with the position
 * to the AdapterItemClickListner, if one was given.
 */
package com.app.footshots.adapter.Home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.interfaces.AdapterItemClickListner;

import java.util.ArrayList;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.SearchListViewHolder> {
    private final ArrayList<HashTagSearchListModel.Result> list_searchpeople;
    private final Activity activity;

    /**
     * Holds the holder most recently made by onCreateViewHolder.
     */
    SearchListViewHolder hviewholder;
    private final AdapterItemClickListner adapterItemClickListner;

    public TagListAdapter(Activity activity, ArrayList<HashTagSearchListModel.Result> list_searchpeople, AdapterItemClickListner adapterItemClickListner) {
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
        final HashTagSearchListModel.Result data_lco = list_searchpeople.get(position);
        // The shared row layout includes a follow button, which tag rows never show.
        holder.btn_follow.setVisibility(View.GONE);
        final String uname = data_lco.getFullname();

        holder.txt_search_uname.setText(CommonUtils.convertUTF8ToString(uname));

        holder.txt_search_uname_totla_footshot.setText(data_lco.getProductCount());

        holder.rel_searchlistview.setOnClickListener(view -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("tag", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_searchpeople.size();
    }

    class SearchListViewHolder extends RecyclerView.ViewHolder {
        ImageView img_search_user;

        TextView txt_search_uname;
        TextView txt_search_uname_totla_footshot;
        TextView btn_follow;

        RelativeLayout rel_searchlistview;

        /**
         * The fixed hashtag icon and the visible count are set once, when the row is created, so
         * binding only changes texts and the click listener.
         */
        SearchListViewHolder(View itemView) {
            super(itemView);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            img_search_user = itemView.findViewById(R.id.img_search_user);
            img_search_user.setImageResource(R.drawable.hashtag_img);

            txt_search_uname = itemView.findViewById(R.id.txt_search_uname);
            rel_searchlistview = itemView.findViewById(R.id.rel_searchlistview);
            txt_search_uname_totla_footshot = itemView.findViewById(R.id.txt_search_uname_totla_footshot);
            txt_search_uname_totla_footshot.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
