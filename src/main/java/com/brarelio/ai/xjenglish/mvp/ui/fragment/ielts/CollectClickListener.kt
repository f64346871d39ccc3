/*
 * Toggles a word's collected state when its icon is tapped. The word id goes to the collect
 * service as a multipart form field; then the entity's flag flips, its row redraws and a toast
 * reports the new state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import okhttp3.MultipartBody

internal class CollectClickListener(private val imageView: ImageView, private val adapter: IeltsWordsVocabularyAdapter, private val entity: MultiItemEntity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val ieltsWordBean = entity as IeltsWordVocabularyBean
        if (!ieltsWordBean.collectClickable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Cleared before the request so that taps made during it return early. Both callbacks
        // below set it back to true.
        ieltsWordBean.collectClickable = false
        CommonUtils.callService(imageView.context, IeltsService::class.java, { s: IeltsService -> s.setCollectWord(MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("wordId", (ieltsWordBean.wordId?.toString() ?: ""))
            .build()) }, {
            // Posted to the view so that the flag change, the adapter refresh and the toast run on
            // the UI thread.
            imageView.post {
                ieltsWordBean.collected = !ieltsWordBean.collected
                ieltsWordBean.collectClickable = true
                val position = adapter.data.indexOf(ieltsWordBean)
                // Adapter positions count header views, so a word at data index 3 with one header
                // refreshes position 4. An index of -1 means the item is no longer in the list, so
                // nothing is refreshed.
                if (position >= 0) adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                ToastUtils.showCenterToast(imageView.context, if (ieltsWordBean.collected) "收藏成功" else "取消收藏")
            }
        }, {
            ieltsWordBean.collectClickable = true
        })
        // The click is tracked here after the request starts and also on the early-return path
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
