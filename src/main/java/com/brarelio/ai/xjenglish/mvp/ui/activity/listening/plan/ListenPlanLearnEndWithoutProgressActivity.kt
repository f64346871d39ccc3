/*
 * End screen for a plan session without a progress display. It keeps ListenPlanLearnEndActivity's
 * flow but supplies its own layout and setup. The page is titled from the "type" extra and shows a
 * random encouragement. The next button returns to ListenPlanLearnHomeActivity for the same cardId
 * and finishes this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R

import java.util.Random

class ListenPlanLearnEndWithoutProgressActivity : ListenPlanLearnEndActivity() {
    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_plan_learn_end_without_progress, null)
    }



    override fun initData() {

        findViewById<LinearLayout>(R.id.ll_hit).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_eng).visibility = View.VISIBLE
        // A missing extra defaults to 0, which matches no title case.
        val type = intent.getIntExtra("type", 0)
        Log.i("tag", "type========$type")
        setTitleByType(type)

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ListenPlanLearnHomeActivity::class.java
                ).putExtra("cardId", intent.getIntExtra("cardId", 0))
            )
            // finish removes this screen, so going back from the home screen does not return here.
            finish()
        }
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBackPressed()
        }

    }

    fun setTitleByType(type: Int){
        // Types 2 and 3 share one title. Any other type keeps the Activity's current title, which
        // is still written into tv_title below.
        when (type) {
            1 -> {
                title = "词汇"
            }
            2, 3 -> {
                title = "重点句子"
            }
            4 -> {
                title = "篇章精听"
            }
            5 -> {
                title = "篇章跟读"
            }
            6 -> {
                title = "篇章听写"
            }
            else -> {
            }
        }
        findViewById<TextView>(R.id.tv_title).text = title
        // show a random hint
        findViewById<TextView>(R.id.tv_hit).text =
            getHitTexts()[Random().nextInt(getHitTexts().size)]
    }

    /** The encouragements the end screen shows, one picked at random. */
    private fun getHitTexts(): List<String> = listOf("加油", "表现不错", "完美无敌")
}
