/*
 * Abstract RecyclerView scroll listener holding three zero-initialised counters for paging.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView LoadMore Scroll Listener
 */

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private int currentPage = 0;
    private int loadingThreshold = 0;
}
