/*
 * Lets the user place tags on one image, either people or products, with the mode chosen by the
 * "check" intent extra. A single tap on the tag view stores the tap coordinates and opens a search
 * panel. Picking a result, or typing a product name and pressing Done, draws a tag at those
 * coordinates and appends a TagsAdded record to one of two lists. Search results load page by
 * page: people through the API singleton's callbacks and products through an RxJava chain, with
 * the current list size as the next offset and a has-more flag gating each load. Remove and drag
 * callbacks from the tag views edit the lists by position, and Done returns both lists to the
 * caller.
 */
package com.app.footshots.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.adapter.ProductSearchAdapter;
import com.app.footshots.apiModels.ProductList.ProductListModel;
import com.app.footshots.apiModels.ProductList.Result;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.apiModels.TagsAdded;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.commonclass.SomeOneData;
import com.app.footshots.helperclass.ExtraBlurTransformation;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.TagDragListner;
import com.app.footshots.interfaces.TagRemoveListner;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.app.footshots.tagfootshot.Adapter.SomeOneAdapter;
import com.app.footshots.tagfootshot.InstaTag;
import com.app.footshots.tagfootshot.Interface.ProductItemClickListner;
import com.app.footshots.tagfootshot.Interface.SomeOneClickListener;
import com.app.footshots.tagfootshot.Model.SomeOne;
import com.app.footshots.tagfootshot.ProductTagList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Tap handlers write mAddTagInX/mAddTagInY, and the add-tag methods read them later, so a tag
 * always lands at the most recent confirmed tap.
 */
