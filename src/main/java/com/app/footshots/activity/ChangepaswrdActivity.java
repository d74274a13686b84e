/*
 * Lets the signed-in user change their password. intId binds the views, routes every click to
 * onClick and reads the user id and login token from preferences. onClick handles three eye icons
 * that show or mask their fields, the back icon and the submit button. The submit button validates
 * the fields in order before sendserverdata calls change_password. The outcome is shown in a popup
 * whose button also closes the screen, except that code 700 goes to token-expiry handling instead.
 */
package com.app.footshots.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;

public class ChangepaswrdActivity extends AppCompatActivity implements View.OnClickListener {
    
    ImageView img_backbutton;
    EditText edtx_confirmpassword,edtx_newpassword,edtx_oldpassword;
    /**
     * userid stays null when no id is stored; logintoken falls back to "0".
     */
    String logintoken,userid,newpassword,oldpassword;
    Button btn_login;
    
    ImageView
            iv_old_pass_eye, iv_new_pass_eye, iv_confirm_pass_eye;
    /**
     * Per the click handler, true means the field is currently masked; each click on an eye icon
     * flips its flag.
     */
    private boolean oldPassShowing = true,
            newPassShowing = true, confPassShowing = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaswrd);
        intId();
    }
    
    
    
    private void  intId(){
        img_backbutton=findViewById(R.id.img_backbutton);
        btn_login=findViewById(R.id.btn_login);
        edtx_oldpassword=findViewById(R.id.edtx_oldpassword);
        edtx_newpassword=findViewById(R.id.edtx_newpassword);
        edtx_confirmpassword=findViewById(R.id.edtx_confirmpassword);
        
        //onclick listner
        img_backbutton.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        
        //check userid
        if (PreferenceManage.getuserid("")!=null) {
            // userid is assigned only inside this guard, so when nothing is stored it keeps its
            // default of null rather than "0".
            userid =PreferenceManage.getuserid("")!=null ? PreferenceManage.getuserid(""):"0";
        }
        //check logintoken
        logintoken =PreferenceManage.getlogintoken("")!=null ? PreferenceManage.getlogintoken(""):"0";
        
        iv_old_pass_eye = findViewById(R.id.iv_old_pass_eye);
        iv_old_pass_eye.setOnClickListener(this);
        
        iv_new_pass_eye = findViewById(R.id.iv_new_pass_eye);
        iv_new_pass_eye.setOnClickListener(this);
        
        iv_confirm_pass_eye = findViewById(R.id.iv_confirm_pass_eye);
        iv_confirm_pass_eye.setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View view) {
        
        switch (view.getId()) { 
            case R.id.iv_old_pass_eye:{
                // The toggle is ignored while the field is empty, so the flag and icon stay
                // unchanged.
                if (!edtx_oldpassword.getText().toString().isEmpty()){
                    if (oldPassShowing) {
                        oldPassShowing = false;
                        // HideReturnsTransformationMethod shows the text as typed with the
                        // unselect_eye icon, and the selection is set to the end of the text so
                        // the cursor stays after the last character.
                        edtx_oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_old_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.unselect_eye));
                        edtx_oldpassword.setSelection(edtx_oldpassword.getText().toString().length());
                    } else {
                        oldPassShowing = true;
                        edtx_oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_old_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                        edtx_oldpassword.setSelection(edtx_oldpassword.getText().toString().length());
                    }
                }
                break;
            }
            // Same toggle as the old-password field, applied to the new-password field and its own
            // flag.
            case R.id.iv_new_pass_eye:{
                if (!edtx_newpassword.getText().toString().isEmpty()){
                    if (newPassShowing) {
                        newPassShowing = false;
                        edtx_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_new_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.unselect_eye));
                        edtx_newpassword.setSelection(edtx_newpassword.getText().toString().length());
                    } else {
                        newPassShowing = true;
                        edtx_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_new_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                        edtx_newpassword.setSelection(edtx_newpassword.getText().toString().length());
                    }
                }
                break;
            }
            // Same toggle again, for the confirm field.
            case R.id.iv_confirm_pass_eye:{
                if (!edtx_confirmpassword.getText().toString().isEmpty()){
                    if (confPassShowing) {
                        confPassShowing = false;
                        edtx_confirmpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_confirm_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.unselect_eye));
                        edtx_confirmpassword.setSelection(edtx_confirmpassword.getText().toString().length());
                    } else {
                        confPassShowing = true;
                        edtx_confirmpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_confirm_pass_eye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                        edtx_confirmpassword.setSelection(edtx_confirmpassword.getText().toString().length());
                    }
                }
                break;
            }
            case R.id.img_backbutton:
                onBackPressed();
                break;
            case R.id.btn_login:
                // The checks run in order, and only the first failure is reported. The three empty
                // checks use trimmed text, so "   " counts as empty. The match check compares
                // untrimmed text, so "abc " and "abc" do not match.
                if (edtx_oldpassword.getText().toString().trim().equals("")){
                    Toast.makeText(ChangepaswrdActivity.this, "Please enter Old Password.", Toast.LENGTH_LONG).show();
                }else if (edtx_newpassword.getText().toString().trim().equals("")){
                    Toast.makeText(ChangepaswrdActivity.this, "Please enter New Password.", Toast.LENGTH_LONG).show();
                }else if (edtx_confirmpassword.getText().toString().trim().equals("")){
                    Toast.makeText(ChangepaswrdActivity.this, "Please enter Confirm Password.", Toast.LENGTH_LONG).show();
                }else if(!edtx_confirmpassword.getText().toString().equals(edtx_newpassword.getText().toString())){
                    Toast.makeText(ChangepaswrdActivity.this, "New password not match with confirm password.", Toast.LENGTH_LONG).show();
                }else {
                    // The raw, untrimmed text is stored in the fields that sendserverdata reads.
                    oldpassword=edtx_oldpassword.getText().toString();
                    newpassword=edtx_newpassword.getText().toString();
                    sendserverdata();
                }
                break; 
        }
    }
    
    
    private void sendserverdata() {
        // The progress indicator opens before the call, and the callback hides it first in every
        // branch.
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(getApplicationContext()).changepassword(this, "change_password", oldpassword,newpassword,
                userid,logintoken, response -> {
                    CommonUtils.HideProgressbar();
                    if (response!=null){
                        // err_code is a string here. "0" gives a success popup, "700" shows a
                        // toast and then token-expiry handling, and any other code gives an error
                        // popup. A null response gives a fixed error message.
                        if (response.err_code.equals("0")){
                            ShowUpdateMsgPopup(response.message, "success");
                        }
                        else if (response.err_code.equalsIgnoreCase("700")){
                            Toast.makeText(ChangepaswrdActivity.this,response.message,Toast.LENGTH_SHORT).show();
                            CommonUtils.OnLoginTokenExpire(ChangepaswrdActivity.this);
                        }else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of passing null to the popup.
                            ShowUpdateMsgPopup(""+response.message, "error");
                        }
                    }else {
                        ShowUpdateMsgPopup("Something went wrong, please try again later.", "error");
                    }
                }
        );
    }
    
    
    /**
     * Builds a popup from the success_popup layout. For any result other than "success", it swaps
     * in the error icon and a red button. The button both dismisses the popup and finishes the
     * activity, so both outcomes leave the screen.
     */
    private void ShowUpdateMsgPopup(String response, String result) {
        final Dialog dialog = new Dialog(ChangepaswrdActivity.this,R.style.FadeInOutDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clears the dim flag so the screen behind the popup is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.success_popup);
        // Not cancelable, so back presses and outside touches do not close it; only the button
        // does.
        dialog.setCancelable(false);
        
        if (!result.equalsIgnoreCase("success")){
            ImageView iv_msg_type=dialog.findViewById(R.id.iv_msg_type);
            iv_msg_type.setImageDrawable(getResources().getDrawable(R.drawable.error_msg));
            Button btn_cancel=dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setBackgroundColor(getResources().getColor(R.color.red_color_picker));
        }
        
        TextView message = dialog.findViewById(R.id.message);
        message.setText(response);
        
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its class name each time it resumes.
        FootShots.getInstance().trackScreenView(ChangepaswrdActivity.class.getSimpleName());
    }
    
    
}
