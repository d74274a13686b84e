/*
 * Shows the signed-in user's blocked accounts as a list that loads in pages. onCreate asks for the
 * first page with offset "0", and the scroll listener asks for the next one once the last row is
 * visible, using the current list size as the offset. blockedListApi sends the stored user id,
 * login token and offset, then reverses each returned page and records whether more exist. The
 * first successful page creates the adapter; later pages are appended to the same list. When the
 * list is still empty after a response, a dialog shows the server message and closes the screen.
 */
package com.app.footshots.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.adapter.BlockedAdapter;
import com.app.footshots.apiModels.UserspostlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import java.util.ArrayList;
import java.util.Collections;

public class BlockedaccountActivity extends AppCompatActivity {
    
    RecyclerView recyclerView;
    /**
     * True only after a response reports more pages; it gates the scroll listener so that at most
     * one next-page request is in flight.
     */
    private boolean hasmore=false;
    BlockedAdapter blockedAdapter;
    /**
     * Replaced by the first page's list, then grown by appending, so its size is the offset for
     * the next page.
     */
    ArrayList<UserspostlistModel.Result> list_blockeduser;
    ImageView img_backbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blockedaccount);
        list_blockeduser=new ArrayList<>();
        recyclerView=findViewById(R.id.recycle_fnotification);
        img_backbutton=findViewById(R.id.img_backbutton);
        img_backbutton.setOnClickListener(v -> onBackPressed());
        blockedListApi("0"); //API Calling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int pos = layoutManager.findLastVisibleItemPosition();
                // Index of the last row. With 10 rows, numItems is 9, so the request fires when
                // row 9 is visible and asks for offset "10".
                int numItems = list_blockeduser.size() - 1;
                if (pos == (numItems))
                {
                    if (hasmore && recyclerView.getVisibility() == View.VISIBLE) {
                        blockedListApi("" + list_blockeduser.size());
                        // The request is asynchronous, so this runs before the response arrives;
                        // it stops further scroll events from repeating the request until the
                        // callback sets the flag again.
                        hasmore = false;
                    }
                }
            }
        });
    }
    private void setAdapter(){
        //set adapter
        blockedAdapter=new BlockedAdapter(this, list_blockeduser);
        recyclerView.setLayoutManager(CommonUtils.verticalRecycleHandle(this));
        recyclerView.setAdapter(blockedAdapter);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    
    //API Calling
    public void blockedListApi(final String post_value) {
        String
                userid,
                logintoken;
        // A missing stored value is sent as "0"; the same applies to the token below.
        userid = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        logintoken = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        
        //API Calling
        API.getSingleInstance(this).blockeduserlist(this, "blocked_User_list",
                userid, logintoken, post_value,
                model -> {
                    // A null model is ignored entirely; for any non-null model, error codes
                    // included, the empty-list check below runs with the server's message.
                    if (model != null) {
                        if (model.errCode == 0) {
                            //assign blocked users
                            ArrayList<UserspostlistModel.Result> page = model.result;
                            // Reverses the order within this page only; pages are still appended
                            // in the order they arrive.
                            Collections.reverse(page);
                            hasmore=model.isHas_more();
                            // A null adapter means this is the first successful page, so the list
                            // field takes over the page object itself; later pages are added to it
                            // and the whole adapter is refreshed.
                            if (blockedAdapter == null) {
                                list_blockeduser = page;
                                //set adapter
                                setAdapter();
                            } else {
                                list_blockeduser.addAll(page);
                                blockedAdapter.notifyDataSetChanged();
                            }
                        } else if (model.errCode == 700) {
                            // Code 700 shows the server message and then hands off to the shared
                            // token-expiry handling.
                            Toast.makeText(BlockedaccountActivity.this, model.message, Toast.LENGTH_LONG).show();
                            CommonUtils.OnLoginTokenExpire(BlockedaccountActivity.this);
                        } else if (model.errCode == 300) {
                            Toast.makeText(BlockedaccountActivity.this, model.message, Toast.LENGTH_LONG).show();
                        }
                        //check item size
                        ChecklistSize(model.message);
                    }
                }, new CallBacks.HandlingError() {
                    @Override
                    public void onError(Throwable throwable) {
                        // When a later page fails, the flag is restored so scrolling can retry; a
                        // failed first page leaves it false and does not open the empty-list
                        // dialog.
                        if (!"0".equals(post_value)) {
                            hasmore = true;
                        }
                        Toast.makeText(BlockedaccountActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    
    
    //----   Function for checking blocked user list size  ------///
    private void ChecklistSize(String message){
        // For example, a first page with errCode 0 and no items leaves the list empty, so this
        // dialog appears; pressing OK dismisses it and finishes the activity.
        if (list_blockeduser==null || list_blockeduser.size()==0){
            new AlertDialog.Builder(this)
                    .setTitle("FootShots")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        }
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its class name each time it resumes.
        FootShots.getInstance().trackScreenView(BlockedaccountActivity.class.getSimpleName());
    }
}
