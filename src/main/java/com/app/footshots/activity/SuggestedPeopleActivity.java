/*
 * Shows a two-column grid of suggested users fetched from the server and keeps their follow state
 * in step with "Update" broadcasts. onCreate registers the receiver, gets the API client and list
 * view, and starts the first request. The result comes back on the main thread. A good result
 * fills the adapter, code 700 goes to the token-expired handling, and a request failure opens a
 * dialog that can repeat the request. Tapping a suggestion opens a profile fragment over the grid
 * in frame_content1. The static currentFragment records that fragment so a back press can hide the
 * frame again.
 */
package com.app.footshots.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.adapter.SuggestedPeopleAdapter;
import com.app.footshots.apiModels.SuggestionPeople;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.listeners.ItemClickListener;
import com.app.footshots.retrofit.API;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SuggestedPeopleActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Static, so it is shared across instances and outlives this activity; onBackPressed checks it
     * to know whether the profile overlay is showing.
     */
    public static Fragment currentFragment = null;
    private RecyclerView recyclerView;
    /**
     * Last successful list response. The adapter is built from it and the receiver edits its
     * entries in place, so null means nothing has loaded yet.
     */
    private SuggestionPeople response;
    private API.ApiInterface apiService;
    private SuggestedPeopleAdapter adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_people);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Update");
        // Registered before the first request starts, so a follow change broadcast during loading
        // is still received, though it is ignored until response is set.
        registerReceiver(updateReceiver, intentFilter);
        Init();
        listener();
        callSuggestionPeople("0");
    }

    private void Init() {
        apiService = API.RestClient.getClient();
        recyclerView = findViewById(R.id.rvNumbers);
    }

    private void listener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    private void callSuggestionPeople(String order_by) {
        CommonUtils.waittingProgressbar(this);
        // A missing stored id or token is sent as the string "0" instead of null, so the request
        // body can always be built.
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String login_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");


        //RequestBody
        RequestBody RequestType = RequestBody.create(MediaType.parse("multipart/form-data"), "suggestion_list");
        RequestBody RequestUserID = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
        RequestBody RequestLoginToken = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);

        //Rx Call
        SuggestedPeopleActivity contextActivity = this;
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where SuggestionPeople and handleError touch views; concatArray with a single source
        // just emits that source's items.
        Observable.just(apiService)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(api -> Observable.concatArray(api.suggestion(RequestType, RequestUserID, RequestLoginToken).subscribeOn(io.reactivex.schedulers.Schedulers.io())))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response ->
                                contextActivity.SuggestionPeople(response),
                        throwable -> contextActivity.handleError(throwable)

                );
    }

    /**
     * The spinner is hidden first on every outcome. Code 0 stores the model and shows it, and 700
     * shows the server message before the token-expired handling. A null model or any other code
     * leaves the screen unchanged.
     */
    private void SuggestionPeople(SuggestionPeople model) {
        CommonUtils.HideProgressbar();
        if (model != null) {
            if (model.getErrCode() == 0) {
                response = model;
                setSuggestedAdapter();
            } else if (model.getErrCode() == 700) {
                Toast.makeText(SuggestedPeopleActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                CommonUtils.OnLoginTokenExpire(SuggestedPeopleActivity.this);
            } else if (model.getErrCode() == 300) {

            }

        }
    }


    /**
     * The first call creates the grid and adapter from response; later calls only notify, which
     * works because the receiver edits that same response object in place.
     */
    private void setSuggestedAdapter() {
        if (adapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            adapter = new SuggestedPeopleAdapter(this, response, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Any error from the request ends up here; the dialog's only button repeats the same request,
     * so the user can retry as often as needed.
     */
    private void handleError(Throwable throwable) {

        CommonUtils.HideProgressbar();
        new AlertDialog.Builder(SuggestedPeopleActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.error_message))
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callSuggestionPeople("0");
                    }
                })
                .show();

    }

    @Override
    public void onItemClick(String type, int pos, Object value) {
        switch (type) {
            case "callFrag":
                UsersProfileFragment usersProfileFragment = new UsersProfileFragment();
                currentFragment = usersProfileFragment;
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_hide_bottom_bar", true);
                bundle.putString("usersname", value.toString());
                bundle.putString("usersphoto", "");
                bundle.putString("otheruserid", "" + pos);
                usersProfileFragment.setArguments(bundle);
                CommonUtils.updateFragment(usersProfileFragment, getSupportFragmentManager(), R.id.frame_content1);
                FrameLayout fl = findViewById(R.id.frame_content1);
                fl.setVisibility(View.VISIBLE);

                break;
            case "callApi":
                callSuggestionPeople("0");
                // The request result arrives later on the main thread, so this reset happens first
                // and setSuggestedAdapter then builds a fresh adapter around the new response
                // instead of notifying the old one.
                adapter = null;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This only hides the overlay frame and clears currentFragment; the super call still runs
        // afterwards, so the normal back handling happens too.
        if (currentFragment instanceof UsersProfileFragment) {
            FrameLayout fl = findViewById(R.id.frame_content1);
            fl.setVisibility(View.INVISIBLE);

            currentFragment = null;
        }

        super.onBackPressed();
    }

    /**
     * Listens for "Update" broadcasts that carry userId and isFollowing, and copies the follow
     * state onto matching suggestions. Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the list has loaded there is nothing to update.
            if (intent.hasExtra("userId") && response != null) {

                userId = intent.getStringExtra("userId");
                // Ids are compared case-insensitively and every matching entry is updated, not
                // just the first; isFollowing is copied exactly as sent.
                for (int i = 0; i < response.getResult().size(); i++) {
                    SuggestionPeople.Result suggestionsResult = response.getResult().get(i);
                    if (suggestionsResult.getUserDetail().getUserId().equalsIgnoreCase(userId)) {
                        suggestionsResult.getUserDetail().setIsFollowing(intent.getStringExtra("isFollowing"));
                    }
                }
                setSuggestedAdapter();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

}
