/*
 * Shows a recommended-reading list in a fragment declared in the layout, reusing
 * ListeningReportDialogActivity as the base. onCreate inflates the layout and then calls
 * initViews. initViews wires the back button and gives the fragment a "type" argument of 0.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.os.Bundle

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_ielts_reading_recommend.*

class IeltsReadingRecommendActivity : ListeningReportDialogActivity() {

    private fun initViews() {
        img_back.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        var bundle = Bundle()
        bundle.putInt("type", 0)
        // The fragment exists only after the layout is inflated in onCreate, so this must run
        // after setContentView; the !! fails if no fragment has the id fragment_recommend.
        supportFragmentManager.findFragmentById(R.id.fragment_recommend)!!.arguments = bundle

    }

    /** This screen holds the recommended list only: there is no other tab to show, the list stays. */
    fun switchTab(tab: Int, subTab: Int, type: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_reading_recommend)
        // Runs after setContentView because img_back and the fragment are found in the inflated
        // layout.
        initViews()
    }
}
