/*
 * Shows the detail screen for one listening-plan card. It reads grade, lecture and mode from the
 * intent, then requests either the lecture card list or the crazy-mode card list each time the
 * screen resumes. The response fills the header, a bolded study summary, the ability score rows,
 * the upcoming-knowledge tags, the highlighted learning detail and the review list. A LoadSir
 * service wraps rl_foot with loading, error and empty callbacks, and its reload reruns the
 * request. The response's status drives visibility and is kept for the expand toggle, and its next
 * card id is what the start button passes on.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.LectureCardListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.cardstackview.internal.DimensUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import kotlinx.android.synthetic.main.activity_listenplan_card_detail.*
import kotlinx.android.synthetic.main.score_layout.view.*

class ListenPlanCardDetailActivity : AppCompatActivity() {
    // Row labels for addScoreChanges, matched to the server's change list by position, so the i-th
    // change is shown under the i-th name.
    var abilityNames: List<String> =
        arrayListOf("词汇", "干扰信息排除", "语义理解", "审题定位", "辨音")
    // Built in initView and refreshed by setNewData after each successful load.
    var reviewAdapter: ListenPlanCardDetailReviewAdapter? = null
    // Starts empty and is handed to the adapter as its initial data; the activity itself never
    // adds to it.
    private val cardList: ArrayList<LectureCardListBean.CardListBean> =
        arrayListOf()
    // Assigned in onCreate, before onResume can call loadData and use it.
    lateinit var mLoadService: LoadService<*>
    var gradeNum = 0
    var lectureNum = 0
    var cardId = 0
    // Stays null until the first response arrives; the expand toggle treats null the same as any
    // status other than 2.
    var status: Int? = null
    // Any nonzero value takes the crazy-mode branch in loadData.
    var type = 0//0表示课程复习，1表示疯狂模型
    // The extras must be read before initView, because the adapter is built with type; the first
    // load comes from onResume, which follows onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listenplan_card_detail)
        // The lambda passed to register is the reload listener, so tapping a retry callback view
        // runs loadData again.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.layout_listen_plan_card_detail_empty))
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(rl_foot) {
                loadData()
            }
        img_back.setOnClickListener {
            onBackPressed()
        }
        // Missing extras default to 0.
        gradeNum = intent.getIntExtra("gradeNum", 0)
        lectureNum = intent.getIntExtra("lectureNum", 0)
        type = intent.getIntExtra("type", 0)
        initView()
    }

    // Reloading on every resume refreshes progress when the user comes back from another screen.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun initView() {
        // 180 is the rotation the toggle uses for the expanded state, so the arrow starts in that
        // pose.
        img_expand.rotation = 180F
        val layoutManager = LinearLayoutManager(this)
        rcy_listen_plan_history.layoutManager = layoutManager
        rcy_listen_plan_history.isNestedScrollingEnabled = false
        // The mode is passed so the adapter can render rows for review or crazy mode.
        reviewAdapter = ListenPlanCardDetailReviewAdapter(type, R.layout.item_listenplan_review, cardList)
        rcy_listen_plan_history.adapter = reviewAdapter

        tv_expand.setOnClickListener {
            // The toggle keeps its state only in tv_status's text: text containing "展开" means
            // collapsed, so this tap expands.
            if (tv_status.text.toString().contains("展开")) {
                tv_knowledge.visibility = View.VISIBLE
                // The upcoming section and start button reappear only while the card is not in
                // status 2, which is the same rule setStatusVisibility applies.
                if (status == null || status != 2) {
                    con_future.visibility = View.VISIBLE
                    tv_start.visibility = View.VISIBLE
                }
                tv_status.text = "收起"
                img_expand.rotation = 180F
            } else {
                tv_knowledge.visibility = View.GONE
                con_future.visibility = View.GONE
                tv_start.visibility = View.GONE
                tv_status.text = "展开更多"
                img_expand.rotation = 0F
            }
        }
        // cardId is 0 until a response arrives, then the next section's card id.
        tv_start.setOnClickListener {
            startActivity(
                Intent(this, ListenPlanLearnHomeActivity::class.java).apply {
                    putExtra("cardId", cardId)
                }
            )
        }
    }

    // Shows the loading callback, then picks the endpoint by type in the second lambda; success
    // fills the views and failure switches to the error callback.
    private fun loadData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        sendRequestFull(ListenPlanService::class.java,
            {
                if (type == 0) {
                    it.getLectureCardList(gradeNum.toString(), lectureNum.toString())
                } else {
                    it.crazyCardList
                }
            },
            {
                mLoadService.showSuccess()
                tv_top_title.text = it.strInfo.popSubTitle
                tv_title.text = it.strInfo.popTitle
                tv_time.text = "最后一次学习时间: ${it.strInfo.lastLearnDate}"
                // In type 0 the sentence uses the intent's title extra. The crazy branch also
                // shows the rage panel and sets its rate and level before yielding its sentence.
                val roundStr =
                    if (type == 0) {
                        "在${intent.getStringExtra("title")} 你已经累计学习了" +
                                "${it.strInfo.sectionCount}小节   总计${it.strInfo.learnedMinutes}分钟"
                    } else {
                        con_rage.visibility = View.VISIBLE
                        tv_rage.text = it.strInfo.crazyRate.toString()
                        tv_level.text = "Lv ${it.strInfo.level}"
                        "在狂暴学习模式中 你已经累计学习了" +
                                "${it.strInfo.sectionCount}小节   总计${it.strInfo.learnedMinutes}分钟"
                    }
                var change: Int
                // Zero counts as a rise. Only the magnitude is printed: -3 gives the down icon,
                // "3" and the red colour.
                if (it.strInfo.abilityChange >= 0) {
                    img_score.setImageResource(R.mipmap.ic_up)
                    change = it.strInfo.abilityChange
                    tv_score.setTextColor(Color.parseColor("#3C82FE"))
                } else {
                    img_score.setImageResource(R.mipmap.ic_down)
                    change = -1 * it.strInfo.abilityChange
                    tv_score.setTextColor(Color.parseColor("#FFABAB"))
                }
                tv_score.text = change.toString()
                // For "…你已经累计学习了12小节   总计30分钟", the two ranges cover "12小节" and "30分钟", and each
                // gets bold plus the dark colour.
                val ssb = SpannableStringBuilder(roundStr)
                //第一个出现的指定的文本中的位置。
                ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    roundStr.indexOf("了") + 1,
                    roundStr.indexOf("小节") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    roundStr.indexOf("总计") + 2,
                    roundStr.indexOf("分钟") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#363C47")),
                    roundStr.indexOf("了") + 1,
                    roundStr.indexOf("小节") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#363C47")),
                    roundStr.indexOf("总计") + 2,
                    roundStr.indexOf("分钟") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv_study_detail.text = ssb
                // Tags for the next section are refilled only when the card is not in status 2.
                if (it.strInfo.status != 2) {
                    addTextTags(tv_one, it.strInfo.nextSectionInfo.knowledge)
                    addTextTags(tv_two, it.strInfo.nextSectionInfo.scenes)
                    addTextTags(tv_three, it.strInfo.nextSectionInfo.pointKnowledge)
                }
                // A null detail becomes "", which setHighlightedText ignores, leaving the text
                // from any earlier load.
                setHighlightedText(tv_knowledge, it.strInfo.learnInfoDetail ?: "")
                addScoreChanges(ll_score_change, it.strInfo.alilityListChanges)
                // status and cardId are saved here for the expand toggle and the start button.
                status = it.strInfo.status
                cardId = it.strInfo.nextSectionInfo.cardId
                setStatusVisibility(it.strInfo.status)
                // Replaces the adapter's rows with the response's card list.
                reviewAdapter?.setNewData(it.cardList)
            }, {
                mLoadService.showCallback(ErrorCallback::class.java)
            })
    }

    // Status 0 means nothing learned yet: it hides detail, expand and history, and shows the hint
    // and first-time views. Status 1 shows the history, and status 2 hides the upcoming section.
    // Other values change nothing, and views a branch leaves alone keep their earlier visibility.
    private fun setStatusVisibility(status: Int) {
        when (status) {
            0 -> {

                tv_detail.visibility = View.GONE
                tv_expand.visibility = View.GONE
                tv_hint.visibility = View.VISIBLE

                tv_time.visibility = View.INVISIBLE
                tv_first.visibility = View.VISIBLE
                tv_knowledge.visibility = View.INVISIBLE
                rcy_listen_plan_history.visibility = View.GONE
                tv_time.text = "暂无学习时间记录信息"
            }
            1 -> {
                tv_hint.visibility = View.GONE
                rcy_listen_plan_history.visibility = View.VISIBLE
            }
            2 -> {
                tv_start.visibility = View.GONE
                con_future.visibility = View.GONE
            }
        }
    }

    /**
     * 添加课程复习下的柱状图
     */
    fun addScoreChanges(mView: LinearLayout, list: List<Int>) {
        // Clearing first stops repeated loads from stacking rows; post defers the work until mView
        // has been measured, so measuredHeight is real.
        mView.removeAllViews()
        mView.post {
            val height = mView.measuredHeight
            // Spreads five rows, each reserving 17dp, over the measured height: with 400px and
            // 17dp = 34px, (400 − 170) / 5 = 46px becomes each row's top margin.
            var itemHeight =
                (height - DensityUtils.dpToPx(Application.appContext, 17f) * 5) / 5
            Log.i("tag", "height===========$itemHeight")
            list.forEachIndexed { index, mScore ->
                val view =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.score_layout, null, false)
                view.tv_item.text = abilityNames[index]
                var score = mScore.toString()
                // Non-negative scores get a "+" and blue styling; negative ones keep their own
                // minus sign and get red styling.
                if (mScore >= 0) {
                    score = ("+$score")
                    view.tv_score.setBackgroundColor(Color.parseColor("#85B2FE"))
                    view.tv_item.setBackgroundResource(R.drawable.shape_blue_bg_view)
                } else {
                    view.tv_score.setBackgroundColor(Color.parseColor("#FFABAB"))
                    view.tv_item.setBackgroundResource(R.drawable.shape_red_bg_view)
                }
                view.tv_score.text = score
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = itemHeight
                mView.addView(view, params)
            }
        }
    }

    /**
     * 添加未来解锁知识点
     * @param mView 添加标签的视图
     * @param mList 标签列表
     */
    fun addTextTags(mView: LinearLayout, mList: List<String>) {
        // Cleared and deferred with post like the score rows; each tag becomes a grey 12sp centred
        // label with a 3dp bottom margin.
        mView.removeAllViews()
        mView.post {
            for (mTag in mList) {
                val textView = TextView(this)
                textView.text = mTag
                textView.setTextColor(Color.parseColor("#7D8394"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.gravity = Gravity.CENTER
                val params = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, DimensUtils.dpToPx(this, 3f))
                textView.layoutParams = params
                mView.addView(textView)
            }

        }
    }

    // An empty string returns at once without touching tv. Each 【…】 pair, brackets included, gets
    // bold plus the dark colour.
    fun setHighlightedText(tv: TextView, str: String) {
        if (str.isEmpty()) return
        //查找【】中间的内容
        val content = str
        val ssb = SpannableString(content)  //全部
        var start = 0
        var end = 0
        // For "A【B】C【D】": the first pass spans 1..4, start becomes 4, the second pass spans 5..8,
        // start becomes 8, which equals the length, so the loop ends. A missing 【 makes start -1
        // and a missing 】 makes end -1, and either one leaves the loop.
        while (start in 0 until content.length && content.contains("【")) {
            start = content.indexOf("【", start)
            end = if (start < 0) -1 else content.indexOf("】", start)
            if (end < 0) break
            ssb.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#363C47")),
                start,
                end + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Searching from one past the closing bracket moves on to the next pair.
            start = end + 1
        }
        // Unmatched brackets are left plain, since spans are added only for complete pairs.
        tv.text = ssb
    }
}
