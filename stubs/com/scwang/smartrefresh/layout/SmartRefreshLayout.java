// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): a vertical layout
// around one content view. Pulling down while the content is at its top, past a threshold, shows the header
// and calls the OnRefreshListener; finishRefresh() hides the header again. Load-more is never offered.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View mHeaderView;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header.getView();
        mHeaderView.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Load-more is never offered, so there is nothing to switch. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // The argument is ignored. In SmartRefreshLayout, load-more is on by default and this call
        // switches it.
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * The header is hidden at once, unlike SmartRefreshLayout, which animates it closed.
     */
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            View content = content();
            boolean atTop = content == null || !content.canScrollVertically(-1);
            return atTop && ev.getY() - mDownY > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refresh starts only when the finger lifts after a drag of more than a sixth of the
        // layout's height, and nothing follows the finger. SmartRefreshLayout instead moves the
        // header with the drag and measures the trigger against the header's height.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing
                && ev.getY() - mDownY > getHeight() / 6f) {
            mRefreshing = true;
            if (mHeaderView != null) {
                mHeaderView.setVisibility(VISIBLE);
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        }
        return true;
    }
}
