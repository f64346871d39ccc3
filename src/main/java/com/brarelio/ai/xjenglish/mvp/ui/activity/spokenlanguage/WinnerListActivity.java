/*
 * Shows one of two web pages, chosen by the int extra "type". A value of 0, or a missing extra,
 * loads the ranking list; any other value loads the withdrawal page with the stored login token
 * appended. onCreate reads the type and the token before applyStatusBar configures the WebView and
 * builds the URL from them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.BaseStatueBarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WinnerListActivity extends BaseStatueBarActivity {

    ImageView backButton;
    WebView webView;
    TextView titleView;
    // 0: 排行榜, 其他: 红包提现
    int listType;
    final String rankListUrl = "https://www.web-host.example/rankList.html";
    final String withdrawUrl = "https://www.web-host.example/withdraw.html";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_winner_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            listType = getIntent().getIntExtra("type", 0);
        }
        backButton = (ImageView) findViewById(R.id.spokenitem_list_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        webView = (WebView) findViewById(R.id.webview);
        // The title id comes from the com.jess.arms library's R class, not the app's own R.
        titleView = (TextView) findViewById(com.jess.arms.R.id.title);
        // Only type 1 relabels the title; type 2, for example, still loads the withdrawal page but
        // keeps the layout's default title.
        if(listType == 1){
            titleView.setText("红包提现");
        }
        // This must be read before applyStatusBar builds the URL; with no saved token the value is
        // "", so the withdrawal URL ends in "#/?token=".
        token = SharedPrefsKt.getString3(Application.appContext, "token", "");
        applyStatusBar();
    }

    String token;
    private void applyStatusBar() {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        if(listType == 0) {
            webView.loadUrl(rankListUrl);
        }else {
            // The token sits after "#", in the URL fragment, so it reaches the page's scripts but
            // is not part of the HTTP request; for example, token "abc" yields withdrawUrl +
            // "#/?token=abc".
            webView.loadUrl(withdrawUrl + "#/?token=" + token);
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
