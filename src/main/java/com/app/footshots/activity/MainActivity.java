/*
 * Hosts the app's fragment screens in R.id.frame_content and routes between them: bottom-bar tabs
 * replace the root screen, notification extras open a target screen, and a broadcast from inside
 * the app shows or hides the bar or marks a tab. currentFragment is kept in step by the back-stack
 * listener and by openTab and openFromNotification. Pictures picked through launcher go to
 * whichever listeners getImageResult and getCoverImageResult registered, and permission answers
 * are passed on to every fragment.
 */
package com.app.footshots.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.footshots.R;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.interfaces.CoverImageResult;
import com.app.footshots.interfaces.CropImageListener;
import com.app.footshots.interfaces.ShowHideBottomBar;
import com.app.footshots.interfaces.onBackButtonClick;

/**
 * Hosts every screen in R.id.frame_content, with the bottom bar of tabs under it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ShowHideBottomBar {
    /**
     * These indices must match the order of the tabs array built in onCreate; onClick and
     * selectTab both map array index to tab.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_NOTIFICATIONS = 1;
    public static final int TAB_PROFILE = 2;
    public static final int TAB_NEW_POST = 3;

    /** The screen shown last; screens set it before they open the next one. */
    public static Fragment currentFragment;

    /** Set by the post screen's share choices. */
    public boolean sharepost;

    private CropImageListener cropImageListener;
    private CoverImageResult coverImageResult;
    private onBackButtonClick backButtonClick;
    private View bottom_bar;
    private TextView[] tabs;

    /** Launches a picker; the picked Uri goes to the registered image listeners. */
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only a successful pick with a Uri is delivered; when both listeners are live,
                // both get the same Uri.
                if (result.getResultCode() == RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    Uri uri = result.getData().getData();
                    // A fragment listener from a screen that has since closed stays stored but is
                    // skipped here, because isLive checks isAdded.
                    if (isLive(cropImageListener)) {
                        cropImageListener.onGetImage(uri);
                    }
                    if (isLive(coverImageResult)) {
                        coverImageResult.onGetCoverImage(uri);
                    }
                }
            });

    /**
     * "noti_selected": with the extra show_hide_bottom_bar it shows or hides the bottom bar;
     * without it the notifications tab is marked as selected.
     */
    private final BroadcastReceiver notiSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("show_hide_bottom_bar")) {
                onShowBottomBar(intent.getBooleanExtra("show_hide_bottom_bar", true));
            } else {
                selectTab(TAB_NOTIFICATIONS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottom_bar = findViewById(R.id.bottom_bar);
        // Order fixed to TAB_HOME, TAB_NOTIFICATIONS, TAB_PROFILE, TAB_NEW_POST.
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_notifications),
                findViewById(R.id.tab_profile), findViewById(R.id.tab_new_post)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After any back-stack change the field becomes whatever now fills the container, so
        // popping a screen restores the one beneath it.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_content));
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; only this app's
        // "noti_selected" reaches it.
        ContextCompat.registerReceiver(this, notiSelectedReceiver, new IntentFilter("noti_selected"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Only on a fresh start; after recreation the FragmentManager restores the screens itself,
        // and opening home here would replace the restored one.
        if (savedInstanceState == null) {
            openTab(TAB_HOME);
            openFromNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this notification rather than the launch
        // intent.
        setIntent(intent);
        openFromNotification(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(notiSelectedReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by identity, and the matching index is the tab constant.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                openTab(i);
            }
        }
    }

    /**
     * Opens the screen of a bottom-bar tab.
     */
    public void openTab(int index) {
        Fragment fragment = null;
        switch (index) {
            case TAB_HOME:
                // Tapping Home while home is shown only scrolls it to the top: no new fragment,
                // back stack kept, tab colours unchanged.
                HomeFragment home = shownHome();
                if (home != null) {
                    home.ScrollToTop();
                    return;
                }
                fragment = new com.app.footshots.fragments.HomeFragment();
                break;
            case TAB_NOTIFICATIONS:
                fragment = new com.app.footshots.fragments.NotificationFragment();
                break;
            case TAB_PROFILE:
                fragment = new com.app.footshots.fragments.UserProfileFragment();
                break;
            case TAB_NEW_POST:
                // New post opens an activity, so the shown screen and the selected tab stay as
                // they are.
                startActivity(new Intent(this, com.app.footshots.camera.CustomCamera.class));
                return;
        }
        // An index outside 0 to 3 creates nothing and only turns every tab gray.
        selectTab(index);
        if (fragment != null) {
            // Empties the whole back stack so the tab's screen becomes the root; the immediate pop
            // finishes before the replace is queued.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Set by hand because a replace that is not added to the back stack does not fire the
            // back-stack listener.
            currentFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }

    /** Back while the home screen shows search results returns to its feed. */
    @Override
    public void onBackPressed() {
        HomeFragment home = shownHome();
        // A hidden list means home shows search results; Back restores the feed instead of
        // leaving.
        if (home != null && !home.isRecylcerViewVisivible()) {
            home.setVisible();
        } else {
            super.onBackPressed();
        }
    }

    /** The home screen, when it is the screen shown. */
    private HomeFragment shownHome() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        return shown instanceof HomeFragment ? (HomeFragment) shown : null;
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.appcolor : R.color.darker_gray));
        }
    }

    /**
     * Opens the screen a push notification points at (extras set by FirebaseMessageService).
     */
    private void openFromNotification(Intent intent) {
        if (intent == null) {
            return;
        }
        // Both flags open the notifications tab. The arguments can be set because openTab has just
        // stored a new NotificationFragment in currentFragment and its commit has not run yet.
        if (intent.getBooleanExtra("follow_request", false) || intent.getBooleanExtra("fornoti", false)) {
            openTab(TAB_NOTIFICATIONS);
            if (intent.getBooleanExtra("follow_request", false)) {
                Bundle args = new Bundle();
                args.putString("follow_request", "follow_request");
                currentFragment.setArguments(args);
            }
        } else if (intent.getBooleanExtra("callChatActivity", false)) {
            // a group chat push names its chat type "group_chat_detail"; the chat screen knows it as "group"
            String chatType = "group_chat_detail".equals(intent.getStringExtra("chat_type")) ? "group" : intent.getStringExtra("chat_type");
            startActivity(new Intent(this, ChatActivity.class).putExtra("otheruserid", intent.getStringExtra("otheruserid"))
                    .putExtra("otherusername", intent.getStringExtra("otherusername"))
                    .putExtra("chat_id", intent.getStringExtra("chat_id")).putExtra("chat_type", chatType));
        } else if (intent.getBooleanExtra("reply", false)) {
            // Reply and comment screens receive every extra of the notification as it came.
            startActivity(new Intent(this, ReplyingActivity.class).putExtras(intent));
        } else if (intent.hasExtra("comment_id")) {
            startActivity(new Intent(this, CommentActivity.class).putExtras(intent));
        } else if (intent.getBooleanExtra("callMainActivity", false)) {
            // The post screen is opened over the current one without changing the selected tab.
            currentFragment = new com.app.footshots.fragments.UsersPostOpenActivity();
            Bundle bundle = new Bundle();
            bundle.putString("postid", intent.getStringExtra("postid"));
            currentFragment.setArguments(bundle);
            com.app.footshots.commonclass.CommonUtils.updateFragment(currentFragment, getSupportFragmentManager(), R.id.frame_content);
        } else if (intent.getBooleanExtra("donation", false)) {
            currentFragment = new com.app.footshots.fragments.Donate();
            com.app.footshots.commonclass.CommonUtils.updateFragment(currentFragment, getSupportFragmentManager(), R.id.frame_content);
        }
    }

    @Override
    public void onShowBottomBar(Boolean isShow) {
        // Called with the extra's value from the broadcast; a missing value defaults to showing
        // the bar.
        bottom_bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores rather than returns: each call replaces the previous listener, so only one crop
     * listener and one cover listener exist at a time.
     */
    public void getImageResult(CropImageListener listener) {
        cropImageListener = listener;
    }

    public void getCoverImageResult(CoverImageResult listener) {
        coverImageResult = listener;
    }

    /**
     * Keeps the screen's back listener. It is not called from onBackPressed: every listener
     * answers onClick(true) with onBackPressed(), which would call it again without end.
     */
    public void ProfileBackClick(onBackButtonClick listener) {
        backButtonClick = listener;
    }

    /** A listener that is a fragment counts only while the fragment is attached. */
    private boolean isLive(Object listener) {
        // A listener that is not a fragment counts as long as it is non-null.
        return listener != null && (!(listener instanceof Fragment) || ((Fragment) listener).isAdded());
    }

    /**
     * Screens ask for permissions through this activity, so the answer is passed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment this manager holds gets every answer, so each must check requestCode
        // itself; child fragments are not reached from here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
