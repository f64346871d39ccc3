// Stand-in for XLHRatingBar (com.xingliuhua:xlhratingbar_lib), which no registry serves: the star
// renderer interface its rating bar calls for each star.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.widget.ImageView;

public interface IRatingView {

    /** 0 = empty, 1 = half, 2 = full for the star at position, given the rating. */
    int getCurrentState(float rating, int numStars, int position);

    /** Drawable resource for the star at position in state, or -1 to keep the view's own. */
    int getStateRes(int position, int state);

    ImageView getRatingView(Context context, int numStars, int position);
}
