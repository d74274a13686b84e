/*
 * Supplies user suggestion rows to a SocialArrayAdapter. Each SearchuserlistModel.Result shows its
 * full name, its username and a profile picture loaded with Picasso, in a reused
 * item_row_some_one_to_be_tagged row. convertToString gives the text the adapter uses for each
 * person: the username with its @ characters removed.
 */
package com.app.footshots.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.footshots.R;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.hendraanggrian.appcompat.widget.SocialArrayAdapter;

public class PersonAdapter extends SocialArrayAdapter<SearchuserlistModel.Result> {

    Context context;

    public PersonAdapter(@NonNull Context context) {
        super(context, R.layout.item_row_some_one_to_be_tagged, R.id.someOneUserName);
        this.context = context;
    }

    @Override
    public CharSequence convertToString(SearchuserlistModel.Result person) {
        // Every "@" is removed, so "@jane" becomes "jane"; a null username throws.
        return person.username.replace("@", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Passing parent with false
        // applies the layout params without attaching the row twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_row_some_one_to_be_tagged, parent, false);
        }

        TextView someOneUserNameTV = convertView.findViewById(R.id.someOneUserName);
        TextView footShotsCountTV = convertView.findViewById(R.id.footShotsCountTV);
        ImageView someOneProfileImage = convertView.findViewById(R.id.someOneProfileImage);

        someOneUserNameTV.setText(getItem(position).fullname);
        footShotsCountTV.setVisibility(View.VISIBLE);
        footShotsCountTV.setText(getItem(position).getUsername());
        // The image uses the stored context, while inflation uses getContext(); both come from the
        // same constructor argument.
        CommonUtils.LoadImageWithPicasso(context,someOneProfileImage,getItem(position).profileimage);
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
