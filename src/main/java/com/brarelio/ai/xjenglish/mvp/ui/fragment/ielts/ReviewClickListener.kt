/*
 * Opens the word card screen for a date row, passing the adapter's title, the book id, the row's
 * date and the word type. A book id that is not an integer, such as "abc", stops navigation, while
 * "12" is sent as the Int 12. The click is tracked on both paths.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyDateBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ReviewClickListener(private val textView: TextView, private val adapter: IeltsWordsVocabularyAdapter, private val entity: MultiItemEntity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val context = textView.context
        val intent = Intent(textView.context, IeltsWordCardActivity::class.java).putExtra("title", adapter.title)
        val bookId = adapter.bookId.toIntOrNull()
        if (bookId == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // The entity must be a date bean; any other item type makes the cast throw.
        context.startActivity(intent.putExtra("bookId", bookId)
            .putExtra("date", (entity as IeltsWordVocabularyDateBean).date)
            .putExtra("wordType", adapter.type))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
