/*
 * Collects why the user wants to unregister and passes that text on to the web deletion page. Six
 * radio buttons are kept mutually exclusive by their own click listeners, which store the chosen
 * position in checkIndex, show or hide a free-text field and enable the next button. Pressing next
 * turns checkIndex into a reason string and starts UnregisterWebViewActivity with the page URL and
 * that reason. checkIndex goes through the instance-state bundle, so a recreated activity keeps
 * the selection.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.coerceAtLeast
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

class UnregisterReasonActivity: AppCompatActivity() {

    /**
     * Selected reason position: -1 until a button is clicked, then 0 to 5, matching checkbox_N and
     * textview_N.
     */
    private var checkIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregister_reason)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<RadioButton>(R.id.checkbox_0).let {
            for ((i, btn) in arrayOf(
                findViewById<RadioButton>(R.id.checkbox_0),
                findViewById<RadioButton>(R.id.checkbox_1),
                findViewById<RadioButton>(R.id.checkbox_2),
                findViewById<RadioButton>(R.id.checkbox_3),
                findViewById<RadioButton>(R.id.checkbox_4),
                findViewById<RadioButton>(R.id.checkbox_5)
            ).withIndex()) {
                btn.setOnClickListener {
                    // Unchecks every other button, so only the clicked one stays checked; clicking
                    // checkbox_2, for example, sets checkIndex to 2 and clears 0, 1, 3, 4 and 5.
                    for ((index, button) in arrayOf(
                        findViewById<RadioButton>(R.id.checkbox_0),
                        findViewById<RadioButton>(R.id.checkbox_1),
                        findViewById<RadioButton>(R.id.checkbox_2),
                        findViewById<RadioButton>(R.id.checkbox_3),
                        findViewById<RadioButton>(R.id.checkbox_4),
                        findViewById<RadioButton>(R.id.checkbox_5)
                    ).withIndex()) {
                        if (index == i) {
                            checkIndex = index
                        }
                        else {
                            button.isChecked = false
                        }
                    }
                    // Position 5 is the free-text option, so the EditText is shown only for it,
                    // and its contents replace a label as the reason.
                    if (i == 5) {
                        findViewById<EditText>(R.id.reason_et).makeVisible()
                    }
                    else {
                        findViewById<EditText>(R.id.reason_et).makeGone()
                    }
                    // Any click enables next and gives it the clickable background.
                    findViewById<TextView>(R.id.next_tv).isEnabled = true
                    findViewById<TextView>(R.id.next_tv).setBackgroundResource(R.drawable.clickable_bg)
                }
            }
        }

        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            // For position 5 the reason is the typed text; otherwise it is the label of textview_N
            // at checkIndex, with the index first passed through coerceAtLeast(0).
            var reason =
                if (checkIndex == 5) findViewById<EditText>(R.id.reason_et).text
                else arrayOf(
                    findViewById<TextView>(R.id.textview_0),
                    findViewById<TextView>(R.id.textview_1),
                    findViewById<TextView>(R.id.textview_2),
                    findViewById<TextView>(R.id.textview_3),
                    findViewById<TextView>(R.id.textview_4),
                    findViewById<TextView>(R.id.textview_5),
                )[checkIndex.coerceAtLeast(0)].text
            Log.d(javaClass.simpleName, reason.toString())
            // The reason is sent as the unregisterReason extra, which UnregisterWebViewActivity
            // reads back when the page asks for it.
            startActivity(
                Intent(this, UnregisterWebViewActivity::class.java)
                    .putExtra(
                        WebViewActivity.urlKey(),
                        "https://live.example/live/h5/account/destory"
                    )
                    .putExtra("unregisterReason", reason.toString())
            )
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key is always written by onSaveInstanceState below.
        checkIndex = savedInstanceState.getInt("checkIndex")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("checkIndex", checkIndex)
    }
}
