/*
 * Callback that ends the pull-to-refresh spinner of the SwipeRefreshLayout it was built with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v4.widget.SwipeRefreshLayout

internal class StopRefreshAction(
    private val swipeRefreshLayout: SwipeRefreshLayout
) : () -> Unit {
    override fun invoke() {
        swipeRefreshLayout.isRefreshing = false
    }
}
