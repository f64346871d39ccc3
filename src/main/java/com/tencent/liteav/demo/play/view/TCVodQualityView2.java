/*
 * Builds a vertical column of TextViews from a private copy of the quality list. Row i shows the
 * title of list entry i. mSelectedPos marks the highlighted row, and updateSelection recolours
 * every row from it. setDefaultSelectedQuality moves the highlight without calling the Callback.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality picker of the fullscreen controller: one row per quality, the selected one highlighted;
 * a tap reports the quality through the Callback.
 */
public class TCVodQualityView2 extends LinearLayout {

    public interface Callback {
        void onQualitySelect(TCVideoQuality quality);
    }

    private Callback mCallback;
    /**
     * This is a copy of the caller's list, so later changes to that list do not shift the rows;
     * the index of each entry matches its child index.
     */
    private final List<TCVideoQuality> mList = new ArrayList<>();
    /**
     * -1 means no row is highlighted. setVideoQualityList does not reset it, so a position kept
     * from an earlier list highlights the same index in the new one.
     */
    private int mSelectedPos = -1;

    public TCVodQualityView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TCVodQualityView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setVideoQualityList(List<TCVideoQuality> list) {
        mList.clear();
        // A null list leaves the picker empty.
        if (list != null) mList.addAll(list);
        removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // Each row's listener captures its own position, so a tap reads the entry at that same
            // index.
            final int pos = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 20, 0, 20);
            tv.setText(mList.get(i).title);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves before the callback runs, so the callback already sees
                    // the new selection.
                    setDefaultSelectedQuality(pos);
                    if (mCallback != null) mCallback.onQualitySelect(mList.get(pos));
                }
            });
            addView(tv);
        }
        updateSelection();
    }

    /**
     * The position is not checked; one with no matching row simply leaves every row white.
     */
    public void setDefaultSelectedQuality(int position) {
        mSelectedPos = position;
        updateSelection();
    }

    /**
     * Every child is cast to TextView, which holds only while the children are the rows added in
     * setVideoQualityList.
     */
    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelectedPos ? Color.parseColor("#FF584C") : Color.WHITE);
        }
    }
}
