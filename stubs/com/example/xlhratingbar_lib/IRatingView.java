// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib, not served by the registry): supplies a rating bar's
// star views, each star's state for a rating (0 empty, 1 half, 2 full) and the image for a state.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.widget.ImageView;

public interface IRatingView {
    int getCurrentState(float rating, int numStars, int position);

    int getStateRes(int position, int state);

    ImageView getRatingView(Context context, int numStars, int position);
}
