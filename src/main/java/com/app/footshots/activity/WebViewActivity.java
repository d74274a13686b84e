/*
 * Shows a single web page whose URL and title come from the launching intent's "link" and
 * "titlename" extras, with a back icon that finishes the activity. The browser is set up before
 * the URL loads. A spinner is shown when loading starts and hidden by the client's onPageFinished,
 * and onResume reports the screen name to the app's tracker.
 */
package com.app.footshots.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_web_title;
    private WebView mBrowser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initIds();
        // Must run before getIntentData, which loads the URL into mBrowser.
        seUpBrowser();
        getIntentData();
    }

    private void initIds() {
        tv_web_title = findViewById(R.id.tv_web_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void seUpBrowser() {
        mBrowser = (WebView) findViewById(R.id.swan_web_view);
        mBrowser.setWebViewClient(new MyBrowser());
        //For Cache
        mBrowser.clearCache(true);
        mBrowser.clearHistory();
        WebSettings webSettings = mBrowser.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        mBrowser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            String web_link = getIntent().getStringExtra("link");
            String web_title = getIntent().getStringExtra("titlename");
            tv_web_title.setText(web_title);
            initWebView(web_link);
        } else
            Toast.makeText(this, "Opps error !!! Web page not found", Toast.LENGTH_SHORT).show();
    }

    private void initWebView(String web_link) {
        CommonUtils.waittingProgressbar(this);
        mBrowser.loadUrl(web_link);
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including pages reached by tapping links, so the
            // spinner is hidden after each load.
            CommonUtils.HideProgressbar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootShots.getInstance().trackScreenView(WebViewActivity.class.getSimpleName());
    }


}
