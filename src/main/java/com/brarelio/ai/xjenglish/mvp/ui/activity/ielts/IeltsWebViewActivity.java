/*
 * Hosts the IELTS study-plan web page in a WebView in one of two modes chosen by the fromType
 * extra: 0 shows the plan introduction with a history link and a start button, 1 shows the user's
 * own plan with a purchase button and an exit confirmation on back. Both modes send the stored
 * token as a bearer authorization header and also put it, with the VIP flag, into the URL. Page
 * script reaches the @JavascriptInterface methods to open the main screen, payment or last-exam
 * page. Any other fromType loads no page, creates no exit dialog, and back simply finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.ClickLabels;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ExitIeltsPlanDialog;

import java.util.HashMap;
import java.util.Map;

public class IeltsWebViewActivity extends Activity {
    private ImageView backImage;
    private TextView titleText;
    private RelativeLayout bottomLayout;
    private TextView buttonDesc;
    private String pageUrl;
    private int fromType = 0;
    private TextView vipTitleText;
    /**
     * Created only in mode 1 and null otherwise, which is why the back handlers check it.
     */
    private ExitIeltsPlanDialog exitDialog;
    private String token;
    private boolean isVip = false;
    private String planTime;
    private String targetScore;
    private WebView webView;
    private WebSettings webSettings;
    private String authHeader;
    private Map<String, String> requestHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ielts_web_view);
        fromType = getIntent().getIntExtra("fromType", 0);
        planTime = getIntent().getStringExtra("time");
        targetScore = getIntent().getStringExtra("targScore");
        isVip = getIntent().getBooleanExtra("isVip", false);
        backImage = findViewById(R.id.back_img_btn);
        titleText = findViewById(R.id.title_text);
        vipTitleText = findViewById(R.id.tv_title_vip);
        webView = findViewById(R.id.webView1);
        bottomLayout = findViewById(R.id.rl_bottom_button);
        buttonDesc = findViewById(R.id.tv_button_desc);

        backImage.setOnClickListener(this::onBackClick);

        authHeader = "Bearer " + SharedPrefsKt.getString3(this, "token", "");
        token = SharedPrefsKt.getString3(this, "token", "");
        // These headers go with each loadUrl call made here; WebView does not add them to later
        // requests the page makes itself.
        requestHeaders = new HashMap();
        requestHeaders.put("authorization", authHeader);

        // Runs before loadUrl so JavaScript and the script bridge are in place when the page
        // starts.
        configureWebView();

        if (fromType == 0) {
            vipTitleText.setVisibility(View.VISIBLE);
            vipTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IeltsWebViewActivity.this, IeltsKeyKingPlanHistoryActivity.class);
                    startActivity(intent);
                }
            });

            titleText.setText("定制备考计划");

            buttonDesc.setText("开始定制");
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.trackEvent("StartCustomizing");
                    startActivity(new Intent(IeltsWebViewActivity.this, IeltsLastExamActivity.class));
                }
            });
            pageUrl = "https://www.webapp.example/ieltsPlanIntroduceNew.html#/";
            // With token "abc" and isVip false the request goes to the introduction URL followed
            // by ?/token=abc&isvip=false; since that text sits after the #, it belongs to the
            // fragment and is read by page script, not sent to the server.
            webView.loadUrl(pageUrl + "?/token=" + token + "&isvip=" + isVip, requestHeaders);
        } else if (fromType == 1) {
            exitDialog = new ExitIeltsPlanDialog(this);
            exitDialog.setDialogListener(new ExitIeltsPlanDialog.ExitIeltsPlanListener() {
                @Override
                public void onCancelExit() {
                    AnalyticsTracker.trackButtonClick(ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel, ClickLabels.exitDialogCancelLabel);
                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }

                @Override
                public void onConfirmExit() {
                    AnalyticsTracker.trackButtonClick(ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel, ClickLabels.exitDialogConfirmLabel);
                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                    finish();
                }
            });

            titleText.setText("我的备考计划");

            buttonDesc.setText("支付购买");
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(IeltsWebViewActivity.this, BuyIeltsPlanActivityActivity.class));
                }
            });
            pageUrl = "https://www.webapp.example/myPlanNew.html#/";
            webView.loadUrl(pageUrl + "?/token=" + token + "&isvip=" + isVip, requestHeaders);
        }
    }

    private void configureWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用JS
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(this, "finish");
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears history, then detaches the WebView from its parent before
        // destroy, and nulls the field afterwards.
        super.onDestroy();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Called from page script on a WebView thread, not the UI thread. Opens MainActivity2 with
     * CLEAR_TOP, so activities above an existing instance are closed, and passes a push_type
     * extra.
     */
    @JavascriptInterface
    public void studentFree(){
        startActivity(new Intent(this, MainActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_type", "21b1"));
    }

    @JavascriptInterface
    public void goPayMoney() {
        // Forwards the plan time and target score exactly as this activity received them.
        Intent intent = new Intent(this, BuyIeltsPlanActivityActivity.class);
        intent.putExtra("time", planTime);
        intent.putExtra("targScore", targetScore);
        startActivity(intent);

        AnalyticsTracker.trackButtonClick(ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel, ClickLabels.payPageTitle);
    }

    @JavascriptInterface
    public void goLastExam() {
        startActivity(new Intent(this, IeltsLastExamActivity.class));
    }

    /**
     * In mode 1 the exit dialog is shown only if not already visible, and finishing happens from
     * its confirm button; other modes finish at once.
     */
    private void onBackClick(View v) {
        if (fromType == 1) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; key repeats fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (fromType == 1 && exitDialog != null) {
                // Consumes the back key so the activity stays open until the dialog's confirm
                // button finishes it.
                exitDialog.show();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, "IeltsWebViewActivity");
        // Pauses and resumes the WebView together with the activity, alongside the page timing
        // begun in onResume.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, "IeltsWebViewActivity");
        webView.onResume();
    }
}
