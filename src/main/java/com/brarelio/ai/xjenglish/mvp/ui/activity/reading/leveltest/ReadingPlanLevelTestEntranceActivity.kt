/*
 * Entrance screen of the reading level test: shows how many tests remain this month and the
 * estimated minimum duration, both read from intent extras. Pressing next calls
 * TestStartWidget.onTestStart and opens ReadingPlanLevelTestCollectInfoActivity with the
 * evaluation and progress extras forwarded. It then reports RESULT_OK and finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.TestStartWidget

// 阅读水平测试入口界面
class ReadingPlanLevelTestEntranceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v_reading_level_test_entrance)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // When the extras are absent the screen shows 0 remaining tests and 5 minutes.
        findViewById<TextView>(R.id.tv_level_num_success).text = "本月剩余测试次数 ${intent.getIntExtra("leftTimes",0)} 次"
        findViewById<TextView>(R.id.test_time_length_tv).text = "测试最快用时约为 ${intent.getIntExtra("evaluationTime",5)} 分钟"

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            TestStartWidget.onTestStart(this@ReadingPlanLevelTestEntranceActivity)

            // Only the listed extras are passed on. reportPage is a string and is forwarded as
            // null when absent; the integers default to 0.
            startActivity(
                Intent(this@ReadingPlanLevelTestEntranceActivity, ReadingPlanLevelTestCollectInfoActivity::class.java)
                    .putExtra("evaluationId",intent.getIntExtra("evaluationId",0))
                    .putExtra("leftTimes",intent.getIntExtra("leftTimes",0))
                    .putExtra("lastTime",intent.getIntExtra("lastTime",0))
                    .putExtra("reportPage",intent.getStringExtra("reportPage"))
                    .putExtra("isStart",intent.getIntExtra("isStart",0))
                    .putExtra("model",intent.getIntExtra("model",0))
                    .putExtra("isFinished",intent.getIntExtra("isFinished",0))
                    .putExtra("reportStatus",intent.getIntExtra("reportStatus",0))
                )
            // The result is set before finish so that a caller that started this screen for a
            // result receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
