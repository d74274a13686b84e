/*
 * Opens a post by someone else, or one's own, in UsersPostOpenActivity and drives its actions.
 * These are sharing, messaging the author, the map, people tags, profile links, reporting,
 * blocking, editing and deleting. Each action is checked by the intent it starts, by the fragment
 * on top of MainActivity, or by a server call afterwards. openLoaded builds the post fragment with
 * its arguments and returns its view once the author name is filled in, which marks the post as
 * loaded.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.ChatActivity;
import com.app.footshots.activity.ContactListActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.SharePhotoActivity;
import com.app.footshots.fragments.HomeFragment;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.app.footshots.fragments.UsersProfileFragment;
import com.app.footshots.tagfootshot.InstaTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The single post's other actions. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
    private AppTestSupport.User owner;
    private AppTestSupport.User me;
    private AppTestSupport.User friend;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        friend = AppTestSupport.newUser("fr");
        AppTestSupport.signIn(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * postUrl is the link the share sheet hands out; two tests pass null because they never share.
     * The position is fixed at 0.
     */
    private View openLoaded(String postId, String postUrl) {
        UsersPostOpenActivity f = new UsersPostOpenActivity();
        Bundle b = new Bundle();
        b.putString("postid", postId);
        b.putString("postUrl", postUrl);
        b.putInt("position", 0);
        f.setArguments(b);
        View v = open(main, f).getView();
        // An empty author name means the post details have not been bound yet.
        until(() -> !text(v, R.id.txt_username).isEmpty());
        return v;
    }

    @Test
    public void sharesMessagesTagsProfilesMapAndBack() {
        // The caption mentions the friend, the location carries coordinates, and the indexed
        // tag_people fields tag the friend at a point on the picture.
        String postId = createPost(owner, "With @" + friend.username, "location_address", "Central Park",
                "location_latitude", "40.78", "location_longitude", "-73.96",
                "tag_people[0][user_id]", friend.id, "tag_people[0][x_point]", "60", "tag_people[0][y_point]", "120");
        View v = openLoaded(postId, "http://share.example/p/" + postId);

        // share: the sheet, then "other" shares the post's link; "footshots" sends it to a contact
        click(v.findViewById(R.id.img_share));
        Dialog sheet = dialog();
        // "Other" starts a chooser; the real share intent is its EXTRA_INTENT and carries the post
        // link as EXTRA_TEXT.
        click(sheet.findViewById(R.id.share_other));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://share.example/p/" + postId, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(main.sharepost);
        click(v.findViewById(R.id.img_share));
        click(dialog().findViewById(R.id.footshot_share));
        // The contact picker is started from the application context, so it is read from the
        // application's shadow rather than from MainActivity's.
        Intent contacts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(postId, contacts.getStringExtra("postid"));

        // message the author
        click(v.findViewById(R.id.img_message));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(owner.id, chat.getStringExtra("otheruserid"));

        // the place opens the map
        assertEquals("Central Park", text(v, R.id.txt_addresse));
        // The address tap starts an intent whose data holds the latitude; the data string is the
        // assertion's message.
        click(v.findViewById(R.id.txt_addresse));
        Intent map = shadowOf(main).getNextStartedActivity();
        assertNotNull(map);
        assertTrue(String.valueOf(map.getData()), String.valueOf(map.getData()).contains("40.78"));

        // people tags: shown on the picture, a tap opens that person's profile
        click(v.findViewById(R.id.img_taguser));
        InstaTag image = v.findViewById(R.id.img_history_user);
        View tag = image.findViewWithTag(friend.fullname);
        assertTrue(tag.isShown());
        click(tag);
        assertTrue(top(main) instanceof UsersProfileFragment);
        assertEquals(friend.id, top(main).getArguments().getString("otheruserid"));
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();

        // the author's profile, and an @mention's profile
        click(v.findViewById(R.id.ral_mainuser));
        assertEquals(owner.id, top(main).getArguments().getString("otheruserid"));
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();
        // The @mention span opens a profile keyed by username, not by id as with the tag and the
        // author.
        tapSpan((TextView) v.findViewById(R.id.txt_postcaption), "@" + friend.username);
        assertTrue(top(main) instanceof UsersProfileFragment);
        assertEquals(friend.username, top(main).getArguments().getString("otherusername"));
        main.getOnBackPressedDispatcher().onBackPressed();
        tick();

        // back
        Fragment post = top(main);
        click(v.findViewById(R.id.iv_back));
        assertNotSame(post, top(main));
    }

    @Test
    public void reportsThePostAndBlocksTheAuthor() {
        String postId = createPost(owner, "Report me");
        View v = openLoaded(postId, null);
        click(v.findViewById(R.id.img_blockuser));
        click(dialog().findViewById(R.id.txt_reportuserbutton));
        // Reporting ends with a toast. After that, either no dialog is open or the open one has no
        // report button.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(dialog() == null ? null : dialog().findViewById(R.id.txt_reportuserbutton));

        click(v.findViewById(R.id.img_blockuser));
        click(dialog().findViewById(R.id.txt_blockuserbutton));
        // Blocking the author returns to HomeFragment, and the post then answers with a nonzero
        // err_code for the user who blocked.
        until(() -> top(main) instanceof HomeFragment);
        assertNotEquals(0, call(me, "post_detail", "post_id", postId).get("err_code").getAsInt());
    }

    @Test
    public void editsAndDeletesOnesOwnPost() {
        String postId = createPost(me, "Mine to change");
        View v = openLoaded(postId, null);
        // On one's own post, the message icon is disabled.
        assertFalse(v.findViewById(R.id.img_message).isEnabled());

        click(v.findViewById(R.id.img_blockuser));
        click(dialog().findViewById(R.id.editPostBT));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), edit.getComponent().getClassName());
        // Edit reuses SharePhotoActivity, passing the post in the edit_detail_post extra.
        assertNotNull(edit.getExtras().get("edit_detail_post"));

        Fragment post = top(main);
        click(v.findViewById(R.id.img_blockuser));
        click(dialog().findViewById(R.id.deletePostBT));
        click(dialog().findViewById(R.id.btn_delete));
        // Delete takes the sheet and then a confirmation; afterwards the post is gone from the top
        // and post_detail answers with err_code 300.
        until(() -> top(main) != post);
        assertEquals(300, call(me, "post_detail", "post_id", postId).get("err_code").getAsInt());
    }
}
