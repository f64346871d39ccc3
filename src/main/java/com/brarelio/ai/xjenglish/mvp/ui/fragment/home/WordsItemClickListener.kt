/*
 * Opens the word detail screen for a clicked item. It first bumps the read count shown on the
 * item's card, then reports the click to analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

class WordsItemClickListener(
    private val itemLayout: View,
    private val item: WordsItemBean.ReturnInfoBean,
    private val fragment: HomeFragment3,
    private val ref: Ref.ObjectRef<*>,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val watchView = itemLayout.findViewById<TextView>(R.id.iwords_items_watch)
        // The count comes from the view's tag, not its text. A missing or non-integer tag yields
        // null, which clears the label, and the tag itself stays unchanged.
        val text = itemLayout.findViewById<TextView>(R.id.iwords_items_watch).tag?.toString()?.toIntOrNull()?.let { "${it + 1}已阅读" }
        watchView.text = text
        val intent = Intent(fragment.activity, WordsDetailActivity::class.java)
        intent.putExtra("wordsId", item.sceneId)
        intent.putExtra("titleName", item.sceneName)
        intent.putExtra("imageUrl", item.scenePicUrl)
        intent.putExtra("detailUrl", item.h5Url)
        // The screen is launched for a result with request code 8193, so the result returns to the
        // hosting activity. Nothing starts if the fragment has no activity.
        fragment.activity?.startActivityForResult(intent, 8193)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
