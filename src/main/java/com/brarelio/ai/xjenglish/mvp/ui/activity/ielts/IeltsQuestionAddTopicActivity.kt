/*
 * Sets up the shared title bar for the screen that adds topics to a question set, with the back
 * arrow and divider hidden and a blue "完成" action that only closes the screen. Tapping the search
 * row opens the search result screen in add-topic mode and passes on the setId this screen was
 * started with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity

/**
 * 添加题目
 */
class IeltsQuestionAddTopicActivity : TitleActivity() {

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_question_add_topic, null)
    }

    override fun initData() {
        val mTitle = findViewById<TextView>(R.id.tv_title_view)
        mTitle.text = "添加topic到题单"

        val mBack = findViewById<ImageView>(R.id.iv_title_left)
        mBack.visibility = View.GONE

        val mRight = findViewById<RelativeLayout>(R.id.rl_title_right)
        mRight.visibility = View.VISIBLE

        val mLine = findViewById<TextView>(R.id.view_cut_line)
        mLine.visibility = View.GONE

        val mRightText = findViewById<TextView>(R.id.tv_title_right)
        mRightText.visibility = View.VISIBLE
        mRightText.text = "完成"
        mRightText.setTextColor(Color.parseColor("#327CFE"))
        mRightText.setOnClickListener {
            finish()
        }

        val rl_search = findViewById<RelativeLayout>(R.id.rl_search)
        rl_search.setOnClickListener {
            // If the launching intent has no "setId" extra, 0 is forwarded. Nothing waits for a
            // result here, so this screen stays open underneath.
            startActivity(
                Intent(this, IeltsJiJingSearchResultActivity::class.java)
                    .putExtra("addTopic", true)
                    .putExtra("setId", intent.getIntExtra("setId", 0))
            )
        }

    }

}
