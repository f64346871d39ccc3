package com.brarelio.ai.xjenglish.mvp.ui.widget.ai

import android.view.View
import com.brarelio.ai.xjenglish.mvp.model.entity.InfoBeforeWrite

/** Told when the user taps one of the assistant's clickable items. */
interface AiAssistantCallBack {
    fun onItemClick(view: View, info: InfoBeforeWrite)
}
