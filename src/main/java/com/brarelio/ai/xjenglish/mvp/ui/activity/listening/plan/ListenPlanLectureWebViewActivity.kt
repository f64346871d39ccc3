/*
 * Shows a lecture page in a WebView whose script can restart the lecture test for the card this
 * screen was opened with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseActivity

class ListenPlanLectureWebViewActivity:WebViewActivity() {

    private var cardId=0

    /**
     * Ignores both arguments, opens the exercise screen with cardId and lectureType "1", then
     * finishes this screen.
     */
    @JavascriptInterface
    fun customizeAgainLectureTest(obj:String,freeTimes:String?) {
        startActivity(Intent(this,ListeningPlanExerciseActivity::class.java).putExtra("cardId",cardId).putExtra("lectureType","1"))
        finish()
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        cardId=intent.getIntExtra("cardId",0)
    }
}
