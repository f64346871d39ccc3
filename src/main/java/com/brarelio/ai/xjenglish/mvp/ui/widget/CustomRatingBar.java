/*
 * Shows a horizontal row of starCount star images that follow a float rating: whole units show the
 * fill drawable, any fractional part shows the half drawable on the next star, and the rest show
 * the empty drawable. The constructor reads styled attributes, adds one ImageView per star with a
 * click handler, then paints the starting rating. Clicks and outside calls both go through
 * setStar, which notifies the listener and repaints. Every click path ends by reporting the click
 * to the Sensors Data auto-track helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

public class CustomRatingBar extends LinearLayout {

    private float starSize;
    private float starSpacing;
    private int starCount;
    private float rating;

    private Drawable emptyDrawable;
    private Drawable fillDrawable;
    private Drawable halfDrawable;
    private boolean clickable;
    private StepSize stepSize;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        starSize = typedArray.getDimension(R.styleable.CustomRatingBar_starImageSize, 20);
        starSpacing = typedArray.getDimension(R.styleable.CustomRatingBar_starPadding, 10);
        // The starting rating comes from the starStep attribute, default 1.
        rating = typedArray.getFloat(R.styleable.CustomRatingBar_starStep, 1);
        // stepSize attribute 0 maps to Half and 1 to Full; any other value makes fromStep throw
        // and inflation fails.
        stepSize = StepSize.fromStep(typedArray.getInt(R.styleable.CustomRatingBar_stepSize, 1));
        starCount = typedArray.getInteger(R.styleable.CustomRatingBar_starCount, 5);
        emptyDrawable = typedArray.getDrawable(R.styleable.CustomRatingBar_starEmpty);
        fillDrawable = typedArray.getDrawable(R.styleable.CustomRatingBar_starFill);
        halfDrawable = typedArray.getDrawable(R.styleable.CustomRatingBar_starHalf);
        clickable = typedArray.getBoolean(R.styleable.CustomRatingBar_clickable, true);

        typedArray.recycle();

        for (int i = 0; i < starCount; i++) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(emptyDrawable);
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // ratingInt becomes the index of the last lit star: rating 3.0 has no
                    // fraction, so 3 drops to 2; rating 2.5 keeps 2, where the half star sits;
                    // rating 0 drops to -1, so any tap lights stars up to the tapped one.
                    if (clickable) {
                        int ratingInt = (int) rating;
                        // Subtracting BigDecimals built from the decimal strings keeps the
                        // fraction exact, for example "2.5" minus "2" is 0.5, so a whole rating
                        // gives exactly 0.
                        float number1 = new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString(ratingInt))).floatValue();
                        if (number1 == 0) {
                            ratingInt = ratingInt - 1;
                        }
                        // Tapping any star other than the last lit one sets the rating to that
                        // star's position, index + 1.
                        if (indexOfChild(v) <= ratingInt) {
                            // Tapping the last lit star does nothing in Full mode; in Half mode it
                            // toggles that star, so rating 3 with a tap on index 2 becomes 2.5,
                            // and a second tap makes it 3 again.
                            if (indexOfChild(v) == ratingInt) {
                                if (stepSize == StepSize.Full) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                } else if (imageView.getDrawable().getCurrent().getConstantState().equals(halfDrawable.getConstantState())) {
                                    setStar(indexOfChild(v) + 1);
                                } else {
                                    setStar(indexOfChild(v) + 0.5f);
                                }
                            } else {
                                setStar(indexOfChild(v) + 1);
                            }
                        } else {
                            setStar(indexOfChild(v) + 1);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addView(imageView);
        }

        // Runs after all stars are added because setStar paints them through getChildAt.
        setStar(rating);
    }

    /**
     * Each star is a square of starSize rounded to whole pixels with starSpacing as its right
     * margin, so the last star carries the margin too.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(Math.round(starSize), Math.round(starSize));
        layoutParams.setMargins(0, 0, Math.round(starSpacing), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }


    /**
     * Only gates the star click handling above; View.setClickable is not called, and the star
     * listeners stay attached.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    /**
     * Half lets taps produce half-star ratings; Full keeps taps on whole stars, though setStar
     * still accepts any fraction.
     */
    public enum StepSize {
        Half(0), Full(1);
        int step;

        StepSize(int step) {
            this.step = step;
        }

        public static StepSize fromStep(int step) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.step == step) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * A single listener; setting a new one replaces the old.
     */
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChanged(float mark);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }


    /**
     * The listener gets the new rating before it is stored and the stars repainted, even when the
     * value is unchanged. Example with 5 stars and 3.5: indexes 0 to 2 fill, 3 and 4 empty, then
     * index 3 switches to half; 3.2 also shows a half star.
     */
    public void setStar(float rating) {
        if (listener != null)
            listener.onRatingChanged(rating);
        this.rating = rating;
        int ratingInt = (int) rating;
        float number1 = new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString(ratingInt))).floatValue();
        for (int i = 0; i < ratingInt; i++) {
            ImageView StarImg = (ImageView) getChildAt(i);
            StarImg.setImageDrawable(fillDrawable);
        }
        for (int i = ratingInt; i < starCount; i++) {
            ImageView StarImg = (ImageView) getChildAt(i);
            StarImg.setImageDrawable(emptyDrawable);
        }
        if (number1 > 0) {
            ImageView StarImg = (ImageView) getChildAt(ratingInt);
            StarImg.setImageDrawable(halfDrawable);
        }
    }

    /**
     * These setters only store the value: stars already showing keep their drawable until the next
     * setStar, and setStarImageSize leaves the star views built in the constructor at their old
     * size.
     */
    public void setStarEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
    }

    public void setStarFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public void setStarHalfDrawable(Drawable drawable) {
        this.halfDrawable = drawable;
    }

    public void setStarImageSize(float size) {
        this.starSize = size;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }
}
