/*
 * Supplies a LoadSir empty page: the shared vocabulary-empty layout, with image and hint text
 * taken from constructor values that default to a homework picture and message.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.kingja.loadsir.callback.Callback

class IeltsHomeworkEmptyCallback(var imageId: Int=R.mipmap.ielts_words_vocabulary_empty_2, var str: String="作业空空的呦！\n小主可以查看往期作业呦！"): Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_ielts_words_vocabulary_empty
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return false
    }

    /**
     * A null view or a missing id skips that update and leaves the layout's own content in place.
     */
    override fun onViewCreate(context: Context?, view: View?) {
        view?.findViewById<ImageView>(R.id.iv_empt_mess)?.setImageResource(imageId)
        view?.findViewById<TextView>(R.id.hint_text)?.text = str
    }
}
