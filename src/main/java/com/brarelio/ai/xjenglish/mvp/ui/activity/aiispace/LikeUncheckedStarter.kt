package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class LikeUncheckedStarter(private val activity: IFunDetailActivity2) : () -> Unit {

    override fun invoke() {
        // Does nothing while contentView or its context is null; otherwise hands the unchecked
        // updater to doAnimation.
        activity.contentView?.context?.let {
            CommonUtils.doAnimation(it, LikeUncheckedUpdater(activity))
        }
    }
}
