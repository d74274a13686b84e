/*
 * Signs a user in, signs one up or asks for a password reset, and on success stores the session in
 * PreferenceManage before moving on. Three panels share one layout and one onClick dispatcher;
 * showPanel keeps exactly one of them visible. Every server call shows the shared progress bar and
 * hides it in its callback on every branch. Sign up chains two calls, the username check and then
 * the account creation, which uploads a cached copy of the chosen picture.
 */
package com.app.footshots.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.apiModels.SignInModel;
import com.app.footshots.apiModels.SignUpModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. With a stored login token it goes straight on to MainActivity; otherwise it shows
 * sign in, with sign up and forgot password as panels of the same screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sent as the device type with both sign in and sign up, next to the stored push token.
     */
    private static final String DEVICE_TYPE = "android";

    private View ll_signin, ll_signup, ll_forgot;
    private EditText edt_email, edt_password, edt_fullname, edt_signup_email, edt_username,
            edt_signup_password, edt_forgot_email;
    private ImageView img_signup_pic;
    /**
     * Set only after a full copy in setUserPic; signUp refuses to go on while it is null.
     */
    private File userPic;

    /**
     * Registered as a field initializer, because AndroidX requires launchers to be registered
     * before the activity is started. A cancelled pick or one without a Uri leaves any earlier
     * picture in place.
     */
    private final ActivityResultLauncher<Intent> picPicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    setUserPic(result.getData().getData());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null and empty both count as signed out. With a token the method returns before
        // setContentView, so every view field stays null on that path.
        String token = PreferenceManage.getlogintoken("");
        if (token != null && !token.isEmpty()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        ll_signin = findViewById(R.id.ll_signin);
        ll_signup = findViewById(R.id.ll_signup);
        ll_forgot = findViewById(R.id.ll_forgot);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        edt_fullname = findViewById(R.id.edt_fullname);
        edt_signup_email = findViewById(R.id.edt_signup_email);
        edt_username = findViewById(R.id.edt_username);
        edt_signup_password = findViewById(R.id.edt_signup_password);
        edt_forgot_email = findViewById(R.id.edt_forgot_email);
        img_signup_pic = findViewById(R.id.img_signup_pic);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.txt_signup).setOnClickListener(this);
        findViewById(R.id.txt_forgot_password).setOnClickListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(this);
        findViewById(R.id.txt_signin).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.txt_forgot_back).setOnClickListener(this);
        img_signup_pic.setOnClickListener(this);
    }

    /**
     * Views without a branch of their own, txt_signin and txt_forgot_back, fall into the last
     * branch and return to the sign-in panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            signIn();
        } else if (id == R.id.btn_signup) {
            signUp();
        } else if (id == R.id.btn_forgot) {
            forgotPassword();
        } else if (id == R.id.img_signup_pic) {
            picPicker.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        } else if (id == R.id.txt_signup) {
            showPanel(ll_signup);
        } else if (id == R.id.txt_forgot_password) {
            showPanel(ll_forgot);
        } else {
            showPanel(ll_signin);
        }
    }

    /**
     * Panels are compared by identity; passing any other view would hide all three.
     */
    private void showPanel(View panel) {
        ll_signin.setVisibility(panel == ll_signin ? View.VISIBLE : View.GONE);
        ll_signup.setVisibility(panel == ll_signup ? View.VISIBLE : View.GONE);
        ll_forgot.setVisibility(panel == ll_forgot ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back on the sign-up or forgot panel returns to sign-in first; only from sign-in does the
        // activity close. The null check covers the early return in onCreate, where no views were
        // bound.
        if (ll_signin != null && ll_signin.getVisibility() != View.VISIBLE) {
            showPanel(ll_signin);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Trims spaces; passwords are read without this helper, so their spaces are sent as typed.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * A missing push token is sent as "", for example before onNewToken has stored one.
     */
    private String deviceToken() {
        String token = PreferenceManage.getnotificationtocken("");
        return token == null ? "" : token;
    }

    private void signIn() {
        if (CommonUtils.isEmpty(edt_email) || CommonUtils.isEmpty(edt_password)) {
            Toast.makeText(this, R.string.enter_email_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Hidden again first thing in each branch of the callback below.
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(this).SigninScreen(this, "signin", text(edt_email), edt_password.getText().toString(),
                DEVICE_TYPE, deviceToken(), model -> {
                    CommonUtils.HideProgressbar();
                    if (model == null) {
                        Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
                    } else if (model.err_code == 0 && model.result != null) {
                        SignInModel.ResultLogin r = model.result;
                        // The cover comes from getProfilecover(); sign up has no cover and stores
                        // "" instead.
                        saveSession(r.user_id, r.login_token, r.username, r.fullname, r.useremail, r.profileimage, r.getProfilecover(), r.location);
                        openMain();
                    } else {
                        Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void signUp() {
        if (CommonUtils.isEmpty(edt_fullname) || CommonUtils.isEmpty(edt_signup_email)
                || CommonUtils.isEmpty(edt_username) || CommonUtils.isEmpty(edt_signup_password)) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPic == null) {
            Toast.makeText(this, R.string.choose_profile_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar stays visible through both calls; each failing branch hides it, and the account
        // branch hides it in its own callback.
        CommonUtils.waittingProgressbar(this);
        // The username is checked first; the account is only created when it is free.
        API.getSingleInstance(this).validateUserName(this, "verifyusername", text(edt_username), "", check -> {
            if (check == null) {
                CommonUtils.HideProgressbar();
                Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
            } else if (!"0".equals(check.err_code)) {
                CommonUtils.HideProgressbar();
                Toast.makeText(this, check.message, Toast.LENGTH_SHORT).show();
            } else {
                // Only the full name goes through convertStringToUTF8. The position comes from the
                // static FootShots fields, which are 0.0 until something stores a fix.
                API.getSingleInstance(this).SignUpScreen(this, "signup",
                        CommonUtils.convertStringToUTF8(text(edt_fullname)), text(edt_signup_email),
                        edt_signup_password.getText().toString(), DEVICE_TYPE, deviceToken(), userPic,
                        text(edt_username), FootShots.CurrentLat, FootShots.CurrentLng, model -> {
                            CommonUtils.HideProgressbar();
                            if (model == null) {
                                Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
                            } else if ("0".equals(model.err_code) && model.result != null) {
                                SignUpModel.ResultLogin r = model.result;
                                saveSession(r.user_id, r.login_token, r.userName, r.fullname, r.useremail, r.profileimage, "", r.location);
                                // A new account starts public; SharePhotoActivity reads this "0"
                                // to preset its private switch.
                                PreferenceManage.privateaccount("0");
                                openMain();
                            } else {
                                Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    private void forgotPassword() {
        if (CommonUtils.isEmpty(edt_forgot_email)) {
            Toast.makeText(this, R.string.enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        CommonUtils.waittingProgressbar(this);
        API.getSingleInstance(this).Forgotpassword(this, "forgot_password", text(edt_forgot_email), model -> {
            CommonUtils.HideProgressbar();
            if (model == null) {
                Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
            } else if ("0".equals(model.err_code)) {
                // Success shows a dialog rather than a toast; its OK button brings back the
                // sign-in panel, while dismissing it any other way leaves the forgot panel open.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(model.message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> showPanel(ll_signin))
                        .show();
            } else {
                Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The location parameter has the sign-up model's type, so the sign-in model's location field
     * must be of the same type for both calls to compile.
     */
    private void saveSession(String userId, String loginToken, String userName, String fullName, String email,
                             String image, String cover, SignUpModel.ResultLogin.LocationResults location) {
        PreferenceManage.userid(userId);
        PreferenceManage.logintoken(loginToken);
        PreferenceManage.setUsername(userName);
        PreferenceManage.userselfifullname(fullName);
        PreferenceManage.userselfiemailid(email);
        PreferenceManage.userselfimage(image);
        PreferenceManage.saveCoverPic(cover);
        PreferenceManage.setLocation(location);
    }

    /**
     * Copies the picked picture into the cache, because the sign-up call uploads a File.
     */
    private void setUserPic(Uri uri) {
        // A fixed name, so each new pick overwrites the last copy and userPic always points at
        // this one file.
        File file = new File(getCacheDir(), "signup_pic.jpg");
        // Try-with-resources closes both streams even when the copy fails; any failure, an
        // unreadable Uri included, ends in the toast, and userPic is assigned only after the whole
        // copy.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            userPic = file;
            img_signup_pic.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wonrg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishing means Back on MainActivity does not return to this screen.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
