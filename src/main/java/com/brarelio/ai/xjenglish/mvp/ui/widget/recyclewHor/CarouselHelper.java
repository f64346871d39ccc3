package com.brarelio.ai.xjenglish.mvp.ui.widget.recyclewHor;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal banner list: each card is narrower than the list so that the
 * neighbouring cards show at both sides; the first and last cards get the extra outer margin.
 */
public class CarouselHelper {
    private int mPagePadding = 15;
    private int mShowLeftCardWidth = 15;

    /** Called when a card view is created: its width leaves room for the neighbours. */
    public void attachTo(ViewGroup parent, View itemView) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.width = parent.getWidth() - dp(itemView, 2 * (mPagePadding + mShowLeftCardWidth));
        itemView.setLayoutParams(lp);
    }

    /** Called on each bind: margins by position (the first and last cards are indented). */
    public void bindPosition(View itemView, int position, int itemCount) {
        int padding = dp(itemView, mPagePadding);
        int leftMargin = position == 0 ? padding + dp(itemView, mShowLeftCardWidth) : 0;
        int rightMargin = position == itemCount - 1 ? padding + dp(itemView, mShowLeftCardWidth) : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
            lp.setMargins(leftMargin + padding / 2, 0, rightMargin + padding / 2, 0);
            itemView.setLayoutParams(lp);
        }
    }

    private static int dp(View view, float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
