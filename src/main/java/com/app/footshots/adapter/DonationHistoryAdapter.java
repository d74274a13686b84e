/*
 * Shows each redeemed donation in a DonationModel as a row with its total points and redeem date.
 * Rows are read straight from donationModel.getResult() by index. The model and its result list
 * must not be null, and that list's size sets the item count.
 */
package com.app.footshots.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.Donation.DonationModel;
import com.app.footshots.apiModels.Donation.Result;
import com.app.footshots.commonclass.CommonUtils;

public class DonationHistoryAdapter extends RecyclerView.Adapter<DonationHistoryAdapter.FollowersViewHolder> {
    private final Activity context;
    private final DonationModel donationModel;

    public DonationHistoryAdapter(Activity context, DonationModel donationModel) {
        this.context = context;
        this.donationModel = donationModel;


    }

    @NonNull
    @Override
    public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.donation_history_item_new, null);
        return new FollowersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersViewHolder followersViewHolder, int i) {
        // The cast shows that getResult's elements are typed more loosely than Result; an element
        // of any other class would fail here with ClassCastException.
        followersViewHolder.tv_donation_points.setText(((Result) donationModel.getResult().get(i)).getTotalPoints());
        // Reparses the server's date string with the "yyyy-MM-dd hh:mm:ss" pattern and shows it as
        // day, short month name and year, so any time of day is dropped.
        followersViewHolder.tv_donation_history_date.setText(CommonUtils.GetTime(((Result) donationModel.getResult().get(i)).getDateOfRedeem(), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy"));
    }

    @Override
    public int getItemCount() {
        return donationModel.getResult().size();
    }

    public class FollowersViewHolder extends RecyclerView.ViewHolder {


        TextView tv_donation_points, tv_donation_history, tv_donation_history_date;


        public FollowersViewHolder(View v) {
            super(v);
            tv_donation_points = v.findViewById(R.id.tv_donation_points);
            tv_donation_history_date = v.findViewById(R.id.tv_donation_history_date);
        }

    }
}
