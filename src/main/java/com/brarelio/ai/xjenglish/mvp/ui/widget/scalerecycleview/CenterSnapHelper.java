package com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the page nearest the centre to the centre, like LinearSnapHelper; on a ViewPagerLayoutManager the
 * distance is given in finger units, since the layout moves moveSpeed pixels per unit scrolled.
 */
public class CenterSnapHelper extends LinearSnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (distance != null && layoutManager instanceof ViewPagerLayoutManager) {
            float speed = ((ViewPagerLayoutManager) layoutManager).getMoveSpeed();
            distance[0] = Math.round(distance[0] / speed);
            distance[1] = Math.round(distance[1] / speed);
        }
        return distance;
    }
}
