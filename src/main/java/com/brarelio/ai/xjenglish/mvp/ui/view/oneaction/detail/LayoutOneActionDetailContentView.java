/*
 * A final RecyclerView.ViewHolder subclass whose only constructor is protected and passes null as
 * the item view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.support.v7.widget.RecyclerView;

public final class LayoutOneActionDetailContentView extends RecyclerView.ViewHolder {
    protected LayoutOneActionDetailContentView() {
        super(null);
    }
}
