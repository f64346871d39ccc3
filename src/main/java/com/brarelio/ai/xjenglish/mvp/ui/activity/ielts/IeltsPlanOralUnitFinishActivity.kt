/*
 * Shows a unit-completion screen: the headline embeds the "unit" extra, the counter shows the
 * "questionNum" extra, and both the back icon and the finish text close the screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R

class IeltsPlanOralUnitFinishActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ilets_plan_oral_finish_activity)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.finish_tv).setOnClickListener {
            finish()
        }
        // A missing "unit" extra leaves the number blank rather than printing null.
        findViewById<TextView>(R.id.tv_push).text = "完成Unit " + (intent.getStringExtra("unit") ?: "") + " 全部机经内容"
        var count = intent.getIntExtra("questionNum", 0)
        // Both halves use the same count, so 12 questions show "12/12", and a missing extra shows
        // "0/0".
        findViewById<TextView>(R.id.tv_number).text = "${count}/${count}"
    }
}
