package com.app.footshots.tagfootshot.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.tagfootshot.Interface.SomeOneClickListener;

import java.util.ArrayList;

/**
 * The people found by the tag screen's search; a tap on a row reports the person.
 */
public class SomeOneAdapter extends RecyclerView.Adapter<SomeOneAdapter.ViewHolder> {
    private final ArrayList<SearchuserlistModel.Result> someOnes;
    private final Context context;
    private final SomeOneClickListener someOneClickListener;

    public SomeOneAdapter(ArrayList<SearchuserlistModel.Result> someOnes, Context context, SomeOneClickListener someOneClickListener) {
        this.someOnes = someOnes;
        this.context = context;
        this.someOneClickListener = someOneClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_some_one_to_be_tagged, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchuserlistModel.Result someOne = someOnes.get(position);
        holder.someOneUserName.setText(someOne.fullname);
        holder.footShotsCountTV.setText(someOne.username);
        CommonUtils.LoadImageWithGlide(context, holder.someOneProfileImage, someOne.profileimage, R.drawable.dummy_user);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && someOneClickListener != null) {
                someOneClickListener.onSomeOneClicked(someOnes.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return someOnes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView someOneProfileImage;
        final TextView someOneUserName;
        final TextView footShotsCountTV;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            someOneProfileImage = itemView.findViewById(R.id.someOneProfileImage);
            someOneUserName = itemView.findViewById(R.id.someOneUserName);
            footShotsCountTV = itemView.findViewById(R.id.footShotsCountTV);
        }
    }
}
