/*
 * Shows a welcome screen under a blue status bar and closes itself when the start control is
 * tapped, returning to whatever launched it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.StretchTextView

class IeltsPlanOralWelcomeActivity : AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ietls_plan_oral_welcome_activity)
        // fitsSystemWindows pads the content so that it sits below the colored status bar instead
        // of under it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#307BFE")
            .navigationBarEnable(true)
            .init()
        // The ?. call skips the listener, rather than throwing, if the layout has no view with
        // this id.
        findViewById<StretchTextView>(R.id.start)?.setOnClickListener {
            finish()
        }

    }
}
