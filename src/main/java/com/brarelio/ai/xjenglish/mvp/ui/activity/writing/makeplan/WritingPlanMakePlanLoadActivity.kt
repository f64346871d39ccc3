/*
 * Shows a looping animation with three progress messages, then moves to the next screen after 4.5
 * seconds. onCreate posts the message changes and navigateRunnable on the wait text view.
 * onDestroy removes that runnable, so navigation cannot fire after the screen is destroyed. Any
 * non-zero type opens WritingPlanMakePlanActivity with the type forwarded, and type 0 opens
 * WritingPlanMakePlanSelectTypeActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R

class WritingPlanMakePlanLoadActivity : AppCompatActivity() {

    private var planType = "写作"

    /**
     * Kept in a field so onDestroy can remove this exact instance from the view's queue.
     */
    private val navigateRunnable = Runnable { navigateToNext() }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_make_plan_load)

        // 返回上一页
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<LottieAnimationView>(R.id.lottie_animation)?.apply {
            // -1 is Lottie's infinite repeat count, so the animation loops until the screen
            // closes.
            repeatCount = -1
        }

        val titles = listOf(
            "正在分析分数...",
            "正在匹配能力...",
            "正在准备计划..."
        )

        val interval = 1500L // 每1.5秒切换一次进度状态

        // Messages appear at 0, 1500 and 3000 ms; the last one stays until navigation.
        for ((index, title) in titles.withIndex()) {
            findViewById<TextView>(R.id.wait_word_tv)?.postDelayed({
                showWaitWord(title)
            }, index * interval)
        }

        var type = intent.getIntExtra("type", 0)
        planType =when(type){
            1->{
                "阅读"
            }
            else->{
                "写作"
            }
        }
        findViewById<TextView>(R.id.title_tv).text = "制定${planType}备考计划"
        // 4500 ms is three intervals, so navigation comes one interval after the third message.
        findViewById<TextView>(R.id.wait_word_tv)?.postDelayed(navigateRunnable, 4500L)
    }

    override fun onDestroy() {
        findViewById<TextView>(R.id.wait_word_tv)?.removeCallbacks(navigateRunnable)
        super.onDestroy()
    }

    private fun navigateToNext() {
        this.startActivity(
           if( intent.getIntExtra("type", 0)!=0)
               Intent(this, WritingPlanMakePlanActivity ::class.java).
               putExtra("type",intent.getIntExtra("type", 0))
        else Intent(this, WritingPlanMakePlanSelectTypeActivity::class.java))
        // Finishing drops this screen from the back stack, so going back from the next screen
        // skips it.
        finish()

    }

    private fun showWaitWord(title: String) {
        findViewById<TextView>(R.id.wait_word_tv)?.text = title

    }


}
