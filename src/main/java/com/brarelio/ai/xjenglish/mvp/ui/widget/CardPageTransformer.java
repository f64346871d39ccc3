/*
 * Gives a ViewPager a card-stack look. Pages at or left of center rotate and slide away. Pages to
 * the right are shrunk and pulled back under the current one. Every page fades by its distance
 * from center.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CardPageTransformer implements ViewPager.PageTransformer {
    private int cardMargin = 16;

    float offsetY;
    float offsetFactor = 1.3f;
    float minAlpha = 0.2f;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        float translationX = 0;
        float rotation = 0;

        if (position <= 0f) {
            view.setTranslationX(0);
            rotation = 45 * position;
            view.setRotation(rotation);
            // getWidth()/3 is integer division before the multiply; width 900 at position -0.5
            // gives -150 px, with a rotation of -22.5 degrees.
            translationX = view.getWidth() / 3 * position;
            view.setTranslationX(translationX);
        } else {
            float translationXCurrent = 0;
            float translationXNext = 0;
            translationXCurrent = cardMargin * offsetFactor;
            if (position >= 1f) {
                float scaleFactor = (float) (view
                        .getWidth() - cardMargin * 2) / view.getWidth();
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                offsetY = cardMargin * offsetFactor * 2;
                view.setTranslationY(offsetY - 10);
                // Cancels the pager's own offset of width times position so all later pages stack
                // in one spot, then shifts them right by 16*1.3+8 = 28.8 px; their translationY is
                // 16*1.3*2-10 = 31.6 px.
                translationXNext = -view.getWidth() * position
                        + translationXCurrent;
                translationXNext += 8;
                view.setTranslationX(translationXNext);
            } else if (position >= 0f) {
                float scaleFactor = (float) (view
                        .getWidth() - cardMargin * 1) / view.getWidth();
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                offsetY = cardMargin * offsetFactor * 0;
                view.setTranslationY(offsetY);
                // Pulls the next page back into the current slot, scaled to the width minus 16.
                translationX = -view.getWidth() * position;
                view.setTranslationX(translationX);
            }
        }

        if (position < -1) {
            view.setAlpha(minAlpha);
        } else if (position > 1) {
            view.setAlpha(minAlpha);
        } else {
            float alpha = 0f;
            if (position < 0) {
                // Alpha is linear, from 0.2 at distance 1 to 1 at center; position 0.5 gives
                // 0.2+0.5*0.8 = 0.6.
                alpha = minAlpha + (position + 1) * (1 - minAlpha);
            } else {
                alpha = minAlpha + (1 - position) * (1 - minAlpha);
            }
            view.setAlpha(alpha);

        }
    }

}
