/*
 * Tests the feed's sponsored rows: each test builds a feed of one friend's post followed by an ad,
 * then works on the ad row. adRow and adData find that row by its adapter view type and read its
 * model from the home fragment's private post list at the same index. recordMethods replaces the
 * app's static API client with one that logs the multipart "method" of every request, and
 * plainApiClient clears it after each test.
 */
package com.app.footshots.home;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.apiModels.PostList.Result;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The ad rows of the feed. */
@RunWith(RobolectricTestRunner.class)
public class AdRowTest extends HomeTestBase {

    /** One post, so the feed is [post, ad]; returns the ad row. */
    View adRow() {
        post(friend, "a walk");
        startHome();
        // Exactly two rows means both the friend's post and the ad have arrived; rowOfType(0) then
        // gives the first row of view type 0, which these tests treat as the ad.
        waitFor(() -> feedCount() == 2);
        return row(rowOfType(0));
    }

    @SuppressWarnings("unchecked")
    Result adData() throws Exception {
        // The ad's model sits at the same index in the fragment's private list as its adapter row,
        // so rowOfType(0) serves as the list index.
        Field f = home().getClass().getDeclaredField("postlist_history");
        f.setAccessible(true);
        return ((List<Result>) f.get(home())).get(rowOfType(0));
    }

    /** The "method" part of every request the app sends from now on (through its own API client). */
    static List<String> recordMethods() throws Exception {
        // The interceptor runs on the HTTP client's worker thread while the test reads the list on
        // the main thread, hence a copy-on-write list.
        List<String> methods = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Skips the rest of the header line naming "method", any further non-empty header lines
        // and the blank line, then captures the first body line; for a part with a Content-Length:
        // 9 header, a blank line and hide_post, group 1 is hide_post.
        java.util.regex.Pattern methodPart = java.util.regex.Pattern.compile("name=\"method\"[^\\n]*\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)");
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
            okio.Buffer body = new okio.Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
                // find() runs once, so at most one method is recorded per request, and requests
                // without a body are passed on unrecorded.
                java.util.regex.Matcher m = methodPart.matcher(body.readUtf8());
                if (m.find()) {
                    methods.add(m.group(1));
                }
            }
            return chain.proceed(chain.request());
        }).build();
        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("footshots.server") + "/fadmin/")
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new com.google.gson.GsonBuilder().setLenient().create()))
                .client(client)
                .build();
        // apiInterface is static, so set(null, ...) swaps it for every caller of the app's rest
        // client from here on.
        apiClient().set(null, retrofit.create(com.app.footshots.retrofit.API.ApiInterface.class));
        return methods;
    }

    static Field apiClient() throws Exception {
        Field f = com.app.footshots.retrofit.API.RestClient.class.getDeclaredField("apiInterface");
        f.setAccessible(true);
        return f;
    }

    @After
    public void plainApiClient() throws Exception {
        // Clears the static client set by recordMethods so a recording client does not carry into
        // later tests in the same process.
        apiClient().set(null, null);
    }

    @Test
    public void theLinkOpensTheAdvertisersPage() throws Exception {
        View ad = adRow();
        TextView more = ad.findViewById(R.id.tv_view_more);
        assertEquals(adData().getUrl_detail().getTitle(), more.getText().toString());
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.txt_addresse)).getText().toString());
        more.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(adData().getUrl_detail().getAdv_url(), open.getDataString());
    }

    @Test
    public void hideAnAd() throws Exception {
        View ad = adRow();
        String adId = adData().getPostId();
        // Recording starts only after the feed has loaded, so the one recorded method can only
        // come from the hide action.
        List<String> methods = recordMethods();
        click(ad, R.id.img_blockuser);
        latestDialog().findViewById(R.id.tv_hide_ad).performClick();
        waitFor(() -> feedCount() == 1);
        assertEquals(java.util.Collections.singletonList("hide_post"), methods);
        // Asks the server directly for my first feed page and checks that the hidden ad's id is
        // gone from it.
        assertFalse(me.call("new_post_list", fields("post_value", "0", "views_ads", "")).toString().contains("\"post_id\":\"" + adId + "\""));
    }

    @Test
    public void reportAnAd() throws Exception {
        View ad = adRow();
        List<String> methods = recordMethods();
        click(ad, R.id.img_blockuser);
        latestDialog().findViewById(R.id.tv_report_ad).performClick();
        waitFor(() -> feedCount() == 1);
        assertEquals(java.util.Collections.singletonList("report_post"), methods);
    }

    @Test
    public void aCommentRefusedForAnEndedSessionLeavesTheOnesShown() throws Exception {
        View ad = adRow();
        ((TextView) ad.findViewById(R.id.edt_txtcoment)).setText("nice one");
        click(ad, R.id.txt_buttonpostc);
        // The row is looked up again on each poll because rebinding after the comment can give it
        // a new view.
        waitFor(() -> "View all 1 comments".equals(((TextView) row(rowOfType(0)).findViewById(R.id.txt_totalcomment)).getText().toString()));

        // the session ends meanwhile (logged out elsewhere), so the next comment is refused
        me.call("logout_user", fields());
        ((TextView) row(rowOfType(0)).findViewById(R.id.edt_txtcoment)).setText("still there?");
        click(row(rowOfType(0)), R.id.txt_buttonpostc);
        waitFor(() -> "Your session has expired. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adData().getCommentListModels().size());
        assertEquals("1", adData().getTotalComments());
        TextView total = row(rowOfType(0)).findViewById(R.id.txt_totalcomment);
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("View all 1 comments", total.getText().toString());
    }

    @Test
    public void aVideoAdPlaysInItsRow() throws Exception {
        post(friend, "a walk");
        startHome();
        waitFor(() -> feedCount() == 2);
        // the stand-in server serves picture ads only; this row is made a video row
        Result data = adData();
        // Changing the model and notifying the adapter rebinds the row as a video row.
        data.setMediaType("video");
        feed().getAdapter().notifyDataSetChanged();
        int position = rowOfType(0);
        View ad = row(position);
        // The row is put on screen before the activity is paused and resumed, and fetched again
        // afterwards because the rebind and relayout can give it a different view.
        feed().getLayoutManager().scrollToPosition(position);
        controller.pause().resume();
        layout();
        ad = row(position);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ivVolumeControl).getVisibility());
        FrameLayout media = ad.findViewById(R.id.mediaContainer);
        PlayerView player = null;
        for (int i = 0; i < media.getChildCount(); i++) {
            if (media.getChildAt(i) instanceof PlayerView) {
                player = (PlayerView) media.getChildAt(i);
            }
        }
        assertNotNull("no player in the ad row", player);
        // For a video row the player's current media item is the model's postImageUrl, so that
        // field carries the video's address.
        assertEquals(data.getPostImageUrl(), player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());

        // The activity is resumed after this check so tearDown's pause, stop and destroy sequence
        // starts from a resumed activity.
        controller.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
        controller.resume();
    }
}
