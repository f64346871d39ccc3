/*
 * Shows the result of a crusher session from the rightCount and totalCount extras: the question
 * counter shows the total on both sides, and the accuracy line shows rightCount as a whole
 * percentage of totalCount. Both the back icon and the start button close the screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher

import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R

class IeltsPlanOralCrusherFinishActivity: AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ilets_plan_oral_crusher_finish_activity)
        ImmersionBar.with(this)
            .statusBarColor("#FFFFFF")
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            super.onBackPressed()
        }
        val rightCount = intent.getIntExtra("rightCount", 0)
        val totalCount = intent.getIntExtra("totalCount", 0)
        findViewById<TextView>(R.id.question_count_tv).text = "${totalCount}/${totalCount}"
        // Float division followed by toInt truncates, so 7 of 9 is 77.7… and shows as 77%. With
        // totalCount 0, 0/0 gives NaN and shows 0%, while a nonzero rightCount gives Infinity,
        // which toInt turns into Int.MAX_VALUE.
        findViewById<TextView>(R.id.correct_percent_tv).text = "正确率 ${(rightCount * 100.0f / totalCount).toInt()}%"
        findViewById<TextView>(R.id.start_button).setOnClickListener {
            finish()
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
