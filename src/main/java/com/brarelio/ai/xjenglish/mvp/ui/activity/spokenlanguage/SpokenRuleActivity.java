/*
 * Shows the speaking activity's rules as a web page. onCreate reads the boolean extra "isNew",
 * which switches both the background colour and the page URL. Only then does it call
 * applyStatusBar, which configures the WebView and loads the chosen page. That order matters
 * because the URL is picked from isNewYear.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.BaseStatueBarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpokenRuleActivity extends BaseStatueBarActivity{

    ImageView backButton;
    WebView webView;
    LinearLayout rootLayout;

    final String ruleUrl = "https://www.web-host.example/iTalkRule.html";
    final String newYearRuleUrl = "https://www.web-host.example/iTalkRuleNewYear.html";
    /**
     * Stays false unless the starting intent carries "isNew" set to true.
     */
    boolean isNewYear;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoken_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.spokenitem_list_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        webView = (WebView) findViewById(R.id.webview);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        if(getIntent()!=null){
            isNewYear = getIntent().getBooleanExtra("isNew", false);
            if(isNewYear) {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.newyears_title));
            }
        }
        applyStatusBar();

    }

    /**
     * Despite its name, this sets up the WebView: JavaScript is on, and a wide viewport with
     * overview mode scales the page to the screen width. Pinch zoom is allowed, but without
     * on-screen zoom buttons.
     */
    private void applyStatusBar() {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        if(isNewYear) {
            webView.loadUrl(newYearRuleUrl);
        } else {
            webView.loadUrl(ruleUrl);
        }
    }

    /**
     * Closes the screen, then reports the click to the Sensors analytics helper.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
