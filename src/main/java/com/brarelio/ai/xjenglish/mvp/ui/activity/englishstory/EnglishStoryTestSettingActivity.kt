/*
 * Settings screen for a story test where the user taps one of two level buttons, which only
 * restyles them. loadData flips LoadSir from loading straight to success without fetching
 * anything, and the error view's retry calls it again. setLevel wraps updateLevelButtons in a
 * progress dialog that is shown and dismissed within the same call. onCreate also wires the back
 * arrow and bolds the label at the start of the word hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class EnglishStoryTestSettingActivity : AppCompatActivity() {

    lateinit var loadService: LoadService<*>

    /**
     * No work happens between the two calls, so the loading view is replaced immediately.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)

        loadService.showSuccess()
    }

    /**
     * The chosen level is not stored by any shown code. Only the button styling reflects it.
     */
    fun setLevel(level: Int) {
        ProgressDialogHelper.showProgressDialogWithStyle(this)

        updateLevelButtons(level)
        ProgressDialogHelper.dismissProgressDialog()
    }

    /**
     * Level 1 fills the junior button and gives it white text. Level 2 does the same for the high
     * button. Any other value outlines both buttons with dark text, so neither looks selected.
     */
    fun updateLevelButtons(i: Int) {
        val juniorView = findViewById<TextView>(R.id.junior_tv)
        val highView = findViewById<TextView>(R.id.high_tv)

        when (i) {
            1 ->  {
                juniorView.setBackgroundResource(R.drawable.bg_radius25_307bfe)
                juniorView.setTextColor(resources.getColor(R.color.white))

                highView.setBackgroundResource(R.drawable.bg_border_1_cbdeff_radius_25)
                highView.setTextColor(Color.parseColor("#1F1F1F"))
            }
            2 -> {
                juniorView.setBackgroundResource(R.drawable.bg_border_1_cbdeff_radius_25)
                juniorView.setTextColor(Color.parseColor("#1F1F1F"))

                highView.setBackgroundResource(R.drawable.bg_radius25_307bfe)
                highView.setTextColor(resources.getColor(R.color.white))
            }
            else -> {
                juniorView.setBackgroundResource(R.drawable.bg_border_1_cbdeff_radius_25)
                juniorView.setTextColor(Color.parseColor("#1F1F1F"))

                highView.setBackgroundResource(R.drawable.bg_border_1_cbdeff_radius_25)
                highView.setTextColor(Color.parseColor("#1F1F1F"))
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_english_story_test_setting)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // This assignment must come before the loadData call below, which reads the lateinit
        // property.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ScrollView>(R.id.scroll_view)) {
                loadData()
            }

        loadData()

        findViewById<TextView>(R.id.junior_tv).setOnClickListener {
            setLevel(1)
        }

        findViewById<TextView>(R.id.high_tv).setOnClickListener {
            setLevel(2)
        }

        val hint = findViewById<TextView>(R.id.word_hint_tv)
        val ss = SpannableString("词汇专项：我们提取出了每季课程中包含的中、高考词汇，重点考核每季课程的前30个高频词汇或短语，考查学习者对词汇及语法点的运用，达到温故知新、举一反三的效果。")
        // The span runs from 0 to the length of the label prefix, which is 5 characters, so only
        // the label is bold. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unbolded.
        ss.setSpan(StyleSpan(Typeface.BOLD),0,"词汇专项：".length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint.text = ss
    }
}
