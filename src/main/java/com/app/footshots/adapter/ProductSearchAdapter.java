/*
 * Lists products in a RecyclerView with each product's name and post count, and reports taps to a
 * ProductItemClickListner as an adapter position. Each ViewHolder makes itself the click handler
 * of its row layout once, when it is created. onBindViewHolder refreshes the position the holder
 * stores, so the reported index matches the item last bound into that holder.
 */
package com.app.footshots.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.apiModels.ProductList.Result;
import com.app.footshots.tagfootshot.Interface.ProductItemClickListner;

import java.util.ArrayList;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ViewHolder> {

    private final Context mContext;
    private final ProductItemClickListner mSomeOneClickListener;
    private ArrayList<Result> productList = new ArrayList<>();

    public ProductSearchAdapter(ArrayList<Result> productList, Context context, ProductItemClickListner someOneClickListener) {
        // Replaces the empty default list and keeps the caller's list by reference, so the
        // caller's later changes appear once the adapter is notified.
        this.productList = productList;
        this.mContext = context;
        this.mSomeOneClickListener = someOneClickListener;
    }

    @NonNull
    @Override
    public ProductSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(v, mSomeOneClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSearchAdapter.ViewHolder holder, int position) {
        // This must run on every bind; otherwise a recycled holder keeps its previous item's
        // position and a tap reports the wrong product.
        holder.setPosition(position);
        holder.setContext(mContext);
        holder.tv_product_item_name.setText(productList.get(position).getProduct_name());
        holder.tv_product_item_post.setText(productList.get(position).getProductCount());
    }

    @Override
    public int getItemCount() {
        return this.productList.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter, so the listener and position
     * reach it through the constructor and setPosition.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout relativeLayout;
        private final TextView tv_product_item_name;
        private final TextView tv_product_item_post;
        private final ProductItemClickListner listener;
        private int position;
        private Context context;
        public void setPosition(int position) {
            this.position = position;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ViewHolder(@NonNull View itemView, ProductItemClickListner listener) {
            super(itemView);
            this.listener = listener;
            this.relativeLayout = itemView.findViewById(R.id.rl_product_item);
            this.tv_product_item_name = itemView.findViewById(R.id.tv_product_item_name);
            this.tv_product_item_post = itemView.findViewById(R.id.tv_product_item_post);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The id check limits reports to taps on the rl_product_item layout.
            if (v.getId() == R.id.rl_product_item){
                listener.onProductClicked(position);
            }
        }
    }
}
