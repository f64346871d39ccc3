/*
 * Opens the word test screen for a date row, passing the book id as an Int, the row's date, the
 * word type and showShare set to false. A non-integer book id stops the click before any screen
 * opens, and tracking runs on both paths.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyDateBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class TestClickListener(private val textView: TextView, private val adapter: IeltsWordsVocabularyAdapter, private val entity: MultiItemEntity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val context = textView.context
        val intent = Intent(textView.context, IeltsWordsTestActivity::class.java)
        // bookId comes from the adapter as a string, so "7" yields 7, while a non-numeric value
        // gives null.
        val bookId = adapter.bookId.toIntOrNull()

        if (bookId == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // The entity is cast to a date bean here, so a word row bound to this listener would
        // throw.
        context.startActivity(intent.putExtra("bookId", bookId)
            .putExtra("date", (entity as IeltsWordVocabularyDateBean).date)
            .putExtra("wordType", adapter.type)
            .putExtra("showShare", false))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
