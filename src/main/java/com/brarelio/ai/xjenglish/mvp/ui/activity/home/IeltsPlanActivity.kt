/*
 * Shows a static IELTS plan screen from the activity_ielts_plan layout, with a transparent system
 * bar and a back button that closes it; other code opens it through Launcher.start.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ClickUtils
import kotlinx.android.synthetic.main.activity_ielts_plan.*

class IeltsPlanActivity : AppCompatActivity() {

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, IeltsPlanActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context such as an Application or Service, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_ielts_plan)
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .transparentBar()
                .init()
        ClickUtils.setOnClickListener(back){
            finish()
        }
    }

}
