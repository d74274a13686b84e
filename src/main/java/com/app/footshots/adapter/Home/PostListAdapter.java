/*
 * Shows post search results as an image grid in a RecyclerView, each cell inflated from
 * image_grid_layout with its own progress bar. Binding loads the post's postImageUrl through
 * CommonUtils with grey_bg as placeholder and hands over the cell's ProgressBar with the image
 * view. A tap on the image reports "post" with the position to the AdapterItemClickListner.
 */
package com.app.footshots.adapter.Home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.interfaces.AdapterItemClickListner;

import java.util.ArrayList;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.FollowersViewHolder> {
    private final ArrayList<SearchuserlistModel.Result> list_searchpost;
    private Activity activity;
    private FollowersViewHolder hviewholder;

    private final AdapterItemClickListner adapterItemClickListner;

    public PostListAdapter( Activity activity, ArrayList<SearchuserlistModel.Result> list_searchpost, AdapterItemClickListner adapterItemClickListner) {
        this.list_searchpost = list_searchpost;
        this.activity = activity;
        this.adapterItemClickListner = adapterItemClickListner;
    }

    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.image_grid_layout, null);
        hviewholder = new FollowersViewHolder(view);
        return hviewholder;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, final int position) {

        CommonUtils.LoadImageWithGlideWithTarget(activity, holder.iv_grid,
                list_searchpost.get(position).postImageUrl, R.drawable.grey_bg, holder.image_progress);

        // With a null listener taps do nothing; the position passed on is the one captured at bind
        // time.
        holder.iv_grid.setOnClickListener(v -> {
            if (adapterItemClickListner != null) {
                adapterItemClickListner.OnItemClick("post", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_searchpost.size();
    }

    public class FollowersViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_grid;
        ProgressBar image_progress;

        public FollowersViewHolder(View itemView) {
            super(itemView);
            image_progress = itemView.findViewById(R.id.image_progress);
            iv_grid = itemView.findViewById(R.id.iv_grid);
        }
    }

    private void GotoActivity(String name, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
