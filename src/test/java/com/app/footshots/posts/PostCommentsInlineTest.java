/*
 * Comments on a post from inside the single post view, UsersPostOpenActivity, rather than from the
 * comments screen. The first test composes a comment using the hashtag list and the @mention
 * dropdown, posts it, then likes, edits and deletes it. Each step is checked on the rows and on
 * the server's first comment page. The second test opens the post at a given comment and checks
 * that this comment is shown apart from the others, with its reply count and reply link.
 */
package com.app.footshots.posts;

import static com.app.footshots.posts.PostsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.ReplyingActivity;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.fragments.UsersPostOpenActivity;
import com.google.gson.JsonArray;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single post, commenting on it in place. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsInlineTest {
    private AppTestSupport.User owner;
    private AppTestSupport.User me;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        owner = AppTestSupport.newUser("own");
        me = AppTestSupport.newUser("me");
        AppTestSupport.signIn(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * First page of top-level comments as the signed-in user; this is null when the reply has no
     * result member, which the delete check allows for.
     */
    private JsonArray comments(String postId) {
        return call(me, "comment_list", "post_id", postId, "post_value", "0", "comment_type", "comment")
                .getAsJsonArray("result");
    }

    @Test
    public void commentsInlineWithTagAndMentionSuggestionsThenLikesEditsAndDeletesIt() {
        // The caption carries the hashtag, so "#trail" has a tag to suggest.
        String postId = createPost(owner, "Trail day #trailrunning");
        View v = openPost(main, postId).getView();
        until(() -> text(v, R.id.txt_username).equals(owner.fullname));

        // '#' suggests hashtags; picking one completes the word
        SocialAutoCompleteTextView box = v.findViewById(R.id.et_comment);
        box.setText("Love it #trail");
        RecyclerView tags = v.findViewById(R.id.recycle_taglist);
        until(() -> tags.isShown() && row(tags, 0) != null);
        // Picking a suggestion swaps the partial word for the full tag plus a trailing space.
        click(row(tags, 0).findViewById(R.id.rel_searchlistview));
        assertEquals("Love it #trailrunning ", box.getText().toString());

        // '@' suggests usernames in the field's dropdown; picking one completes the mention
        String typed = owner.username.substring(0, owner.username.length() - 1);
        type(box, "@" + typed);
        // each key sends a search and the answers land in any order: wait for the list of the whole word
        until(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0
                && ((SearchuserlistModel.Result) box.getAdapter().getItem(0)).username.startsWith(typed));
        // Selecting the first dropdown entry and completing puts the full username in the text;
        // tick lets the change settle.
        box.setListSelection(0);
        box.performCompletion();
        tick();
        assertTrue(box.getText().toString(), box.getText().toString().startsWith("Love it #trailrunning @" + owner.username));

        click(v.findViewById(R.id.tv_post_comment));
        RecyclerView list = v.findViewById(R.id.recycle_fnotification);
        until(() -> row(list, 0) != null);
        // Posting clears the field, and the count label reads "View all 1 comments" for the single
        // comment.
        assertEquals("", box.getText().toString());
        assertEquals("View all 1 comments", text(v, R.id.txt_totalcomment));
        assertTrue(comments(postId).get(0).getAsJsonObject().get("comment_text").getAsString()
                .startsWith("Love it #trailrunning @" + owner.username));

        // like it
        View r = row(list, 0);
        click(r.findViewById(R.id.img_like));
        until(() -> text(row(list, 0), R.id.txt_commenttextrs).equals("1 like"));
        assertEquals(1, comments(postId).get(0).getAsJsonObject().get("total_foots").getAsInt());

        // edit it (own comment: swipe, Edit)
        click(row(list, 0).findViewById(R.id.buttonEdit));
        Dialog edit = dialog();
        // The edit dialog's title is read from its content view.
        assertEquals("Edit Comment", text(edit.findViewById(android.R.id.content), R.id.txt_textconfrmpassword));
        ((EditText) edit.findViewById(R.id.edt_enteremail)).setText("Edited words");
        click(edit.findViewById(R.id.btn_submits));
        until(() -> comments(postId).get(0).getAsJsonObject().get("comment_text").getAsString().equals("Edited words"));
        until(() -> text(row(list, 0), R.id.txt_commenttext).equals("Edited words"));

        // delete it
        click(row(list, 0).findViewById(R.id.buttonDelete));
        until(() -> count(list) == 0);
        // With no comments left, the count label is hidden and the server page ends up empty or
        // absent.
        assertFalse(shown(v, R.id.txt_totalcomment));
        until(() -> comments(postId) == null || comments(postId).size() == 0);
    }

    @Test
    public void aPostOpenedAtACommentShowsItAndOpensItsReplies() {
        String postId = createPost(owner, "Morning run");
        String commentId = comment(owner, postId, "comment", "First!");
        // The reply is made on the comment id with type "reply", so the comment shows a reply
        // count of "1".
        comment(me, commentId, "reply", "Nice one");

        UsersPostOpenActivity f = new UsersPostOpenActivity();
        Bundle b = new Bundle();
        b.putString("postid", postId);
        b.putString("comment_id", commentId);
        f.setArguments(b);
        View v = open(main, f).getView();
        // With a comment_id argument, that comment is shown in its own list,
        // recycle_currentcomment.
        RecyclerView shown = v.findViewById(R.id.recycle_currentcomment);
        until(() -> row(shown, 0) != null);
        assertEquals("First!", text(row(shown, 0), R.id.txt_commenttext));
        assertEquals("1", text(row(shown, 0), R.id.tv_total_reply));

        // like the shown comment
        click(row(shown, 0).findViewById(R.id.img_like));
        until(() -> text(row(shown, 0), R.id.txt_commenttextrs).equals("1 like"));

        click(row(shown, 0).findViewById(R.id.txt_commenttext_reply));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyingActivity.class.getName(), started.getComponent().getClassName());
        // The reply link of the shown comment passes its id to ReplyingActivity.
        assertEquals(commentId, started.getStringExtra("comment_id"));
    }
}
