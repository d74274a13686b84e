/*
 * Shows a three-column grid of posts for one hashtag, named by the "hastag_name" argument, and
 * loads further pages as the scroll view reaches its bottom. getBundledata sets the title and
 * requests offset 0. The first reply with posts becomes productModel and gets an adapter, and
 * later pages are appended to its result list, which the inner adapter reads directly. The first
 * post's image fills the header, and tapping a cell opens that post by id. hasmore gates paging
 * and is cleared as soon as a next-page request goes out.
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.apiModels.ProductModel.ProductPostModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

public class HashTagPostList extends Fragment implements View.OnClickListener {

    Activity activity;
    TextView tv_product_title, tv_product_footshoot;
    NestedScrollView nestedScrollView;
    RecyclerView recycle_product_postlist;
    ImageView img_product;
    /**
     * The first page's reply, with later pages appended to its result list; that list's size is
     * both the next offset and the adapter's item count.
     */
    ProductPostModel productModel;
    HashTagPostListAdapter HashTagPostListAdapter;
    private boolean hasmore;
    private View view;
    private String hastag_name;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_profile, container, false);
        InitIds();
        return view;
    }

    private void InitIds() {
        activity=getActivity();
        img_product=view.findViewById(R.id.img_product);
        nestedScrollView=view.findViewById(R.id.nestedScrollView);
        recycle_product_postlist=view.findViewById(R.id.recycle_product_postlist);
        tv_product_footshoot=view.findViewById(R.id.tv_product_footshoot);
        tv_product_title=view.findViewById(R.id.tv_product_title);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        // Paging follows the NestedScrollView, not the RecyclerView, because setAdapterPost turns
        // off the grid's own nested scrolling and the grid scrolls with the page.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view = v.getChildAt(v.getChildCount() - 1);
            if (view != null) {
                // diff is how far the page can scroll. For example, a 2400 px child in a 1600 px
                // view gives 800, so a downward scroll reaching scrollY 800 requests the next
                // page.
                int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                if (scrollY >= diff) {
                    if (scrollY > oldScrollY) {
                        if (hasmore) {
                            // The offset is the number of posts loaded so far; hasmore is cleared
                            // right after so the same bottom reach is not sent twice.
                            ProductpostListserverdataApi("" + productModel.getResult().size());
                            hasmore = false;
                        }
                    }
                }
            }
        });
        // Runs after the views are bound, since it writes the title and may start a request.
        getBundledata();

    }

    private void getBundledata() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            hastag_name = bundle.getString("hastag_name");
            // With a null or empty tag nothing is requested and the grid stays empty.
            if (hastag_name != null && !hastag_name.equals("")) {
                // Only the displayed title goes through convertUTF8ToString; the request sends
                // hastag_name unchanged.
                tv_product_title.setText(CommonUtils.convertUTF8ToString(hastag_name));
                ProductpostListserverdataApi("0");
            }
        }
    }

    /**
     * Shows the blocking progress dialog for first and later pages alike and hides it on any reply
     * or error; "search_tag_post_list" is the action sent with the offset and tag.
     */
    private void ProductpostListserverdataApi(String post_value) {
        CommonUtils.waittingProgressbar(getContext());
        String user_id = PreferenceManage.getuserid("")==null ? "0" : PreferenceManage.getuserid("");
        String access_token = PreferenceManage.getlogintoken("")!=null ? PreferenceManage.getlogintoken("") : "0";
        API.getSingleInstance(getActivity())
                .ProductList(getActivity(), "search_tag_post_list", user_id, access_token, post_value, hastag_name,
                        productModel -> {
                            CommonUtils.HideProgressbar();

                            if (productModel != null) {
                                if (productModel.getErrCode() == 0) {
                                    if (productModel.getResult()!=null && productModel.getResult().size()>0) {

                                        // A page with posts replaces productModel when none is
                                        // held yet and builds the adapter; otherwise it is
                                        // appended in place and the existing adapter is notified.
                                        if (this.productModel == null || this.productModel.getResult().size() <= 0) {
                                            this.productModel = productModel;
                                            setAdapterPost(this.productModel);
                                        } else {
                                            this.productModel.getResult().addAll(productModel.getResult());
                                            if (HashTagPostListAdapter != null)
                                                HashTagPostListAdapter.notifyDataSetChanged();
                                        }

                                        // Reloaded after every page, but always from the first
                                        // post in the list.
                                        SetHashTagPostListImage();

                                        // hasmore changes only when a page brings posts.
                                        hasmore = productModel.getHasMore();
                                    } else if (this.productModel == null || this.productModel.getResult().size() <= 0) {
                                        // A successful reply with no posts shows the empty state
                                        // only when nothing was loaded before; an empty later page
                                        // leaves the grid as it is.
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                                    }

                                } else if (productModel.getErrCode() == 700) {
                                    // errCode 700 shows the server message and passes control to
                                    // CommonUtils.OnLoginTokenExpire.
                                    Toast.makeText(getActivity(), productModel.getMessage(), Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(getActivity());
                                } else if (productModel.getErrCode() == 300) {
                                    Toast.makeText(getActivity(), productModel.getMessage(), Toast.LENGTH_SHORT).show();
                                    // errCode 300 always shows its message, but switches to the
                                    // empty state only if no posts are loaded.
                                    if (this.productModel == null || this.productModel.getResult().size() <= 0) {
                                        view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A null reply hides the grid and shows the empty state even if
                                // posts were loaded.
                                view.findViewById(R.id.emptyPost).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.recycle_product_postlist).setVisibility(View.GONE);
                            }

                        }, new CallBacks.HandlingError() {
                            @Override
                            public void onError(Throwable t) {
                                // Only the dialog is hidden; productModel and hasmore stay as they
                                // were.
                                CommonUtils.HideProgressbar();
                            }
                        });

    }

    public void SetHashTagPostListImage() {
        CommonUtils.LoadImageWithGlide(getActivity(),
                img_product, productModel.getResult().get(0).getPostImageUrl(), R.drawable.dummy);
    }


    private void setAdapterPost(ProductPostModel ProductPostModel) {
        recycle_product_postlist.setNestedScrollingEnabled(false);
        // Uses the server's total count from the first page, not the number of posts loaded.
        tv_product_footshoot.setText(ProductPostModel.getTotalPosts()+" Footshots");
        HashTagPostListAdapter = new HashTagPostListAdapter(ProductPostModel);
        // Three columns.
        GridLayoutManager GridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycle_product_postlist.setLayoutManager(GridLayoutManager);
        recycle_product_postlist.setAdapter(HashTagPostListAdapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        }

    }

    /**
     * Binds cells from the model given to its constructor but counts them from the outer
     * productModel; setAdapterPost is only called with this.productModel, so both are the same
     * object.
     */
    public class HashTagPostListAdapter extends RecyclerView.Adapter<HashTagPostListAdapter.FollowersViewHolder> {
        private final com.app.footshots.apiModels.ProductModel.ProductPostModel ProductPostModel;
        FollowersViewHolder hviewholder;

        HashTagPostListAdapter(ProductPostModel homeData) {
            this.ProductPostModel = homeData;
        }

        @NonNull
        @Override
        public FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_grid_layout,null);
            hviewholder = new FollowersViewHolder(view);
            return hviewholder;
        }

        public class FollowersViewHolder extends RecyclerView.ViewHolder {
            ImageView userimage;

            public FollowersViewHolder(@NonNull View itemView) {
                super(itemView);
                this.userimage = itemView.findViewById(R.id.iv_grid);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {
            CommonUtils.LoadImageWithGlide(getActivity(), holder.userimage, ProductPostModel.getResult().get(position).getPostImageUrl(), R.drawable.grey_bg);
            // Tapping a cell opens UsersPostOpenActivity with that post's id under "postid",
            // replacing the content of R.id.frame_content.
            holder.userimage.setOnClickListener(
                    view1 -> {
                        Fragment usersPostOpenActivity = new UsersPostOpenActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString("postid", ProductPostModel.getResult().get(position).getPostId());
                        usersPostOpenActivity.setArguments(bundle);
                        CommonUtils.updateFragment(usersPostOpenActivity, getActivity().getSupportFragmentManager(), R.id.frame_content);
                    }
            );
        }

        @Override
        public int getItemCount() {
            return productModel.getResult().size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under this class's name each time the fragment resumes.
        FootShots.getInstance().trackScreenView(HashTagPostList.class.getSimpleName());
    }

}
