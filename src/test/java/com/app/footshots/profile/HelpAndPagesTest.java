/*
 * Robolectric tests for the screen that lists suggested people, the help slides and the in-app web
 * page. Each test builds its activity, works its views and checks the resulting views, started
 * intents and services, or registered broadcast receivers. One test swaps the RxJava computation
 * scheduler, so the @After hook resets the RxJava plugins and later tests run on normal
 * schedulers. rowOf finds a user's card in the grid by its "@username" label.
 */
package com.app.footshots.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.footshots.AppTestSupport;
import com.app.footshots.R;
import com.app.footshots.activity.CoachMarkingActivity;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.activity.SuggestedPeopleActivity;
import com.app.footshots.activity.WebViewActivity;
import com.app.footshots.commonclass.LocationService;
import com.app.footshots.fragments.UsersProfileFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Suggested people (see all), the help slides and the web page. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPagesTest extends ProfileTestBase {

    @Test
    public void suggestedPeopleGridFollowDismissAndOpen() {
        // Both users exist before sign-in and before the screen is built, so the grid's first load
        // can list them.
        AppTestSupport.User first = AppTestSupport.newUser("grid");
        AppTestSupport.User second = AppTestSupport.newUser("grid");
        AppTestSupport.signIn(me);
        SuggestedPeopleActivity screen = Robolectric.buildActivity(SuggestedPeopleActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvNumbers);
        // The grid fills asynchronously; waitFor polls until it has at least one row.
        waitFor(() -> count(grid) > 0);

        // Rows are found again by username before each step, because following rebinds cards and
        // dismissing shifts positions.
        click(row(grid, rowOf(grid, first)), R.id.btn_following);
        // The server's record of the follow is checked first, and only then the button label,
        // which changes after the answer arrives.
        waitFor(() -> "active".equals(profileOf(me, first).get("is_following").getAsString()));
        waitFor(() -> text(row(grid, rowOf(grid, first)), R.id.btn_following).equals("Following"));
        // first has no posts, so the card's count reads "0 Footshot".
        assertEquals("0 Footshot", text(row(grid, rowOf(grid, first)), R.id.footshots));

        int before = count(grid);
        click(row(grid, rowOf(grid, second)), R.id.iv_cross_btn);
        // The count is checked without waiting, so dismissing removes the card at once, with no
        // server round trip awaited.
        assertEquals(before - 1, count(grid));
        assertEquals(-1, rowOf(grid, second));

        // Tapping a card opens the profile in the overlay frame_content1 rather than in a new
        // activity; back hides the overlay again as INVISIBLE.
        row(grid, rowOf(grid, first)).performClick();
        layout();
        FrameLayout overlay = screen.findViewById(R.id.frame_content1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Fragment profile = top(screen);
        assertTrue(profile instanceof UsersProfileFragment);
        waitFor(() -> text(profile, R.id.tv_full_name).equals(first.fullname));
        screen.onBackPressed();
        layout();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @After
    public void plainSchedulers() {
        // Undoes the computation scheduler handler installed in
        // suggestedPeopleListenForFollowsOnceWhileOpen, even when that test fails.
        RxJavaPlugins.reset();
    }

    @Test
    public void suggestedPeopleListenForFollowsOnceWhileOpen() {
        AppTestSupport.User other = AppTestSupport.newUser("grid");
        AppTestSupport.signIn(me);
        // the grid's request is held back: a follow made elsewhere is reported while it still loads
        TestScheduler held = new TestScheduler();
        // Installed before setup, so work the screen schedules on the computation scheduler waits
        // in held until triggerActions, and the broadcast below arrives while the grid is still
        // loading.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> held);
        ActivityController<SuggestedPeopleActivity> suggested = Robolectric.buildActivity(SuggestedPeopleActivity.class).setup();
        suggested.get().sendBroadcast(new Intent("Update").putExtra("userId", other.id).putExtra("isFollowing", "active"));
        layout();
        // Resetting before triggerActions lets anything scheduled after the held work run on the
        // normal scheduler.
        RxJavaPlugins.reset();
        held.triggerActions();
        RecyclerView grid = suggested.get().findViewById(R.id.rvNumbers);
        waitFor(() -> count(grid) > 0);

        // Two pause and resume cycles must not add receivers: exactly one "Update" receiver stays
        // registered while the screen is open.
        suggested.pause().resume().pause().resume();
        Intent update = new Intent("Update");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
        // After destroy, no receiver for "Update" is left registered.
        suggested.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
    }

    static int rowOf(RecyclerView grid, AppTestSupport.User user) {
        // Linear scan comparing the lowercased username with an "@" prefix; a username "AbC"
        // matches a card reading "@abc". Returns -1 when no card matches.
        for (int i = 0; i < count(grid); i++) {
            if (text(row(grid, i), R.id.user_name).equals("@" + user.username.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void helpSlidesFromTheProfileGoBack() {
        // With is_prom_profile set (the extra the profile's Help entry sends), back finishes the
        // slides; without it, back does nothing, as skipReachesTheFeedsLocationCheck shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachMarkingActivity.class)
                .putExtra("is_prom_profile", true);
        ActivityController<CoachMarkingActivity> slides = Robolectric.buildActivity(CoachMarkingActivity.class, intent).setup();
        ViewPager pager = slides.get().findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        slides.get().onBackPressed();
        assertTrue(slides.get().isFinishing());
    }

    @Test
    public void skipReachesTheFeedsLocationCheck() {
        // Granted permissions and an enabled GPS provider let the location check go on to start
        // LocationService.
        AppTestSupport.grantManifestPermissions();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppTestSupport.signIn(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        layout();
        // Drains every service started so far, so the next getNextStartedService call returns only
        // what Skip caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the feed started on its own
        }

        // the first-run slides: back does nothing, Skip leaves and asks the feed for a location
        CoachMarkingActivity slides = Robolectric.buildActivity(CoachMarkingActivity.class).setup().get();
        slides.onBackPressed();
        assertFalse(slides.isFinishing());
        slides.findViewById(R.id.skip).performClick();
        layout();
        assertTrue(slides.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the feed did not check the location", service);
        // The service Skip leads to is LocationService, matched by class name.
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void webPageWithLinkAndTitle() {
        // The returned origin is the base URL the page path is appended to.
        String origin = AppTestSupport.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("link", origin + "/page.html").putExtra("titlename", "Privacy policy");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        // The shadow WebView records the last URL it was asked to load, so this checks the link
        // extra reached loadUrl unchanged.
        assertEquals(origin + "/page.html", shadowOf((WebView) page.findViewById(R.id.swan_web_view)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        // The back icon finishes the activity.
        assertTrue(page.isFinishing());
    }
}
