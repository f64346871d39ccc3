/*
 * Shows a score and a course suggestion once the layout is set in onCreate, then applies a font to
 * the level label. updateScoreViews draws the score, writes it with part of the text coloured, and
 * picks a course name from the score's band. It then builds the suggestion text around that name
 * and colours the name inside it. levelName and curriculumText hold the chosen course and the
 * built text.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import kotlinx.android.synthetic.main.view_ielts_keyking_course_diversion.*
import java.text.DecimalFormat
import java.util.Random

/**
 * <pre>
 *     desc   : 成绩预判及优化界面
 * </pre>
 */
class ScoreOptimizeActivity : AppCompatActivity() {

    private var levelName: String? = null
    private var curriculumText: SpannableString? = null

    fun updateScoreViews() {
        // The score is a random whole number from 0 to 7, converted to a Double so it can be
        // formatted and compared against half-point bands.
        val spokenLevel = Random().nextInt(8).toString()
        val currentCEF = spokenLevel.toDouble()
        val rankingShowStr = getString(R.string.ielts_score_show)
        // The "#.0" pattern gives one decimal place, so 6 is shown as "6.0" followed by 分.
        val format = DecimalFormat("#.0")
        val s = rankingShowStr + format.format(currentCEF) + "分"
        val levelPattern = SpannableString(s)
        // The colour runs from just after the two characters of 水平 to the end of the text, so only
        // the number and 分 are highlighted.
        levelPattern.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE999")), levelPattern.indexOf("水平") + 2, levelPattern.length, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_ielts_score.text = levelPattern

        // Only the first matching branch runs, so shared boundaries go to the lower band. For
        // example, 5.0 maps to the 四级 course and 6.0 maps to the 六级 course. With whole scores, 7
        // lands in the last band.
        when {
            currentCEF >= 0.0 && currentCEF <= 5.0 -> levelName = "四级的口语学习课程"
            currentCEF >= 5.0 && currentCEF <= 5.5 -> levelName = "五级的口语学习课程"
            currentCEF >= 5.5 && currentCEF <= 6.0 -> levelName = "六级的口语学习课程"
            currentCEF >= 6.0 && currentCEF <= 6.5 -> levelName = "七级的口语学习课程"
            currentCEF >= 6.5 && currentCEF <= 7.0 -> levelName = "英语口语红宝书"
        }
        curriculumText =
                SpannableString(getString(R.string.ielts_curriculum_score_show) + levelName + ",快前往学习吧。")
        // The highlight starts right after the first 》 and spans exactly the length of levelName.
        curriculumText!!.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE999")),
            curriculumText!!.indexOf("》") + 1,
            curriculumText!!.indexOf("》") + 1 + levelName!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_ielts_oral_level.text = curriculumText
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_ielts_keyking_course_diversion)
        updateScoreViews()
        // The font is applied after setContentView, once the synthetic view reference can be
        // resolved.
        TypefaceHelper.applyFont(tv_ielts_level, Font.poppins_medium)
    }

}
