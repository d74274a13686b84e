/*
 * Tests the Donate screen, opened from the home charity icon, against the test server that the me
 * user also calls directly. The tests cover loading the points and the history, donating, the
 * alert for too few points, opening the screen offline, and the details link. openDonate returns
 * only once the current points text is non-empty, because the points arrive asynchronously. Server
 * replies to total_point_list are used to check that a donation was, or was not, recorded.
 */
package com.app.footshots.lists;

import static com.app.footshots.AppTestSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.fragments.Donate;
import com.app.footshots.fragments.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Points and history, donating, the "not enough points" message, the details page. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest extends ListsTestBase {

    /**
     * Clicking the charity icon opens the screen, then the helper waits for the loaded points
     * before any test reads or clicks.
     */
    private Donate openDonate() {
        start();
        click(find(HomeFragment.class), R.id.img_charity);
        Donate donate = screen(Donate.class);
        waitFor(() -> !text(donate, R.id.tv_current_point).isEmpty());
        return donate;
    }

    @Test
    public void donatingSpendsPointsAndAddsAHistoryRow() {
        post(me, "one");
        post(me, "two");
        Donate donate = openDonate();
        // Two posts of mine yield 200 points in this setup, shown both as the current and the
        // total points.
        assertEquals("200", text(donate, R.id.tv_current_point));
        assertEquals("Total Points : 200", text(donate, R.id.tv_total_point));
        assertTrue(text(donate, R.id.redeem_text).startsWith("*"));
        // The placeholder text is visible while the donation history is empty.
        assertEquals(View.VISIBLE, view(donate, R.id.dummy_text).getVisibility());

        click(donate, R.id.tv_donate);
        waitFor(() -> latestDialog().findViewById(R.id.tv_msg) != null);
        Dialog popup = latestDialog();
        // One donation spends 100 points, so closing this message takes the balance from 200 to
        // 100.
        assertTrue(text(popup.findViewById(R.id.tv_msg)).contains("100 points"));
        click(popup.findViewById(R.id.btn_cancel));

        // closing the message reloads the totals and the history
        waitFor(() -> text(donate, R.id.tv_current_point).equals("100"));
        RecyclerView history = view(donate, R.id.rv_donation_history);
        waitFor(() -> count(history) == 1);
        assertEquals("100", text(row(history, 0).findViewById(R.id.tv_donation_points)));
        assertEquals(View.GONE, view(donate, R.id.dummy_text).getVisibility());
        // The server agrees with the screen: 100 points remain available.
        JsonObject server = me.call("total_point_list", fields());
        assertEquals(100, server.get("available_points").getAsInt());

        // a second donation: the history grows, the row spacing stays as it was
        click(donate, R.id.tv_donate);
        // Waits for a dialog other than the first popup, so the old popup's tv_msg is not taken
        // for the new message.
        waitFor(() -> latestDialog() != popup && latestDialog().findViewById(R.id.tv_msg) != null);
        click(latestDialog().findViewById(R.id.btn_cancel));
        // The second donation spends the remaining 100, leaving 0.
        waitFor(() -> text(donate, R.id.tv_current_point).equals("0"));
        waitFor(() -> count(view(donate, R.id.rv_donation_history)) == 2);
        // Reloading the history must not add another item decoration; it stays at 1.
        assertEquals(1, history.getItemDecorationCount());
    }

    @Test
    public void tooFewPointsShowsTheMessageAndSendsNothing() {
        Donate donate = openDonate();
        // With no posts the balance is 0, which is below the 100 a donation needs.
        assertEquals("0", text(donate, R.id.tv_current_point));
        click(donate, R.id.tv_donate);
        Dialog alert = latestDialog();
        assertEquals(activityString(R.string.not_enough_point_to_donate),
                text(alert.findViewById(android.R.id.message)));
        // The server's result list stays empty, so nothing was sent.
        assertEquals(0, me.call("total_point_list", fields()).getAsJsonArray("result").size());
    }

    @Test
    public void donateWithoutThePointsLoadedSendsNothing() {
        start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as disconnected before the screen opens, so the points never
        // load and tv_current_point stays empty.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(find(HomeFragment.class), R.id.img_charity);
        Donate donate = screen(Donate.class);
        click(donate, R.id.tv_donate);
        assertEquals("", text(donate, R.id.tv_current_point));
        assertEquals(0, me.call("total_point_list", fields()).getAsJsonArray("result").size());
    }

    @Test
    public void viewDetailLinkOpensTheDetailsPage() {
        Donate donate = openDonate();
        TextView link = view(donate, R.id.view_details_text);
        // The details text carries exactly one clickable span, and invoking it opens a dialog with
        // a WebView.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        layout();
        Dialog details = latestDialog();
        WebView web = details.findViewById(R.id.webView);
        assertNotNull(web);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/table.html"));
        // The dismiss icon closes the details dialog.
        click(details.findViewById(R.id.iv_dismiss_popup));
        assertTrue(!details.isShowing());
    }

    private String activityString(int id) {
        return activity.getString(id);
    }
}
