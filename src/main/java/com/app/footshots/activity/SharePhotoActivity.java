/*
 * Gathers a post's details into fields and sends them in one multipart request. onCreate fills the
 * fields from a post model when editing or from the picture file's bounds for a new post; results
 * from the tag and place screens arriving in onActivityResult overwrite them. share() reads them
 * all at once and chooses create or update by whether postId is set. Tag conversion depends on
 * picWidth and picHeight, so those are set before any tag is read in or sent out. onShared
 * re-enables the button and either returns to MainActivity or shows the server's message.
 */
package com.app.footshots.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.apiModels.CreatPostModel;
import com.app.footshots.apiModels.TagsAdded;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The last step of a post: caption, place, people and product tags, and privacy. A new post
 * (its picture in "imagePath") is shared with "create_post"; a post handed in as "edit_post"
 * (from the feed) or "edit_detail_post" (from the single post screen) is changed with
 * "update_post". Either way the app then goes back to the feed.
 * <p>
 * Tag points: the tag screen shows the picture centre-cropped in a square as wide as the screen
 * and gives its points in that square's pixels; the feed draws them in the picture's own pixels
 * (pic_width x pic_height). Points are kept here as the tag screen gives them and turned into
 * picture pixels when sent (and back when a post's tags are edited).
 */
public class SharePhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These three codes tell onActivityResult which screen answered.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 5;
    private static final int TAG_PEOPLE_REQUEST_CODE = 6;
    private static final int TAG_PRODUCT_REQUEST_CODE = 7;

    ImageView iv_share_image;
    EditText et_caption;
    TextView tv_location, tv_tag_people, tv_tag_product, tv_share, tv_title;
    CompoundButton switch_private;
    View progress_bar;

    /** The picture: a file for a new post, the post's image URL when editing. */
    String imagePath;
    /** Null for a new post. */
    String postId;
    /**
     * Picture size in its own pixels; 0 when unknown, which makes tagScale fall back to 1.
     */
    double picWidth, picHeight;
    /**
     * Points in these lists are in tag-view pixels until peopleParts or productParts converts
     * them.
     */
    ArrayList<TagsAdded> peopleTags = new ArrayList<>();
    ArrayList<TagsAdded> productTags = new ArrayList<>();
    /**
     * Sent as empty strings when no place was chosen; postalCode is never filled when editing,
     * only by setPlace.
     */
    String locationAddress = "", fullAddress = "", country = "", state = "", city = "", postalCode = "",
            latitude = "", longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        iv_share_image = findViewById(R.id.iv_share_image);
        et_caption = findViewById(R.id.et_caption);
        tv_location = findViewById(R.id.tv_location);
        tv_tag_people = findViewById(R.id.tv_tag_people);
        tv_tag_product = findViewById(R.id.tv_tag_product);
        tv_share = findViewById(R.id.tv_share);
        tv_title = findViewById(R.id.tv_title);
        switch_private = findViewById(R.id.switch_private);
        progress_bar = findViewById(R.id.progress_bar);

        if (getIntent().hasExtra("edit_post")) {
            readPost((com.app.footshots.apiModels.PostList.Result) getIntent().getParcelableExtra("edit_post"));
        } else if (getIntent().hasExtra("edit_detail_post")) {
            readPost((com.app.footshots.apiModels.IndivualPost.Result) getIntent().getParcelableExtra("edit_detail_post"));
        } else {
            // inJustDecodeBounds reads only the size without loading pixels; if the file cannot be
            // decoded, outWidth and outHeight are -1, and tagScale then uses 1.
            imagePath = getIntent().getStringExtra("imagePath");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            picWidth = options.outWidth;
            picHeight = options.outHeight;
            // A new post starts private only when the account setting stored at sign-in time is
            // "1".
            switch_private.setChecked("1".equals(PreferenceManage.getprivateaccount("")));
        }

        if (postId != null) {
            tv_title.setText("Edit footshot");
            tv_share.setText("Update");
        }
        // Glide loads either the local path or the post's URL.
        if (imagePath != null) {
            Glide.with(this).load(imagePath).into(iv_share_image);
        }
        showLocation();
        showTagCounts();

        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_tag_people.setOnClickListener(this);
        tv_tag_product.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    /**
     * Values come from the feed model, which also carries country, state and city.
     */
    private void readPost(com.app.footshots.apiModels.PostList.Result post) {
        postId = post.postId;
        imagePath = post.postImageUrl;
        et_caption.setText(text(post.postCaption));
        picWidth = number(post.picWidth);
        picHeight = number(post.picHeight);
        locationAddress = text(post.address);
        fullAddress = text(post.fulladdress);
        country = text(post.country);
        state = text(post.state);
        city = text(post.city);
        latitude = text(post.lat);
        longitude = text(post.lng);
        switch_private.setChecked("1".equals(post.isprivate));
        if (post.tagsPeople != null) {
            for (com.app.footshots.apiModels.PostList.TagsPerson tag : post.tagsPeople) {
                // Stored points arrive in picture pixels and are turned into tag-view pixels here;
                // type 0 is a person, type 1 a product, which has no user id.
                peopleTags.add(tagFromPicture(0, tag.userId, tag.fullname, tag.xPoint, tag.yPoint));
            }
        }
        if (post.tagsProduct != null) {
            for (com.app.footshots.apiModels.PostList.TagsProduct tag : post.tagsProduct) {
                productTags.add(tagFromPicture(1, null, tag.productName, tag.xPoint, tag.yPoint));
            }
        }
    }

    /**
     * This model supplies no country, state or city, so they stay empty and fullAddress repeats
     * the short address.
     */
    private void readPost(com.app.footshots.apiModels.IndivualPost.Result post) {
        postId = post.postId;
        imagePath = post.postImageUrl;
        et_caption.setText(text(post.postCaption));
        picWidth = number(post.picWidth);
        picHeight = number(post.picHeight);
        locationAddress = text(post.address);
        fullAddress = locationAddress;
        latitude = text(post.getLat());
        longitude = text(post.getLng());
        switch_private.setChecked("1".equals(post.isprivate));
        if (post.tagsPeople != null) {
            for (com.app.footshots.apiModels.IndivualPost.TagsPerson tag : post.tagsPeople) {
                peopleTags.add(tagFromPicture(0, tag.getUserId(), tag.getFullname(), tag.getXPoint(), tag.getYPoint()));
            }
        }
        if (post.tagsProduct != null) {
            for (com.app.footshots.apiModels.IndivualPost.TagsProduct tag : post.tagsProduct) {
                productTags.add(tagFromPicture(1, null, tag.getProductName(), tag.getXPoint(), tag.getYPoint()));
            }
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Null or non-numeric text gives 0; parseDouble throws NullPointerException on null, which is
     * a RuntimeException and caught too.
     */
    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- tag points

    /** Side of the tag screen's square, in pixels. */
    private int tagViewSize() {
        // The screen width in the current orientation.
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Tag-view pixels per picture pixel (centre crop into the square). */
    private double tagScale() {
        // Guards the divisions below against an unknown size of 0 or -1.
        if (picWidth <= 0 || picHeight <= 0) {
            return 1;
        }
        // Centre crop uses the larger scale so the picture fills the square both ways. Screen
        // 1080, picture 2000x1000: scales 0.54 and 1.08, so 1.08, giving 2160x1080 with 540 cut
        // off each side.
        return Math.max(tagViewSize() / picWidth, tagViewSize() / picHeight);
    }

    private double toPicture(int viewPoint, double picSize) {
        double scale = tagScale();
        // Removes the centring offset, negative when cropped, then divides by the scale. With the
        // numbers above, view x 540 gives (540 - (1080 - 2160) / 2) / 1.08 = 1080 / 1.08 = 1000,
        // the picture's centre.
        return (viewPoint - (tagViewSize() - picSize * scale) / 2) / scale;
    }

    private int toTagView(double picturePoint, double picSize) {
        double scale = tagScale();
        // Inverse of toPicture, rounded to a whole pixel: 1000 * 1.08 + (1080 - 2160) / 2 = 1080 -
        // 540 = 540.
        return (int) Math.round(picturePoint * scale + (tagViewSize() - picSize * scale) / 2);
    }

    private TagsAdded tagFromPicture(int type, String userId, String name, String x, String y) {
        TagsAdded tag = new TagsAdded();
        tag.setTagType(type);
        tag.setUserID(userId);
        tag.setUserName(name);
        tag.setPointX(toTagView(number(x), picWidth));
        tag.setPointY(toTagView(number(y), picHeight));
        return tag;
    }

    // ---------------------------------------------------------------- screen

    private void showLocation() {
        tv_location.setText(TextUtils.isEmpty(locationAddress) ? "Add location" : locationAddress);
    }

    private void showTagCounts() {
        // One tag reads "1 person" or "1 product"; more use the plural; none shows the prompt.
        tv_tag_people.setText(peopleTags.isEmpty() ? "Tag people" : peopleTags.size() + (peopleTags.size() == 1 ? " person" : " people"));
        tv_tag_product.setText(productTags.isEmpty() ? "Tag products" : productTags.size() + (productTags.size() == 1 ? " product" : " products"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_location) {
            openPlacePicker();
        } else if (id == R.id.tv_tag_people) {
            Intent intent = new Intent(this, TagPeopleActivity.class);
            intent.putExtra("check", "tagpeople");
            intent.putExtra("imagePath", imagePath);
            // Current tags go along only when there are some, so the tag screen starts empty
            // otherwise.
            if (!peopleTags.isEmpty()) {
                intent.putExtra("peopletag", peopleTags);
            }
            // When editing, imagePath is the post's URL rather than a local file.
            startActivityForResult(intent, TAG_PEOPLE_REQUEST_CODE);
        } else if (id == R.id.tv_tag_product) {
            Intent intent = new Intent(this, TagPeopleActivity.class);
            intent.putExtra("check", "tagproduct");
            intent.putExtra("imagePath", imagePath);
            if (!productTags.isEmpty()) {
                intent.putExtra("producttag", productTags);
            }
            startActivityForResult(intent, TAG_PRODUCT_REQUEST_CODE);
        } else if (id == R.id.tv_share) {
            share();
        }
    }

    private void openPlacePicker() {
        // Without a connection the internet dialog shows and the picker is not opened.
        if (!CommonUtils.getConnectivityStatus(this)) {
            CommonUtils.openInternetDialog(this);
            return;
        }
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one without data leaves every field unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            if (place != null) {
                setPlace(place);
            }
        } else if (requestCode == TAG_PEOPLE_REQUEST_CODE) {
            // the tag screen also sends an empty product list back; only the people count here
            ArrayList<TagsAdded> tags = (ArrayList<TagsAdded>) data.getSerializableExtra("HashmapList");
            // The returned list replaces the old one outright; a missing list clears all people
            // tags.
            peopleTags = tags != null ? tags : new ArrayList<>();
            showTagCounts();
        } else if (requestCode == TAG_PRODUCT_REQUEST_CODE) {
            // Products come back under their own key, and a missing list clears them the same way.
            ArrayList<TagsAdded> tags = (ArrayList<TagsAdded>) data.getSerializableExtra("HashmapListproduct");
            productTags = tags != null ? tags : new ArrayList<>();
            showTagCounts();
        }
    }

    private void setPlace(Place place) {
        locationAddress = text(place.getName());
        // The full address falls back to the place's name when the place has no address.
        fullAddress = TextUtils.isEmpty(place.getAddress()) ? locationAddress : place.getAddress().toString();
        latitude = "" + place.getLatLng().latitude;
        longitude = "" + place.getLatLng().longitude;
        // Cleared first so parts from an earlier place do not survive a failed lookup below.
        country = "";
        state = "";
        city = "";
        postalCode = "";
        try {
            // Only the first match is used; no match or any exception leaves the four parts empty.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                country = text(address.getCountryName());
                state = text(address.getAdminArea());
                city = text(address.getLocality());
                postalCode = text(address.getPostalCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLocation();
    }

    // ---------------------------------------------------------------- share

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private LinkedHashMap<String, RequestBody> peopleParts() {
        LinkedHashMap<String, RequestBody> parts = new LinkedHashMap<>();
        for (int i = 0; i < peopleTags.size(); i++) {
            TagsAdded tag = peopleTags.get(i);
            // Keys are indexed by list position, such as tag_people[0][user_id]; LinkedHashMap
            // keeps the parts in tag order.
            parts.put("tag_people[" + i + "][user_id]", part(text(tag.getUserID())));
            // Converted back to picture pixels and rounded: with the numbers above, view x 540 is
            // sent as "1000".
            parts.put("tag_people[" + i + "][x_point]", part(String.valueOf(Math.round(toPicture(tag.getPointX(), picWidth)))));
            parts.put("tag_people[" + i + "][y_point]", part(String.valueOf(Math.round(toPicture(tag.getPointY(), picHeight)))));
        }
        return parts;
    }

    private LinkedHashMap<String, RequestBody> productParts() {
        LinkedHashMap<String, RequestBody> parts = new LinkedHashMap<>();
        for (int i = 0; i < productTags.size(); i++) {
            TagsAdded tag = productTags.get(i);
            // A product's name is kept in the tag's user-name field.
            parts.put("tag_product[" + i + "][product_name]", part(text(tag.getUserName())));
            parts.put("tag_product[" + i + "][x_point]", part(String.valueOf(Math.round(toPicture(tag.getPointX(), picWidth)))));
            parts.put("tag_product[" + i + "][y_point]", part(String.valueOf(Math.round(toPicture(tag.getPointY(), picHeight)))));
        }
        return parts;
    }

    private void share() {
        // A missing id or token is sent as "0"; the server's answer decides, and 700 is handled in
        // onShared.
        String userid = PreferenceManage.getuserid("");
        if (userid == null) userid = "0";
        String logintoken = PreferenceManage.getlogintoken("");
        if (logintoken == null) logintoken = "0";
        String isPrivate = switch_private.isChecked() ? "1" : "0";
        String caption = et_caption.getText().toString().trim();

        CallBacks.createpostCallback callback = this::onShared;
        CallBacks.HandlingError handlingError = error -> error.printStackTrace();
        if (postId == null) {
            // A new post needs a local file; a missing one stops here with a toast before any
            // request.
            File post_pic = imagePath == null ? null : new File(imagePath);
            if (post_pic == null || !post_pic.exists()) {
                Toast.makeText(this, "Please select other image.", Toast.LENGTH_SHORT).show();
                return;
            }
            setSharing(true);
            // Height is passed before width, both cut to whole numbers.
            API.getSingleInstance(getApplicationContext()).createpostApi(this, isPrivate, "create_post", userid, logintoken,
                    caption, String.valueOf((int) picHeight), String.valueOf((int) picWidth), post_pic,
                    locationAddress, country, state, city, postalCode, fullAddress, latitude, longitude,
                    peopleParts(), productParts(), callback, handlingError);
        } else {
            setSharing(true);
            // An update sends neither picture nor size; the post keeps its own.
            API.getSingleInstance(getApplicationContext()).updatepostApi(this, postId, isPrivate, "update_post", userid, logintoken,
                    caption, locationAddress, country, state, city, postalCode, fullAddress, latitude, longitude,
                    peopleParts(), productParts(), callback, handlingError);
        }
    }

    private void setSharing(boolean sharing) {
        // The button stays disabled while a request runs, so one tap sends one request.
        tv_share.setEnabled(!sharing);
        progress_bar.setVisibility(sharing ? View.VISIBLE : View.GONE);
    }

    private void onShared(CreatPostModel model) {
        setSharing(false);
        if (model == null) {
            Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        } else if (model.errCode == 0) {
            Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
            // back to a fresh feed: every screen of the flow above it closes
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (model.errCode == 700) {
            Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
            CommonUtils.OnLoginTokenExpire(this);
        } else {
            Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(SharePhotoActivity.class.getSimpleName());
    }
}
