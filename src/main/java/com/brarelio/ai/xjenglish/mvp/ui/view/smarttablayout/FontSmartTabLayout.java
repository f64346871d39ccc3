/*
 * Builds one equal-width text tab per page of a ViewPager's adapter inside a horizontal strip, and
 * keeps a coloured bar under the current tab. setViewPager builds the tabs and attaches an inner
 * page listener. That listener updates selectedPosition and selectionOffset, which onDraw uses to
 * slide the bar between tabs as the pager scrolls, and it passes every pager event on to the
 * listener given by setOnPageChangeListener. Tab taps move the pager only while this layout is
 * clickable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a {@link ViewPager}: one text tab per page title, the selected tab in bold with an
 * indicator line under it; a click on a tab selects its page.
 */
public class FontSmartTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    /**
     * Colours are cycled by tab index: with three colours, tab 4 uses colour 4 % 3 = 1. An empty
     * array, as set by setSelectedIndicatorColors() with no arguments, hides the bar.
     */
    private int[] indicatorColors = {Color.parseColor("#FF666C")};
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final InternalPageListener internalPageListener = new InternalPageListener();
    private int selectedPosition;
    private float selectionOffset;

    public FontSmartTabLayout(Context context) {
        this(context, null);
    }

    public FontSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the visible width, so the zero-width,
        // weight-1 tabs share that width equally.
        setFillViewport(true);
        // Lets onDraw run for this view; the indicator bar is painted there.
        setWillNotDraw(false);
        // Tab clicks check isClickable() on this layout, so calling setClickable(false) later
        // stops taps from switching pages.
        setClickable(true);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    /** Listener told of the pager's page changes once the tabs are bound to it. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed and the inner listener is detached from any previous pager, so a
        // rebind does not leave two pagers driving the bar. A null pager, or one without an
        // adapter, leaves the strip empty.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(internalPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built once from the adapter's count at bind time; a later change in page count
        // needs another setViewPager call.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = createTab(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (isClickable()) {
                    // Reads the field at click time, not the pager passed in.
                    FontSmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page, so binding to a pager already on page 2 makes tab
        // 2 bold.
        selectedPosition = viewPager.getCurrentItem();
        updateSelection();
    }

    private TextView createTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(pad, 0, pad, 0);
        return tab;
    }

    private void updateSelection() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == selectedPosition);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(i == selectedPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabStrip.getChildAt(selectedPosition);
        if (selected == null || indicatorColors.length == 0) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        // Mid-scroll, the bar moves toward the next tab. Example: the selected tab spans 0–100,
        // the next spans 100–250, and the offset is 0.5, giving left 50 and right 175.
        if (selectionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
        // Drawn as a strip indicatorHeight (2 dp) tall along the bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the left one of the two visible pages here, with the fraction
            // scrolled toward the next page, which is why onDraw moves the bar toward
            // selectedPosition + 1.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            selectionOffset = 0f;
            updateSelection();
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // Centres the tab in the visible width: a 100 px tab at left 300 in a 400 px view
                // scrolls to 300 - (400 - 100) / 2 = 150.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            // The outside listener is told only after the tabs and the scroll position have been
            // updated.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
