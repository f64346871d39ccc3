/*
 * Last step before type selection: takes the date of the previous official exam from a DatePicker
 * and passes it on. Pressing next joins the picker's year, month and day strings with hyphens into
 * "lastOfficalTestTime". It also copies the score, evaluation and progress extras received from
 * the score screen unchanged. It then opens ReadingPlanLevelTestSelectTypeActivity and finishes
 * itself, so back does not return here.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker.DatePicker

// 上次官方考试的时间选择界面
class ReadingPlanLevelTestCollectInfoDateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v_reading_level_test_collect_info_date)

        // The back arrow reports RESULT_CANCELED to a caller that started this screen for a
        // result, then leaves through the normal back handling.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }

        findViewById<TextView>(R.id.title_tv).text = "雅思阅读水平测试"

        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            // The three parts arrive as strings and are concatenated without any reformatting, so
            // the forwarded value is exactly what the picker returns, separated by hyphens.
            val year: String = findViewById<DatePicker>(R.id.date_picker).getYear()
            val month: String = findViewById<DatePicker>(R.id.date_picker).getMonth()
            val day: String = findViewById<DatePicker>(R.id.date_picker).getDay()
            // Missing extras fall back to defaults: examFlag becomes 1, the other integers 0, and
            // a missing lastOfficalTestScore is forwarded as null.
            startActivity(
                Intent(this@ReadingPlanLevelTestCollectInfoDateActivity, ReadingPlanLevelTestSelectTypeActivity::class.java)
                .putExtra("lastOfficalTestTime", "$year-$month-$day")
                .putExtra("examFlag", intent.getIntExtra("examFlag",1))
                .putExtra("evaluationId", intent.getIntExtra("evaluationId",0))
                .putExtra("lastOfficalTestScore", intent.getStringExtra("lastOfficalTestScore"))
                    .putExtra("isStart", intent.getIntExtra("isStart",0))
                    .putExtra("model", intent.getIntExtra("model",0))
                    .putExtra("quesId", intent.getIntExtra("quesId",0))
                    .putExtra("isFinished", intent.getIntExtra("isFinished",0))
                .putExtra("reportStatus", intent.getIntExtra("reportStatus",0))
                )
            // Finishing after the launch removes this screen from the back stack.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
