/*
 * Shows the answer analysis for one camp class as two tabs, a choice-question page and an AI
 * read-along report, filled from a single server response. Setup in initData registers the loading
 * and error states, wires the buttons and then calls getData. getData reads the user id from
 * preferences and the class id from the launching intent, then posts both as a form. A success
 * builds the pager once and binds the tab strip to it, and a failure shows an error state whose
 * reload runs getData again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.answer

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean
import com.brarelio.ai.xjenglish.app.utils.getLong
import com.brarelio.ai.xjenglish.app.utils.getString
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.TestAnalysisBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseExplainActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.answer.AIAnalyseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.answer.ChoiceAnalyseFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_analyse.*
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ScreenAutoTracker so the analytics SDK reads this screen's URL and properties from
 * the two overrides below.
 */
class AnalyseActivity : TitleActivity(), ScreenAutoTracker {
    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_analyse, null)
    }

    /**
     * The order matters: mLoadService must be set before getData calls showLoading, and both
     * titles must be added before the adapter reads titles.size.
     */
    override fun initData() {
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
        // Tapping the error state calls getData again, which re-reads the ids and resends the
        // request.
        mLoadService = loadSir.register(ll_analyse, Callback.OnReloadListener { getData() })


        initView()
        tv_title_view.text = "答案解析"
        // The title order has to match the positions handled in getItem: 0 is the choice page and
        // 1 is the AI report.
        titles.add("选择题")
        titles.add("AI跟读报告")
        getData()
    }


    override fun getScreenUrl(): String {
        return "app://page/campStudyAnalyse"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "课程")
        return properties
    }


    /**
     * It is lateinit, so any call to showLoading, showContent or showError before initData assigns
     * it would throw.
     */
    lateinit var mLoadService: LoadService<*>

    var analysisBean: TestAnalysisBean? = null
    /**
     * getData overwrites this with the intent extra, or with 0 when the extra is absent.
     */
    var campClassId: Int? = -1
    var userId: Long? = null
    var shareDialog: CommonDialog? = null

    var pagerAdapter: FragmentPagerAdapter? = null

    private val fragments = arrayListOf<Fragment>()
    val titles = arrayListOf<String>()

    private fun initView() {
        // The guide appears once, because the flag defaults to true and is written as false right
        // away, so later launches skip it.
        if (getBoolean(AnalyseActivity@ this, "guide_show_answer_anaylse", true)) {
            AnalyseActivity@ this.commitPrefs {
                putBoolean(
                    "guide_show_answer_anaylse",
                    false
                )
            }
            con_layout_guide?.visibility = View.VISIBLE
            con_layout_guide?.setOnClickListener { con_layout_guide?.visibility = View.GONE }
        }


        // getData sets campClassId and userId during initData, so both are in place before a tap
        // can arrive. A missing nickname is sent as an empty string.
        btn_teacher_analyse.setOnClickListener {
            val nickname = getString(application.applicationContext, "nickname", null)
            ShareHelper.shareToWeChatSession(
                    this@AnalyseActivity,
                    "https://www.share.example/camp/share_comment/?campClassId=${campClassId}&userId=${userId}",
                    "呼叫老师，你的小可爱已经做完测评了，请帮忙点评",
                    nickname ?: "",
                    "",
                    R.mipmap.img_share_pic
            )
        }
        ll_analyse.setOnClickListener { con_layout_guide?.visibility = View.GONE }


        // The dialog's button copies the text and opens the chat app before it closes the dialog.
        rl_add_teacher.setOnClickListener {
            shareDialog = CommonDialog
                    .Builder()
                    .withContext(this@AnalyseActivity)
                    .withLayoutId(R.layout.dialog_share_teacher)
                    .addClickListener(R.id.btn_add_teacher, View.OnClickListener {
                        copyAndOpenWeChat()
                        shareDialog?.dismiss()
                    })
                    .build().show("dialog_type_bottom")
        }

    }

    /**
     * userId falls back to 0 when it is not stored. Both the success and failure callbacks switch
     * to the UI thread through runOnActivity before they touch any views.
     */
    private fun getData() {
        userId = getLong(application.applicationContext, "userId", 0L)
        campClassId = intent.getIntExtra(CourseExplainActivity.getCampClassIdKey(), 0)
        showLoading()

        requestService(
                this, CourseService::class.java,
                { courseService ->
                    courseService.getTestAnalysis(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("campClassId", campClassId.toString())
                            .addFormDataPart("userId", userId.toString())
                            .build())
                },
                { result ->
                    runOnActivity {
                        showContent()
                        analysisBean = result
                        // The adapter is built only on the first successful response. A later
                        // reload stores the new bean but keeps the existing adapter and its pages.
                        if (pagerAdapter == null) {
                            pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
                                override fun getCount(): Int {
                                    return titles.size
                                }

                                override fun getItem(position: Int): Fragment? {
                                    var fragment: Fragment? = null
                                    when (position) {
                                        // Both fragments receive the same whole TestAnalysisBean,
                                        // and each shows its own part of it.
                                        0 -> fragment = ChoiceAnalyseFragment().newInstance(result)
                                        1 -> fragment = AIAnalyseFragment().newInstance(result)
                                    }
                                    return fragment
                                }

                                override fun getPageTitle(position: Int): CharSequence? {
                                    return titles[position]
                                }
                            }
                            mViewPager.adapter = pagerAdapter
                        }
                        mViewPager.currentItem = 0
                        mViewPager.offscreenPageLimit = 0
                        // Any change in scroll state, including the start of a swipe, hides the
                        // first-run guide.
                        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(state: Int) {
                                con_layout_guide?.visibility = View.GONE
                            }

                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            }

                            override fun onPageSelected(position: Int) {
                            }

                        })
                        // The tab strip is bound after the pager has its adapter, so it can read
                        // the count and the page titles.
                        tab_analyse.setViewPager(mViewPager)
                    }
                },
                {
                    runOnActivity {
                        showError()
                    }
                }
        )

    }


    /**
     * The text is copied and the toast shown before the launch attempt, so the copy remains even
     * when the launch fails.
     */
    private fun copyAndOpenWeChat() {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(null, "sample_teacher_id")

        cm.setPrimaryClip(mClipData)

        toast("复制成功")
        try {
            // The launch names the chat app's launcher activity explicitly. If that app is not
            // installed, startActivity throws ActivityNotFoundException, which is caught below.
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of
            // this activity's back stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            toast("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * Covers the content area with the loading view until a callback replaces it.
     */
    private fun showLoading() {
        mLoadService?.showCallback(LoadingCallback::class.java)
    }

    /**
     * Removes the overlay so the real layout under ll_analyse shows.
     */
    private fun showContent() {
        mLoadService?.showSuccess()
    }

    /**
     * Shows the error view, whose tap triggers the reload listener registered in initData.
     */
    private fun showError() {
        mLoadService?.showCallback(ErrorCallback::class.java)
    }
}
