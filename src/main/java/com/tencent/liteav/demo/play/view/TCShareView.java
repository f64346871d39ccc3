/*
 * Inflates a share popup with three tappable rows and turns each tap into a numeric share type
 * passed to one registered callback. All three constructors funnel into init, which makes this
 * view the click listener for every row. onClick maps the clicked row's id to 1, 2 or 3 and
 * reports every click to the analytics tracker, whether or not a callback is set. Taps do nothing
 * beyond tracking until setCallBack registers a callback.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.liteav.demo.play.R;

public class TCShareView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private Callback mCallback;

    private LinearLayout mLayoutVX;
    private LinearLayout mLayoutQQ;
    private LinearLayout mLayoutFriend;

    public TCShareView(Context context) {
        super(context);
        init(context);
    }

    public TCShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TCShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this view as parent so the rows become its children and findViewById can
     * locate them; if any of the three ids is missing from the layout, the lookup returns null and
     * the setOnClickListener calls below throw.
     */
    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.player_share_popup_view, this);
        mLayoutVX = (LinearLayout) findViewById(R.id.ll_player_share_vx);
        mLayoutQQ = (LinearLayout) findViewById(R.id.ll_player_share_qq);
        mLayoutFriend = (LinearLayout) findViewById(R.id.ll_player_share_friend);

        mLayoutVX.setOnClickListener(this);
        mLayoutQQ.setOnClickListener(this);
        mLayoutFriend.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click from a view whose id matches none of the three rows sends no share type but
        // still reaches the tracking call.
        int id = v.getId();
        if (id == R.id.ll_player_share_vx) {
            if (mCallback != null) {
                mCallback.onClickShare(1);
            }
        } else if (id == R.id.ll_player_share_qq) {
            if (mCallback != null) {
                mCallback.onClickShare(2);
            }
        } else if (id == R.id.ll_player_share_friend) {
            if (mCallback != null) {
                mCallback.onClickShare(3);
            }
        }
        // Runs after the callback for every click, unless the callback throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier callback; passing null silences share events again.
     */
    public void setCallBack(Callback callBack) {
        mCallback = callBack;
    }

    public interface Callback {
        /**
         *
         * @param type 1：微信 2：qq 3：朋友圈
         */
        void onClickShare(int type);
    }
}
