/*
 * Drives the app's first screens through Robolectric the way a user would: each test builds
 * LoginActivity, types into its fields, clicks buttons, then waits with AppTestSupport.idleUntil
 * for a toast, a dialog or the activity finishing. It then checks which activity was started next
 * and what PreferenceManage stored. AppTestSupport supplies the accounts each test signs in with,
 * and its setUp runs before every test. The tests rely on an account from newUser accepting the
 * password secret1.
 */
package com.app.footshots.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.app.footshots.AppTestSupport;
import com.app.footshots.FirebaseMessageService;
import com.app.footshots.R;
import com.app.footshots.TestImages;
import com.app.footshots.activity.LoginActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The start of the app: the launcher, sign up, sign in, forgot password and an expired token. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    private LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent gives LoginActivity the same intent a home screen tap would, and
        // setup() takes it through create, start and resume so its views exist before the test
        // clicks them.
        return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Each call removes the intent it returns from the activity's queue, so a second call sees
        // the next one, and null means nothing was started since the last call.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsLoginAndStoredSessionOpensMain() {
        LoginActivity login = launch();
        assertNotNull(login.findViewById(R.id.btn_login));
        // With no session stored yet, the login screen stays put and starts nothing.
        assertNull(next(login));

        AppTestSupport.signIn(AppTestSupport.newUser("start"));
        // A second launch after signIn finds the stored session, hands straight over to
        // MainActivity and finishes itself.
        LoginActivity again = launch();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.frame_content));
    }

    @Test
    public void signUpArrivesSignedInAndTakenUsernameIsRefused() throws Exception {
        AppTestSupport.User taken = AppTestSupport.newUser("taken");
        LoginActivity login = launch();
        login.findViewById(R.id.txt_signup).performClick();
        // the picture comes back from the gallery picker
        login.findViewById(R.id.img_signup_pic).performClick();
        // The click only queues the picker intent; receiveResult with that same intent lets
        // Robolectric match it to the request code the activity used, so onActivityResult sees it
        // as its own picker answer.
        Intent pick = next(login);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picture is written as a real PNG in the cache directory so the returned file Uri can
        // be opened and decoded.
        File png = new File(login.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(TestImages.png());
        }
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        String name = AppTestSupport.unique("new");
        type(login, R.id.edt_fullname, "New User");
        type(login, R.id.edt_signup_email, name + "@example.com");
        type(login, R.id.edt_username, taken.username);
        type(login, R.id.edt_signup_password, "secret1");
        login.findViewById(R.id.btn_signup).performClick();
        // Toast counts add up over the whole test, so waiting for exactly one, and later for
        // exactly two, tells each new refusal apart from the one before it.
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertNull(next(login));

        // a free username with an e-mail already in use
        type(login, R.id.edt_username, name);
        type(login, R.id.edt_signup_email, taken.email);
        login.findViewById(R.id.btn_signup).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertNull(next(login));

        // Only with both the username and the e-mail free does sign-up go through and end on
        // MainActivity.
        type(login, R.id.edt_signup_email, name + "@example.com");
        login.findViewById(R.id.btn_signup).performClick();
        AppTestSupport.idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The empty default comes back when nothing was stored, so these checks fail unless
        // sign-up saved the session.
        assertEquals(name, PreferenceManage.getUserName(""));
        assertFalse(PreferenceManage.getlogintoken("").isEmpty());
    }

    @Test
    public void signInAndWrongPassword() {
        AppTestSupport.User user = AppTestSupport.newUser("signin");
        LoginActivity login = launch();
        type(login, R.id.edt_email, user.email);
        type(login, R.id.edt_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // No toast exists yet in this test, so any toast at all marks the refused sign-in.
        AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(login.isFinishing());
        assertNull(next(login));

        // Retrying on the same activity shows that a refused attempt leaves the form usable.
        type(login, R.id.edt_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(user.id, PreferenceManage.getuserid(""));
    }

    @Test
    public void signInSendsThePushToken() {
        AppTestSupport.User user = AppTestSupport.newUser("push");
        // Firebase hands the manifest's messaging service a new token
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("tok" + user.id);
        LoginActivity login = launch();
        type(login, R.id.edt_email, user.email);
        type(login, R.id.edt_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for the activity to finish makes sure the sign-in call carrying the token has
        // been answered before the server is asked.
        AppTestSupport.idleUntil(() -> login.isFinishing());
        // the user the server keeps (a profile update that changes nothing answers with it)
        assertEquals("tok" + user.id, user.call("update_new_profile", AppTestSupport.fields())
                .getAsJsonObject("result").get("device_token").getAsString());
    }

    @Test
    public void forgotPasswordShowsServerAnswer() {
        AppTestSupport.User user = AppTestSupport.newUser("forgot");
        LoginActivity login = launch();
        login.findViewById(R.id.txt_forgot_password).performClick();
        type(login, R.id.edt_forgot_email, user.email);
        login.findViewById(R.id.btn_forgot).performClick();
        // The answer is shown in an alert dialog rather than a toast, so the test waits for that
        // dialog to appear.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).getMessage().toString().isEmpty());
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        AppTestSupport.User user = AppTestSupport.newUser("expire");
        AppTestSupport.signIn(user);
        // Swapping in a token the server does not hold makes the next authenticated call come back
        // with errCode 700.
        PreferenceManage.logintoken("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a screen's call answered with 700, handled as the screens do
        API.getSingleInstance(main).logOut(main, "logout_user", user.id, PreferenceManage.getlogintoken(""), model -> {
            // A failed call can deliver a null model, hence the check before reading errCode.
            if (model != null && model.errCode == 700) {
                CommonUtils.OnLoginTokenExpire(main);
            }
        });
        // OnLoginTokenExpire finishes the current screen, so finishing marks the end of the logout
        // path.
        AppTestSupport.idleUntil(main::isFinishing);
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag drops MainActivity from the back stack, so back cannot return to the
        // expired session.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Passing null as the default means the assertion holds only when no token remains stored.
        assertNull(PreferenceManage.getlogintoken(null));
        // Starting from the intent that logout produced must land on a working login form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login));
    }
}
