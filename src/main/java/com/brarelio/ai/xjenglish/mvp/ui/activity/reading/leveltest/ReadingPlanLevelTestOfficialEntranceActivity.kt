/*
 * Entry screen shown before the official evaluation. Tapping next passes the evaluationId and
 * officerEvaluationQues extras from this screen's own intent on to
 * ReadingPlanLevelTestOfficialEvaluationActivity. The screen then closes itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import kotlinx.android.synthetic.main.activity_reading_plan_level_test_official_entrance.*

class ReadingPlanLevelTestOfficialEntranceActivity : AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_level_test_official_entrance)

        tv_next.setOnClickListener {
            // evaluationId falls back to 0 when the extra is missing; the question extra is
            // forwarded as a Serializable, or null if it is absent.
            startActivity(
                Intent(this@ReadingPlanLevelTestOfficialEntranceActivity,
                    ReadingPlanLevelTestOfficialEvaluationActivity::class.java)
                    .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                    .putExtra("officerEvaluationQues", intent.getSerializableExtra("officerEvaluationQues")))

            // Closing after the start means back from the evaluation skips this entry screen.
            finish()
        }
    }
}
