/*
 * Confirmation screen for starting account unregistration: the back arrow and cancel both leave
 * through onBackPressed, while confirm opens UnregisterReasonActivity to continue the flow.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R

class UnregisterEntranceActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregister_entrance)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            onBackPressed()
        }

        // Starts the reason screen on top without finishing this one, so backing out of it returns
        // here.
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            startActivity(Intent(this, UnregisterReasonActivity::class.java))
        }
    }

}
