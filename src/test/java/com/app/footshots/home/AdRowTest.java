package com.app.footshots.home;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** J28: the ad rows of the feed. */
@RunWith(RobolectricTestRunner.class)
public class AdRowTest extends HomeTestBase {

    /** One post, so the feed is [post, ad]; returns the ad row. */
    View adRow() {
        post(friend, "a walk");
        startHome();
        waitFor(() -> feedCount() == 2);
        return row(rowOfType(0));
    }

    @SuppressWarnings("unchecked")
    Result adData() throws Exception {
        Field f = home().getClass().getDeclaredField("postlist_history");
        f.setAccessible(true);
        return ((List<Result>) f.get(home())).get(rowOfType(0));
    }

    /** What the stand-in server has recorded as reports: {kind, by, target}. */
    @SuppressWarnings("unchecked")
    static List<String[]> serverReports() throws Exception {
        Field serverField = AppTestSupport.class.getDeclaredField("server");
        serverField.setAccessible(true);
        Object server = serverField.get(null);
        Field backendField = server.getClass().getDeclaredField("backend");
        backendField.setAccessible(true);
        Object backend = backendField.get(server);
        Field reports = backend.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<String[]>) reports.get(backend);
    }

    boolean reported(String adId) throws Exception {
        for (String[] r : serverReports()) {
            if (r[1].equals(me.id) && r[2].equals(adId)) {
                return true;
            }
        }
        return false;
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
        click(ad, R.id.img_blockuser);
        latestDialog().findViewById(R.id.tv_hide_ad).performClick();
        waitFor(() -> feedCount() == 1);
        assertFalse("hiding is not a report", reported(adId));
        assertFalse(me.call("new_post_list", fields("post_value", "0", "views_ads", "")).toString().contains("\"post_id\":\"" + adId + "\""));
    }

    @Test
    public void reportAnAd() throws Exception {
        View ad = adRow();
        String adId = adData().getPostId();
        click(ad, R.id.img_blockuser);
        latestDialog().findViewById(R.id.tv_report_ad).performClick();
        waitFor(() -> feedCount() == 1);
        assertTrue(reported(adId));
    }

    @Test
    public void aVideoAdPlaysInItsRow() throws Exception {
        post(friend, "a walk");
        startHome();
        waitFor(() -> feedCount() == 2);
        // the stand-in server serves picture ads only; this row is made a video row
        Result data = adData();
        data.setMediaType("video");
        feed().getAdapter().notifyDataSetChanged();
        int position = rowOfType(0);
        View ad = row(position);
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
        assertEquals(data.getPostImageUrl(), player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());

        controller.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
        controller.resume();
    }
}
