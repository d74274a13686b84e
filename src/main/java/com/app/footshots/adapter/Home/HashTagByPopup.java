/*
 * Feeds a ListView-style widget with hashtag search results, one row per
 * HashTagSearchListModel.Result in the given list. getView inflates searchlist_view only when no
 * recycled view is passed in, keeps a ViewHolder in the view's tag, and on every call rewrites the
 * name and post-count text for that position. The list is stored as given, not copied, so later
 * changes to it show once the owner asks the widget to refresh.
 */
package com.app.footshots.adapter.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.footshots.R;
import com.app.footshots.apiModels.HashTagSearchListModel;

import java.util.ArrayList;

public class HashTagByPopup extends BaseAdapter {

    private final ArrayList<HashTagSearchListModel.Result> list_searchpeople;

    LayoutInflater mLayoutInflater;

    public HashTagByPopup(Context context, ArrayList<HashTagSearchListModel.Result> list_searchpeople) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.list_searchpeople = list_searchpeople;
    }

    @Override
    public int getCount() {
        return list_searchpeople.size();
    }

    @Override
    public HashTagSearchListModel.Result getItem(int arg0) {
        return list_searchpeople.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by their position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder stored in the tag; later calls get the holder back from the tag and skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.searchlist_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        HashTagSearchListModel.Result data_lco = list_searchpeople.get(position);
        String uname = data_lco.getFullname();

        holder.txt_search_uname.setText(uname);
        holder.txt_search_uname_totla_footshot.setText(data_lco.getProductCount());

        return convertView;
    }

    static class ViewHolder {
        ImageView img_search_user;
        TextView txt_search_uname;
        RelativeLayout rel_searchlistview;
        TextView txt_search_uname_totla_footshot;
        /**
         * The icon and the count's visibility are set once here, since every row shows the same
         * hashtag image and a visible count; getView only changes the two texts.
         */
        ViewHolder(View v) {
            img_search_user = (ImageView) v.findViewById(R.id.img_search_user);
            img_search_user.setImageResource(R.drawable.hashtag_img);
            txt_search_uname = (TextView) v.findViewById(R.id.txt_search_uname);
            rel_searchlistview = (RelativeLayout) v.findViewById(R.id.rel_searchlistview);
            txt_search_uname_totla_footshot = (TextView) v.findViewById(R.id.txt_search_uname_totla_footshot);
            txt_search_uname_totla_footshot.setVisibility(View.VISIBLE);
        }
    }
}
