/*
 * Acts as the entry screen for the crusher exercise. Its start button launches
 * IeltsPlanOralCrusherActivity with request code 1000 and forwards the lecture and unit string
 * extras this screen received. When that activity comes back with RESULT_OK under the same code,
 * this screen finishes as well, so the user returns past it to whatever opened it. Any other
 * result leaves it open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R

class IeltsPlanOralCrusherEntranceActivity : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A crusher screen closed by back without a result set returns RESULT_CANCELED, which
        // keeps this screen showing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ilets_plan_oral_crusher_entrance_activity)

        // Gives the screen a white status bar with dark status icons.
        ImmersionBar.with(this)
            .statusBarColor("#FFFFFF")
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.start_button).setOnClickListener {
            // An absent extra is forwarded as null, so the crusher screen sees it as missing too.
            startActivityForResult(
                Intent(this, IeltsPlanOralCrusherActivity::class.java)
                    .putExtra("lecture", intent.getStringExtra("lecture"))
                    .putExtra("unit", intent.getStringExtra("unit"))
                , 1000
            )
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