public class TagPeopleActivity extends AppCompatActivity implements View.OnClickListener, SomeOneClickListener, ProductItemClickListner, TagRemoveListner, TagDragListner {
    private final ArrayList<SomeOne> mSomeOnes = new ArrayList<>();
    /**
     * Backing list shared with mSomeOneAdapter; a response for offset "0" replaces its contents
     * and any other offset appends to them.
     */
    private final ArrayList<SearchuserlistModel.Result> searchlistpeople = new ArrayList<>();
    /**
     * Backing list for productSearchAdapter; CallProductListApi clears it when called with offset
     * 0, and its size is the offset of the next page.
     */
    private ArrayList<Result> productList = new ArrayList<>();
    /**
     * People tags of type 0, kept in the order they were added; OnTagRemove and OnTagDrag address
     * entries by the position the tag view reports.
     */
    ArrayList<TagsAdded> peoplehashMaps = new ArrayList<>();
    /**
     * Product tags of type 1, indexed the same way as peoplehashMaps.
     */
    ArrayList<TagsAdded> hashMapsproducts = new ArrayList<>();
    private InstaTag mInstaTag;
    private ProductTagList insta_tag_product;
    private RecyclerView mRecyclerViewSomeOneToBeTagged;
    private EditText mEditSearchForSomeOne;
    /**
     * Coordinates of the last confirmed single tap, as passed by the tag view; they keep their
     * value until the next tap.
     */
    private int mAddTagInX;
    private int mAddTagInY;
    String checks;
    private SomeOneAdapter mSomeOneAdapter;
    /**
     * Offset of the first people page; it is only read in this class, so every text change
     * restarts the search from the top.
     */
    String postvaluepeople = "0";
    int count = 0;
    ImageView crosimage;
    String image;
    private ProductListModel productListModel;
    /**
     * Set from each people response; cleared before a next-page request so later scroll events
     * cannot start a second load, and set back to true when a non-first page fails.
     */
    private boolean hasMore = false;
    /**
     * Product counterpart of hasMore, set from each non-empty product response and cleared before
     * a next-page request.
     */
    private boolean productHasMore = false;
    private LinearLayout mHeaderSearchSomeOne;
    private RecyclerView rv_product_to_be_tagged;
    TextView txt_tagpeople, txt_tagproduct;
    private LinearLayout header_search_product;
    private EditText search_for_a_product;
    ProductSearchAdapter productSearchAdapter;
    private API.ApiInterface apiService;
    private boolean tagpeople;
    RelativeLayout rl_globalview;
    TextView btn_done, txt_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_people);
        intId();
    }

    private void intId() {
        apiService = API.RestClient.getClient();
        mInstaTag = findViewById(R.id.insta_tag_people);
        insta_tag_product = findViewById(R.id.insta_tag_product);
        mEditSearchForSomeOne = findViewById(R.id.search_for_a_person);
        txt_tag = findViewById(R.id.txt_tag);
        rl_globalview = findViewById(R.id.rl_globalview);
        btn_done = findViewById(R.id.btn_done);
        txt_tagpeople = findViewById(R.id.txt_tagpeople);
        txt_tagproduct = findViewById(R.id.txt_tagproduct);
        crosimage = findViewById(R.id.crosimage);

        // The launching intent must carry "check": a missing extra leaves checks null and the
        // equals call throws; a value other than "tagpeople" or "tagproduct" configures neither
        // mode.
        checks = getIntent().getStringExtra("check");
        if (checks.equals("tagpeople")) {
            // Tags from an earlier visit are restored before the image loads; the list is cleared
            // first so re-adding the extras cannot double the entries.
            if (getIntent().hasExtra("peopletag")) {
                peoplehashMaps.clear();
                // The cast is unchecked, so the "peopletag" extra must be a serialized ArrayList
                // of TagsAdded.
                peoplehashMaps.addAll((ArrayList<TagsAdded>) getIntent().getSerializableExtra("peopletag"));
                AddAndShowPrevTag();
            }
            txt_tagpeople.setVisibility(View.VISIBLE);
            txt_tagproduct.setVisibility(View.GONE);
            image = getIntent().getStringExtra("imagePath");
            insta_tag_product.setVisibility(View.GONE);
            mInstaTag.setVisibility(View.VISIBLE);
            tagpeople = true;
            mInstaTag.setImageToBeTaggedEvent(taggedImageEvent);
            Glide
                    .with(this).load(image)
                    .into(mInstaTag.getTagImageView());
            // A second, blurred copy of the same image, resized to 200 by 300, fills the
            // background view.
            Glide
                    .with(this).load(image)
                    .apply(RequestOptions.bitmapTransform(new ExtraBlurTransformation(this))).apply(new RequestOptions().override(200, 300))
                    .into((ImageView) findViewById(R.id.iv_bg_blur_image));
            mInstaTag.showTags();

            // The first people page uses offset "0" and whatever text the field holds, which is
            // empty at this point.
            peoplelistmethod(postvaluepeople, mEditSearchForSomeOne.getText().toString());

        } else if (checks.equals("tagproduct")) {
            if (getIntent().hasExtra("producttag")) {
                hashMapsproducts.clear();
                hashMapsproducts.addAll((ArrayList<TagsAdded>) getIntent().getSerializableExtra("producttag"));
                AddAndShowPrevProduct();
            }
            txt_tagpeople.setVisibility(View.GONE);
            txt_tagproduct.setVisibility(View.VISIBLE);
            txt_tag.setText("Tap the photo to tag product");
            image = getIntent().getStringExtra("imagePath");
            insta_tag_product.setVisibility(View.VISIBLE);
            mInstaTag.setVisibility(View.GONE);
            tagpeople = false;

            // The product tag view reports its taps to taggedPeopleEvent, which branches on checks
            // just like taggedImageEvent.
            insta_tag_product.setImageToBeTaggedEvent(taggedPeopleEvent);
            Glide
                    .with(this).load(image)
                    .into(insta_tag_product.getTagImageView());
            insta_tag_product.showTags();

            // The first product page uses an empty search and offset 0, which also clears
            // productList.
            CallProductListApi("", 0);
        }

        btn_done.setOnClickListener(this);
        crosimage.setOnClickListener(this);
        TextView cancel = findViewById(R.id.cancel);

        TextView cancel_product = findViewById(R.id.cancel_product);

        mRecyclerViewSomeOneToBeTagged = findViewById(R.id.rv_some_one_to_be_tagged);
        rv_product_to_be_tagged = findViewById(R.id.rv_product_to_be_tagged);
        mHeaderSearchSomeOne = findViewById(R.id.header_search_someone);
        header_search_product = findViewById(R.id.header_search_product);
        search_for_a_product = findViewById(R.id.search_for_a_product);
        search_for_a_product.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // "Done" on the keyboard tags the typed text as a free-form product
        search_for_a_product.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Empty text adds no tag, but the action is still consumed, so the keyboard stays
                // open.
                if (!search_for_a_product.getText().toString().equals("")) {
                    AddProductTag(search_for_a_product.getText().toString());
                    HideKeyword();
                    count++;
                }
                return true;
            }
            return false;
        });


        // Both watchers are attached after the initial fetches, so they fire only on later edits,
        // including the setText("") calls made after a tag is added.
        mEditSearchForSomeOne.addTextChangedListener(textWatcher);
        search_for_a_product.addTextChangedListener(productTextWatcher);
        cancel.setOnClickListener(this);
        cancel_product.setOnClickListener(this);
        mSomeOnes.addAll(SomeOneData.getDummySomeOneList());

        // The adapter gets searchlistpeople itself, so peoplelistmethod edits that list and then
        // calls notifyDataSetChanged.
        mSomeOneAdapter = new SomeOneAdapter(searchlistpeople, this, this);
        mRecyclerViewSomeOneToBeTagged.setAdapter(mSomeOneAdapter);
        mRecyclerViewSomeOneToBeTagged.setLayoutManager(new LinearLayoutManager(this));
        // Both tag views report removals and drags to this activity whichever one is visible; the
        // Type string tells the two apart.
        insta_tag_product.SetTagRemoveListner(this);
        mInstaTag.SetTagRemoveListner(this);
        insta_tag_product.SetTagDragListner(this);
        mInstaTag.SetTagDragListner(this);

        // Load the next page of people once the last item becomes visible
        mRecyclerViewSomeOneToBeTagged.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                // Example: with 20 people loaded and item 19 the last visible, the check passes
                // and the next request asks for offset "20".
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastPosition == searchlistpeople.size() - 1
                        && hasMore && mRecyclerViewSomeOneToBeTagged.getVisibility() == View.VISIBLE) {
                    // The flag is cleared before the request so repeated scroll-state changes
                    // while it runs do not start duplicate loads.
                    hasMore = false;

                    showHideLoadMoreView(View.VISIBLE);

                    // The offset is the count already loaded, and the current search text is sent
                    // again so the next page matches the shown results.
                    peoplelistmethod(searchlistpeople.size() + "", mEditSearchForSomeOne.getText().toString());
                    mRecyclerViewSomeOneToBeTagged.scrollToPosition(searchlistpeople.size());
                }
            }
        });

        // Load the next page of products once the last item becomes visible
        rv_product_to_be_tagged.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Only loads while the product list is on screen and the last response said more
                // items exist.
                if (lastPosition == productList.size() - 1
                        && productHasMore && rv_product_to_be_tagged.getVisibility() == View.VISIBLE) {
                    productHasMore = false;

                    showHideLoadMoreView(View.VISIBLE);

                    // Example: with 15 products loaded, the next request is
                    // CallProductListApi(currentText, 15) and leaves the list in place, since the
                    // offset is not 0.
                    CallProductListApi(search_for_a_product.getText().toString(), productList.size());
                    rv_product_to_be_tagged.scrollToPosition(productList.size());
                }
            }
        });

    }

    /**
     * A single progress bar serves both lists; every response or error hides it again.
     */
    private void showHideLoadMoreView(int visible) {
        findViewById(R.id.pb_progress).setVisibility(visible);
    }

    /**
     * Tap handler for the people tag view: a confirmed single tap records the coordinates and
     * opens the search panel for the current mode; double taps are consumed and long presses do
     * nothing.
     */
    private final InstaTag.TaggedImageEvent taggedImageEvent = new InstaTag.TaggedImageEvent() {

        @Override
        public void singleTapConfirmedAndRootIsInTouch(final int x, final int y) {
            // The update is posted to the UI thread because it changes view visibility.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.txt_tag).setVisibility(View.GONE);
                    mAddTagInX = x;
                    mAddTagInY = y;

                    // The branch follows checks, not the view that was tapped, so the panel always
                    // matches the mode chosen at launch.
                    if (checks.equals("tagpeople")) {
                        findViewById(R.id.view_some_one_to_be_tagged).setVisibility(View.VISIBLE);
                        mRecyclerViewSomeOneToBeTagged.setVisibility(View.VISIBLE);
                        mHeaderSearchSomeOne.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_tolbartagpopl).setVisibility(View.GONE);
                    } else {
                        rv_product_to_be_tagged.setVisibility(View.VISIBLE);
                        findViewById(R.id.view_product_to_be_tagged).setVisibility(View.VISIBLE);
                        header_search_product.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_tolbartagpopl).setVisibility(View.GONE);
                        // In product mode the keyboard opens at once, so the user can type a
                        // product name right after tapping.
                        CommonUtils.ShowKeyword(TagPeopleActivity.this);
                    }
                }
            });
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    };

    /**
     * Tap handler for the product tag view; it works like taggedImageEvent, opening the panel for
     * the current mode at the stored coordinates.
     */
    private final ProductTagList.TaggedImageEvent taggedPeopleEvent = new ProductTagList.TaggedImageEvent() {

        @Override
        public void singleTapConfirmedAndRootIsInTouch(final int x, final int y) {
            runOnUiThread(() -> {
                mAddTagInX = x;
                mAddTagInY = y;
                findViewById(R.id.txt_tag).setVisibility(View.GONE);

                if (checks.equals("tagpeople")) {
                    findViewById(R.id.view_some_one_to_be_tagged).setVisibility(View.VISIBLE);
                    mRecyclerViewSomeOneToBeTagged.setVisibility(View.VISIBLE);
                    mHeaderSearchSomeOne.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_tolbartagpopl).setVisibility(View.GONE);
                } else {
                    rv_product_to_be_tagged.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_product_to_be_tagged).setVisibility(View.VISIBLE);
                    header_search_product.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_tolbartagpopl).setVisibility(View.GONE);
                    CommonUtils.ShowKeyword(TagPeopleActivity.this);
                }
            });
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    };


    private void HideKeyword() {
        CommonUtils.hideKeyboard(TagPeopleActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Done returns both lists, whatever the mode, along with the image path; "check" is always
        // sent as "tagpeople".
        if (v.getId() == R.id.btn_done) {

            Intent intent = new Intent();
            intent.putExtra("HashmapList", peoplehashMaps);
            intent.putExtra("HashmapListproduct", hashMapsproducts);
            intent.putExtra("imagePath", image);
            intent.putExtra("check", "tagpeople");
            setResult(RESULT_OK, intent);
            finish();

        } else if (v.getId() == R.id.cancel) {
            findViewById(R.id.txt_tag).setVisibility(View.VISIBLE);
            mRecyclerViewSomeOneToBeTagged.scrollToPosition(0);
            mRecyclerViewSomeOneToBeTagged.setVisibility(View.GONE);
            findViewById(R.id.view_some_one_to_be_tagged).setVisibility(View.GONE);
            mHeaderSearchSomeOne.setVisibility(View.GONE);
            findViewById(R.id.ll_tolbartagpopl).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.cancel_product) {
            findViewById(R.id.txt_tag).setVisibility(View.VISIBLE);
            rv_product_to_be_tagged.scrollToPosition(0);
            rv_product_to_be_tagged.setVisibility(View.GONE);
            header_search_product.setVisibility(View.GONE);
            findViewById(R.id.ll_tolbartagpopl).setVisibility(View.VISIBLE);
            findViewById(R.id.view_product_to_be_tagged).setVisibility(View.GONE);
        } else if (v.getId() == R.id.crosimage) {
            // Back finishes the activity without calling setResult, so the caller gets
            // RESULT_CANCELED and none of the tag lists.
            onBackPressed();
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit restarts the people search at offset "0" with the full current text, so
            // the response replaces the list instead of appending.
            peoplelistmethod(postvaluepeople, mEditSearchForSomeOne.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private final TextWatcher productTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The last model's result list is emptied here, while productList itself is cleared by
            // the offset-0 call below.
            if (productListModel != null)
                if (productListModel.getResult() != null) productListModel.getResult().clear();

            CallProductListApi(search_for_a_product.getText().toString(), 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The last product request's search text and offset, kept so the error dialog's Try Again can
     * repeat the request exactly.
     */
    String search = "";
    int postValue = 0;
    private Disposable productDisposable;

    /**
     * Starts one product-search request: it records the arguments for a retry, resets the list for
     * offset 0, builds the multipart fields, and replaces any request still in flight.
     */
    private void CallProductListApi(String search, int postvalue) {
        this.search = search;
        this.postValue = postvalue;
        String userid = PreferenceManage.getuserid("");
        // A null user id or token from preferences is sent as "0".
        if (userid == null) userid = "0";
        else userid = PreferenceManage.getuserid("");

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken == null) logintoken = "0";
        else logintoken = PreferenceManage.getlogintoken("");

        // Offset 0 means a new search, so old rows are cleared and the adapter refreshed before
        // the response arrives.
        if (postvalue == 0) {
            productList.clear();
            if (productSearchAdapter != null) productSearchAdapter.notifyDataSetChanged();

        }

        RequestBody method_name, user_id, token, post_value, search_text;

        // Every field is sent as a multipart/form-data text part; the method name chooses the
        // server action.
        method_name = RequestBody.create(MediaType.parse("multipart/form-data"), "search_product_list");
        user_id = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        token = RequestBody.create(MediaType.parse("multipart/form-data"), logintoken);
        post_value = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(postvalue));
        search_text = RequestBody.create(MediaType.parse("multipart/form-data"), search);

        // Disposing the earlier subscription drops its pending response, so results from an older
        // search text cannot be appended after newer ones.
        if (productDisposable != null) productDisposable.dispose();
        // concatArray around a single source emits only that call's result; the call runs on the
        // io scheduler and the result is delivered on the main thread.
        productDisposable = Observable.just(apiService).subscribeOn(Schedulers.computation()).flatMap(
                        (Function<API.ApiInterface, ObservableSource<ProductListModel>>)
                                apiInterface -> Observable.concatArray(
                                        apiInterface.SearchProductList(method_name, user_id, token, post_value, search_text)
                                                .subscribeOn(Schedulers.io())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::SetProductItemAdapter,
                        this::handleError);
    }

    /**
     * Any product-request failure shows a dialog whose Try Again repeats the stored search and
     * offset.
     */
    private void handleError(Throwable error) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallProductListApi(search, postValue);
                    }
                })
                .show();
    }

    /**
     * Handles a product response: a null or empty result changes nothing, otherwise the items are
     * appended and productHasMore updated before the error code is checked.
     */
    private void SetProductItemAdapter(ProductListModel productListModel) {
        showHideLoadMoreView(View.GONE);
        if (productListModel != null)
            if (productListModel.getResult() != null) {
                if (productListModel.getResult().size() > 0) {
                    // Kept so productTextWatcher can empty its result list on the next edit.
                    this.productListModel = productListModel;
                    productList.addAll(productListModel.getResult());
                    productHasMore = productListModel.getHas_more();
                    // Code "0" shows the rows, "300" only shows the server message, and "700"
                    // shows it and then hands off to the token-expiry handler; other codes show
                    // nothing, though the items are already in productList.
                    if (productListModel.getErr_code().equals("0")) {
                        SetProductAdapter(productListModel);
                    } else if (productListModel.getErr_code().equals("300")) {
                        Toast.makeText(this, productListModel.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (productListModel.getErr_code().equals("700")) {
                        Toast.makeText(this, productListModel.getMessage(), Toast.LENGTH_SHORT).show();
                        CommonUtils.OnLoginTokenExpire(TagPeopleActivity.this);
                    }
                }
            }
    }

    /**
     * The adapter is created on the first successful page and bound to productList; later pages
     * just notify it of the change.
     */
    private void SetProductAdapter(ProductListModel productListModel) {
        if (productListModel != null) {

            if (productSearchAdapter == null) {
                productSearchAdapter = new ProductSearchAdapter(productList, this, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rv_product_to_be_tagged.setLayoutManager(linearLayoutManager);
                rv_product_to_be_tagged.setAdapter(productSearchAdapter);
            } else
                productSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws each restored people tag at its saved point with its saved name, in list order; the
     * entries are already in the list, so nothing is appended here.
     */
    private void AddAndShowPrevTag() {
        for (int i = 0; i < peoplehashMaps.size(); i++) {
            mInstaTag.addTag(peoplehashMaps.get(i).getPointX(), peoplehashMaps.get(i).getPointY(), peoplehashMaps.get(i).getUserName());
        }
    }

    /**
     * Product counterpart of AddAndShowPrevTag, drawing the saved product tags on
     * insta_tag_product.
     */
    private void AddAndShowPrevProduct() {
        for (int i = 0; i < hashMapsproducts.size(); i++) {
            insta_tag_product.addTag(hashMapsproducts.get(i).getPointX(), hashMapsproducts.get(i).getPointY(), hashMapsproducts.get(i).getUserName());
        }
    }

    /**
     * The clicked person is tagged on the UI thread, and the hint text is shown again.
     */
    @Override
    public void onSomeOneClicked(final SearchuserlistModel.Result someOne, final int pos) {
        findViewById(R.id.txt_tag).setVisibility(View.VISIBLE);
        runOnUiThread(() -> AddTag(someOne));
    }

    /**
     * A record is stored only when the tag view accepts the tag, so a rejected tag leaves
     * peoplehashMaps unchanged.
     */
    private void AddTag(SearchuserlistModel.Result someOne) {
        final boolean isTagAdded = mInstaTag.addTag(mAddTagInX, mAddTagInY, someOne.fullname);
        findViewById(R.id.view_some_one_to_be_tagged).setVisibility(View.GONE);
        findViewById(R.id.ll_tolbartagpopl).setVisibility(View.VISIBLE);
        if (isTagAdded) {
            GenrateTag(mAddTagInX, mAddTagInY, someOne.fullname, someOne.userId);
        }
        mRecyclerViewSomeOneToBeTagged.setVisibility(View.GONE);
        mHeaderSearchSomeOne.setVisibility(View.GONE);
        // Clearing the field fires textWatcher, which reloads people from offset "0" with empty
        // text, ready for the next tap.
        mEditSearchForSomeOne.setText("");
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a people record of type 0 carrying the tap point, the display name and the user id,
     * and appends it to the end of peoplehashMaps.
     */
    private void GenrateTag(int x, int y, String text, String userId) {
        TagsAdded tagsAdded = new TagsAdded();
        tagsAdded.setUserID(userId);
        tagsAdded.setPointX(x);
        tagsAdded.setPointY(y);
        tagsAdded.setUserName(text);
        tagsAdded.setTagType(0);
        peoplehashMaps.add(tagsAdded);
    }

    /**
     * Loads one people page: offset "0" replaces searchlistpeople and any other offset appends to
     * it; has_more from the response sets hasMore.
     */
    public void peoplelistmethod(String postvalue, String searchtext) {
        String userid = PreferenceManage.getuserid("");
        if (userid == null) userid = "0";
        else userid = PreferenceManage.getuserid("");

        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken == null) logintoken = "0";
        else logintoken = PreferenceManage.getlogintoken("");


        API.getSingleInstance(getApplicationContext()).searchuserlist(TagPeopleActivity.this,
                "search_user_list",
                userid,
                logintoken,
                postvalue,
                searchtext,
                new CallBacks.SearchuserCallback() {
                    @Override
                    public void onSuccess(SearchuserlistModel model) {

                        showHideLoadMoreView(View.GONE);
                        // Example: offset "0" clears the list before adding, while offset "20"
                        // adds after the existing 20 rows.
                        if (postvalue.equalsIgnoreCase("0")) {
                            searchlistpeople.clear();
                        }
                        if (model != null) {
                            if (model.result != null) {
                                searchlistpeople.addAll(model.result);
                                hasMore = model.isHas_more();
                                mSomeOneAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                },
                new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable error) {
                        showHideLoadMoreView(View.GONE);
                        // A failed next page sets hasMore back to true so scrolling to the end can
                        // try again; a failed first page leaves the flag as it was.
                        if (!postvalue.equalsIgnoreCase("0")) hasMore = true;
                        Toast.makeText(TagPeopleActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * pos is an index into productList, as shown by productSearchAdapter.
     */
    @Override
    public void onProductClicked(int pos) {
        findViewById(R.id.txt_tag).setVisibility(View.VISIBLE);
        HideKeyword();
        AddProductTag(pos);
    }

    private void AddProductTag(int pos) {
        findViewById(R.id.ll_tolbartagpopl).setVisibility(View.VISIBLE);
        // The tag shows the product name; the stored record carries no user id, only the name,
        // point and type 1.
        boolean isTagAdded = insta_tag_product.addTag(mAddTagInX, mAddTagInY, productList.get(pos).getProduct_name());
        if (isTagAdded) {
            TagsAdded tagsAdded = new TagsAdded();
            tagsAdded.setUserName(productList.get(pos).getProduct_name());
            tagsAdded.setPointX(mAddTagInX);
            tagsAdded.setPointY(mAddTagInY);
            tagsAdded.setTagType(1);
            hashMapsproducts.add(tagsAdded);
        }
        rv_product_to_be_tagged.setVisibility(View.GONE);
        header_search_product.setVisibility(View.GONE);
        findViewById(R.id.view_product_to_be_tagged).setVisibility(View.GONE);
        // Clearing the text fires productTextWatcher, which reloads products from offset 0 with an
        // empty search.
        search_for_a_product.setText("");
    }

    /**
     * Free-text overload used by the keyboard Done action; the string parameter is the tag's
     * label, not an index.
     */
    private void AddProductTag(String pos) {
        boolean isTagAdded = insta_tag_product.addTag(mAddTagInX, mAddTagInY, pos);
        if (isTagAdded) {
            TagsAdded tagsAdded = new TagsAdded();
            tagsAdded.setUserName(pos);
            tagsAdded.setPointX(mAddTagInX);
            tagsAdded.setPointY(mAddTagInY);
            tagsAdded.setTagType(1);
            hashMapsproducts.add(tagsAdded);
        }
        rv_product_to_be_tagged.setVisibility(View.GONE);
        header_search_product.setVisibility(View.GONE);
        search_for_a_product.setText("");
        findViewById(R.id.view_product_to_be_tagged).setVisibility(View.GONE);
        findViewById(R.id.ll_tolbartagpopl).setVisibility(View.VISIBLE);
    }

    /**
     * "product" picks the product list and any other Type picks the people list; remove(int)
     * shifts later entries down by one, so positions must follow the tag view's own order.
     */
    @Override
    public void OnTagRemove(String Type, int position) {
        if (Type.equals("product")) {
            hashMapsproducts.remove(position);
        } else {
            peoplehashMaps.remove(position);
        }
    }

    /**
     * Routes the new drop point of a dragged tag to the list matching its Type.
     */
    @Override
    public void OnTagDrag(String Type, int X, int Y, int position) {
        if (Type.equals("product")) {
            ChangeProductPosition(position, X, Y);
        } else {
            ChangePoppleTagPosition(position, X, Y);
        }
    }

    /**
     * Gets the entry, removes it and reinserts it at the same index with new coordinates, so the
     * order does not change; the id and name setters write back their own values. An invalid
     * position throws in get before anything is removed, and the catch leaves the list as it was.
     */
    private void ChangePoppleTagPosition(int position, int x, int y) {
        try {
            TagsAdded tagsAdded = new TagsAdded();
            tagsAdded = peoplehashMaps.get(position);
            peoplehashMaps.remove(position);

            tagsAdded.setPointX(x);
            tagsAdded.setPointY(y);
            tagsAdded.setUserID(tagsAdded.getUserID());
            tagsAdded.setUserName(tagsAdded.getUserName());
            tagsAdded.setTagType(0);
            peoplehashMaps.add(position, tagsAdded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Product counterpart of ChangePoppleTagPosition, keeping tag type 1 and the entry's index.
     */
    private void ChangeProductPosition(int position, int x, int y) {
        try {
            TagsAdded tagsAdded = new TagsAdded();
            tagsAdded = hashMapsproducts.get(position);
            hashMapsproducts.remove(position);

            tagsAdded.setPointX(x);
            tagsAdded.setPointY(y);
            tagsAdded.setUserID(tagsAdded.getUserID());
            tagsAdded.setUserName(tagsAdded.getUserName());
            tagsAdded.setTagType(1);
            hashMapsproducts.add(position, tagsAdded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view named by the activity's simple class name on each resume.
        FootShots.getInstance().trackScreenView(TagPeopleActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending product request keeps its result or error handler from running
        // after the activity is destroyed.
        if (productDisposable != null) productDisposable.dispose();
        super.onDestroy();
    }
}
