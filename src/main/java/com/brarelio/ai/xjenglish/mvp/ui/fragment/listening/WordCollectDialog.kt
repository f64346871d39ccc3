/*
 * Builds and shows a bottom card for one looked-up word. Its handlers share one local value,
 * survival: it starts as collectStatus, goes out with each collect request and is flipped
 * according to the server's reply, so repeated taps alternate between the two requests. The detail
 * link opens ListeningWordDetailActivity with textId and the word, then closes the card. Each
 * phonetic icon plays the audio of its own accent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningWordDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WordDetailDialog
import okhttp3.MultipartBody

/**
 * The word card of the intensive page: phonetics with audio, paraphrases, a collect toggle
 * (collectStatus 0 = collected, 1 = not) and a link to the word's detail page; onDismiss runs
 * when the card closes.
 */
internal fun ListeningOriginalFragment.showWordCollectDialog(
    activity: Activity,
    bean: SearchWordDetailBean,
    collectStatus: Int,
    onDismiss: () -> Unit
) {
    // Captured by the collect handler below and rewritten after every reply; it is the value sent
    // with the next request.
    var survival = collectStatus
    WordDetailDialog().apply {
        setContext(activity)
        setLayoutId(R.layout.dialog_word)
        setClickListener(R.id.detail_tv) {
            activity.startActivity(
                Intent(activity, ListeningWordDetailActivity::class.java)
                    .putExtra("textId", textId)
                    .putExtra("word", bean.word)
            )
            dismiss()
        }
        // Each phonetic row is hidden when its symbol text is empty. With ?. the visibility stays
        // as laid out if getDialog() returns null at this point.
        getDialog()?.findViewById<LinearLayout>(R.id.ukLayout)?.visibility =
            if (bean.phoneticSymbolUS.isEmptyText()) View.GONE else View.VISIBLE
        getDialog()?.findViewById<LinearLayout>(R.id.usLayout)?.visibility =
            if (bean.phoneticSymbolUK.isEmptyText()) View.GONE else View.VISIBLE
        setText(R.id.wordTV, bean.word)
        // The cast requires the paraphrases list to be an ArrayList at runtime.
        paraphrases = bean.paraphrases as ArrayList<SearchWordDetailBean.ParaphrasesBean>
        collected = bean.isCollectStat
        setText(R.id.ukTV, "美${bean.phoneticSymbolUS}")
        setText(R.id.usTV, "英${bean.phoneticSymbolUK}")
        setClickListener(R.id.collectionTV) {
            val viewCtv = it as CheckedTextView
            sendRequestFullWithDefaults(activity, ListeningService::class.java, { service ->
                service.changeUserWordsColtStat(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("textId", textId.toString())
                        .addFormDataPart("word", bean.word)
                        .addFormDataPart("survival", survival.toString())
                        .build()
                )
            }, { result ->
                viewCtv.toggle()
                // toggle() above flips the check mark on any reply, while the label and the next
                // value follow result.survival. Example: collectStatus is 1, so a tap sends
                // survival 1; a reply with survival 1 shows the collected label and sets survival
                // to 0, so the next tap sends 0.
                if (result.survival == 1) {
                    viewCtv.text = "已收藏"
                    ToastUtils.showCenterToast(activity, "收藏成功")
                    survival = 0
                } else {
                    viewCtv.text = "收藏"
                    ToastUtils.showCenterToast(activity, "取消收藏成功")
                    survival = 1
                }
            })
        }
        // The tapped icon is kept in animationView before playWordAudio runs; the view must be a
        // LottieAnimationView or the cast throws.
        setClickListener(R.id.usIV) {
            animationView = it as LottieAnimationView
            playWordAudio(bean.audioUrlUS)
        }
        setClickListener(R.id.ukIV) {
            animationView = it as LottieAnimationView
            playWordAudio(bean.audioUrlUK)
        }
        show("dialog_type_bottom")
        // Attached after show(), to whatever dialog getDialog() then returns. onDismiss runs
        // whenever that dialog is dismissed, including by the detail link's dismiss().
        getDialog()?.setOnDismissListener { onDismiss() }
    }
}
