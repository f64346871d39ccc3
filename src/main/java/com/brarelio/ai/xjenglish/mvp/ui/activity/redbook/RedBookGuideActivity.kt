/*
 * Shows a full-screen guide page for the red book section and keeps the screen on while it is
 * open. Its start button records showedRedBookGuide as true in preferences, then opens
 * RedBookHomeActivity and finishes, so the guide leaves the back stack. Its back button takes the
 * normal back path.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import kotlinx.android.synthetic.main.activity_redbook_guide.*

class RedBookGuideActivity : AppCompatActivity() {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_redbook_guide)
        // start and back are null-checked, so a layout that lacks either view just skips that
        // listener.
        start?.let {
            it.setOnClickListener {
                commitPrefs {
                    putBoolean("showedRedBookGuide", true)
                }
                startActivity(Intent(it.context, RedBookHomeActivity::class.java))
                finish()
            }
        }
        back?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Page tracking ends on pause and restarts on resume, keyed by the class name.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }
}
