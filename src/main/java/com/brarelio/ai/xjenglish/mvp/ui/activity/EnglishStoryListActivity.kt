/*
 * Fetches a list of story courses through CommonUtils.request with EnglishStoryService, and uses
 * LoadSir to switch the root layout between loading, error and content states. onCreate wires the
 * back button and registers the load service, whose reload lambda reruns loadStoryList. On
 * success, loadStoryList rebuilds one row per course series in video_list_layout; each row opens a
 * payment web view with the series id and page URLs. It also toggles the hint and prompt views and
 * binds entries to two IELTS screens, while ScreenAutoTracker supplies a screen URL and title for
 * Sensors analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_english_story_list.*
import kotlinx.android.synthetic.main.item_english_story_list.view.*
import org.json.JSONException
import org.json.JSONObject

class EnglishStoryListActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Assigned once in onCreate and shared by the request's success and failure lambdas, which
     * switch its displayed state.
     */
    lateinit var loadService: LoadService<*>

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story_list)
        back.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it )
        }
        // register wraps root_layout, and the lambda runs whenever a callback view asks for a
        // reload, so a retry goes through the same path as the first load.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(root_layout) {
                loadStoryList()
            }
        // The initial fetch comes after loadService is assigned, because loadStoryList reads that
        // lateinit property and would throw if it were still unset.
        loadStoryList()
    }

    fun loadStoryList() {

        // Shown on every call, so a retry from the error state shows the loading view again until
        // the request finishes.
        loadService.showCallback(LoadingCallback::class.java)

        // The first lambda picks the service call, the second handles the response and the third
        // handles failure.
        CommonUtils.request(this, EnglishStoryService::class.java, {
            it.getGetStoryCourseList()
        }, {

            loadService.showSuccess()

            // Fallback pages apply when the response lacks these URLs; both values are captured by
            // every row's click listener.
            val englishStoryHtmlUrl = it.storyH5Url ?: "https://live.example/live/h5"
            val englishStoryShareHtmlUrl = it.storyShareH5Url ?: "https://story.example/live/h5"

            val matchHint = it.statusInfo
            // isNullOrEmpty treats both null and "" as no hint, which hides the layout.
            if (matchHint.isNullOrEmpty()) {
                CommonUtils.hide(match_hint_layout)
            } else {
                CommonUtils.show(match_hint_layout)
                match_hint_tv.text = it.statusInfo
            }

            // Clearing first means a reload replaces the rows instead of appending a second copy
            // of each.
            video_list_layout.removeAllViews()
            val mlist = it.courseSeries
            // A null courseSeries leaves the list empty without failing.
            mlist?.forEach { bean ->
                val noteLayout = LayoutInflater
                    .from(this)
                    .inflate(R.layout.item_english_story_list, null, false)
                // Glide.with(View) ties the image request to the lifecycle of the screen that
                // hosts that view.
                Glide.with(match_hint_layout)
                    .load(bean.imageUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.placeholder_16v9)
                            .fitCenter()
                    )
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(noteLayout.english_story_cover_iv)
                noteLayout.english_story_title_tv.text = bean.name
                noteLayout.english_story_description_tv.text = bean.desc
                // "%f" needs a floating-point argument, so a missing price falls back to 0.0
                val price = bean.price ?: 0.0
                // Rounds to one decimal, so 12.34 shows as "12.3" and a missing price shows as
                // "0.0". String.format uses the default locale, so the separator may be a comma.
                val showPrice = String.format("%.01f", price)
                noteLayout.english_story_price_tv.text = "¥$showPrice 元"
                noteLayout.setOnClickListener {
                    // The web-view URL is built from the page URL as
                    // "/story?seriesId=<id>&webview=1", so seriesId 7 yields
                    // ".../story?seriesId=7&webview=1", alongside the raw URLs and the id.
                    startActivity(
                        Intent(
                            this,
                            EnglishStoryPayWebViewActivity::class.java
                        )
                            .putExtra("seriesId", bean.seriesId)
                            .putExtra(
                                "englishStoryHtmlUrl",
                                englishStoryHtmlUrl
                            )
                            .putExtra(
                                "englishStoryShareHtmlUrl",
                                englishStoryShareHtmlUrl
                            )
                            .putExtra(
                                WebViewActivity.getUrlKey(), "$englishStoryHtmlUrl/story?seriesId=${bean.seriesId}&webview=1"
                            )
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

                video_list_layout.addView(noteLayout)

            }


            val keyKingInfo = it.jijingInfo
            // Follows the same null-or-empty rule as the match hint, showing the prompt only when
            // text exists.
            if (keyKingInfo.isNullOrEmpty()) {
                CommonUtils.hide(english_story_suggest_keyking_prompt_tv)
            } else {

                english_story_suggest_keyking_prompt_tv.text = keyKingInfo
                CommonUtils.show(english_story_suggest_keyking_prompt_tv)
            }

            //口语机经入口
            SensorsDataAPI.sharedInstance().setViewID(
                english_story_suggest_keyking_layout,
                "英语故事课程列表页_口语机经"
            )

            // setOnClickListener replaces any earlier listener, so repeated successful loads never
            // stack handlers.
            english_story_suggest_keyking_layout.setOnClickListener {
                startActivity(Intent(this, IeltsJiJingHomeActivity::class.java).putExtra("refresh", true))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            SensorsDataAPI.sharedInstance().setViewID(
                english_story_suggest_exam_layout,
                "英语故事课程列表页_模考"
            )
            english_story_suggest_exam_layout.setOnClickListener {
                startActivity(Intent(this, IeltsExamListActivity::class.java))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }, {
            // Any failure shows the error view, and its reload path calls loadStoryList again.
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Reported to Sensors as this page's identifier for automatic screen tracking.
     */
    override fun getScreenUrl(): String {
        return "exampleapp://page/englishCourseList"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        // The key is escaped as "\$title" so Kotlin keeps the literal "$title" instead of reading
        // it as a string template.
        return JSONObject().apply {
            put(
                "\$title",
                "英语故事课程列表页"
            )
        }
    }
}
