/*
 * Function object that ends the swipe-refresh spinner; a null layout makes the call do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v4.widget.SwipeRefreshLayout

/**
 * 刷新停止回调
 * @param layout SwipeRefreshLayout
 */
class RefreshStopAction(private val layout: SwipeRefreshLayout?) : () -> Unit {
    override fun invoke() {
        layout?.isRefreshing = false
    }
}
