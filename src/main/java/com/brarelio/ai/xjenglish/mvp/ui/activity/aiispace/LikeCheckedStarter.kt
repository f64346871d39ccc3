package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class LikeCheckedStarter(private val activity: IFunDetailActivity2) : () -> Unit {
    override fun invoke() {
        // Does nothing while contentView or its context is null; otherwise hands the checked
        // updater to doAnimation.
        activity.contentView?.context?.let { CommonUtils.doAnimation(it, LikeCheckedUpdater(activity)) }
    }
}
