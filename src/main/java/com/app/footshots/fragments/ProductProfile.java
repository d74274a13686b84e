/*
 * Shows one product's page: it reads the product name from the fragment arguments, fetches that
 * product's posts from the server in pages, and lays them out in a three-column grid under a
 * header image taken from the first post. The first page is requested with offset "0". Later pages
 * are requested from the NestedScrollView listener when the user scrolls down to the bottom, using
 * the count of posts already loaded as the offset. Each page is appended to the list in
 * productModel, which is the same object the adapter reads, so one notifyDataSetChanged shows the
 * new cells. The hasmore flag gates paging: it is cleared once a request is sent and set again
 * from the server's reply.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.apiModels.HashTagPostListModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

public class ProductProfile extends Fragment implements View.OnClickListener {
    RecyclerView recycle_product_postlist;
    ImageView img_product;
    TextView tv_product_footshoot,tv_product_title;
    private View view;
    Activity activity;
    private String product_name;
    ProductProfileAdapter productProfileAdapter;
    /**
     * Holds every post loaded so far. It is null until the first non-empty page arrives, and later
     * pages are appended into its result list.
     */
    HashTagPostListModel productModel;
    /**
     * True only while the server has said more posts exist and no page request is pending. It
     * starts false, so no scroll can page before the first reply sets it.
     */
    private boolean hasmore;
    NestedScrollView nestedScrollView;
    public ProductProfile() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_profile, container, false);
        InitIds();
        return view;
    }

    private void InitIds(){
        activity=getActivity();
        img_product=view.findViewById(R.id.img_product);
        nestedScrollView=view.findViewById(R.id.nestedScrollView);
        recycle_product_postlist=view.findViewById(R.id.recycle_product_postlist);
        tv_product_footshoot=view.findViewById(R.id.tv_product_footshoot);
        tv_product_title=view.findViewById(R.id.tv_product_title);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if(v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when the scroll offset covers the content height minus
                    // the viewport height, e.g. content 2000 px in an 800 px viewport triggers at
                    // scrollY 1200. The scrollY > oldScrollY test limits this to downward scrolls.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // hasmore can only be true once productModel holds posts, so the size read
                        // below is safe. Clearing it right after the call stops repeated bottom
                        // hits from sending duplicate requests: with 30 posts loaded, only one
                        // request for offset "30" goes out.
                        if(hasmore){
                            ProductpostListserverdataApi(""+productModel.getResult().size());
                            hasmore= false;
                        }
                    }
                }
            }
        });

        // Called last so all views are bound before the first request touches the title and the
        // grid.
        getBundledata();
    }

