/*
 * A WebView questionnaire screen that watches page loads for completion. When a page whose URL
 * contains "success" starts loading, it flags that the certificate screen should open, shows a
 * toast and tells the server the questionnaire is done for the activityId stored in AppConfig.
 * Leaving with back then starts EnglishStoryCertActivity, passing on this screen's certUrl and
 * teacherCertUrl extras.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import okhttp3.MultipartBody

class EnglishStoryQuesActivity : WebViewActivity() {
    /**
     * Within this class it is only ever set to true, by the page-start check, and it stays set for
     * the life of the activity.
     */
    private var shouldOpenCert: Boolean = false

    fun setShouldOpenCert(shouldOpenCert: Boolean) {
        this.shouldOpenCert = shouldOpenCert
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url.contains("success")) {
                    setShouldOpenCert(true)
                    ToastUtils.showCenterToast(this@EnglishStoryQuesActivity, "返回查看证书")
                    // The result callback is empty, so the server's answer has no effect here; the
                    // flag and the toast are already set before the request goes out.
                    this@EnglishStoryQuesActivity.sendRequestFullWithDefaults(CourseAllService::class.java,
                        { service ->
                            service.notifyQuestionnaireHasDone(MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("activityId", AppConfig.getInstance().getString("activityId"))
                                .build())
                        }, {
                        }
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (shouldOpenCert) {
            startActivity(Intent(this, EnglishStoryCertActivity::class.java).putExtra("certUrl", intent.getStringExtra("certUrl"))
                .putExtra("teacherCertUrl", intent.getStringExtra("teacherCertUrl")))
        }

    }
}
