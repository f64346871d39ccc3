/*
 * Lets the user pick one of three plan types, then after one second opens
 * WritingPlanMakePlanLoadFinishActivity with the mapped planType and finishes itself. No type
 * extra is sent, so the next screen falls back to type 0 and the writing label.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R

class WritingPlanMakePlanSelectTypeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_make_plan_select_type)

        // 返回按钮
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // 三个类型选择按钮
        val buttons = arrayOf(
            findViewById<TextView>(R.id.tv_type_a), // index 0 → planType 1
            findViewById<TextView>(R.id.tv_type_g), // index 1 → planType 2
            findViewById<TextView>(R.id.tv_type_other) // index 2 → planType 0
        )

        buttons.forEachIndexed { index, tv ->
            tv.setOnClickListener { view ->
                // 禁用所有按钮
                buttons.forEach { it.isEnabled = false }
                // Marks the tapped button; all three stay disabled, so a second tap during the
                // delay cannot start another navigation.
                view.setBackgroundResource(R.drawable.shape_round8_color_f2f7ff)

                // 延迟跳转到下一页
                view.postDelayed({
                    // Skips navigation if the activity is already finishing, for example after a
                    // back press within that second.
                    if (isFinishing) return@postDelayed
                    val planType = when (index) {
                        0 -> 1
                        1 -> 2
                        else -> 0
                    }
                    startActivity(
                        Intent(this, WritingPlanMakePlanLoadFinishActivity::class.java)
                            .putExtra("planType", planType)
                    )
                    finish()
                }, 1000L)
            }
        }
    }
}
