// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout, not served by the registry): a frame
// around horizontally scrolling content. Pulling the content past the edge a header was set for shows that
// header and calls the RefreshCallBack; onRefreshComplete() hides it.
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HorizontalRefreshLayout extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private RefreshCallBack mRefreshCallback;
    private final View[] mHeaders = new View[2];
    private int mRefreshingEdge = -1;
    private float mDownX;
    private final int mTouchSlop;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mRefreshCallback = callback;
    }

    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        if (mHeaders[startOrEnd] != null) {
            removeView(mHeaders[startOrEnd]);
        }
        View view = header.getView(getContext());
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | (startOrEnd == LEFT ? Gravity.START : Gravity.END)));
        mHeaders[startOrEnd] = view;
    }

    public void onRefreshComplete() {
        if (mRefreshingEdge >= 0 && mHeaders[mRefreshingEdge] != null) {
            mHeaders[mRefreshingEdge].setVisibility(GONE);
        }
        mRefreshingEdge = -1;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaders[LEFT] && child != mHeaders[RIGHT]) {
                return child;
            }
        }
        return null;
    }

    /** The edge a drag of dx pulls, if the content is already at that edge and a header is set for it. */
    private int pulledEdge(float dx) {
        View content = content();
        if (dx > mTouchSlop && mHeaders[LEFT] != null && (content == null || !content.canScrollHorizontally(-1))) {
            return LEFT;
        }
        if (dx < -mTouchSlop && mHeaders[RIGHT] != null && (content == null || !content.canScrollHorizontally(1))) {
            return RIGHT;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mRefreshingEdge < 0) {
            return pulledEdge(ev.getX() - mDownX) >= 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mRefreshingEdge < 0
                && Math.abs(dx) > getWidth() / 6f) {
            int edge = pulledEdge(dx);
            if (edge >= 0) {
                mRefreshingEdge = edge;
                mHeaders[edge].setVisibility(VISIBLE);
                if (mRefreshCallback != null) {
                    if (edge == LEFT) {
                        mRefreshCallback.onLeftRefreshing();
                    } else {
                        mRefreshCallback.onRightRefreshing();
                    }
                }
            }
        }
        return true;
    }
}
