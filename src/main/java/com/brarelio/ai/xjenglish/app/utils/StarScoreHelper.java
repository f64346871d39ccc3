/*
 * Maps a score to one of five star levels, either as a static image or as a one-shot Lottie
 * animation. Both methods use the same bands: up to 1.5, up to 2.5, up to 3.5, up to 4.5 and up to
 * 5, each upper bound inclusive.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.animation.Animator;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class StarScoreHelper {

    public static void setStarImage(ImageView imageView, float score) {
        // Example: 3.7 fails the first three tests and lands on star4; 1.5 still gives star1. A
        // score above 5 or NaN matches no band and leaves the image as it was.
        if (score <= 1.5f) {
            imageView.setImageResource(R.mipmap.bg_score_star1);
        } else if (score <= 2.5f) {
            imageView.setImageResource(R.mipmap.bg_score_star2);
        } else if (score <= 3.5f) {
            imageView.setImageResource(R.mipmap.bg_score_star3);
        } else if (score <= 4.5f) {
            imageView.setImageResource(R.mipmap.bg_score_star4);
        } else if (score <= 5f) {
            imageView.setImageResource(R.mipmap.bg_score_star5);
        }
    }


    public static void playStarAnimation(LottieAnimationView starAnimationView, float score) {
        // A null view is ignored, but the image method has no such check.
        if (starAnimationView == null) return;
        // Same bands as setStarImage, e.g. 2.5 plays the ok animation. Above 5, the animation
        // previously set on the view is played again.
        if (score <= 1.5f) {
            starAnimationView.setAnimation("starScore/bad.json");
        } else if (score <= 2.5f) {
            starAnimationView.setAnimation("starScore/ok.json");
        } else if (score <= 3.5f) {
            starAnimationView.setAnimation("starScore/good.json");
        } else if (score <= 4.5f) {
            starAnimationView.setAnimation("starScore/great.json");
        } else if (score <= 5f) {
            starAnimationView.setAnimation("starScore/excellent.json");
        }
        starAnimationView.loop(false);
        starAnimationView.playAnimation();
        // The listener is attached after playback starts and its callbacks are empty; each call
        // adds one more listener to the same view.
        starAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


}
