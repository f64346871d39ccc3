/*
 * Collects the first answer of the IELTS reading level test as a yes/no choice kept in examFlag.
 * Tapping either option sets the flag, swaps the selected and unselected styling of the two
 * buttons, and then calls setNextButton. setNextButton enables the next button and attaches the
 * listener for the chosen route. Yes leads to ReadingPlanLevelTestCollectInfoScoreActivity and no
 * leads to ReadingPlanLevelTestSelectTypeActivity. Both routes forward the same intent extras plus
 * examFlag and then finish this screen. The flag is saved and restored across recreation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R

class ReadingPlanLevelTestCollectInfoActivity : AppCompatActivity() {

    /**
     * 0 means nothing is chosen yet, 1 means tv_yes and 2 means tv_no; setNextButton acts only on
     * these three values.
     */
    var examFlag = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_levle_test_collect_info)

        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        findViewById<TextView>(R.id.title_text_view).text = "雅思阅读水平测试"

        findViewById<TextView>(R.id.tv_yes).setOnClickListener {
            // Setting the flag before setNextButton matters, because setNextButton picks the
            // destination from it.
            examFlag = 1
            findViewById<TextView>(R.id.tv_yes).setBackgroundResource(R.mipmap.reading_level_test_info_selected)
            findViewById<TextView>(R.id.tv_yes).setTextColor(Color.parseColor("#217BFF"))
            findViewById<TextView>(R.id.tv_no).setBackgroundResource(R.mipmap.reading_level_test_info_unselected)
            findViewById<TextView>(R.id.tv_no).setTextColor(Color.parseColor("#555555"))

            setNextButton()
        }

        findViewById<TextView>(R.id.tv_no).setOnClickListener{
            examFlag = 2
            findViewById<TextView>(R.id.tv_yes).setBackgroundResource(R.mipmap.reading_level_test_info_unselected)
            findViewById<TextView>(R.id.tv_yes).setTextColor(Color.parseColor("#555555"))
            findViewById<TextView>(R.id.tv_no).setBackgroundResource(R.mipmap.reading_level_test_info_selected)
            findViewById<TextView>(R.id.tv_no).setTextColor(Color.parseColor("#217BFF"))

            setNextButton()
        }
        // The flag is still 0 at this point, so the next button starts disabled with the
        // level-test background.
        setNextButton()
    }

    /**
     * This runs after onCreate, so the restored flag replaces the 0 set there, and setNextButton
     * re-enables the matching route; getInt gives 0 if the key was never saved.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        examFlag = savedInstanceState.getInt("examFlag")
        setNextButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("examFlag", examFlag)
    }

    fun setNextButton(){
        // Any value outside 0 to 2 leaves the button exactly as it was.
        when (examFlag) {
            0 -> {
                // Choosing an option cannot bring the flag back to 0, so this branch is reached
                // only from onCreate or a restore that saved 0.
                findViewById<TextView>(R.id.tv_next).isEnabled = false
                findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.mipmap.button_bg_level_test)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_next).isEnabled = true
                findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.mipmap.button_bg_essence)

                // Each call replaces the previous click listener, so the most recent choice
                // decides where the button leads. For example, tapping yes and then no sends the
                // user to the type-selection screen.
                findViewById<TextView>(R.id.tv_next).setOnClickListener {
                    // Missing int extras are forwarded as 0 and missing string extras as null; the
                    // extra keys are passed on exactly as spelled.
                    runCallback {startActivity(Intent(this, ReadingPlanLevelTestCollectInfoScoreActivity::class.java)
                        .putExtra("examFlag", examFlag)
                        .putExtra("currentScore", intent.getStringExtra("currentScore"))
                        .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                        .putExtra("lastOfficalTestScore",
                            intent.getStringExtra("lastOfficalTestScore"))
                        .putExtra("lastOfficalTestTime",
                            intent.getStringExtra("lastOfficalTestTime"))
                        .putExtra("isStart", intent.getIntExtra("isStart", 0))
                        .putExtra("model", intent.getIntExtra("model", 0))
                        .putExtra("quesId", intent.getIntExtra("quesId", 0))
                        .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                        .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0)))
                        // Finishing right after starting the next screen removes this one from the
                        // back stack, so Back from the next screen does not return here.
                        finish()
                    }
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_next).isEnabled = true
                findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.mipmap.button_bg_essence)

                findViewById<TextView>(R.id.tv_next).setOnClickListener {
                    // This branch builds the same extras as the yes route, differing only in its
                    // target activity.
                    runCallback {
                        startActivity(Intent(this, ReadingPlanLevelTestSelectTypeActivity::class.java)
                        .putExtra("examFlag", examFlag)
                        .putExtra("currentScore", intent.getStringExtra("currentScore"))
                        .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                        .putExtra("lastOfficalTestScore",
                            intent.getStringExtra("lastOfficalTestScore"))
                        .putExtra("lastOfficalTestTime",
                            intent.getStringExtra("lastOfficalTestTime"))
                        .putExtra("isStart", intent.getIntExtra("isStart", 0))
                        .putExtra("model", intent.getIntExtra("model", 0))
                        .putExtra("quesId", intent.getIntExtra("quesId", 0))
                        .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                        .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0)))
                    finish()
                    }
                }
            }
        }

    }

    /**
     * Invokes the callback immediately on the calling thread, with no delay, guard or error
     * handling.
     */
    fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }
}