private void getBundledata(){
    Bundle bundle = this.getArguments();
    if (bundle!=null){
        product_name =bundle.getString("product_name");
        // With no product name nothing is requested, since the server search is keyed on that
        // name, and the grid stays empty.
        if (product_name!=null && !product_name.equals("")){
            tv_product_title.setText(product_name);
            ProductpostListserverdataApi("0");
        }
    }
}


    /**
     * postvalue is the paging offset as a string. The progress dialog shown here is hidden by both
     * the success and the error callback. A missing user id or login token is sent as "0".
     */
    private void ProductpostListserverdataApi(String postvalue) {
        CommonUtils.waittingProgressbar(getContext());
        String user_id = PreferenceManage.getuserid("");
        if (user_id == null) {
            user_id = "0";
        } else {
            user_id = PreferenceManage.getuserid("");
        }
        String login_token = PreferenceManage.getlogintoken("");
        if (login_token == null) {
            login_token = "0";
        } else {
            login_token = PreferenceManage.getlogintoken("");
        }
        API.getSingleInstance(getActivity()).HashTagPorfileList(getActivity(), "search_product_post_list",
                user_id, login_token, postvalue, product_name,
                new CallBacks.HashTagPostCallback() {
                    @Override
                    public void onSuccess(HashTagPostListModel model) {
                        CommonUtils.HideProgressbar();
                        if (model != null) {
                            if (model.getErrCode() == 0) {
                                if (model.getResult() != null && model.getResult().size() > 0) {
                                    // Later pages are appended into the existing list, and the
                                    // adapter holds that same model instance, so notifying it is
                                    // enough. The first page instead becomes productModel and
                                    // builds the grid.
                                    if (productModel !=null && productModel.getResult().size()>0){
                                        productModel.getResult().addAll(model.getResult());
                                        if (productProfileAdapter != null) {
                                            productProfileAdapter.notifyDataSetChanged();
                                        }
                                    }else {
                                        productModel = model;
                                        setAdapterPost(model);
                                    }
                                    // The header shows the first loaded post's image, and
                                    // appending pages never changes index 0.
                                    SetProductProfileImage();
                                    // A reply that reports no more pages leaves hasmore false,
                                    // which ends paging.
                                    hasmore = model.getHasMore();

                                } else {
                                    // An empty result hides the grid and shows the empty
                                    // placeholder only when no posts are loaded yet.
                                    if (productModel == null || productModel.getResult().size() == 0) {
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                                    }
                                }
                            } else if (model.getErrCode() == 700) {
                                // Code 700 shows the server's message and then passes the activity
                                // to CommonUtils.OnLoginTokenExpire.
                                Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                                CommonUtils.OnLoginTokenExpire(getActivity());
                            } else if (model.getErrCode() == 300) {
                                Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                                if (productModel == null || productModel.getResult().size() == 0) {
                                    view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                                }

                            }

                        } else {
                            // A null reply swaps the grid for the empty placeholder, even when
                            // posts were already loaded.
                            view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                        }
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        // On error only the dialog is hidden. hasmore stays false, so further
                        // scrolling sends no request for that page.
                        CommonUtils.HideProgressbar();
                    }
                });
    }

    /**
     * Reads index 0, so it must only run once productModel holds at least one post, which the
     * success path ensures before calling it.
     */
    public void SetProductProfileImage(){
        CommonUtils.LoadImageWithGlide(getActivity(),img_product,
                productModel.getResult().get(0).getPostImageUrl(),R.drawable.dummy);
    }


    /**
     * Nested scrolling is turned off so the grid scrolls as part of the NestedScrollView, whose
     * listener drives paging. The count label shows the server's total, not the number loaded so
     * far.
     */
    private void setAdapterPost(HashTagPostListModel posttagListModel) {
        recycle_product_postlist.setNestedScrollingEnabled(false);
        tv_product_footshoot.setText(posttagListModel.getTotalPosts()+" Footshots");
        productProfileAdapter = new ProductProfileAdapter(posttagListModel);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycle_product_postlist.setLayoutManager(gridLayoutManager);
        recycle_product_postlist.setAdapter(productProfileAdapter);
    }

    /**
     * Binds post thumbnails into grid cells. Its model field and the fragment's productModel are
     * the same instance, and the item count is read from productModel.
     */
    public class ProductProfileAdapter extends RecyclerView.Adapter<ProductProfileAdapter.FollowersViewHolder> {
        FollowersViewHolder hviewholder;
        private final HashTagPostListModel HashTagPostListModel;

        ProductProfileAdapter(HashTagPostListModel HashTagPostListModel) {
            this.HashTagPostListModel = HashTagPostListModel;
        }

        @Override
        public FollowersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_layout, null);
            hviewholder = new FollowersViewHolder(v);
            return hviewholder;
        }

        @Override
        public void onBindViewHolder(FollowersViewHolder holder, int position) {
            CommonUtils.LoadImageWithGlide(getActivity(), holder.userimage,
                    HashTagPostListModel.getResult().get(position).getPostImageUrl(),R.drawable.grey_bg);

            // The click handler uses the position captured at bind time. It passes that post's id
            // to a new UsersPostOpenActivity fragment, which replaces the content of
            // frame_content.
            holder.userimage.setOnClickListener(view -> {

                UsersPostOpenActivity fragment= new UsersPostOpenActivity();
                Bundle bundle = new Bundle();
                bundle.putString("postid",HashTagPostListModel.getResult().get(position).getPostId());
                fragment.setArguments(bundle);
                CommonUtils.updateFragment(fragment,getActivity().getSupportFragmentManager(),R.id.frame_content);
            });

        }


        @Override
        public int getItemCount() {
            return productModel.getResult().size();
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView userimage;

            public FollowersViewHolder(View itemView) {
                super(itemView);
                userimage = itemView.findViewById(R.id.iv_grid);
            }
        }
    }


    /**
     * Only the back arrow is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Reports a screen view under this class's simple name each time the fragment resumes.
     */
    @Override
    public void onResume() {

        super.onResume();
        FootShots.getInstance()
                .trackScreenView(ProductProfile.class.getSimpleName());
    }
}
