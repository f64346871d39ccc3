/*
 * A WebView screen with two buttons: sure reports result code 102 to the caller and closes, while
 * quit closes without setting a result, and both pass the click on to Sensors analytics tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class EnglishPrivacyWebViewActivity : WebViewActivity() {
    /**
     * Layout for this screen; it must contain tv_sure and tv_quit, since onCreate looks them up
     * right after super.onCreate.
     */
    override var layoutId: Int = R.layout.activity_english_privacy_web_view

    @SensorsDataInstrumented
    private fun onSureClick(view: View) {
        setResult(102)
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onQuitClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { view -> onSureClick(view) }
        findViewById<TextView>(R.id.tv_quit).setOnClickListener { view -> onQuitClick(view) }
    }
}
