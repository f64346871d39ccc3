/*
 * Shows a waiting screen with a looping Lottie animation while a plan is being made, with a title
 * chosen by the incoming type extra. After 1.5 seconds it forwards the planType and type extras to
 * WritingPlanMakePlanActivity and closes itself, so going back skips this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.brarelio.ai.xjenglish.R

class WritingPlanMakePlanLoadFinishActivity : AppCompatActivity() {

    /**
     * Default label; it stays 写作 when the type extra is missing or holds any value other than 0 or
     * 1.
     */
    private var typeLabel = "写作"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_make_plan_load_finish)

        // 返回按钮
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // 开启 Lottie 动画循环
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.apply {
            repeatCount = LottieDrawable.INFINITE
        }

        // 类型标签（type: 0=写作, 1=阅读）
        when (intent.getIntExtra("type", 0)) {
            0 -> typeLabel = "写作"
            1 -> typeLabel = "阅读"
        }

        // 标题
        findViewById<TextView>(R.id.title_tv).text = "制定${typeLabel}备考计划"

        // 等待文字
        findViewById<TextView>(R.id.wait_word_tv)?.text = "根据你的目标智能制定计划中..."

        // 1.5秒后跳转到 WritingPlanMakePlanActivity
        findViewById<TextView>(R.id.wait_word_tv)?.postDelayed({
            // Skips navigation if the user left during the delay, so the next screen is not opened
            // after this one was closed.
            if (isFinishing) return@postDelayed
            startActivity(
                Intent(this, WritingPlanMakePlanActivity::class.java)
                    .putExtra("planType", intent.getIntExtra("planType", 0))
                    .putExtra("type", intent.getIntExtra("type", 0))
            )
            finish()
        }, 1500L)
    }
}
