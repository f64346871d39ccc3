/*
 * Creates three video slots as children of this LinearLayout. Each slot has a black background and
 * starts hidden, and its size comes from the screen width and a fixed 160dp height. Every
 * constructor runs init, which first builds the three TXCloudVideoView instances and then adds
 * them to this layout. The user id setter only stores the value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TICVideoRootView extends LinearLayout {

    private static final String TAG = TICVideoRootView.class.getSimpleName();
    private Context mContext;
    private ArrayList<TXCloudVideoView> mVideoViewList;
    private String mUserId;


    /**
     * Converts dp to pixels and adds 0.5 before the int cast so the result rounds to the nearest
     * pixel: 10dp at density 1.75 gives 17.5 + 0.5 = 18.
     */
    private int dp2px(float value) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    public TICVideoRootView(Context context) {
        super(context);
        init(context);
    }

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TICVideoRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * createVideoViews must run first, because layoutVideoViews iterates mVideoViewList and would
     * throw on a null list.
     */
    private void init(Context context) {
        mContext = context;
        createVideoViews();
        layoutVideoViews();
    }

    /**
     * Returns 0 when there is no context instead of throwing.
     */
    private int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void layoutVideoViews() {
        //动态设置TXCloudVideoView的宽高
        int screenWidth = getScreenWidth(mContext);
        int height = dp2px(160);
        int padding = dp2px(10);
        // The three slots split the screen width minus four 10dp margins (one left of each slot and
        // one at the right edge). At density 2.0 on a 1080px screen, padding is 20, each width is
        // (1080-80)/3 = 333 and each height is 320-40 = 280.
        int width = (screenWidth - (padding * 4)) / 3;
        // One LayoutParams instance is shared by all three views, so a change to it for one slot
        // changes every slot. Each slot gets a top and left margin of one padding, and its height
        // loses two paddings.
        LayoutParams layoutParams = new LayoutParams(width, height - (padding * 2));
        layoutParams.topMargin = padding;
        layoutParams.leftMargin = padding;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView txCloudVideoView = mVideoViewList.get(i);
            txCloudVideoView.setLayoutParams(layoutParams);
            addView(txCloudVideoView);
        }
    }

    public void createVideoViews() {
        mVideoViewList = new ArrayList<>();
        // Each slot gets id 1000+i and tag i (0, 1, 2), so either value identifies its position.
        for (int i = 0; i < 3; i++) {
            TXCloudVideoView txCloudVideoView = new TXCloudVideoView(mContext);
            txCloudVideoView.setVisibility(GONE);
            txCloudVideoView.setId(1000 + i);
            txCloudVideoView.setClickable(true);
            txCloudVideoView.setTag(i);
            txCloudVideoView.setBackgroundColor(0xff000000);
            mVideoViewList.add(i, txCloudVideoView);
        }
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

}
