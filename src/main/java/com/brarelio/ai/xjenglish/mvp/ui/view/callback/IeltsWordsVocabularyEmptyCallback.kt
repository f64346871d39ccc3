/*
 * Same LoadSir empty page as the homework variant but without defaults, so every caller must pass
 * the image resource and hint text.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.kingja.loadsir.callback.Callback

class IeltsWordsVocabularyEmptyCallback(var imageId: Int,var str: String): Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_ielts_words_vocabulary_empty
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return false
    }

    /**
     * Runs after the layout from onCreateView is inflated, copying the constructor values into its
     * image and hint views.
     */
    override fun onViewCreate(context: Context?, view: View?) {
        view?.findViewById<ImageView>(R.id.iv_empt_mess)?.setImageResource(imageId)
        view?.findViewById<TextView>(R.id.hint_text)?.text = str
    }
}
