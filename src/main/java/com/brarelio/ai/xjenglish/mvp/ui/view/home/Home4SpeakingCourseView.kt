/*
 * A home-page section that inflates its own container layout and fills courses_layout with course
 * cards, each built from item_rcy_course. bindData clears the container, adds one card per entry
 * in data.info, and decides each card's click by its buyState. bindOralEnglishClass and
 * bindRedTreasureBook each append one more card to the same container without clearing it. To get
 * a single set of cards, call bindData first and then the append methods once each. Every bind
 * method returns this, so calls can be chained.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.AssembleWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.StudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.brarelio.cardstackview.internal.DensityUtil
import org.json.JSONArray

/**
 * 口语课
 *
 */
class Home4SpeakingCourseView : Home4BaseView  {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The layout is inflated with attachToRoot true inside init, so every constructor gets it and
     * courses_layout is a child of this view before any bind call looks it up.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home4_type_speaking_course_item, this, true)
    }

    /**
     * 绑定课程
     */
    override fun bindData(data: MainPageBaseModule, onItemClick: ((Any?) -> Unit)?): Home4SpeakingCourseView {
        super.bindData(data, onItemClick)
        // Only hidden == true hides the whole section; null or false shows it.
        if (data.hidden == true) this.gone() else this.visible()

        val coursesLayout = findViewById<LinearLayout>(R.id.courses_layout)
        // Clearing first means a repeated bindData replaces the cards instead of stacking them. It
        // also removes any cards added earlier by bindOralEnglishClass or bindRedTreasureBook.
        coursesLayout.removeAllViews()

        // A null info list leaves the container empty.
        data.info?.forEach {

            // The card is inflated with no parent, so any layout params on its root are dropped;
            // addView below supplies its width, height and margin.
            val ytItemView = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)

            // For example, currentCount 3 and limitedCount 10 show "限购  3/10". A null count is
            // printed by the string template as "null".
            ytItemView.findViewById<TextView>(R.id.tv_course_quota).text = "限购  " + "${it.currentCount}/${it.limitedCount}"
            ytItemView.findViewById<TextView>(R.id.tv_course_time).text = "${it.startDateLabel}"
            ytItemView.findViewById<TextView>(R.id.tv_course_jingxiaoai).text = it.title
            ytItemView.findViewById<TextView>(R.id.tv_course_ai).text = it.subTitle
            ytItemView.findViewById<TextView>(R.id.tv_course_level).text = it.name
            // A null buyState is labelled as -1 here, and the click handler below treats it as -1
            // too.
            ytItemView.findViewById<TextView>(R.id.tv_status).text = CourseAdapter.buyStateLabel(it.buyState ?: -1)
            // sign is expected as JSON array text such as ["a","b"]; any other text shows no
            // tags for this course.
            var numb = runCatching { JSONArray(it.sign) }.getOrDefault(JSONArray())
            ytItemView.findViewById<FlexboxLayout>(R.id.flex_answer).removeAllViews()
            for (i in 0 until numb.length()) {
                // Each array element is shown through toString, so a number such as 5 becomes the
                // tag "5".
                val text = numb.get(i).toString()
                var flexParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The 5dp right and bottom margins separate tags both along a row and between
                // wrapped rows.
                flexParams.setMargins(
                    0,
                    0,
                    DensityUtil.dp2px(ytItemView.context, 5f),
                    DensityUtil.dp2px(ytItemView.context, 5f)
                )
                val textView = TextView(ytItemView.context)
                textView.setBackgroundResource(R.drawable.bg_text_white)
                textView.text = text
                textView.setTextColor(textView.context.resources.getColor(R.color.white))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                // Horizontal padding is converted from 12dp, while the vertical padding of 5 is in
                // raw pixels.
                textView.setPadding(
                    DensityUtil.dp2px(textView.context, 12f),
                    5,
                    DensityUtil.dp2px(textView.context, 12f),
                    5
                )
                textView.gravity = Gravity.CENTER
                textView.layoutParams = flexParams
                ytItemView.findViewById<FlexboxLayout>(R.id.flex_answer).addView(textView)
            }



            // The placeholder and error image apply to this load only. The cover therefore falls
            // back to ico_course_quota while loading, on failure, or when imageUrl is null.
            Glide.with(ytItemView.context).load(it.imageUrl).apply(
                RequestOptions().placeholder(R.mipmap.ico_course_quota).error(R.mipmap.ico_course_quota)
            )
                .into(ytItemView.findViewById<ImageView>(R.id.speaking_course_cover))

            // The listener captures this iteration's course, so each card routes by its own data.
            // onItemClick is not used for these cards, and a buyState outside 0, 1, 2 and -1
            // matches no branch, so the click does nothing.
            ytItemView.setOnClickListener {view ->
                when(it.buyState ?: -1) {

                    // buyState 0 and buyState 2 both open StudyHomeActivity with the course's
                    // curriculumId.
                    0 -> {

                        view.context.startActivity(
                            Intent(view.context, StudyHomeActivity::class.java)
                                .putExtra(StudyHomeActivity.curriculumIdKey, it.curriculumId)

                        )

                    }
                    1 -> {
                        // The stored token defaults to an empty string, so the URL is still built
                        // when no token is saved.
                        val token = view.context.getString2("token", "")
                        // buyState 1 opens the web page keyed by assemblyId rather than
                        // curriculumId.
                        val url = "https://app.campus.example/camp/ground/?token=$token&assemblyId=${it.assemblyId}&platform=androidApp"
                        view.context.startActivity(
                            Intent(view.context, AssembleWebViewActivity::class.java)
                                .putExtra(AssembleWebViewActivity.getUrlExtraKey(), url)
                        )

                    }

                    2 -> {

                        view.context.startActivity(
                            Intent(view.context, StudyHomeActivity::class.java)
                                .putExtra(StudyHomeActivity.curriculumIdKey, it.curriculumId)
                        )
                    }

                    -1 -> {
                        // The -1 branch handles both an explicit -1 and a null buyState. A null or
                        // blank endDate, or a date for which DateHelper.isNotBeforeToday returns
                        // false, only shows the "course ended" toast. Any other endDate opens the
                        // web page for this curriculumId.
                        if (it.endDate.isNullOrBlank() || !DateHelper.isNotBeforeToday(it.endDate!!)) {
                            view.context.toast("该课程已结束")
                        } else {
                            val url =
                                "https://app.campus.example/camp/?token=${view.context.getString2("token", "")}&curriculumId=${it.curriculumId}&platform=androidApp"
                            view.context.startActivity(
                                Intent(view.context, AssembleWebViewActivity::class.java)
                                    .putExtra(AssembleWebViewActivity.getUrlExtraKey(), url)
                            )
                        }
                    }


                }


            }
            // A hidden course is still added to the container, but as gone it takes no space.
            if (it.hidden == true) ytItemView.gone() else ytItemView.visible()

            coursesLayout.addView(
                ytItemView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // Every card, the first one included, gets a 16dp top margin.
                        topMargin = DensityUtils.dp2px(context,16f)
                    })


        }

        return this
    }


    /**
     * Returns without changes when oralEnglishClass is null. Otherwise it appends one card after
     * whatever is already in courses_layout, so calling it twice adds two cards. Clicks call
     * onItemClick with null, leaving navigation to the caller.
     */
    fun bindOralEnglishClass(bean: MainPageBaseModule, onItemClick: ((Any?) -> Unit)?): Home4SpeakingCourseView {
        bean.oralEnglishClass ?: return this

        val view = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)
        with(view) {
            findViewById<TextView>(R.id.tv_course_jingxiaoai).text = bean.oralEnglishClass?.name
            // A null intro falls back to a fixed line of copy.
            findViewById<TextView>(R.id.tv_course_ai).text = bean.oralEnglishClass?.intro ?: "60个口语话题随时练，流利口语不是梦"
            findViewById<TextView>(R.id.tv_course_level).text = "口语课"

            // A null learningCount is printed as "null" by the template.
            findViewById<TextView>(R.id.tv_course_quota).text = "${bean.oralEnglishClass?.learningCount}人在学习"


            // Only 1 and 2 get their own labels. -1, null and any other value all show the details
            // label.
            findViewById<TextView>(R.id.tv_status).text = when (bean.oralEnglishClass?.serviceStatus) {
                -1 -> "查看详情"
                1 -> "进入课程"
                2 -> "马上续购"
                else -> "查看详情"
            }


            // Tags are parsed the same way as in bindData: text that is not a JSON array gives no
            // tags.
            val numb = runCatching { JSONArray(bean.oralEnglishClass?.sign) }.getOrDefault(JSONArray())
            findViewById<FlexboxLayout>(R.id.flex_answer).removeAllViews()
            for (i in 0 until numb.length()) {
                val text = numb[i].toString()
                val flexParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                flexParams.setMargins(0, 0, DensityUtil.dp2px(context, 5f), DensityUtil.dp2px(context, 5f))
                val textView = TextView(context).apply {
                    setBackgroundResource(R.drawable.bg_text_white)
                    setText(text)
                    setTextColor(this.context.resources.getColor(R.color.white))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    setPadding(
                        DensityUtil.dp2px(this.context, 12f),
                        5,
                        DensityUtil.dp2px(this.context, 12f),
                        5
                    )
                    gravity = Gravity.CENTER
                    layoutParams = flexParams
                }
                findViewById<FlexboxLayout>(R.id.flex_answer).addView(textView)
            }


            Glide.with(context).load(bean.oralEnglishClass?.imageUrl).apply(
                RequestOptions().placeholder(R.mipmap.ico_course_quota).error(R.mipmap.ico_course_quota)
            )
                .into(findViewById<ImageView>(R.id.speaking_course_cover))

            // Inside with(view) this listener is set on the new card, not on the whole section.
            setOnClickListener {
                onItemClick?.invoke(null)
            }

        }


        // This findViewById runs on the section itself, outside the with block, so the card goes
        // into this view's courses_layout.
        findViewById<LinearLayout>(R.id.courses_layout).addView(view, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dp2px(context, 16f)
        })

        return this
    }


    /**
     * Works like bindOralEnglishClass, appending one card for redTreasureBook or returning
     * unchanged when it is null. The labels come from the bean with fallbacks, and clicks call
     * onItemClick with null.
     */
    fun bindRedTreasureBook(bean: MainPageBaseModule, onItemClick: ((Any?) -> Unit)?): Home4SpeakingCourseView {
        bean.redTreasureBook ?: return this

        val view = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)
        with(view) {
            findViewById<TextView>(R.id.tv_course_jingxiaoai).text = bean.redTreasureBook?.name
            findViewById<TextView>(R.id.tv_course_ai).text = bean.redTreasureBook?.intro ?: "掌握口语7分的核心技巧"
            // labelText falls back to "红宝书" when null.
            findViewById<TextView>(R.id.tv_course_level).text = bean.redTreasureBook?.labelText ?: "红宝书"

            // The quota line is hidden because this card has no count to show.
            findViewById<TextView>(R.id.tv_course_quota).gone()


            // btnText has no fallback, so a null value leaves the status label empty.
            findViewById<TextView>(R.id.tv_status).text = bean.redTreasureBook?.btnText

            // As in the other cards, sign must be JSON array text; anything else yields an empty
            // tag row.
            val numb = runCatching { JSONArray(bean.redTreasureBook?.sign) }.getOrDefault(JSONArray())
            findViewById<FlexboxLayout>(R.id.flex_answer).removeAllViews()
            for (i in 0 until numb.length()) {
                val text = numb[i].toString()
                val flexParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                flexParams.setMargins(0, 0, DensityUtil.dp2px(context, 5f), DensityUtil.dp2px(context, 5f))
                val textView = TextView(context).apply {
                    setBackgroundResource(R.drawable.bg_text_white)
                    setText(text)
                    setTextColor(this.context.resources.getColor(R.color.white))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    setPadding(
                        DensityUtil.dp2px(this.context, 12f),
                        5,
                        DensityUtil.dp2px(this.context, 12f),
                        5
                    )
                    gravity = Gravity.CENTER
                    layoutParams = flexParams
                }
                findViewById<FlexboxLayout>(R.id.flex_answer).addView(textView)
            }


            // The same placeholder and error image cover loading, failure and a null imageUrl.
            Glide.with(context).load(bean.redTreasureBook?.imageUrl).apply(
                RequestOptions().placeholder(R.mipmap.ico_course_quota).error(R.mipmap.ico_course_quota)
            )
                .into(findViewById<ImageView>(R.id.speaking_course_cover))

            setOnClickListener {
                onItemClick?.invoke(null)
            }

        }


        // The card is appended after any cards already in the container, with the same 16dp top
        // margin.
        findViewById<LinearLayout>(R.id.courses_layout).addView(view, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dp2px(context, 16f)
        })

        return this
    }

}
