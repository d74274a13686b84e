/*
 * Shows a walk-through of seven fixed images in a pager with a circle indicator, advancing
 * automatically every three seconds. A Timer posts an update runnable to a Handler, and the
 * runnable moves the pager to currentPage. The page listener also writes currentPage, so after a
 * manual swipe the next automatic step continues from the page after the one chosen. Skip sends a
 * location broadcast that asks for a permission check, then closes the screen. onDestroy cancels
 * the timer and any queued updates.
 */
package com.app.footshots.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.footshots.R;
import com.app.footshots.adapter.SlidingImageAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CoachMarkingActivity extends AppCompatActivity {

    private static ViewPager mPager;
    /**
     * These fields are static, so their values outlive this activity instance within the process.
     * currentPage is the index the next tick will show.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    private static final Integer[] IMAGES = {
            R.drawable.newpost,
            R.drawable.post,
            R.drawable.tag,
            R.drawable.profile,
            R.drawable.notify,
            R.drawable.message_screen,
            R.drawable.donation
    };

    private Boolean is_prom_profile = false;
    private Timer swipeTimer;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_marking);
        init();

        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the broadcast with check_permission set to true before finishing.
                sendBroadcast(new Intent("com.app.footshots.location").putExtra("check_permission", true));
                CoachMarkingActivity.this.finish();
            }
        });

        if (getIntent().hasExtra("is_prom_profile"))
            is_prom_profile = true;
    }

    private void init() {
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPager) findViewById(R.id.pager);


        mPager.setAdapter(new SlidingImageAdapter(CoachMarkingActivity.this, ImagesArray));


        CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // Converts the 5dp radius to pixels; for example, a density of 2 gives a 10px radius.
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES = IMAGES.length;

        // Auto start of viewpager
        handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With 7 pages, the tick after index 6 has left currentPage at 7, so it wraps to 0
                // here.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows currentPage and then moves it one step ahead for the
                // next tick.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first run is after 3000 ms and then every 3000 ms. TimerTask runs on the timer's own
        // thread, so it posts to the handler rather than touching the pager directly.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Set one past the selected page so the next tick moves beyond the page the user
                // picked.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless the activity was started with the is_prom_profile extra;
        // otherwise Skip is the way out.
        if (is_prom_profile)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and removes queued update runnables so none runs against the pager after
        // destruction.
        if (swipeTimer != null)
            swipeTimer.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its class name each time it resumes.
        FootShots.getInstance().trackScreenView(CoachMarkingActivity.class.getSimpleName());
    }
}
